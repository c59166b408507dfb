/*
 * Shows a fixed, non-cancelable dialog with umid, date and note text and a confirm button, plus an
 * optional cancel button. The setters only store values, which onCreate reads once when the dialog
 * is first created, so they must be called before the first show. Each button passes the clicked
 * view to the OnActionListener and then dismisses the dialog.
 */
package com.talneto.design.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.hyundai.cctv.R;

public class TextDialog extends Dialog {
    public String date;
    public String umid;
    Button cancelButton;
    Button confirmButton;
    OnActionListener listener;
    TextView umidView, dateView, noteView;

    public TextDialog(Context context) {
        super(context);
    }

    public TextDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TextDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Returns null until onCreate has run, because the button is looked up there.
     */
    public Button getCancelButton() {
        return cancelButton;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Defaults: showCancel false hides the cancel button; noteType 0 selects the first note
     * string, and any other value selects the second.
     */
    private boolean showCancel;
    private int noteType;

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }

    public void setUmid(String umid) {
        this.umid = umid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Neither the back key nor an outside touch closes the dialog, so it closes only through
        // its buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The title feature has to be requested before setContentView, because Android rejects
        // feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_my_text);
        Window dialogWindow = this.getWindow();
        dialogWindow.setDimAmount(0.3f);
        dialogWindow.setBackgroundDrawableResource(R.drawable.bg_white_rectangle_radius);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        cancelButton = (Button) findViewById(R.id.bt_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the clicked view, so it can tell the two buttons apart by id;
                // it runs before the dismiss.
                if (listener != null)
                    listener.onAction(v);
                TextDialog.this.dismiss();
            }
        });
        if (showCancel) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        umidView = (TextView) findViewById(R.id.tv_umid);
        dateView = (TextView) findViewById(R.id.tv_date);
        noteView = (TextView) findViewById(R.id.tv_note);

        // Formats the resource strings with the stored values; a value that was never set is
        // formatted as null.
        umidView.setText(getContext().getResources().getString(R.string.umid2, umid));
        dateView.setText(getContext().getResources().getString(R.string.date2, date));
        noteView.setText(noteType == 0 ? R.string.note : R.string.note2);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(v);
                TextDialog.this.dismiss();
            }
        });
    }

    public interface OnActionListener {
        void onAction(View v);
    }
}
