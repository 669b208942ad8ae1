// Stand-in for the maker's TV UI library (buildorderwares) selectable flag image.
package com.zalriria.android.buildorderwares.styled_a;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A focusable flag drawn in code: a rounded square (Toggle) or a circle (Select), filled orange when
 * selected and only outlined when unselected.
 */
public class SSNFImageView extends ImageView {
    public enum State {selected, unselected}

    public enum Style {Select, Toggle}

    private State state = State.unselected;
    private Style style = Style.Toggle;

    public SSNFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        update();
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        update();
    }

    public void setStyle(Style style) {
        this.style = style;
        update();
    }

    private void update() {
        float dp = getResources().getDisplayMetrics().density;
        GradientDrawable d = new GradientDrawable();
        d.setSize((int) (28 * dp), (int) (28 * dp));
        if (style == Style.Select) {
            d.setShape(GradientDrawable.OVAL);
        } else {
            d.setCornerRadius(6 * dp);
        }
        boolean on = state == State.selected;
        d.setColor(on ? 0xffff6c0f : 0x00000000);
        d.setStroke((int) (2 * dp), on ? 0xffffffff : 0xffb4b8c0);
        setImageDrawable(d);
    }
}
