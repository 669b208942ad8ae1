/*
 * Stand-in for the SDK's user manager: answers from the shared session.
 */
package com.zalriria.common.util;

import android.content.Context;

import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;

import backend.Session;

public class UserManager {
    public static final int ERROR_NOT_LOGGED_IN = 1;

    public static String getNickName() {
        return Session.getNick();
    }

    public static boolean isLogin() {
        return Session.isLoggedIn();
    }

    /**
     * Signs the user out and reports the nick and session id that were signed out. Fails when
     * nobody is signed in.
     */
    public static void logout(AlibcLoginCallback callback, Context context) {
        String nick = Session.getNick();
        String sid = Session.getSid();
        if (!Session.isLoggedIn()) {
            callback.onFailure(ERROR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        Session.logout();
        callback.onSuccess(0, nick, sid);
    }
}
