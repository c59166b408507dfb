/*
 * A serializable holder of device identity, version strings, cloud status and channel counts. All
 * fields are public and stay at their defaults until assigned.
 */
package com.talneto.entity;

import java.io.Serializable;

/**
 * Device hardware and version details. Fields whose names differ only in case, such as SYS_Version
 * and Sys_Version, are separate fields.
 */
public class DevHardInfo implements Serializable{
	public String Dev_Type;
	public String Dev_Serial;
	public String Dev_Model;
	public String P2P_Version;
	/**
	 * Channel_Num, HDChannel_num and IPChannel_num are three separate counts; nothing here relates
	 * them.
	 */
	public int Channel_Num;
	public String SYS_Version;
	/**
	 * Cloud_State and Cloud_Fail are plain ints, and this class defines no allowed values for
	 * them.
	 */
	public int Cloud_State;
	public int  Cloud_Fail;
	public String SYS_Build;
	public String Dev_Name;
	public String Sys_Version;
	public String Extern_Version;
	public String Publish_Date;
	public int HDChannel_num;
	public int IPChannel_num;
	public String P2p_Version;
	public String P2p_Serial;

	/**
	 * String values are printed in single quotes, and null ones show as 'null'.
	 */
	@Override
	public String toString() {
		// Numbers print bare, e.g. for a fresh object: DevHardInfo{Dev_Type='null',
		// Dev_Serial='null', ..., Channel_Num=0, ...}.
		return "DevHardInfo{" +
				"Dev_Type='" + Dev_Type + '\'' +
				", Dev_Serial='" + Dev_Serial + '\'' +
				", Dev_Model='" + Dev_Model + '\'' +
				", P2P_Version='" + P2P_Version + '\'' +
				", Channel_Num=" + Channel_Num +
				", SYS_Version='" + SYS_Version + '\'' +
				", Cloud_State=" + Cloud_State +
				", Cloud_Fail=" + Cloud_Fail +
				", SYS_Build='" + SYS_Build + '\'' +
				", Dev_Name='" + Dev_Name + '\'' +
				", Sys_Version='" + Sys_Version + '\'' +
				", Extern_Version='" + Extern_Version + '\'' +
				", Publish_Date='" + Publish_Date + '\'' +
				", HDChannel_num=" + HDChannel_num +
				", IPChannel_num=" + IPChannel_num +
				", P2p_Version='" + P2p_Version + '\'' +
				", P2p_Serial='" + P2p_Serial + '\'' +
				'}';
	}
}
