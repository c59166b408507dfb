package com.talneto.entity.json;

import com.talneto.entity.MyClass0621BaseCommandModel;

/**
 * Writes one alarm output channel (Operation 105, Request_Type 1); Result 1 on success.
 */
public class MyClass0621AlarmOutputSetting extends MyClass0621BaseCommandModel {
	public int Operation;
	public int Request_Type;
	public int Result;
	public ValueBean Value;

	public void setOperation(int operation) {
		Operation = operation;
	}

	public void setRequest_Type(int request_Type) {
		Request_Type = request_Type;
	}

	public int getResult() {
		return Result;
	}

	public void setValue(ValueBean value) {
		Value = value;
	}

	public static class ValueBean {
		public int Channel;
		public int Enable;

		public void setChannel(int channel) {
			Channel = channel;
		}

		public void setEnable(int enable) {
			Enable = enable;
		}
	}
}
