/*
 * Stand-in for the host app's request result codes. The host request client turns the trade
 * service's error code texts into these.
 */
package com.yunos.tvtaobao.biz.request.core;

public enum ServiceCode {
    SERVICE_OK(200, "成功"),
    API_ERROR(-1001, "获取数据失败，请稍后重试"),
    // The code the order screen's DataCenter also reports its own parse failures with.
    DATA_PARSE_ERROR(1052688, "数据解析失败"),
    NO_ADDRESS(-1003, "您还没有设置收货地址，请先设置收货地址"),
    SESSION_EXPIRED(419, "登录已失效，请重新登录");

    private final int code;
    private final String msg;

    ServiceCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /** The code for a service error code text; an error the host does not single out is API_ERROR. */
    public static ServiceCode fromErrorCode(String errorCode) {
        if ("NO_ADDRESS".equals(errorCode) || "ADDRESS_EMPTY".equals(errorCode)) {
            return NO_ADDRESS;
        }
        if ("FAIL_SYS_SESSION_EXPIRED".equals(errorCode)) {
            return SESSION_EXPIRED;
        }
        if ("DATA_PARSE_ERROR".equals(errorCode)) {
            return DATA_PARSE_ERROR;
        }
        return API_ERROR;
    }
}
