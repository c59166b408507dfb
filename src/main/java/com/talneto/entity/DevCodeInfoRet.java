package com.talneto.entity;

/**
 * Reply wrapper that holds operation, request type and result code around a DevCodeInfo
 * value.
 */
public class DevCodeInfoRet {
	public int operation;
	public int requestType;
	public int result;
	public DevCodeInfo value;

	public DevCodeInfoRet() {
		super();
	}

	@Override
	public String toString() {
		return "DevCodeInfoRet [Operation=" + operation + ", Request_Type=" + requestType + ", Result=" + result + ", Value=" + value + "]";
	}

}
