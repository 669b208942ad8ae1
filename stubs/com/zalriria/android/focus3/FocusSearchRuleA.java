// Stand-in for the focus engine's (focus3) base focus search rule.
package com.zalriria.android.focus3;

import android.view.View;

/**
 * Consulted each time focus moves by key. The base rule sends focus that enters a registered view
 * back to the view that last had focus inside it; subclasses may keep or change the result.
 */
public class FocusSearchRuleA {
    FocusAssist assist;

    public View applyRule(View focused, int direction, View androidFocusSearchResult) {
        if (assist == null || androidFocusSearchResult == null) {
            return androidFocusSearchResult;
        }
        // The outermost registered view the move enters, i.e. one holding the result but not focused.
        View entered = null;
        for (View v = androidFocusSearchResult; v != null && !FocusAssist.contains(v, focused);
             v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (assist.isRegistered(v)) {
                entered = v;
            }
        }
        View last = entered != null ? assist.lastFocusedIn(entered) : null;
        if (last != null && last.isShown() && last.isFocusable() && FocusAssist.contains(entered, last)) {
            return last;
        }
        return androidFocusSearchResult;
    }
}
