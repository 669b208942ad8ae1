// Stand-in for the host app's "quit paying?" confirmation: title, message and two buttons.
package com.yunos.tvtaobao.biz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/** Each button calls its listener; a button without one just closes the dialog. */
public class QuitPayConfirmDialog extends Dialog {
    private QuitPayConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public QuitPayConfirmDialog create() {
            QuitPayConfirmDialog dialog = new QuitPayConfirmDialog(context);
            LinearLayout panel = DialogViews.panel(context);
            panel.addView(DialogViews.text(context, title, 24, 0xffffffff));
            panel.addView(DialogViews.text(context, message, 18, 0xffffffff));
            LinearLayout buttons = new LinearLayout(context);
            buttons.addView(button(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE));
            buttons.addView(button(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE));
            panel.addView(buttons);
            dialog.setContentView(panel);
            return dialog;
        }

        private Button button(final Dialog dialog, CharSequence s, final DialogInterface.OnClickListener listener, final int which) {
            Button b = new Button(context);
            b.setText(s);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return b;
        }
    }
}
