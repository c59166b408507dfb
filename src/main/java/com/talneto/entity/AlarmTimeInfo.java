/*
 * Holds the start and end TimeOfDay of one window and builds two preset windows, which the default
 * schedule in AlarmTimeListInfo uses.
 */
package com.talneto.entity;

import java.io.Serializable;

/**
 * One alarm time window. Both ends start as fresh TimeOfDay objects, so they are non-null unless a
 * setter stores null.
 */
public class AlarmTimeInfo implements Serializable {
	public TimeOfDay startTime = new TimeOfDay();
	public TimeOfDay endTime = new TimeOfDay();

	/**
	 * Morning window, 09:00:00 to 12:30:00.
	 */
	public static AlarmTimeInfo createAlarmTimeInfo1(){
		// Each call builds new TimeOfDay objects, so the returned windows share no state and can
		// be edited separately.
		AlarmTimeInfo info = new AlarmTimeInfo();

		info.startTime.hour=9;
		info.startTime.minute=0;
		info.startTime.second=0;
		info.endTime.hour=12;
		info.endTime.minute=30;
		info.endTime.second=0;

		return info;
	}

	/**
	 * Afternoon window, 14:00:00 to 18:00:00.
	 */
	public static AlarmTimeInfo createAlarmTimeInfo2(){
		AlarmTimeInfo info = new AlarmTimeInfo();

		info.startTime.hour=14;
		info.startTime.minute=0;
		info.startTime.second=0;
		info.endTime.hour=18;
		info.endTime.minute=0;
		info.endTime.second=0;

		return info;
	}

	/**
	 * The getters return the stored objects themselves, so editing a returned TimeOfDay changes
	 * this window.
	 */
	public TimeOfDay getEndTime() {
		return endTime;
	}

	public TimeOfDay getStartTime() {
		return startTime;
	}

	/**
	 * The given object is stored as is, so later changes to it show up here.
	 */
	public void setEndTime(TimeOfDay endTime) {
		this.endTime = endTime;
	}

	public void setStartTime(TimeOfDay startTime) {
		this.startTime = startTime;
	}
}
