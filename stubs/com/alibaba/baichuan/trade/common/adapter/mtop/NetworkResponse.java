/*
 * Stand-in for the SDK's gateway reply: the reply data text, or the service's error code and
 * message, and the HTTP status as text.
 */
package com.alibaba.baichuan.trade.common.adapter.mtop;

public class NetworkResponse {
    public boolean isSuccess;
    public String httpCode;
    public String jsonData;
    public String errorCode;
    public String errorMsg;

    public boolean isSuccess() {
        return isSuccess;
    }
}
