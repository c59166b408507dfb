/*
 * Holds a reply's operation, request type, result code and DevGeneralInfo payload as public
 * fields, printable through toString.
 */
package com.talneto.entity;

public class DevCodeInfoResult {
	public int operation;
	public int requestType;
	public int result;
	public DevGeneralInfo value;

	public DevCodeInfoResult() {
		super();
	}

	@Override
	public String toString() {
		return "DevCodeInfoRet [Operation=" + operation + ", Request_Type=" + requestType + ", Result=" + result + ", Value=" + value + "]";
	}
}
