/*
 * A serializable bundle of demo-device login and address values. The fields are public, so they
 * can be read and set directly as well as through the accessors.
 */
package com.talneto.entity;

import com.Player.Source.TDemoDevInfo;

import java.io.Serializable;

/**
 * Connection settings for a demo device. Defaults are channel 0, port 0, stream 1 and vendor id
 * 1009.
 */
public class DemoInfo implements Serializable{

	/**
	 * Channel and port start at 0, and nothing here checks a value that a setter stores.
	 */
	public int DevChNo = 0;
	public int DevPort = 0;
	/**
	 * The string fields start as empty strings rather than null, so their getters return non-null
	 * values until a setter stores null.
	 */
	public String DevUserName = "";
	public int VendorId = 1009;
	public int DevStreamNo = 1;
	public String DevIp = "";
	public String DevId = "";
	public String DevUserPwd = "";

	/**
	 * Has no default and stays null until setInfo is called. When it is non-null, Java
	 * serialization of this object includes it.
	 */
	public TDemoDevInfo info;

	public int getDevChNo() {
		return DevChNo;
	}

	public String getDevId() {
		return DevId;
	}

	public String getDevIp() {
		return DevIp;
	}

	public int getDevPort() {
		return DevPort;
	}

	public int getDevStreamNo() {
		return DevStreamNo;
	}

	public String getDevUserName() {
		return DevUserName;
	}

	public String getDevUserPwd() {
		return DevUserPwd;
	}

	public int getVendorId() {
		return VendorId;
	}

	public TDemoDevInfo getInfo() {
		return info;
	}

	public void setDevChNo(int DevChNo) {
		this.DevChNo = DevChNo;
	}

	public void setDevId(String DevId) {
		this.DevId = DevId;
	}

	public void setDevIp(String DevIp) {
		this.DevIp = DevIp;
	}

	public void setDevPort(int DevPort) {
		this.DevPort = DevPort;
	}

	public void setDevStreamNo(int DevStreamNo) {
		this.DevStreamNo = DevStreamNo;
	}

	public void setDevUserName(String DevUserName) {
		this.DevUserName = DevUserName;
	}

	public void setDevUserPwd(String DevUserPwd) {
		this.DevUserPwd = DevUserPwd;
	}

	public void setVendorId(int VendorId) {
		this.VendorId = VendorId;
	}

	/**
	 * The object is stored as given. Java serialization of this object then requires it to be
	 * Serializable too.
	 */
	public void setInfo(TDemoDevInfo info) {
		this.info = info;
	}




}
