/*
 * Stand-in for the host app's taoke helper: asks the trade service for the taoke safe id of an
 * item or shop visit (the taoke trace API).
 */
package com.yunos.tv.core;

import com.yunos.tv.core.common.RequestListener;
import com.yunos.tvtaobao.biz.request.BusinessRequest;
import com.yunos.tvtaobao.biz.request.core.ServiceCode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TKUtils {
    private static final String API_TAOKE_TRACE = "mtop.taobao.garvotra.taokeservice.trace";

    public interface TaokeSafeCallback {
        /** The safe id, or null when the trace failed. */
        void onTaokeSafeIdResult(String result);
    }

    /** The callback is called on the main thread. */
    public static void getTaokeSafeId(String itemId, String sellerId, String shopId, String bizCode, String type,
                                      boolean km, final TaokeSafeCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        put(params, "tid", itemId);
        put(params, "sellerId", sellerId);
        put(params, "shopId", shopId);
        put(params, "bizCode", bizCode);
        put(params, "type", type);
        params.put("km", km ? "1" : "0");
        BusinessRequest.getBusinessRequest().requestCustom(API_TAOKE_TRACE, "1.0", params, JSONObject.class, false,
                new RequestListener<JSONObject>() {
                    @Override
                    public void onRequestDone(JSONObject data, int resultCode, String msg) {
                        String safeId = resultCode == ServiceCode.SERVICE_OK.getCode()
                                ? data.optString("result", null) : null;
                        if (callback != null) {
                            callback.onTaokeSafeIdResult(safeId);
                        }
                    }
                });
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
