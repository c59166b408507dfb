package com.talneto.entity.json;

import com.talneto.entity.MyClass0621BaseCommandModel;

/**
 * Asks a device for its abilities (Operation 109); the answer is MyClass0621DevAbilityLevel.
 */
public class MyClass0621ReqDevAbilityLevel extends MyClass0621BaseCommandModel {
	public int Operation;
	public int Request_Type;

	public void setOperation(int operation) {
		Operation = operation;
	}

	public void setRequest_Type(int request_Type) {
		Request_Type = request_Type;
	}
}
