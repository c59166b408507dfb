/*
 * Carries the write for one alarm output: a single Channel and Enable pair, with the same Enable
 * values as AlarmOutput.
 */
package com.talneto.entity.json;

/**
 * Writes one alarm output channel (Operation 105, Request_Type 1).
 */
public class AlarmOutputSetting extends DevCommand {
	public ValueBean Value;

	public void setValue(ValueBean value) {
		Value = value;
	}

	public static class ValueBean {
		public int Channel;
		public int Enable;

		public void setChannel(int channel) {
			Channel = channel;
		}

		public void setEnable(int enable) {
			Enable = enable;
		}
	}
}
