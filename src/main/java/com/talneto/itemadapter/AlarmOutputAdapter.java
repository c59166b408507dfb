package com.talneto.itemadapter;

import android.content.Context;

import com.hyundai.cctv.R;
import com.talneto.entity.json.AlarmOutput;

import b.b.a.c.a.c_2;
import b.b.a.c.a.e;

/**
 * The alarm outputs of a device: each channel with its setting (close, auto or open).
 */
public class AlarmOutputAdapter extends c_2<AlarmOutput.ValueBean.ChannelsBean, e> {
    /**
     * Texts of Enable 0, 1 and 2.
     */
    private static final int[] ENABLE_TEXTS = {R.string.alarm_out_close, R.string.alarm_out_auto,
            R.string.alarm_out_open};

    public AlarmOutputAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void f0(e holder, AlarmOutput.ValueBean.ChannelsBean item) {
        Context context = holder.itemView.getContext();
        int enable = item.getEnable();
        holder.B0(R.id.tv_alarm_channel, context.getString(R.string.alarm_out_channel,
                item.getChannel() + 1))
                .B0(R.id.tv_alarm_state, enable >= 0 && enable < 3 ? context.getString(ENABLE_TEXTS[enable]) : "");
    }
}
