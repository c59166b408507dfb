package com.talneto.entity;

import android.content.Context;

import com.Player.Source.TAlarmPushInfor;
import com.Player.Source.TSystemMsg;
import com.Player.web.response.AlarmInfo;
import com.hyundai.cctv.R;

import java.io.Serializable;

/**
 * One alarm or system message. It can be built from a push alarm, a web AlarmInfo or a TSystemMsg.
 */
public class MyClass0621MessageInfo implements Serializable{
	/**
	 * Alarm type codes 10 to 15, 17 and 30 are matched in func0621toMessage. There is no constant
	 * for 16.
	 */
	public static final int field0621NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_CROSS_LINE=10;
	public static final int field0621NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_AREA_INTRUSION=11;
	public static final int field0621NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_AREA_IN=12;
	public static final int field0621NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_AREA_OUT=13;
	public static final int field0621NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_OBJECT_FORGET=14;
	public static final int field0621NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_OBJECT_PICKUP=15;
	public static final int field0621NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_FACE_RECOGNITITION=17;
	public static final int field0621NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_PERSON_ALERT=30;

	String id;
	String name;
	/**
	 * Defaults to true, so every message counts as new (unread) until setNew is called with false.
	 */
	boolean isRead = true;
	int type;
	String message;
	String time;
	String alarmId;
	String title;
	int state;
	String link_img_id;
	String alarm_small_image;
	String alarm_big_image;
	public MyClass0621MessageInfo() {

	}
	/**
	 * Builds a fixed sample message. Only the text comes from the argument; state is 1 and type is
	 * 2. The image fields and title stay null.
	 */
	public static MyClass0621MessageInfo func0621createMessageInfo(String message_txt){
		MyClass0621MessageInfo info_msg = new  MyClass0621MessageInfo();

		info_msg.state = 1;
		info_msg.name = "device1";
		info_msg.id = "1023";
		info_msg.message = message_txt;
		info_msg.type = 2;
		info_msg.time = "2014-04-05 12:30";
		info_msg.alarmId ="123";

		return info_msg;
	}

	public MyClass0621MessageInfo(Context mcontext, TAlarmPushInfor mTAlarmPushInfor){
		// type must be set before func0621toMessage runs, because the text is derived from it.
		this.type = mTAlarmPushInfor.iAlarmType;
		this.state=mTAlarmPushInfor.iAlarmState;
		this.name=mTAlarmPushInfor.sDevName;
		this.id=mTAlarmPushInfor.sDevId;
		this.message=func0621toMessage(mcontext,type);
		this.type = mTAlarmPushInfor.iAlarmType;
		this.time=mTAlarmPushInfor.tAlarmTime;
		this.alarmId=mTAlarmPushInfor.sAlarmRecordId;
	}
	/**
	 * Like the push constructor, but it also copies the image links. title stays null.
	 */
	public MyClass0621MessageInfo(Context mcontext, AlarmInfo  mTAlarmPushInfor){
		this.type = mTAlarmPushInfor.alarm_event;
		this.state=mTAlarmPushInfor.alarm_state;
		this.name=mTAlarmPushInfor.dev_name;
		this.id=mTAlarmPushInfor.dev_id;
		this.message=func0621toMessage(mcontext,type);
		this.time=mTAlarmPushInfor.alarm_time;
		this.alarmId=mTAlarmPushInfor.alarm_id;
		this.alarm_small_image=mTAlarmPushInfor.alarm_small_img;
		this.alarm_big_image=mTAlarmPushInfor.alarm_big_img;
	}

	/**
	 * Always gets type 1. The message text is copied directly instead of being derived from the
	 * type, and name, id and state stay at their defaults.
	 */
	public MyClass0621MessageInfo(TSystemMsg mTSystemMsg){
		this.type=1;
		this.message=mTSystemMsg.d;
		this.alarmId=mTSystemMsg.a;
		this.time=mTSystemMsg.b;
		this.title=mTSystemMsg.c;

	}


	/**
	 * Maps a type code to a localized string. Each code matches one branch, so the order does not
	 * matter. Any code not listed falls through to the people string; for example, 10 gives cross
	 * line and 16 gives people.
	 */
	public String func0621toMessage(Context mcontext,int type){

		if (type==3){
			return mcontext.getString(R.string.alarminfo_mystring0621video_cover);
		}else if (type==1){
			return mcontext.getString(R.string.alarminfo_mystring0621equipment);
		}else if (type==4){
			return mcontext.getString(R.string.alarminfo_mystring0621video_lose);
		}else if (type==5){
			return mcontext.getString(R.string.alarminfo_mystring0621probe);
		}else if (type==field0621NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_CROSS_LINE){
			return mcontext.getString(R.string.alarminfo_mystring0621cross_line);
		}else if (type==field0621NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_AREA_INTRUSION){
			return mcontext.getString(R.string.alarminfo_mystring0621area_intrusion);
		}else if (type==field0621NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_AREA_IN){
			return mcontext.getString(R.string.alarminfo_mystring0621area_in);
		}else if (type==field0621NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_AREA_OUT){
			return mcontext.getString(R.string.alarminfo_mystring0621area_out);
		}else if (type==field0621NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_OBJECT_FORGET){
			return mcontext.getString(R.string.alarminfo_mystring0621object_forget);
		}else if (type==field0621NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_OBJECT_PICKUP){
			return mcontext.getString(R.string.alarminfo_mystring0621object_pickup);
		}else if (type==field0621NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_FACE_RECOGNITITION){
			return mcontext.getString(R.string.alarminfo_mystring0621object_face_recoginition);
		}else if (type==field0621NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_PERSON_ALERT){
			return mcontext.getString(R.string.alarminfo_mystring0621object_person_alert);
		}
		else if (type==2){
			return mcontext.getString(R.string.alarminfo_mystring0621move);
		}else{
			return mcontext.getString(R.string.alarminfo_mystring0621people);
		}
	}
	/**
	 * Returns true while the message is new (unread).
	 */
	public boolean isNew() {
		return isRead;
	}
	public void setNew(boolean isRead) {
		this.isRead = isRead;
	}
	public String getField0621message() {
		return message;
	}
	public void setField0621message(String message) {
		this.message = message;
	}
	public int getField0621type() {
		return type;
	}
	public void setField0621type(int type) {
		this.type = type;
	}

	public String getField0621time() {
		return time;
	}

	public void setField0621time(String time) {
		this.time = time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	public String getField0621name() {
		return name;
	}
	public void setField0621name(String name) {
		this.name = name;
	}

	public String getField0621title() {
		return title;
	}
	public void setField0621title(String title) {
		this.title = title;
	}
	public String getField0621alarmId() {
		return alarmId;
	}
	public void setField0621alarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public int getField0621state() {
		return state;
	}
	public void setField0621state(int state) {
		this.state = state;
	}
public String getField0621link_img_id() {
		return link_img_id;
	}
	public void setField0621link_img_id(String link_img_id) {
		this.link_img_id = link_img_id;
	}

	public String getField0621alarm_small_image() {
		return alarm_small_image;
	}

	public void setField0621alarm_small_image(String alarm_small_image) {
		this.alarm_small_image = alarm_small_image;
	}

	public String getField0621alarm_big_image() {
		return alarm_big_image;
	}

	public void setField0621alarm_big_image(String alarm_big_image) {
		this.alarm_big_image = alarm_big_image;
	}
}
