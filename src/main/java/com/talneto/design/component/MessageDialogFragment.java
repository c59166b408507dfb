/*
 * Shows a modal message dialog whose title, icon, message, cancelable flag and optional negative
 * button are written into the fragment by its Builder and read once in onCreateDialog. The button
 * callback is set separately through setListener. The back key is always consumed, so the dialog
 * closes only through its buttons or, when cancelable is true, a touch outside. show first removes
 * this fragment from the manager and then adds it again.
 */
package com.talneto.design.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hyundai.cctv.R;

import java.lang.reflect.Field;

/**
 * Dialog fragment whose settings come from the nested Builder and are read once in
 * onCreateDialog. The fields live only on this instance, so a recreated one closes itself.
 */
public class MessageDialogFragment extends androidx.fragment.app.DialogFragment {

    final String TAG = "AlertDialogView";
    private ButtonCallback listener;
    private boolean showNegative;
    private boolean retain;
    private int iconId;
    private String title;
    private String message;
    private boolean cancelable;

    public MessageDialogFragment() {
    }

    /**
     * Uses reflection to write the private mShowing field declared in the dialog's superclass; any
     * failure, such as the field not existing, is printed and ignored.
     */
    private void setShowing(DialogInterface dialog, boolean shown) {
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, shown);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The Builder does not set the callback, so it must be set on the built fragment before a
     * button is pressed; without it the buttons do nothing beyond closing.
     */
    public void setListener(ButtonCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the framework (rotation or process restore): the Builder's settings and
        // the listener are gone, so the dialog is closed instead of shown empty.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The builder's setCancelable(false) is overridden below by the dialog-level calls, so the
        // cancelable field is what actually decides.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(title)
                .setIcon(iconId)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.version_updata, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onPositive(dialog);
                        }
                    }
                });
        // The negative button is added only when setShowNegative(true) was called; it dismisses
        // the fragment before notifying the callback.
        if (showNegative) {
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                    if (listener != null) {
                        listener.onNegative(dialog);
                    }
                }
            });
        }
        AlertDialog dialog = builder
                .create();
        // Both outside touch and cancel follow the cancelable field, which is false unless the
        // Builder set it.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        // Returning true for the back key consumes it before the dialog's default handling, so
        // back never cancels, even when cancelable is true.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return true;
                return false;
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void show(androidx.fragment.app.FragmentManager manager, String tag) {
        try {
            // Removes this fragment in its own transaction before show adds it; any exception from
            // either step, such as committing after the state was saved, is printed and the dialog
            // is not shown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public interface ButtonCallback {
        void onPositive(DialogInterface dialog);

        void onNegative(DialogInterface dialog);
    }

    /**
     * Creates the fragment up front and writes each setting straight into its fields, so build
     * returns that same instance on every call.
     */
    public static class Builder {
        private MessageDialogFragment fragment;

        public Builder() {
            fragment = new MessageDialogFragment();
        }

        public MessageDialogFragment build() {
            return fragment;
        }

        public Builder setRetain(boolean retain) {
            this.fragment.retain = retain;
            return this;
        }

        public Builder setIcon(int iconId) {
            this.fragment.iconId = iconId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.fragment.cancelable = cancelable;
            return this;
        }

        public Builder setShowNegative(boolean showCancelButton) {
            this.fragment.showNegative = showCancelButton;
            return this;
        }

        public Builder setMessage(String message) {
            this.fragment.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.fragment.title = title;
            return this;
        }
    }
}
