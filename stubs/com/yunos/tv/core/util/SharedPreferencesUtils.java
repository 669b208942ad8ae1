/*
 * Stand-in for the host app's preference helper, on real SharedPreferences.
 */
package com.yunos.tv.core.util;

import android.content.Context;

public class SharedPreferencesUtils {
    private static final String PREFS = "tvbuy";
    private static final String KEY_TAOKE_LOGIN = "taoke_login_time";

    /** The saved time, in ms, from which the next login report may be sent; 0 if none is saved. */
    public static long getTaoKeLogin(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_TAOKE_LOGIN, 0);
    }

    public static void saveTvBuyTaoKe(Context context, long time) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(KEY_TAOKE_LOGIN, time).apply();
    }
}
