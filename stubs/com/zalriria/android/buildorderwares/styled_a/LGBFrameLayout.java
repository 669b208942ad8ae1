// Stand-in for the maker's TV UI library (buildorderwares) frame with a linear gradient background.
package com.zalriria.android.buildorderwares.styled_a;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The style picks the background: none (blank), a deep orange gradient that keeps light text
 * readable, with all corners rounded
 * (single), only the top (vGroupBgn) or bottom (vGroupEnd) corners rounded, none rounded
 * (vGroupMid), or a flat grey (invalid).
 */
public class LGBFrameLayout extends FrameLayout {
    public enum Style {blank, single, vGroupBgn, vGroupMid, vGroupEnd, invalid}

    private Style style = Style.blank;

    public LGBFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
        if (style == Style.blank) {
            setBackground(null);
            return;
        }
        float r = 8 * getResources().getDisplayMetrics().density;
        float top = style == Style.single || style == Style.vGroupBgn || style == Style.invalid ? r : 0;
        float bottom = style == Style.single || style == Style.vGroupEnd || style == Style.invalid ? r : 0;
        int[] colors = style == Style.invalid ? new int[]{0xff4a4d57, 0xff4a4d57} : new int[]{0xffb34700, 0xff8f2400};
        GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        d.setCornerRadii(new float[]{top, top, top, top, bottom, bottom, bottom, bottom});
        setBackground(d);
    }
}
