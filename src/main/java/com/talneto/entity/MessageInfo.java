/*
 * Holds one alarm or system message for display. The push-alarm and web-alarm constructors copy
 * device name and id, state, time and record id from their source. They turn the alarm type code
 * into localized text through toMessage, which reads Android string resources from the given
 * Context. The system-message constructor copies its text and title directly and needs no Context.
 * The unread flag is kept apart from all of this and changes only through setNew. Because the
 * class is Serializable, every field must stay serializable; today they are strings, ints and one
 * boolean.
 */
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
public class MessageInfo implements Serializable{
	/**
	 * Alarm type codes 10 to 15, 17 and 30 are matched in toMessage. There is no constant
	 * for 16.
	 */
	public static final int NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_CROSS_LINE=10;
	public static final int NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_AREA_INTRUSION=11;
	public static final int NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_AREA_IN=12;
	public static final int NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_AREA_OUT=13;
	public static final int NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_OBJECT_FORGET=14;
	public static final int NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_OBJECT_PICKUP=15;
	public static final int NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_FACE_RECOGNITITION=17;
	public static final int NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_PERSON_ALERT=30;

	/**
	 * Device id from the push or web source; null for system messages and for the no-argument
	 * constructor.
	 */
	String id;
	String name;
	/**
	 * Defaults to true, so every message counts as new (unread) until setNew is called with false.
	 */
	boolean unread = true;
	/**
	 * The code that toMessage maps to text. The system-message constructor always writes 1 here
	 * but never calls toMessage.
	 */
	int type;
	String message;
	String time;
	/**
	 * Alarm record id from a push or web source; for a system message it holds that message's a
	 * field.
	 */
	String alarmId;
	String title;
	/**
	 * Alarm state copied from the source; stays 0 for system messages.
	 */
	int state;
	/**
	 * No constructor fills this field; only setLink_img_id gives it a value.
	 */
	String link_img_id;
	/**
	 * Both image links are filled only by the AlarmInfo constructor and stay null otherwise.
	 */
	String alarm_small_image;
	String alarm_big_image;
	/**
	 * Leaves every field null or 0 except unread, which starts true.
	 */
	public MessageInfo() {

	}
	/**
	 * Builds a fixed sample message. Only the text comes from the argument; state is 1 and type is
	 * 2. The image fields and title stay null.
	 */
	public static MessageInfo createMessageInfo(String message_txt){
		MessageInfo info_msg = new  MessageInfo();

		info_msg.state = 1;
		info_msg.name = "device1";
		info_msg.id = "1023";
		info_msg.message = message_txt;
		info_msg.type = 2;
		info_msg.time = "2014-04-05 12:30";
		info_msg.alarmId ="123";

		return info_msg;
	}

	public MessageInfo(Context context, TAlarmPushInfor pushInfo){
		// type must be set before toMessage runs, because the text is derived from it.
		this.type = pushInfo.iAlarmType;
		this.state=pushInfo.iAlarmState;
		this.name=pushInfo.sDevName;
		this.id=pushInfo.sDevId;
		// context is used only for this lookup and is not kept afterwards. It must not be null,
		// because toMessage calls getString on it.
		this.message=toMessage(context,type);
		this.type = pushInfo.iAlarmType;
		this.time=pushInfo.tAlarmTime;
		this.alarmId=pushInfo.sAlarmRecordId;
	}
	/**
	 * Like the push constructor, but it also copies the image links. title stays null.
	 */
	public MessageInfo(Context context, AlarmInfo alarmInfo){
		this.type = alarmInfo.alarm_event;
		this.state=alarmInfo.alarm_state;
		this.name=alarmInfo.dev_name;
		this.id=alarmInfo.dev_id;
		// alarm_event plays the role of iAlarmType here, so web alarms get the same text mapping
		// as push alarms.
		this.message=toMessage(context,type);
		this.time=alarmInfo.alarm_time;
		this.alarmId=alarmInfo.alarm_id;
		this.alarm_small_image=alarmInfo.alarm_small_img;
		this.alarm_big_image=alarmInfo.alarm_big_img;
	}

	/**
	 * Always gets type 1. The message text is copied directly instead of being derived from the
	 * type, and name, id and state stay at their defaults.
	 */
	public MessageInfo(TSystemMsg systemMsg){
		// No Context is needed because nothing is looked up; the text arrives ready in d.
		this.type=1;
		this.message=systemMsg.d;
		this.alarmId=systemMsg.a;
		this.time=systemMsg.b;
		this.title=systemMsg.c;

	}


	/**
	 * Maps a type code to a localized string. Each code matches one branch, so the order does not
	 * matter. Any code not listed falls through to the people string; for example, 10 gives cross
	 * line and 16 gives people.
	 */
	public String toMessage(Context context,int type){

		// Each branch returns at once, so the first matching test is the only resource lookup
		// made.
		if (type==3){
			return context.getString(R.string.alarminfo_video_cover);
		}else if (type==1){
			return context.getString(R.string.alarminfo_equipment);
		}else if (type==4){
			return context.getString(R.string.alarminfo_video_lose);
		}else if (type==5){
			return context.getString(R.string.alarminfo_probe);
		}else if (type==NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_CROSS_LINE){
			return context.getString(R.string.alarminfo_cross_line);
		}else if (type==NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_AREA_INTRUSION){
			return context.getString(R.string.alarminfo_area_intrusion);
		}else if (type==NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_AREA_IN){
			return context.getString(R.string.alarminfo_area_in);
		}else if (type==NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_AREA_OUT){
			return context.getString(R.string.alarminfo_area_out);
		}else if (type==NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_OBJECT_FORGET){
			return context.getString(R.string.alarminfo_object_forget);
		}else if (type==NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_OBJECT_PICKUP){
			return context.getString(R.string.alarminfo_object_pickup);
		}else if (type==NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_FACE_RECOGNITITION){
			return context.getString(R.string.alarminfo_object_face_recoginition);
		}else if (type==NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_PERSON_ALERT){
			return context.getString(R.string.alarminfo_object_person_alert);
		}
		else if (type==2){
			return context.getString(R.string.alarminfo_move);
		}else{
			// Reached by every unlisted code, for example 0, 6 or -1.
			return context.getString(R.string.alarminfo_people);
		}
	}
	/**
	 * Returns true while the message is new (unread).
	 */
	public boolean isNew() {
		return unread;
	}
	/**
	 * Passing false marks the message as read, after which isNew returns false.
	 */
	public void setNew(boolean unread) {
		this.unread = unread;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAlarmId() {
		return alarmId;
	}
	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
public String getLink_img_id() {
		return link_img_id;
	}
	/**
	 * The only way link_img_id gets a value.
	 */
	public void setLink_img_id(String link_img_id) {
		this.link_img_id = link_img_id;
	}

	public String getAlarm_small_image() {
		return alarm_small_image;
	}

	public void setAlarm_small_image(String alarm_small_image) {
		this.alarm_small_image = alarm_small_image;
	}

	public String getAlarm_big_image() {
		return alarm_big_image;
	}

	public void setAlarm_big_image(String alarm_big_image) {
		this.alarm_big_image = alarm_big_image;
	}
}
