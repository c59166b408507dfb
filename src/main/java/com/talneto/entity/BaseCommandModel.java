/*
 * Gives subclasses a JSON form, as a string through toString and as bytes through toBytes.
 */
package com.talneto.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseCommandModel implements Serializable {

	@Override
	public String toString() {
		// Serializes every field of the runtime subclass to JSON.
		return new Gson().toJson(this);
	}

	public byte[] toBytes() {
		// Encodes with the platform default charset, which is UTF-8 on Android.
		return this.toString().getBytes();
	}
}
