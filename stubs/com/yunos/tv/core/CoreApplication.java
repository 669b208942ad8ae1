/*
 * Stand-in for the host app's application class: only its login-helper accessor.
 */
package com.yunos.tv.core;

import android.content.Context;

import com.yunos.tv.core.account.LoginHelperImpl;

public class CoreApplication {
    /** The one login helper of the process; the context is not needed by the stand-in. */
    public static LoginHelperImpl getLoginHelper(Context context) {
        return LoginHelperImpl.getJuLoginHelper();
    }
}
