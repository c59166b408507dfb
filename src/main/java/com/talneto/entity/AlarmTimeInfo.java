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
		AlarmTimeInfo info_msg = new  AlarmTimeInfo();

		info_msg.startTime.hour=9;
		info_msg.startTime.minute=0;
		info_msg.startTime.second=0;
		info_msg.endTime.hour=12;
		info_msg.endTime.minute=30;
		info_msg.endTime.second=0;

		return info_msg;
	}

	/**
	 * Afternoon window, 14:00:00 to 18:00:00.
	 */
	public static AlarmTimeInfo createAlarmTimeInfo2(){
		AlarmTimeInfo info_msg = new  AlarmTimeInfo();

		info_msg.startTime.hour=14;
		info_msg.startTime.minute=0;
		info_msg.startTime.second=0;
		info_msg.endTime.hour=18;
		info_msg.endTime.minute=0;
		info_msg.endTime.second=0;

		return info_msg;
	}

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
