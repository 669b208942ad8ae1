/*
 * Implements login state for the SDK build through UserManager. Login opens FullLoginActivity. The
 * callback variant first stores a listener in RtEnv under "key_dologin_resultlistener", where code
 * reading that key can report the result. That listener forwards only the first success or error
 * and then drops the callback.
 */
package com.zalriria.tvdelegate.sdkdelegate;

import android.content.Context;
import android.content.Intent;

import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.zalriria.common.login.activity.FullLoginActivity;
import com.zalriria.common.login.listener.OnLoginListener;
import com.zalriria.tvbuildorder.util.RtEnv;
import com.zalriria.common.util.UserManager;
import com.zalriria.tvdelegate.UserInfoDelegate;

public class SdkUserInfoDelegate implements UserInfoDelegate {
    @Override
    public String getNickName() {
        return UserManager.getNickName();
    }

    @Override
    public boolean isUserLogin() {
        return UserManager.isLogin();
    }

    @Override
    public void toLogout(LogoutCallback callback, Context context) {
        UserManager.logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
                // Only success is passed on; the code and messages are not forwarded.
                callback.onlogOut(true);
            }

            @Override
            public void onFailure(int i, String s) {
                callback.onlogOut(false);
            }
        }, context);
    }

    @Override
    public void toLogin(Context context) {
        // Starting an activity needs a context that can start one, such as an Activity.
        Intent intent = new Intent(context, FullLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void toLogin(Context context, LoginCallback cb) {
        // A new listener is created on each call and stored under the same key, replacing the
        // earlier one in RtEnv.
        RtEnv.set("key_dologin_resultlistener", new OnLoginListenerImpl(cb));
        Intent intent = new Intent(context, FullLoginActivity.class);
        context.startActivity(intent);
    }
    /**
     * Holds the caller's LoginCallback until the first result arrives.
     */
    public static class OnLoginListenerImpl implements OnLoginListener {
        LoginCallback cb;

        public OnLoginListenerImpl(LoginCallback cb) {
            this.cb = cb;
        }

        @Override
        public void onSuccess() {
            // Clearing cb after the first report makes later onSuccess or onError calls do
            // nothing.
            if (cb != null) {
                cb.onlogin(true);
                cb = null;
            }
        }

        @Override
        public void onError(int i, String s) {
            if (cb != null) {
                cb.onlogin(false);
                cb = null;
            }
        }
    }

}
