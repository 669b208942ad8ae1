// What the stand-in dialogs are built from: a dark, vertical, centred panel and lines of text.
package com.yunos.tvtaobao.biz.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

class DialogViews {
    static LinearLayout panel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        panel.setBackgroundColor(0xff2c2b36);
        int pad = (int) (32 * context.getResources().getDisplayMetrics().density);
        panel.setPadding(pad, pad, pad, pad);
        return panel;
    }

    static TextView text(Context context, CharSequence s, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        return tv;
    }
}
