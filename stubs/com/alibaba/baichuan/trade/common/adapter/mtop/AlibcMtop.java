/*
 * Stand-in for the SDK's gateway client. It sends each request to the in-process trade service
 * (backend.TradeService) with the request's API name, version and parameters.
 */
package com.alibaba.baichuan.trade.common.adapter.mtop;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import backend.Session;
import backend.TradeService;

public class AlibcMtop implements NetworkClient {
    private static final AlibcMtop INSTANCE = new AlibcMtop();

    private final ExecutorService workers = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "sdk-mtop");
            t.setDaemon(true);
            return t;
        }
    });

    /** The last request that reached the client, for tests to see what was sent. */
    public static volatile NetworkRequest lastRequest;

    private AlibcMtop() {
    }

    public static AlibcMtop getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean sendRequest(final NetworkRequestListener listener, final NetworkRequest request) {
        workers.execute(new Runnable() {
            @Override
            public void run() {
                final NetworkResponse response = sendRequest(request);
                if (listener == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        int httpCode = Integer.parseInt(response.httpCode);
                        if (response.isSuccess) {
                            listener.onSuccess(httpCode, response);
                        } else {
                            listener.onError(httpCode, response);
                        }
                    }
                });
            }
        });
        return true;
    }

    @Override
    public NetworkResponse sendRequest(NetworkRequest request) {
        lastRequest = request;
        NetworkResponse response = new NetworkResponse();
        // The service answers every request it receives, errors included, with HTTP 200.
        response.httpCode = "200";
        if (request.needLogin && !Session.isLoggedIn()) {
            response.errorCode = "FAIL_SYS_SESSION_EXPIRED";
            response.errorMsg = "请先登录";
            return response;
        }
        // Only the API name, the version and the non-null parameters reach the service. needWua,
        // needAuth, authParams and extHeaders are ignored here, unlike the SDK's gateway client,
        // which acts on them.
        Map<String, String> params = new HashMap<String, String>();
        for (Map.Entry<String, Object> e : request.paramMap.entrySet()) {
            if (e.getValue() != null) {
                params.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        TradeService.Reply reply = TradeService.get().call(request.apiName, request.apiVersion, params);
        response.isSuccess = reply.success;
        response.jsonData = reply.data;
        response.errorCode = reply.errorCode;
        response.errorMsg = reply.errorMsg;
        return response;
    }
}
