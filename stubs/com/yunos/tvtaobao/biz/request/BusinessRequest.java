/*
 * Stand-in for the host app's request client. It sends each request to the in-process trade
 * service (backend.TradeService) with the API name, version and parameters the caller gives.
 * Listener requests run on a worker thread and answer on the main thread; normalLoad blocks.
 */
package com.yunos.tvtaobao.biz.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yunos.tv.core.common.RequestListener;
import com.yunos.tvtaobao.biz.listener.BizRequestListener;
import com.yunos.tvtaobao.biz.request.core.ServiceResponse;
import com.yunos.tvtaobao.biz.request.item.CustomRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import backend.Session;
import backend.TradeService;

public class BusinessRequest {
    private static final String TAG = "BusinessRequest";
    static final String API_BUILD_ORDER_REBATE = "mtop.garvotra.tvbuyrebate.querybuildorderrebate";
    static final String API_TAOKE_LOGIN = "mtop.taobao.garvotra.taokeservice.login";
    static final String API_TAOKE_DETAIL = "mtop.taobao.garvotra.taokeservice.info";
    static final String VERSION_1 = "1.0";

    private static final BusinessRequest INSTANCE = new BusinessRequest();

    private final ExecutorService workers = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "business-request");
            t.setDaemon(true);
            return t;
        }
    });

    private BusinessRequest() {
    }

    public static BusinessRequest getBusinessRequest() {
        return INSTANCE;
    }

    /** Sends a gateway request and delivers the reply data as resultClass to the listener. */
    public <T> void requestCustom(String api, String version, Map<String, String> params, Class<T> resultClass,
                                  boolean needLogin, RequestListener<T> listener) {
        send(new CustomRequest<T>(api, version, params, resultClass, needLogin), listener);
    }

    /**
     * Sends the request and waits at most timeoutMs for the reply. With logErrors set, a failed
     * load is logged with its API and error code.
     */
    public <T> ServiceResponse<T> normalLoad(final CustomRequest<T> request, boolean logErrors, int timeoutMs) {
        ServiceResponse<T> response;
        Future<ServiceResponse<T>> future = workers.submit(new Callable<ServiceResponse<T>>() {
            @Override
            public ServiceResponse<T> call() {
                return load(request);
            }
        });
        try {
            response = future.get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            future.cancel(true);
            response = ServiceResponse.fail("FAIL_SYS_TIMEOUT", "请求超时");
        } catch (Exception e) {
            response = ServiceResponse.fail("FAIL_SYS_ERROR", String.valueOf(e));
        }
        if (logErrors && !response.isSucess()) {
            Log.w(TAG, request.getApi() + " failed: " + response.getErrorCode() + " " + response.getErrorMsg());
        }
        return response;
    }

    /** Asks the rebate of the orders (JSON text); the listener gets the JSON array text of the rebates. */
    public void requestBuildOrderRebate(String orders, String extParams, BizRequestListener<String> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orders", orders);
        params.put("extParams", extParams);
        send(new CustomRequest<String>(API_BUILD_ORDER_REBATE, VERSION_1, params, String.class, true), listener);
    }

    /** Reports that the user opened the order page (weekly taoke login report). */
    public void requestTaokeLoginAnalysis(String nick, String appName, String from, BizRequestListener<JSONObject> listener) {
        Map<String, String> params = new HashMap<String, String>();
        putIfNotNull(params, "nick", nick);
        putIfNotNull(params, "appName", appName);
        putIfNotNull(params, "from", from);
        send(new CustomRequest<JSONObject>(API_TAOKE_LOGIN, VERSION_1, params, JSONObject.class, true), listener);
    }

    /** Reports the items (comma-separated ids) shown on the order page. */
    public void requestTaokeDetailAnalysis(String stbId, String nick, String itemIds, String sellerId, String shopId,
                                           String appName, String from, String bizCode,
                                           BizRequestListener<JSONObject> listener) {
        Map<String, String> params = new HashMap<String, String>();
        putIfNotNull(params, "stbId", stbId);
        putIfNotNull(params, "nick", nick);
        putIfNotNull(params, "itemIds", itemIds);
        putIfNotNull(params, "sellerId", sellerId);
        putIfNotNull(params, "shopId", shopId);
        putIfNotNull(params, "appName", appName);
        putIfNotNull(params, "from", from);
        putIfNotNull(params, "bizCode", bizCode);
        send(new CustomRequest<JSONObject>(API_TAOKE_DETAIL, VERSION_1, params, JSONObject.class, true), listener);
    }

    private static void putIfNotNull(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    private <T> void send(final CustomRequest<T> request, final RequestListener<T> listener) {
        workers.execute(new Runnable() {
            @Override
            public void run() {
                final ServiceResponse<T> response = load(request);
                if (listener == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRequestDone(response.getData(), response.getStatusCode().getCode(),
                                response.getErrorMsg());
                    }
                });
            }
        });
    }

    private static <T> ServiceResponse<T> load(CustomRequest<T> request) {
        if (request.needsUser() && !Session.isLoggedIn()) {
            return ServiceResponse.fail("FAIL_SYS_SESSION_EXPIRED", "请先登录");
        }
        TradeService.Reply reply = TradeService.get().call(request.getApi(), request.getVersion(), request.getParams());
        if (!reply.success) {
            return ServiceResponse.fail(reply.errorCode, reply.errorMsg);
        }
        try {
            Object data = request.getResultClass() == JSONObject.class ? new JSONObject(reply.data) : reply.data;
            return ServiceResponse.ok(request.getResultClass().cast(data));
        } catch (JSONException | ClassCastException e) {
            return ServiceResponse.fail("DATA_PARSE_ERROR", "数据解析失败");
        }
    }
}
