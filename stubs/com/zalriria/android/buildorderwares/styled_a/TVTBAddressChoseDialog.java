// Stand-in for the maker's TV UI library (buildorderwares) address chooser dialog frame.
package com.zalriria.android.buildorderwares.styled_a;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A titled panel; subclasses put their list into getListArea(). */
public class TVTBAddressChoseDialog extends Dialog {
    private final FrameLayout listArea;

    public TVTBAddressChoseDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xff2c2b36);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        panel.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("选择收货地址");
        title.setTextSize(24);
        title.setTextColor(0xffffffff);
        panel.addView(title);
        listArea = new FrameLayout(context);
        panel.addView(listArea, new LinearLayout.LayoutParams(-1, 0, 1));
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        setContentView(panel, new FrameLayout.LayoutParams(dm.widthPixels * 3 / 5, dm.heightPixels * 4 / 5));
    }

    public FrameLayout getListArea() {
        return listArea;
    }
}
