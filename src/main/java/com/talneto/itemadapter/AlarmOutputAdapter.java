package com.talneto.itemadapter;

import android.content.Context;

import com.hyundai.cctv.R;
import com.talneto.entity.json.MyClass0621AlarmOutput;

import b.b.a.c.a.c_2;
import b.b.a.c.a.e;

/**
 * The alarm outputs of a device: each channel with its setting (close, auto or open).
 */
public class AlarmOutputAdapter extends c_2<MyClass0621AlarmOutput.ValueBean.ChannelsBean, e> {
    /**
     * Texts of Enable 0, 1 and 2.
     */
    private static final int[] ENABLE_TEXTS = {R.string.alarm_out_mystring0621close, R.string.alarm_out_mystring0621auto,
            R.string.alarm_out_mystring0621open};

    public AlarmOutputAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void f0(e holder, MyClass0621AlarmOutput.ValueBean.ChannelsBean item) {
        Context context = holder.itemView.getContext();
        int enable = item.getEnable();
        holder.B0(R.id.tv_myid0621alarm_channel, context.getString(R.string.alarm_out_mystring0621channel,
                item.getChannel() + 1))
                .B0(R.id.tv_myid0621alarm_state, enable >= 0 && enable < 3 ? context.getString(ENABLE_TEXTS[enable]) : "");
    }
}
