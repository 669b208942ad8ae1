// Stand-in for the maker's TV UI library (ui3) loading cover.
package com.zalriria.android.ui3.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** A cover with a centred spinner laid over a window's content until dismissed. */
public class LoadingView extends FrameLayout {
    private final ProgressBar progressBar;

    private LoadingView(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
        setClickable(true);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static LoadingView showOn(Window window) {
        LoadingView view = new LoadingView(window.getContext());
        ViewGroup content = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
        content.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
