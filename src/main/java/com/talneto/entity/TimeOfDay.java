/*
 * Holds an hour, a minute and a second as plain public, Serializable fields.
 */
package com.talneto.entity;

import java.io.Serializable;

public class TimeOfDay implements Serializable {
	public int hour;
	public int minute;
	public int second;
}
