/*
 * Stand-in for the host app's server-side global switches.
 */
package com.yunos.tvtaobao.payment.request;

import com.alibaba.fastjson.JSONObject;

public class GlobalConfig {
    public boolean taobaoPay;
    private boolean handleTradeException;
    private boolean beta;
    private JSONObject tradeUltronPatch;

    public boolean isHandleTradeException() {
        return handleTradeException;
    }

    public void setHandleTradeException(boolean handleTradeException) {
        this.handleTradeException = handleTradeException;
    }

    public boolean isBeta() {
        return beta;
    }

    public void setBeta(boolean beta) {
        this.beta = beta;
    }

    public JSONObject getTradeUltronPatch() {
        return tradeUltronPatch;
    }

    public void setTradeUltronPatch(JSONObject tradeUltronPatch) {
        this.tradeUltronPatch = tradeUltronPatch;
    }
}
