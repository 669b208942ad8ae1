/*
 * Contract to start login from a Context, report success or cancel, and query login state.
 */
package com.zalriria.tvdelegate;

import android.content.Context;

public  interface  LoginDelegate{
    interface LoginCallback{
        void onLoginSuccess();
        void onLoginCancel();
    }
    public void  login(Context context, LoginCallback callback);
    public boolean isLogin();
}
