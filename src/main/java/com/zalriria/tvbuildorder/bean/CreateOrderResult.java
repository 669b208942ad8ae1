package com.zalriria.tvbuildorder.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The create order reply: the comma-separated order ids (one per shop order), the payment order
 * id, and whether the orders can be paid at once (simplePay).
 */
public class CreateOrderResult {
    private String bizOrderId;
    private String alipayOrderId;
    private boolean simplePay;

    /**
     * Throws JSONException when bizOrderId is missing.
     */
    public static CreateOrderResult fromMTOP(JSONObject obj) throws JSONException {
        CreateOrderResult result = new CreateOrderResult();
        result.bizOrderId = obj.getString("bizOrderId");
        result.alipayOrderId = obj.optString("alipayOrderId", null);
        result.simplePay = obj.optBoolean("simplePay");
        return result;
    }

    public String getBizOrderId() {
        return bizOrderId;
    }

    public String getAlipayOrderId() {
        return alipayOrderId;
    }

    public boolean isSimplePay() {
        return simplePay;
    }
}
