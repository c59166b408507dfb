/*
 * Base class of the device JSON commands. Subclasses set Operation and Request_Type through the
 * setters and add their own Value; Result is read back from the answer.
 */
package com.talneto.entity.json;

import com.talneto.entity.BaseCommandModel;

/**
 * A device JSON command (Operation, Request_Type) and its answer's Result (1 done).
 */
public class DevCommand extends BaseCommandModel {
	public int Operation;
	public int Request_Type;
	public int Result;

	public void setOperation(int operation) {
		Operation = operation;
	}

	public void setRequest_Type(int request_Type) {
		Request_Type = request_Type;
	}

	public int getResult() {
		return Result;
	}
}
