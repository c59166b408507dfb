package com.talneto.itemadapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.talneto.entity.json.VideoPlanInfo;
import com.talneto.utils.TimeUtils;
import com.hyundai.cctv.R;

/**
 * Binds one schedule entry of a weekly video plan.
 */
public class VideoPlanAdapter extends BaseQuickAdapter<VideoPlanInfo.ValueBean.PlanBean.WeekSectBean.ScheduleBean, BaseViewHolder> {
    public VideoPlanAdapter(int layoutRid) {
        super(layoutRid);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoPlanInfo.ValueBean.PlanBean.WeekSectBean.ScheduleBean item) {
        // The plan number shown is helper.getAdapterPosition() plus one, and the time text is start and end joined
        // by "-". Each enable flag yields two booleans, "not -1" and "equals 1". So -1 gives
        // false/false, 0 gives true/false, and 1 gives true/true.
        helper.setText(R.id.tv_plan,""+(helper.getAdapterPosition()+1))
                .setText(R.id.tv_time,TimeUtils.formatTime(item.getStart_time())+"-"+TimeUtils.formatTime(item.getEnd_time()))
                .setEnabled(R.id.cb_general,item.getEna_general() != -1)
                .setEnabled(R.id.cb_alarm,item.getEna_inputalarm() != -1)
                .setEnabled(R.id.cb_motion,item.getEna_motion() != -1)
                .setEnabled(R.id.cb_analy,item.getEna_analyalarm() != -1)

                .setChecked(R.id.cb_general,item.getEna_general() == 1)
                .setChecked(R.id.cb_alarm,item.getEna_inputalarm() == 1)
                .setChecked(R.id.cb_motion,item.getEna_motion() == 1)
                .setChecked(R.id.cb_analy,item.getEna_analyalarm() == 1)
                .addOnClickListener(R.id.cb_general)
                .addOnClickListener(R.id.cb_alarm)
                .addOnClickListener(R.id.cb_motion)
                .addOnClickListener(R.id.cb_analy)
                .addOnClickListener(R.id.ll_time)
        ;

    }
}
