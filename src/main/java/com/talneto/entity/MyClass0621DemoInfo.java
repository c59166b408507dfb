package com.talneto.entity;

import com.Player.Source.TDemoDevInfo;

import java.io.Serializable;

/**
 * Connection settings for a demo device. Defaults are channel 0, port 0, stream 1 and vendor id
 * 1009.
 */
public class MyClass0621DemoInfo implements Serializable{

	public int field0621DevChNo = 0;
	public int field0621DevPort = 0;
	/**
	 * The string fields start as empty strings rather than null, so their getters return non-null
	 * values until a setter stores null.
	 */
	public String field0621DevUserName = "";
	public int field0621VendorId = 1009;
	public int field0621DevStreamNo = 1;
	public String field0621DevIp = "";
	public String field0621DevId = "";
	public String field0621DevUserPwd = "";

	/**
	 * Has no default and stays null until setField0621info is called. When it is non-null, Java
	 * serialization of this object includes it.
	 */
	public TDemoDevInfo field0621info;

	public int getField0621DevChNo() {
		return field0621DevChNo;
	}

	public String getField0621DevId() {
		return field0621DevId;
	}

	public String getField0621DevIp() {
		return field0621DevIp;
	}

	public int getField0621DevPort() {
		return field0621DevPort;
	}

	public int getField0621DevStreamNo() {
		return field0621DevStreamNo;
	}

	public String getField0621DevUserName() {
		return field0621DevUserName;
	}

	public String getField0621DevUserPwd() {
		return field0621DevUserPwd;
	}

	public int getField0621VendorId() {
		return field0621VendorId;
	}

	public TDemoDevInfo getField0621info() {
		return field0621info;
	}

	public void setField0621DevChNo(int field0621DevChNo) {
		this.field0621DevChNo = field0621DevChNo;
	}

	public void setField0621DevId(String field0621DevId) {
		this.field0621DevId = field0621DevId;
	}

	public void setField0621DevIp(String field0621DevIp) {
		this.field0621DevIp = field0621DevIp;
	}

	public void setField0621DevPort(int field0621DevPort) {
		this.field0621DevPort = field0621DevPort;
	}

	public void setField0621DevStreamNo(int field0621DevStreamNo) {
		this.field0621DevStreamNo = field0621DevStreamNo;
	}

	public void setField0621DevUserName(String field0621DevUserName) {
		this.field0621DevUserName = field0621DevUserName;
	}

	public void setField0621DevUserPwd(String field0621DevUserPwd) {
		this.field0621DevUserPwd = field0621DevUserPwd;
	}

	public void setField0621VendorId(int field0621VendorId) {
		this.field0621VendorId = field0621VendorId;
	}

	public void setField0621info(TDemoDevInfo field0621info) {
		this.field0621info = field0621info;
	}




}
