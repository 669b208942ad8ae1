/*
 * Stand-in for the host app's request callback: one call per request, on the main thread.
 */
package com.yunos.tv.core.common;

public interface RequestListener<T> {
    /**
     * @param data        the reply data, null on failure
     * @param resultCode  200 on success, otherwise a ServiceCode code
     * @param msg         the error text, null on success
     */
    void onRequestDone(T data, int resultCode, String msg);
}
