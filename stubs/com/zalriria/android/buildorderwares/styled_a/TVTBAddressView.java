// Stand-in for the maker's TV UI library (buildorderwares) address panel of the order screen.
package com.zalriria.android.buildorderwares.styled_a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A focusable panel: name and number over the address, or one notice line, plus a pre-sell note. */
public class TVTBAddressView extends LinearLayout {
    private final TextView nameNumber;
    private final TextView address;
    private final TextView preSellDesc;

    public TVTBAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setFocusable(true);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        nameNumber = line(20, 0xffffffff);
        address = line(16, 0xffb4b8c0);
        preSellDesc = line(14, 0xffff6c0f);
        preSellDesc.setVisibility(GONE);
    }

    private TextView line(int sp, int color) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(sp);
        tv.setTextColor(color);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public void showAddress(String nameNumber, String address) {
        this.nameNumber.setText(nameNumber);
        this.address.setText(address);
        this.address.setVisibility(VISIBLE);
    }

    public void showNoAddress(String text) {
        nameNumber.setText(text);
        address.setVisibility(GONE);
        preSellDesc.setVisibility(GONE);
    }

    public void showNormalAndPreSellAddressDesc(String desc) {
        preSellDesc.setText(desc);
        preSellDesc.setVisibility(desc == null || desc.isEmpty() ? GONE : VISIBLE);
    }
}
