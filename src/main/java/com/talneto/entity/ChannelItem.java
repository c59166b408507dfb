/*
 * Plain mutable holder for a channel's name, numeric type, address, port and an extra string, read
 * and changed through getters and setters.
 */
package com.talneto.entity;

public class ChannelItem {
	String name = "";
	String address = "";
	int type;

	int port;
	String extra;

	public ChannelItem(String name, int type, String address, int port, String extra) {
		this.name = name;
		this.type = type;
		this.address = address;
		this.port = port;
		this.extra = extra;
	}

	/**
	 * Leaves address as the empty string, port at 0 and extra null, so callers that need an
	 * endpoint must set them afterwards.
	 */
	public ChannelItem(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getAddress() {
		return address;
	}

	public int getPort() {
		return port;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getExtra() {
		return extra;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
