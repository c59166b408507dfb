package com.talneto.itemadapter;

import b.b.a.c.a.c_2;
import b.b.a.c.a.e;

import com.talneto.entity.json.VideoPlanInfo;
import com.talneto.utils.TimeUtils;
import com.hyundai.cctv.R;

/**
 * Binds one schedule entry of a weekly video plan.
 */
public class VideoPlanAdapter extends c_2<VideoPlanInfo.ValueBean.PlanBean.WeekSectBean.ScheduleBean, e> {
    public VideoPlanAdapter(int layoutRid) {
        super(layoutRid);
    }

    @Override
    protected void f0(e helper, VideoPlanInfo.ValueBean.PlanBean.WeekSectBean.ScheduleBean item) {
        // The plan number shown is helper.j() plus one, and the time text is start and end joined
        // by "-". Each enable flag yields two booleans, "not -1" and "equals 1". So -1 gives
        // false/false, 0 gives true/false, and 1 gives true/true.
        helper.B0(R.id.tv_plan,""+(helper.j()+1))
                .B0(R.id.tv_time,TimeUtils.formatTime(item.getStart_time())+"-"+TimeUtils.formatTime(item.getEnd_time()))
                .h0(R.id.cb_general,item.getEna_general() != -1)
                .h0(R.id.cb_alarm,item.getEna_inputalarm() != -1)
                .h0(R.id.cb_motion,item.getEna_motion() != -1)
                .h0(R.id.cb_analy,item.getEna_analyalarm() != -1)

                .g0(R.id.cb_general,item.getEna_general() == 1)
                .g0(R.id.cb_alarm,item.getEna_inputalarm() == 1)
                .g0(R.id.cb_motion,item.getEna_motion() == 1)
                .g0(R.id.cb_analy,item.getEna_analyalarm() == 1)
                .Q(R.id.cb_general)
                .Q(R.id.cb_alarm)
                .Q(R.id.cb_motion)
                .Q(R.id.cb_analy)
                .Q(R.id.ll_time)
        ;

    }
}
