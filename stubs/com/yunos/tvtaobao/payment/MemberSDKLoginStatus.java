/*
 * Stand-in for the host app's payment-library flag that marks a logout in progress. Nothing here
 * reads the flag, so setting it has no effect.
 */
package com.yunos.tvtaobao.payment;

public class MemberSDKLoginStatus {
    public static void setLoggingOut(boolean loggingOut) {
    }
}
