/*
 * Stand-in for the SDK's login/logout result callback.
 */
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int code, String nick, String sid);

    void onFailure(int code, String msg);
}
