/*
 * Stand-in for the host app's payment-library flag that tells whether a logout is in progress.
 */
package com.yunos.tvtaobao.payment;

public class MemberSDKLoginStatus {
    private static volatile boolean loggingOut;

    public static boolean isLoggingOut() {
        return loggingOut;
    }

    public static void setLoggingOut(boolean loggingOut) {
        MemberSDKLoginStatus.loggingOut = loggingOut;
    }
}
