// Stand-in for the maker's TV UI library (buildorderwares) scroll view: a plain ScrollView.
package com.zalriria.android.buildorderwares.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ESSCLScrollView extends ScrollView {
    public ESSCLScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
