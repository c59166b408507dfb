/*
 * Public-field holder for a system time string and six integer setting codes. The ints default to
 * 0 and toString prints every field.
 */
package com.talneto.entity;

public class DevGeneralInfo {
	public String sysTime;
	public int dateFormat;
	public int dateSeparator;
	public int timeFormat;
	public int languageChoose;
	public int videoType;
	public int whileFull;

	public DevGeneralInfo() {
		super();
	}

	@Override
	public String toString() {
		return "DevGeneralInfo [sys_Time = " + sysTime + ", date_Format=" + dateFormat + ", date_Separator="
				+ dateSeparator + ", time_Format=" + timeFormat + ", language_Choose=" + languageChoose + ", video_Type=" + videoType + ", while_Full=" + whileFull + "]";
	}
}
