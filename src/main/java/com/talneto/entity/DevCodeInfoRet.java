package com.talneto.entity;

/**
 * Reply wrapper that holds operation, request type and result code around a MyClass0621DevCodeInfo
 * value.
 */
public class DevCodeInfoRet {
	public int operation;
	public int requestType;
	public int result;
	public MyClass0621DevCodeInfo value;

	public DevCodeInfoRet() {
		super();
	}

	@Override
	public String toString() {
		return "DevCodeInfoRet [Operation=" + operation + ", Request_Type=" + requestType + ", Result=" + result + ", Value=" + value + "]";
	}

}
