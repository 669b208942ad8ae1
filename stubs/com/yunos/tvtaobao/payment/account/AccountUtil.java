/*
 * Stand-in for the host app's account helper: clears the local account and tells listeners by
 * broadcast.
 */
package com.yunos.tvtaobao.payment.account;

import android.content.Context;
import android.content.Intent;

import backend.Session;

public class AccountUtil {
    /** Broadcast action of an account change: this prefix followed by the ACTION name. */
    public static final String ACTION_PREFIX = "com.yunos.tvtaobao.payment.account.";

    public enum ACTION {
        LOGOUT_ACTION
    }

    /** Drops the locally held account, so the user counts as signed out. */
    public static void clearAccountInfo(Context context) {
        Session.logout();
    }

    public static void notifyListener(Context context, ACTION action) {
        context.sendBroadcast(new Intent(ACTION_PREFIX + action.name()));
    }
}
