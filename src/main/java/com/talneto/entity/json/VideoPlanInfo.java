/*
 * Describes a weekly recording plan as nested lists: value holds plan, each plan holds week_sect
 * entries, and each of those holds schedules. As an example, start_time 3600 and end_time 7200
 * cover 01:00 to 02:00. Each schedule carries four ena_ flags, one for each recording trigger.
 */
package com.talneto.entity.json;

import java.util.List;

/**
 * A device's weekly recording plan: for each day a list of schedules (times in seconds of the day,
 * flags -1 not supported, 0 off, 1 on).
 */
public class VideoPlanInfo {
	public ValueBean value;

	public static class ValueBean {
		public List<PlanBean> plan;

		public static class PlanBean {
			public List<WeekSectBean> week_sect;

			public static class WeekSectBean {
				public List<ScheduleBean> schedule;

				public static class ScheduleBean {
					public int start_time;
					public int end_time;
					public int ena_general;
					public int ena_inputalarm;
					public int ena_motion;
					public int ena_analyalarm;

					public int getStart_time() {
						return start_time;
					}

					public int getEnd_time() {
						return end_time;
					}

					public int getEna_general() {
						return ena_general;
					}

					public int getEna_inputalarm() {
						return ena_inputalarm;
					}

					public int getEna_motion() {
						return ena_motion;
					}

					public int getEna_analyalarm() {
						return ena_analyalarm;
					}
				}
			}
		}
	}
}
