/*
 * Shows a dialog anchored to the bottom of the screen with three cyclic wheels for resolution,
 * frame rate and bit rate, each filled from a fixed string array and starting at its first entry.
 * The confirm button reads the label under each wheel and passes the three strings to the
 * OnChooseListener without closing the dialog itself. The cancel button and an outside touch close
 * it.
 */
package com.talneto.design.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.talneto.design.wheelview.ArrayWheelAdapter;
import com.talneto.design.wheelview.WheelView;
import com.hyundai.cctv.R;

public class StreamChooseDialog extends Dialog implements View.OnClickListener {
    WheelView resolutionWheel, frameWheel, rateWheel;
    /**
     * Each wheel index is a position in its array, and the selected entry is returned as the same
     * string, for example index 6 gives 720P.
     */
    String[] resolutions = new String[]{"QCIF", "CIF", "VGA", "4CIF", "HD1", "D1", "720P", "1080P"};
    String[] frameRates = new String[]{"1/16", "1/8", "1/4", "1/2", "1~30"};
    String[] bitRates = new String[]{"32", "48", "64", "80", "96", "128", "160", "192", "224", "320", "384", "448", "512", "640", "768", "896", "1024", "1280", "1536", "1792", "2048", "3072", "4096", "8192", "16384"};
    Button sureButton, cancelButton;
    Context context;
    OnChooseListener listener;

    public StreamChooseDialog(Context context) {
        super(context, R.style.MMTheme_DataSheet);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.choose_stream_layout, null);
        // A minimum width far above any screen width makes the content take all the width the
        // window allows.
        contentView.setMinimumWidth(10000);
        resolutionWheel = (WheelView) contentView.findViewById(R.id.wv_resolute);
        frameWheel = (WheelView) contentView.findViewById(R.id.wv_frame);
        rateWheel = (WheelView) contentView.findViewById(R.id.wv_rate);
        resolutionWheel.setAdapter(new ArrayWheelAdapter<String>(resolutions, resolutions.length));
        resolutionWheel.setCyclic(true);
        resolutionWheel.setLabel(context.getString(R.string.resolut));
        resolutionWheel.textSize = 20;
        resolutionWheel.setCurrentItem(0);

        frameWheel.setAdapter(new ArrayWheelAdapter<String>(frameRates, frameRates.length));
        frameWheel.setCyclic(true);
        frameWheel.setLabel(context.getString(R.string.frame));
        frameWheel.textSize = 20;
        frameWheel.setCurrentItem(0);

        rateWheel.setAdapter(new ArrayWheelAdapter<String>(bitRates, bitRates.length));
        rateWheel.setCyclic(true);
        rateWheel.setLabel(context.getString(R.string.rate));
        rateWheel.textSize = 20;
        rateWheel.setCurrentItem(0);

        sureButton = (Button) contentView.findViewById(R.id.btn_sure);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The attribute object belongs to the window itself; it is edited here and passed to
        // onWindowAttributesChanged so the bottom gravity is applied.
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -1000; // 新位置Y坐标


        lp.gravity = Gravity.BOTTOM;
        this.onWindowAttributesChanged(lp);

        // Touching outside closes the dialog without notifying the listener.
        this.setCanceledOnTouchOutside(true);
        this.setContentView(contentView);
    }

    public OnChooseListener getListener() {
        return listener;
    }

    public void setListener(OnChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so only the two buttons registered above have any effect.
        switch (v.getId()) {
            case R.id.btn_sure:
                if (listener != null) {
                    // Looks up the label at the wheel's current index through its adapter; with no
                    // listener the selection is not read at all.
                    String currentResolution = resolutionWheel.getAdapter().getItem(resolutionWheel.getCurrentItem());
                    String currentFrame = frameWheel.getAdapter().getItem(frameWheel.getCurrentItem());
                    String currentRate = rateWheel.getAdapter().getItem(rateWheel.getCurrentItem());
                    listener.onChoose(currentResolution, currentFrame, currentRate);
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;

        }
    }

    public interface OnChooseListener {
        void onChoose(String resolution, String frame, String bitRate);
    }
}
