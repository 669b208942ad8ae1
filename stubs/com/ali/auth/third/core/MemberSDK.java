/*
 * Stand-in for the sign-in service's entry point: hands out its one service, LoginService.
 */
package com.ali.auth.third.core;

import com.ali.auth.third.offline.login.LoginService;

public class MemberSDK {
    private static final LoginService LOGIN_SERVICE = new LoginService();

    /** The service of the given type, or null for a type the stand-in does not serve. */
    public static Object getService(Class<?> type) {
        return type == LoginService.class ? LOGIN_SERVICE : null;
    }
}
