// Stand-in for the maker's TV UI library (ui3) message dialog.
package com.zalriria.android.ui3.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A message with one button (one_btn) or a one-line result with no button (no_btn). */
public class CustomDialog extends Dialog {
    public enum Type {one_btn, no_btn}

    private CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private Type type = Type.one_btn;
        private String message;
        private String buttonText;
        private DialogInterface.OnClickListener buttonListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setOneLineResultMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.buttonText = text;
            this.buttonListener = listener;
            return this;
        }

        /** Without a listener the button just closes the dialog. */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            LinearLayout panel = new LinearLayout(context);
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setGravity(Gravity.CENTER_HORIZONTAL);
            panel.setBackgroundColor(0xff2c2b36);
            int pad = (int) (32 * context.getResources().getDisplayMetrics().density);
            panel.setPadding(pad, pad, pad, pad);
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextSize(22);
            text.setTextColor(0xffffffff);
            if (type == Type.no_btn) {
                text.setSingleLine(true);
            }
            panel.addView(text);
            if (type == Type.one_btn) {
                Button button = new Button(context);
                button.setText(buttonText);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buttonListener != null) {
                            buttonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                panel.addView(button);
            }
            dialog.setContentView(panel);
            return dialog;
        }
    }
}
