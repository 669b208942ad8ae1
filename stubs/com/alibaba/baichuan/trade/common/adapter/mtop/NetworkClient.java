/*
 * Stand-in for the SDK's network client interface: a listener send that answers on the main
 * thread, and a blocking send.
 */
package com.alibaba.baichuan.trade.common.adapter.mtop;

public interface NetworkClient {

    interface NetworkRequestListener {
        void onSuccess(int httpCode, NetworkResponse response);

        void onError(int httpCode, NetworkResponse response);
    }

    /** Sends on a worker thread; the listener is called on the main thread. */
    boolean sendRequest(NetworkRequestListener listener, NetworkRequest request);

    /** Sends and waits for the reply. */
    NetworkResponse sendRequest(NetworkRequest request);
}
