/*
 * Wraps Operation 105 answers as nested Value, Channels and ChannelsBean objects.
 * AlarmOutputAdapter shows each ChannelsBean, and setEnable changes a row's setting in place.
 */
package com.talneto.entity.json;

import java.util.List;

/**
 * Alarm outputs of a device (Operation 105): Request_Type 0 reads them, the answer lists each
 * channel's Enable (0 close, 1 auto, 2 open).
 */
public class AlarmOutput extends DevCommand {
	public ValueBean Value;

	public ValueBean getValue() {
		return Value;
	}

	public void setValue(ValueBean value) {
		Value = value;
	}

	public static class ValueBean {
		public List<ChannelsBean> Channels;

		public List<ChannelsBean> getChannels() {
			return Channels;
		}

		public void setChannels(List<ChannelsBean> channels) {
			Channels = channels;
		}

		public static class ChannelsBean {
			/**
			 * Counted from 0; the adapter shows it plus one.
			 */
			public int Channel;
			public int Enable;

			public int getChannel() {
				return Channel;
			}

			public int getEnable() {
				return Enable;
			}

			public void setEnable(int enable) {
				Enable = enable;
			}
		}
	}
}
