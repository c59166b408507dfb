/*
 * Binds one alarm output channel to each row of a BaseQuickAdapter. convert writes the channel's
 * number and its Enable text into the row layout given to the constructor.
 */
package com.talneto.itemadapter;

import android.content.Context;

import com.hyundai.cctv.R;
import com.talneto.entity.json.AlarmOutput;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The alarm outputs of a device: each channel with its setting (close, auto or open).
 */
public class AlarmOutputAdapter extends BaseQuickAdapter<AlarmOutput.ValueBean.ChannelsBean, BaseViewHolder> {
    /**
     * Texts of Enable 0, 1 and 2.
     */
    private static final int[] ENABLE_TEXTS = {R.string.alarm_out_close, R.string.alarm_out_auto,
            R.string.alarm_out_open};

    public AlarmOutputAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(BaseViewHolder holder, AlarmOutput.ValueBean.ChannelsBean item) {
        Context context = holder.itemView.getContext();
        // An Enable outside 0 to 2 shows an empty text instead of indexing past ENABLE_TEXTS.
        int enable = item.getEnable();
        // Channel counts from 0, so it is shown plus one: channel 0 appears as 1.
        holder.setText(R.id.tv_alarm_channel, context.getString(R.string.alarm_out_channel,
                item.getChannel() + 1))
                .setText(R.id.tv_alarm_state, enable >= 0 && enable < 3 ? context.getString(ENABLE_TEXTS[enable]) : "");
    }
}
