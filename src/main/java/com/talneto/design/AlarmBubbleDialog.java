/*
 * Wraps the given layout in a bubble dialog and routes clicks on chosen views inside it to one
 * listener, which tells them apart by view id.
 */
package com.talneto.design;

import android.content.Context;
import android.view.LayoutInflater;

import com.xujiaji.happybubble.BubbleDialog;

/**
 * A bubble of choices (the layout given) pointing at an alarm output; a click on one of the click
 * views reports its id.
 */
public class AlarmBubbleDialog extends BubbleDialog {
    private OnAlarmSelectListener listener;

    public AlarmBubbleDialog(Context context, int layoutId) {
        super(context);
        setBubbleContentView(LayoutInflater.from(context).inflate(layoutId, null));
    }

    public void setOnAlarmSelectListener(OnAlarmSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Call after construction, with ids that exist in the layout. Each listener reads the listener
     * field at click time, so setOnAlarmSelectListener may come later.
     */
    public void setClickViews(int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSelect(v.getId());
                }
            });
        }
    }

    public interface OnAlarmSelectListener {
        void onSelect(int id);
    }
}
