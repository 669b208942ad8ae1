/*
 * Implements login state and login actions for the SDK through the app's account helpers. Logout
 * clears credentials, marks a logout as in progress, and asks MemberSDK's LoginService to log out;
 * local account info is then cleared without waiting for the result. Both toLogin methods open the
 * account activity. The callback variant first hands the callback to the context when the context
 * can accept it.
 */
package com.yunos.tvtaobao.tvbuildorder.apkdelegateimp;

import android.content.Context;
import android.widget.Toast;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.service.impl.CredentialManager;
import com.ali.auth.third.offline.login.LoginService;
import com.zalriria.tvdelegate.UserInfoDelegate;
import com.yunos.tv.core.account.LoginHelperImpl;
import com.yunos.tv.core.common.User;
import com.yunos.tvtaobao.payment.MemberSDKLoginStatus;
import com.yunos.tvtaobao.payment.account.AccountUtil;
import com.yunos.tvtaobao.payment.broadcast.BroadcastLogin;

public class APKUserInfoDelegate implements UserInfoDelegate {
    @Override
    public String getNickName() {
        return User.getNick();
    }

    @Override
    public boolean isUserLogin() {
        return LoginHelperImpl.getJuLoginHelper().isLogin();
    }

    @Override
    public void toLogout(LogoutCallback logoutCallback,final Context context) {
        // Credentials are cleared before the LoginService logout is requested.
        CredentialManager.INSTANCE.logout();
        LoginService loginService = (LoginService) MemberSDK.getService(LoginService.class);
        // Set before logout starts and reset in both onSuccess and onFailure, so the flag stays
        // true only while the logout is pending.
        MemberSDKLoginStatus.setLoggingOut(true);
        loginService.logout(new com.ali.auth.third.offline.login.callback.LogoutCallback() {
            @Override
            public void onSuccess() {
                // On success, the caller is told true, a toast is shown, and a login broadcast is
                // sent with false to announce the logged-out state.
                logoutCallback.onlogOut(true);
                Toast.makeText(context,"成功登出",Toast.LENGTH_SHORT).show();
                BroadcastLogin.sendBroadcastLogin(context, false);
                MemberSDKLoginStatus.setLoggingOut(false);
            }
            @Override
            public void onFailure(int i, String s) {
                logoutCallback.onlogOut(false);
                MemberSDKLoginStatus.setLoggingOut(false);
            }
        });
        // Runs right after logout is requested, so local account info is cleared and listeners are
        // notified whether the logout later succeeds or fails.
        AccountUtil.clearAccountInfo(context);
        AccountUtil.notifyListener(context, AccountUtil.ACTION.LOGOUT_ACTION);
    }

    @Override
    public void toLogin(Context context) {
        LoginHelperImpl.getJuLoginHelper().startYunosAccountActivity(context,false);
    }

    @Override
    public void toLogin(Context context, final UserInfoDelegate.LoginCallback loginCallback) {
        // If the context is not a LoginCallBackSetter, loginCallback is dropped, but the login
        // screen still opens.
        if(context instanceof LoginCallBackSetter)
        {
            ((LoginCallBackSetter)context).setCb(loginCallback);
        }
        LoginHelperImpl.getJuLoginHelper().startYunosAccountActivity(context,false);
    }
}
