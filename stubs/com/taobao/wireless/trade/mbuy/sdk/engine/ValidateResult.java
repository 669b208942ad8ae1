/*
 * Stand-in for the buy engine's validation result of a component.
 */
package com.taobao.wireless.trade.mbuy.sdk.engine;

public class ValidateResult {
    private final boolean valid;
    private final String errorMsg;

    public ValidateResult(boolean valid, String errorMsg) {
        this.valid = valid;
        this.errorMsg = errorMsg;
    }

    public boolean isValid() {
        return valid;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
