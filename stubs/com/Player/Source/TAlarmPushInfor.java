// Stand-in for the camera SDK's pushed alarm of a device.
package com.Player.Source;

import java.io.Serializable;

public class TAlarmPushInfor implements Serializable {
	public int iAlarmType;
	public int iAlarmState;
	public String sDevName;
	public String sDevId;
	public String tAlarmTime;
	public String sAlarmRecordId;
}
