/*
 * Builds a dialog with no title bar from an inflated layout holding a title and up to two buttons.
 * Builder collects the title, the button texts and the listeners through chained setters. create()
 * then turns them into a CustomDialog, wires each button's click to its DialogInterface listener
 * and hides any button whose text was never set. Setters may be called in any order before
 * create(). Later changes to the builder don't reach a dialog that has already been created.
 */
package com.talneto.entity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyundai.cctv.R;

public class CustomDialog extends Dialog {
    /**
     * Both constructors request FEATURE_NO_TITLE here because window features must be requested
     * before content is added, which create() does later.
     */
    public CustomDialog(Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Holds the pending title, button texts and listeners; nothing is inflated until create()
     * runs.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public CustomDialog create() {
            // 实例化自定义dialog，并且设置为自定义风格
            final CustomDialog dialog = new CustomDialog(context, R.style.mydialog);
            // Touches outside the dialog won't dismiss it; the cancelable setting itself is left
            // at its default.
            dialog.setCanceledOnTouchOutside(false);
            // Inflated with no parent, then attached at full width and wrap-content height.
            View layout = View.inflate(context, R.layout.mydialog, null);
            dialog.addContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            ((TextView) layout.findViewById(R.id.title)).setText(title);

            // 设置正面按钮
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                // If text is set but the listener is null, the button is shown but gets no click
                // handler from this builder.
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Passes the dialog itself and BUTTON_POSITIVE. The builder never
                            // dismisses, so the listener must call dismiss() if the dialog should
                            // close.
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // 如果没有被设置的话，把按钮隐藏了
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }

            // 设置负面按钮
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
                // Same wiring as the positive button, reporting BUTTON_NEGATIVE instead.
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                // 如果没有被设置的话，把按钮隐藏了
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Resolves the resource text right away through the context; the int overloads otherwise
         * match the String ones.
         */
        public CustomDialog.Builder setTitle(int titleId) {
            this.title = (String) context.getText(titleId);
            return this;
        }

        public CustomDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * A null text here leaves the negative button hidden in create(), whatever listener is
         * given.
         */
        public CustomDialog.Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(textId);
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog.Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog.Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(textId);
            this.positiveListener = listener;
            return this;
        }

        public CustomDialog.Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }
    }
}
