/*
 * Serves all twelve buttons with one touch handler by storing each button's row of BUTTONS as its
 * view tag. A press shows the pressed image and sends that row's code, with the speed from
 * "progresslength" (3 when unset). A release or cancel goes through close, which sends PTZ_STOP.
 * Only one held button is tracked, in pressed.
 */
package com.talneto.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.hyundai.cctv.R;
import com.talneto.entity.PlayLayout;
import com.talneto.fragment.PlayFragment;

/**
 * The PTZ panel: a press on a direction, aperture or focus button moves the current camera at the
 * speed saved in the local settings ("progresslength"), a release stops it.
 */
public class PtzControlPopup implements View.OnTouchListener {
    /**
     * Button id, normal image, pressed image, PTZ code.
     */
    private static final int[][] BUTTONS = {
            {R.id.btn_up, R.drawable.btn_up_0, R.drawable.btn_up_1, PlayFragment.PTZ_UP},
            {R.id.btn_down, R.drawable.btn_down_0, R.drawable.btn_down_1, PlayFragment.PTZ_DOWN},
            {R.id.btn_left, R.drawable.btn_left_0, R.drawable.btn_left_1, PlayFragment.PTZ_LEFT},
            {R.id.btn_right, R.drawable.btn_right_0, R.drawable.btn_right_1, PlayFragment.PTZ_RIGHT},
            {R.id.btn_left_up, R.drawable.btn_left_up_0, R.drawable.btn_left_up_1, PlayFragment.PTZ_LEFT_UP},
            {R.id.btn_left_down, R.drawable.btn_left_down_0, R.drawable.btn_left_down_1, PlayFragment.PTZ_LEFT_DOWN},
            {R.id.btn_right_up, R.drawable.btn_right_up_0, R.drawable.btn_right_up_1, PlayFragment.PTZ_RIGHT_UP},
            {R.id.btn_right_down, R.drawable.btn_right_down_0, R.drawable.btn_right_down_1, PlayFragment.PTZ_RIGHT_DOWN},
            {R.id.btn_aperture_add, R.drawable.btn_aperture_add, R.drawable.btn_aperture_add_h, PlayFragment.APERTURE_ADD},
            {R.id.btn_aperture_sub, R.drawable.btn_aperture_sub, R.drawable.btn_aperture_sub_h, PlayFragment.APERTURE_SUB},
            {R.id.btn_foucos_add, R.drawable.btn_focus_add, R.drawable.btn_focus_add_h, PlayFragment.FOCUS_ADD},
            {R.id.btn_foucos_sub, R.drawable.btn_focus_sub, R.drawable.btn_focus_sub_h, PlayFragment.FOCUS_SUB}};

    private final Context context;
    private final PlayLayout playLayout;
    /**
     * The button held down, or null.
     */
    private View pressed;

    public PtzControlPopup(Context context, View ptzGroup, PlayLayout playLayout) {
        this.context = context;
        this.playLayout = playLayout;
        for (int[] button : BUTTONS) {
            View view = ptzGroup.findViewById(button[0]);
            // The whole row is the tag, and onTouch and close read the images and the code back
            // from it by index; any view given this listener must carry such a tag.
            view.setTag(button);
            view.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int[] button = (int[]) v.getTag();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Kept so close can restore this button's image. A press on another button before
            // release replaces it, and close then restores only the latest.
            pressed = v;
            v.setBackgroundResource(button[2]);
            // The speed is read on every press, so a change in the settings applies from the next
            // press.
            playLayout.ptzControl(button[3], SpUtil.getInt(context, "progresslength", 3));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            close();
        }
        // Consuming every event, including the first down, keeps the rest of the gesture, up or
        // cancel, coming to this listener.
        return true;
    }

    /**
     * Releases a held button: its image returns and the camera stops.
     */
    public void close() {
        // The guard makes repeat calls do nothing, so STOP is sent once per press.
        if (pressed != null) {
            pressed.setBackgroundResource(((int[]) pressed.getTag())[1]);
            pressed = null;
            playLayout.ptzControl(PlayFragment.PTZ_STOP, 0);
        }
    }
}
