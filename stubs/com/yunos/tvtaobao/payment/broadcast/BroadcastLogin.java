/*
 * Stand-in for the host app's login-state broadcast.
 */
package com.yunos.tvtaobao.payment.broadcast;

import android.content.Context;
import android.content.Intent;

public class BroadcastLogin {
    public static final String ACTION_LOGIN_STATE = "com.yunos.tvtaobao.payment.LOGIN_STATE";
    public static final String EXTRA_IS_LOGIN = "is_login";

    /** Tells the app's receivers that the user signed in (true) or out (false). */
    public static void sendBroadcastLogin(Context context, boolean isLogin) {
        Intent intent = new Intent(ACTION_LOGIN_STATE);
        intent.putExtra(EXTRA_IS_LOGIN, isLogin);
        context.sendBroadcast(intent);
    }
}
