// Stand-in for the maker's TV UI library (buildorderwares) row of the address chooser.
package com.zalriria.android.buildorderwares.styled_a;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A focusable row, orange while focused: name and number with a "默认" tag if default, then the address. */
public class TVTBAddressItemView extends LinearLayout {
    private final TextView nameNumber;
    private final TextView defaultTag;
    private final TextView address;

    public TVTBAddressItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setFocusable(true);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(0xffff6c0f));
        bg.addState(new int[0], new ColorDrawable(0x00000000));
        setBackground(bg);

        LinearLayout top = new LinearLayout(context);
        nameNumber = text(top, 20, 0xffffffff);
        defaultTag = text(top, 14, 0xffff6c0f);
        defaultTag.setText("  默认");
        defaultTag.setVisibility(GONE);
        addView(top);
        address = text(this, 16, 0xffd2d2d2);
    }

    private TextView text(LinearLayout parent, int sp, int color) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(sp);
        tv.setTextColor(color);
        parent.addView(tv);
        return tv;
    }

    public void setUserNameNumberAndAddress(String userNameNumber, String address) {
        nameNumber.setText(userNameNumber);
        this.address.setText(address);
    }

    public void setDefault(boolean isDefault) {
        defaultTag.setVisibility(isDefault ? VISIBLE : GONE);
    }
}
