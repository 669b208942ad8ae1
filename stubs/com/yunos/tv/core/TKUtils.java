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

import org.json.JSONException;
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
        BusinessRequest.getBusinessRequest().requestCustom(API_TAOKE_TRACE, "1.0", params, String.class, false,
                new RequestListener<String>() {
                    @Override
                    public void onRequestDone(String data, int resultCode, String msg) {
                        String safeId = null;
                        if (resultCode == ServiceCode.SERVICE_OK.getCode()) {
                            try {
                                safeId = new JSONObject(data).optString("result", null);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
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
