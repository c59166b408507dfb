/*
 * Shows a titled list of the given strings as a DialogFragment. The item callback gets the tapped
 * index, and the cancel callback runs on back or an outside touch.
 */
package com.talneto.design;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A list of choices; picking one reports its position, dismissing reports a cancel.
 */
public class OptionsDialog extends DialogFragment {
    private final String title;
    private final String[] items;
    private OnItemClickListener itemClickListener;
    private OnCancelListener cancelListener;

    public OptionsDialog(String title, String[] items) {
        this.title = title;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // which is the item's index in items. AlertDialog dismisses itself after a pick, and a
        // dismissal is not a cancel, so only one of the two callbacks runs.
        return new AlertDialog.Builder(getActivity()).setTitle(title).setItems(items, (dialog, which) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(which);
            }
        }).create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Both listeners are optional, and a null one is skipped.
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
