/*
 * Holds the Value of an Operation 109 answer. It has three per-channel lists of talk types, one
 * for each kind; position i describes channel i.
 */
package com.talneto.entity.json;

import java.util.List;

/**
 * A device's answer to Operation 109: per channel, 1 where a talk type is offered.
 */
public class DevAbilityLevel extends DevCommand {
	public ValueBean Value;

	public ValueBean getValue() {
		return Value;
	}

	public static class ValueBean {
		public List<Integer> Talk_Local;
		public List<Integer> Talk_Radio;
		public List<Integer> Talk_Front_End;

		public List<Integer> getTalk_Local() {
			return Talk_Local;
		}

		public List<Integer> getTalk_Radio() {
			return Talk_Radio;
		}

		public List<Integer> getTalk_Front_End() {
			return Talk_Front_End;
		}
	}
}
