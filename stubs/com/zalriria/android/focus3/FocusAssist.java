// Stand-in for the maker's TV focus engine (focus3): per-window registry of views that report focus
// entering/leaving them, show a focus drawable while focused, and rules for focus search and focus
// requests.
package com.zalriria.android.focus3;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class FocusAssist {

    /** Called when focus enters or leaves a registered view (the view itself or a descendant). */
    public interface FocusListener {
        void onFocusIn(View registered, View oldFocus, View newFocus);

        void onFocusOut(View registered, View oldFocus, View newFocus);
    }

    /** Asked when the window's focus is requested; true means the rule handled the request. */
    public interface RequestFocusRule {
        boolean requestFocus(int direction, Rect previouslyFocusedRect);
    }

    private static final Map<Window, FocusAssist> ASSISTS = new WeakHashMap<>();

    private final View decor;
    private final Map<View, Entry> entries = new LinkedHashMap<>();
    private final Map<View, View> lastFocused = new WeakHashMap<>();
    private final List<FocusSearchRuleA> searchRules = new ArrayList<>();
    private final List<RequestFocusRule> requestRules = new ArrayList<>();

    private final ViewTreeObserver.OnGlobalFocusChangeListener focusWatcher = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            for (Map.Entry<View, Entry> e : new ArrayList<>(entries.entrySet())) {
                View v = e.getKey();
                boolean was = contains(v, oldFocus);
                boolean now = contains(v, newFocus);
                if (now) {
                    lastFocused.put(v, newFocus);
                }
                if (was == now) {
                    continue;
                }
                Entry entry = e.getValue();
                if (entry.drawable != null) {
                    v.setForeground(now ? entry.drawable : null);
                }
                if (entry.listener != null) {
                    if (now) {
                        entry.listener.onFocusIn(v, oldFocus, newFocus);
                    } else {
                        entry.listener.onFocusOut(v, oldFocus, newFocus);
                    }
                }
            }
        }
    };

    private static class Entry {
        final FocusListener listener;
        final Drawable drawable;

        Entry(FocusListener listener, Drawable drawable) {
            this.listener = listener;
            this.drawable = drawable;
        }
    }

    private FocusAssist(Window window) {
        decor = window.getDecorView();
        decor.getViewTreeObserver().addOnGlobalFocusChangeListener(focusWatcher);
        // Focus searches and focus requests of the window pass through a root inserted under the
        // content frame, which holds what setContentView put there.
        ViewGroup content = (ViewGroup) decor.findViewById(android.R.id.content);
        Root root = new Root(decor.getContext());
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            root.addView(child);
        }
        content.addView(root, new FrameLayout.LayoutParams(-1, -1));
    }

    public static FocusAssist obtain(Window window) {
        FocusAssist assist = ASSISTS.get(window);
        if (assist == null) {
            assist = new FocusAssist(window);
            ASSISTS.put(window, assist);
        }
        return assist;
    }

    public static void release(Window window) {
        FocusAssist assist = ASSISTS.remove(window);
        if (assist != null) {
            assist.decor.getViewTreeObserver().removeOnGlobalFocusChangeListener(assist.focusWatcher);
            assist.entries.clear();
            assist.searchRules.clear();
            assist.requestRules.clear();
        }
    }

    public void register(View view) {
        register(view, null, null, null);
    }

    public void register(View view, FocusListener listener) {
        register(view, listener, null, null);
    }

    /**
     * The focus drawable is shown as the view's foreground while focus is inside the view.
     * reserved: no caller passes one; it is ignored.
     */
    public void register(View view, FocusListener listener, Drawable focusDrawable, Object reserved) {
        entries.put(view, new Entry(listener, focusDrawable));
    }

    public void registerFocusSearchRule(FocusSearchRuleA rule) {
        rule.assist = this;
        searchRules.add(rule);
    }

    public void registerRequestFocusRule(RequestFocusRule rule) {
        requestRules.add(rule);
    }

    public void unregisterRequestFocusRule(RequestFocusRule rule) {
        requestRules.remove(rule);
    }

    boolean isRegistered(View view) {
        return entries.containsKey(view);
    }

    View lastFocusedIn(View registered) {
        return lastFocused.get(registered);
    }

    /** True when view is container or one of its descendants. */
    static boolean contains(View container, View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == container) {
                return true;
            }
        }
        return false;
    }

    private class Root extends FrameLayout {
        Root(Context context) {
            super(context);
        }

        @Override
        public View focusSearch(View focused, int direction) {
            View result = super.focusSearch(focused, direction);
            for (FocusSearchRuleA rule : new ArrayList<>(searchRules)) {
                result = rule.applyRule(focused, direction, result);
            }
            return result;
        }

        @Override
        public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
            // A copy, since a rule may unregister itself while it runs.
            for (RequestFocusRule rule : new ArrayList<>(requestRules)) {
                if (rule.requestFocus(direction, previouslyFocusedRect)) {
                    return true;
                }
            }
            return super.requestFocus(direction, previouslyFocusedRect);
        }
    }
}
