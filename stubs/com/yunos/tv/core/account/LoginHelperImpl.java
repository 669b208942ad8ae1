/*
 * Stand-in for the host app's login helper: answers from the shared session and opens the sign-in
 * screen stand-in.
 */
package com.yunos.tv.core.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalriria.common.login.activity.FullLoginActivity;

import backend.Session;

public class LoginHelperImpl {
    private static final LoginHelperImpl INSTANCE = new LoginHelperImpl();

    public static LoginHelperImpl getJuLoginHelper() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return Session.isLoggedIn();
    }

    /** The session id of the signed-in user, or null when nobody is signed in. */
    public String getSessionId() {
        return Session.getSid();
    }

    /**
     * Opens the sign-in screen. The stand-in has a single account screen, so forceLogin changes
     * nothing.
     */
    public void startYunosAccountActivity(Context context, boolean forceLogin) {
        Intent intent = new Intent(context, FullLoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
