/*
 * Account contract: start login with or without a callback, log out with a callback, and read
 * login state and nickname. LoginCallBackSetter lets a login callback be attached separately.
 */
package com.zalriria.tvdelegate;

import android.content.Context;

/**
 * desc：账号层所需接口
 */
public interface UserInfoDelegate {

    void toLogin(Context context, LoginCallback loginCallback);

    void toLogin(Context context);

    public void toLogout(LogoutCallback logoutCallback, Context ctx);

    public boolean isUserLogin();

    public String getNickName();

    interface LoginCallback {
        public void onlogin(boolean success);
    }

    public static interface LoginCallBackSetter {
        void setCb(LoginCallback loginCallback);
    }

    public static interface LogoutCallback {
        public void onlogOut(boolean success);
    }
}
