/*
 * Stand-in for the sign-in service's login service: logout signs the shared session out.
 */
package com.ali.auth.third.offline.login;

import com.ali.auth.third.offline.login.callback.LogoutCallback;

import backend.Session;

public class LoginService {
    /** Signs out and reports success; signing out an already signed-out user also succeeds. */
    public void logout(LogoutCallback callback) {
        Session.logout();
        callback.onSuccess();
    }
}
