// Stand-in for the camera SDK cloud's stored alarm record.
package com.Player.web.response;

import java.io.Serializable;

public class AlarmInfo implements Serializable {
	public int alarm_event;
	public int alarm_state;
	public String dev_name;
	public String dev_id;
	public String alarm_time;
	public String alarm_id;
	public String alarm_small_img;
	public String alarm_big_img;
}
