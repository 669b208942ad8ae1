// Stand-in for the maker's TV UI library (buildorderwares) linear layout with a stroked outline.
package com.zalriria.android.buildorderwares.styled_a;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Style round draws a grey outline with rounded corners around the children. */
public class LGSLinearLayout extends LinearLayout {
    public enum Style {round}

    public LGSLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(Style style) {
        float dp = getResources().getDisplayMetrics().density;
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(8 * dp);
        d.setStroke((int) (1 * dp), 0xff6a6e7a);
        setBackground(d);
    }
}
