/*
 * Requests a safe id with WUA enabled, using the API name and version from TkDelegate, and parses
 * the JSON reply. The result field and qrCodeUrl go to two optional callbacks. Network errors and
 * unparseable replies both reach the same callbacks with null values.
 */
package com.zalriria.tvdelegate.sdkdelegate;

import com.alibaba.baichuan.trade.common.adapter.mtop.AlibcMtop;
import com.alibaba.baichuan.trade.common.adapter.mtop.NetworkClient;
import com.alibaba.baichuan.trade.common.adapter.mtop.NetworkRequest;
import com.alibaba.baichuan.trade.common.adapter.mtop.NetworkResponse;
import com.zalriria.tvalibaselib.request.RequestCustom;
import com.zalriria.tvdelegate.TkDelegate;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkTkDelegate extends TkDelegate {

    private String TAG = "taoke";

    @Override
    public void getTkSafeId(Map<String, String> params, final TkSafeCallback cb, final TaokeQrCodeUrlCallback qrCodeUrlCallback) {
        // The params map must be non-null, since HashMap's copy constructor throws on null; the
        // caller's map itself is not modified.
        final NetworkRequest requestCustom = new RequestCustom(API, API_VERSION, new HashMap<String, Object>(params));
        requestCustom.needWua = true;
        AlibcMtop.getInstance().sendRequest(new NetworkClient.NetworkRequestListener() {
            @Override
            public void onSuccess(int i, NetworkResponse networkResponse) {
                try {
                    // Unparseable jsonData throws here and is answered as an error. Missing
                    // fields arrive as empty strings from optString.
                    JSONObject jsonObject = new JSONObject(networkResponse.jsonData);
                    String safeid = jsonObject.optString("result");
                    if (cb != null) {
                        cb.onSuccess(safeid);
                    }
                    if (qrCodeUrlCallback != null) {
                        qrCodeUrlCallback.onTaokeQrCodeUrl(jsonObject.optString("qrCodeUrl"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure is rerouted to onError, so callers see the same nulls as for
                    // a network error.
                    onError(i, networkResponse);
                }
            }

            @Override
            public void onError(int i, NetworkResponse networkResponse) {
                // Failure is reported through onSuccess with null, so a null id means failure,
                // while a reply lacking the field yields an empty string.
                if (cb != null) {
                    cb.onSuccess(null);
                }
                if (qrCodeUrlCallback != null) {
                    qrCodeUrlCallback.onTaokeQrCodeUrl(null);
                }
            }
        }, requestCustom);
    }

}
