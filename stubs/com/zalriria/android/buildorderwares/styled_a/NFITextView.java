// Stand-in for the maker's TV UI library (buildorderwares) text view with normal/focus/invalid states.
package com.zalriria.android.buildorderwares.styled_a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Each state shows its own text colour. */
public class NFITextView extends TextView {
    public enum State {normal, focus, invalid}

    private State state = State.normal;
    private int invalidColor = 0xff5c606c;

    public NFITextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setState(State.normal);
    }

    public void setState(State state) {
        this.state = state;
        setTextColor(state == State.focus ? 0xffffffff : state == State.invalid ? invalidColor : 0xffb4b8c0);
    }

    public void setInvalidColor(int color) {
        invalidColor = color;
        setState(state);
    }
}
