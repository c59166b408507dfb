/*
 * Pairs a list of time windows with a per-day flag array. createAlarmTimeListInfo builds a default
 * of four windows, with flags 0 to 3 set.
 */
package com.talneto.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A schedule of time windows plus seven per-day flags in weeks. The no-arg constructor starts with
 * an empty list and all flags at 0.
 */
public class AlarmTimeListInfo implements Serializable {

	public List<AlarmTimeInfo> timeList = new ArrayList<AlarmTimeInfo>();
	/**
	 * Seven entries, indexes 0 to 6; the code here sets them to 1 or leaves them at 0.
	 */
	public int[] weeks = new int[7];

	public static AlarmTimeListInfo createAlarmTimeListInfo(){
		AlarmTimeListInfo info = new AlarmTimeListInfo();

		// Two passes add four windows: morning, afternoon, morning, afternoon. They also set
		// weeks[0] and weeks[1].
		for(int i=0;i<2;i++) {
			info.getTimeList().add(AlarmTimeInfo.createAlarmTimeInfo1());
			info.getTimeList().add(AlarmTimeInfo.createAlarmTimeInfo2());

			info.getWeeks()[i] = 1;
		}
		// After this, weeks is {1,1,1,1,0,0,0}.
		info.weeks[2]=1;info.weeks[3]=1;

		return info;
	}

	/**
	 * Returns the live list, which is how the factory adds windows through it.
	 */
	public List<AlarmTimeInfo> getTimeList() {
		return timeList;
	}

	public int[] getWeeks() {
		return weeks;
	}

	public void setTimeList(List<AlarmTimeInfo> timeList) {
		this.timeList = timeList;
	}

	public void setWeeks(int[] weeks) {
		this.weeks = weeks;
	}

	/**
	 * Both arguments are stored without copying and without a length check on weeks.
	 */
	public AlarmTimeListInfo(List<AlarmTimeInfo> timeList, int[] weeks) {
		this.timeList = timeList;
		this.weeks = weeks;
	}

	public AlarmTimeListInfo() {
	}

}
