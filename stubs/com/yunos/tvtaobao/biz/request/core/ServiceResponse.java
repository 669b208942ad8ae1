/*
 * Stand-in for the host app's request result: success, the typed data, and on failure the
 * service's error code text, its message and the host ServiceCode.
 */
package com.yunos.tvtaobao.biz.request.core;

public class ServiceResponse<T> {
    private final boolean success;
    private final T data;
    private final String errorCode;
    private final String errorMsg;

    private ServiceResponse(boolean success, T data, String errorCode, String errorMsg) {
        this.success = success;
        this.data = data;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static <T> ServiceResponse<T> ok(T data) {
        return new ServiceResponse<T>(true, data, null, null);
    }

    public static <T> ServiceResponse<T> fail(String errorCode, String errorMsg) {
        return new ServiceResponse<T>(false, null, errorCode, errorMsg);
    }

    public boolean isSucess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ServiceCode getStatusCode() {
        return success ? ServiceCode.SERVICE_OK : ServiceCode.fromErrorCode(errorCode);
    }
}
