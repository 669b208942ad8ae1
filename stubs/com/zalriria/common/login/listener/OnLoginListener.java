/*
 * Stand-in for the SDK's sign-in screen result listener.
 */
package com.zalriria.common.login.listener;

public interface OnLoginListener {
    void onSuccess();

    void onError(int code, String msg);
}
