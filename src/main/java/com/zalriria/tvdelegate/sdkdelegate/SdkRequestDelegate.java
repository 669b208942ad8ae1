/*
 * Sends mtop requests through AlibcMtop in three ways. Requests with an MtopRequestListener2 run
 * blocking on a two-thread pool; they are parsed there and delivered on the main thread. Requests
 * with other listeners are handed to AlibcMtop's callback API. A blocking variant returns an
 * MtopResponse. Each path first strips three control keys (auth params, need-auth, need-WUA) from
 * the caller's map into RequestCustom fields, then sends the rest as parameters plus per-API
 * extras.
 */
package com.zalriria.tvdelegate.sdkdelegate;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.baichuan.trade.common.adapter.mtop.AlibcMtop;
import com.alibaba.baichuan.trade.common.adapter.mtop.NetworkClient;
import com.alibaba.baichuan.trade.common.adapter.mtop.NetworkRequest;
import com.alibaba.baichuan.trade.common.adapter.mtop.NetworkResponse;
import com.zalriria.tvbuildorder.util.TvBuyLog;
import com.zalriria.tvalibaselib.request.RequestCustom;
import com.zalriria.tvdelegate.RequestDelegate;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SdkRequestDelegate implements RequestDelegate {
    private String TAG = "SdkRequestDelegate";

    /**
     * At most two pooled requests run at once; further ones queue in the executor.
     */
    ExecutorService service = Executors.newFixedThreadPool(2);
    /**
     * Bound to the main looper, so results posted from pool threads always run on the UI thread,
     * whichever thread created this delegate.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void mtopRequest(final String api, final String apiVersion, final Map<String, String> params, final boolean needLogin, final MtopRequestListener listener) {
        // Only MtopRequestListener2 listeners take the pool path; all others go through asyncCall
        // on the calling thread.
        if (listener instanceof MtopRequestListener2) {
            Runnable request = new Runnable() {
                @Override
                public void run() {
                    asyncCall2(api, apiVersion, params, needLogin, listener);
                }
            };
            service.execute(request);
        } else {
            asyncCall(api, apiVersion, params, needLogin, listener);
        }
    }

    private void asyncCall(final String api, final String apiVersion, Map<String, String> params, final boolean needLogin, final MtopRequestListener listener) {
        TvBuyLog.d(TAG, "SdkRequestDelegate --->async mtopRequest:" + api + "  p:" + params);
        String authParams = "";
        String needAuthStr;
        String needWuaStr;
        // Only this path tolerates a null params map; the pooled and blocking paths call
        // containsKey on it directly.
        if (params == null) {
            params = new HashMap<>();
        }
        // Control keys are removed from the caller's own map, so that map must be mutable and is
        // changed by the call. For example, {itemId:1, need_auth____:"TRUE", needWua__:"no"}
        // leaves {itemId:1}, needAuth true (the match ignores case) and needWua false.
        if (params.containsKey("AUTH_PARAM_KEY____")) {
            authParams = new String(params.get("AUTH_PARAM_KEY____"));
            params.remove("AUTH_PARAM_KEY____");
        }
        boolean needAuth = false;
        if (params.containsKey("need_auth____")) {
            needAuthStr = new String(params.get("need_auth____"));
            if (needAuthStr.equalsIgnoreCase("true")) {
                needAuth = true;
            }
            params.remove("need_auth____");
        }

        boolean needWua = false;
        if (params.containsKey("needWua__")) {
            needWuaStr = new String(params.get("needWua__"));
            if (needWuaStr.equalsIgnoreCase("true")) {
                needWua = true;
            }
            params.remove("needWua__");
        }

        // The remaining entries are copied into a new map, so later additions such as
        // supportNotLogin do not reach the caller's map.
        final RequestCustom requestCustom = new RequestCustom(api, apiVersion, new HashMap<String, Object>(params));

        requestCustom.needLogin = needLogin;
        //处理taoke getdetail特殊请求头
        if ("mtop.alibaba.detail.open.getdetail".equals(api)) {
            // Any existing extHeaders are replaced by a map holding only from_ap.
            requestCustom.extHeaders = new HashMap<>();
            requestCustom.extHeaders.put("from_ap", "garvotra");
        }
        if (!TextUtils.isEmpty(authParams)) {
            requestCustom.authParams = authParams;
        }
        // Flags are only ever set to true here; when false, RequestCustom keeps whatever default
        // it has.
        if (needAuth) {
            requestCustom.needAuth = needAuth;
        }
        if (needWua) {
            requestCustom.needWua = needWua;
        }

        // The API name match ignores case; the flag is added as a Boolean, not a string.
        if (api.equalsIgnoreCase("mtop.taobao.garvotra.lottery.draw2")) {
            requestCustom.paramMap.put("supportNotLogin", true);
        }

        AlibcMtop.getInstance().sendRequest(new NetworkClient.NetworkRequestListener() {
            @Override
            public void onSuccess(int i, NetworkResponse networkResponse) {
                TvBuyLog.d(TAG, "SdkRequestDelegate ---> success:" + api);
                listener.onSuccess(i, networkResponse.jsonData);
            }

            @Override
            public void onError(int i, NetworkResponse networkResponse) {
                TvBuyLog.d(TAG, "SdkRequestDelegate ---> fail:" + api + "   msg:" + networkResponse.errorMsg);
                listener.onError(i, networkResponse.errorCode, networkResponse.errorMsg);
            }
        }, requestCustom);
    }

    /**
     * Runs on a pool thread: the send blocks there, and only the final callback is moved to the
     * main thread.
     */
    private void asyncCall2(final String api, final String apiVersion, final Map<String, String> params, final boolean needLogin, final MtopRequestListener listener) {
        TvBuyLog.d(TAG, "SdkRequestDelegate --->async mtopRequest:" + api + "  p:" + params + "  thread:" + Thread.currentThread());
        String authParams = "";
        String needAuthStr;
        String needWuaStr;
        if (params.containsKey("AUTH_PARAM_KEY____")) {
            authParams = new String(params.get("AUTH_PARAM_KEY____"));
            params.remove("AUTH_PARAM_KEY____");
        }
        boolean needAuth = false;
        if (params.containsKey("need_auth____")) {
            needAuthStr = new String(params.get("need_auth____"));
            if (needAuthStr.equalsIgnoreCase("true")) {
                needAuth = true;
            }
            params.remove("need_auth____");
        }

        boolean needWua = false;
        if (params.containsKey("needWua__")) {
            needWuaStr = new String(params.get("needWua__"));
            if (needWuaStr.equalsIgnoreCase("true")) {
                needWua = true;
            }
            params.remove("needWua__");
        }

        final RequestCustom requestCustom = new RequestCustom(api, apiVersion, new HashMap<String, Object>(params));

        requestCustom.needLogin = needLogin;
        //处理taoke getdetail特殊请求头
        if ("mtop.alibaba.detail.open.getdetail".equals(api)) {
            requestCustom.extHeaders = new HashMap<>();
            requestCustom.extHeaders.put("from_ap", "garvotra");
        }
        if (!TextUtils.isEmpty(authParams)) {
            requestCustom.authParams = authParams;
        }
        if (needAuth) {
            requestCustom.needAuth = needAuth;
        }
        if (needWua) {
            requestCustom.needWua = needWua;
        }
        if (api.equalsIgnoreCase("mtop.taobao.garvotra.lottery.draw2")) {
            requestCustom.paramMap.put("supportNotLogin", true);
        }
        final NetworkResponse res = AlibcMtop.getInstance().sendRequest(requestCustom);
        // A null or non-numeric httpCode leaves 0. For example "200" gives 200, while null throws
        // inside parseInt, is printed, and yields 0.
        int httpCode = 0;
        try {
            httpCode = Integer.parseInt(res.httpCode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        final int finalHttpCode = httpCode;
        Object parsedResp = null;
        // Parsing happens on the worker thread, before posting, and runs on both success and
        // error; the main thread only delivers the parsed object.
        if (listener instanceof MtopRequestListener2) {
            parsedResp = ((MtopRequestListener2) listener).parse(res.jsonData);
        }
        final Object finalParsedResp = parsedResp;
        // deliver the result on the main thread
        Runnable cb = new Runnable() {
            @Override
            public void run() {
                if (res.isSuccess()) {
                    if (listener instanceof MtopRequestListener2) {
                        ((MtopRequestListener2) listener).onSuccess2(finalHttpCode, finalParsedResp);
                    } else {
                        listener.onSuccess(finalHttpCode, res.jsonData);
                    }
                } else {
                    listener.onError(finalHttpCode, res.errorCode, res.errorMsg);
                }
            }
        };
        mainHandler.post(cb);
    }

    @Override
    public MtopResponse mtopRequest(String api, String apiVersion, Map<String, String> params, boolean needLogin) {
        TvBuyLog.d(TAG, "SdkRequestDelegate --->sync mtopRequest:" + api + "  p:" + params);
        String authParams = "";
        String needAuthStr;
        String needWuaStr;
        if (params.containsKey("AUTH_PARAM_KEY____")) {
            authParams = new String(params.get("AUTH_PARAM_KEY____"));
            params.remove("AUTH_PARAM_KEY____");
        }
        boolean needAuth = false;
        if (params.containsKey("need_auth____")) {
            needAuthStr = new String(params.get("need_auth____"));
            if (needAuthStr.equalsIgnoreCase("true")) {
                needAuth = true;
            }
            params.remove("need_auth____");
        }

        boolean needWua = false;
        if (params.containsKey("needWua__")) {
            needWuaStr = new String(params.get("needWua__"));
            if (needWuaStr.equalsIgnoreCase("true")) {
                needWua = true;
            }
            params.remove("needWua__");
        }

        final RequestCustom requestCustom = new RequestCustom(api, apiVersion, new HashMap<String, Object>(params));
        requestCustom.needLogin = needLogin;
        if (!TextUtils.isEmpty(authParams)) {
            requestCustom.authParams = authParams;
        }
        if (needAuth) {
            requestCustom.needAuth = needAuth;
        }
        if (needWua) {
            requestCustom.needWua = needWua;
        }

        //处理taoke getdetail特殊请求头
        if ("mtop.alibaba.detail.open.getdetail".equals(api)) {
            requestCustom.extHeaders = new HashMap<>();
            requestCustom.extHeaders.put("from_ap", "garvotra");
        }
        if (api.equalsIgnoreCase("mtop.taobao.garvotra.lottery.draw2")) {
            requestCustom.paramMap.put("supportNotLogin", true);
        }
        NetworkResponse res = AlibcMtop.getInstance().sendRequest(requestCustom);
        // Only success flag, data, error code and message are carried over; the HTTP code is not.
        MtopResponse mtopResponse = new MtopResponse();
        mtopResponse.setSuccess(res.isSuccess);
        mtopResponse.setData(res.jsonData);
        mtopResponse.setCode(res.errorCode);
        mtopResponse.setMessage(res.errorMsg);
        return mtopResponse;
    }
}
