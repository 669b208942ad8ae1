/*
 * Routes SDK network requests through the app's BusinessRequest layer. A listener that is an
 * MtopRequestListener2 takes the threaded path: the blocking mtopRequest runs on the shared pool,
 * the response is parsed on the worker, and the result is posted to the main thread. Every other
 * listener goes through requestCustom and its callback. Both constructors record this class's
 * class loader in SdkDelegateConfig.
 */
package com.yunos.tvtaobao.tvbuildorder.apkdelegateimp;

import android.os.Handler;
import android.os.Looper;

import com.zalriria.android.venueprotocol.helpers.MtopRequestHelper;
import com.zalriria.tvdelegate.RequestDelegate;
import com.zalriria.tvdelegate.sdkdelegate.SdkDelegateConfig;
import com.yunos.tv.core.common.RequestListener;
import com.yunos.tvtaobao.biz.request.BusinessRequest;
import com.yunos.tvtaobao.biz.request.core.ServiceResponse;
import com.yunos.tvtaobao.biz.request.item.CustomRequest;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class APKRequestDelegate implements RequestDelegate {
    public APKRequestDelegate()
    {
        // Stores the class loader of the app-side delegate so SdkDelegateConfig can load classes
        // from this bundle.
        SdkDelegateConfig.setBundleCl(this.getClass().getClassLoader());
    }
    public APKRequestDelegate(boolean videoSdk)
    {
        this.videoSdk=videoSdk;
        SdkDelegateConfig.setBundleCl(this.getClass().getClassLoader());
    }

    /**
     * When this is true, the callback path adds fromlivesdk=true to the request. The blocking
     * mtopRequest path never adds it.
     */
    private boolean videoSdk = false;
    private void apkMtopRequest(String api, String apiVersion, Map<String, String> params, boolean needLogin, final MtopRequestListener listener) {
        if(videoSdk)
        {
            // Writes into the caller's own map, so the flag stays in it after the request.
            params.put("fromlivesdk","true");
        }

        Class clazz;
        // The class handed to requestCustom follows the listener type: a JSONMtopRequestListener
        // gets JSONObject, and any other listener gets String.
        if(listener instanceof MtopRequestHelper.JSONMtopRequestListener)
        {
            clazz=JSONObject.class;
        }else{
            clazz=String.class;
        }

        BusinessRequest.getBusinessRequest().requestCustom(api, apiVersion, params, clazz, needLogin, new RequestListener<String>() {
            /**
             * @param customObj         具体的返回数据
             * @param resultCode        200为成功
             * @param errorDescription  错误信息
             */
            @Override
            public void onRequestDone(String customObj, int resultCode, String errorDescription) {

                // Only code 200 counts as success. For any other code, errorDescription is passed
                // as both the second and the third argument of onError.
                if(resultCode==200)
                {


                    listener.onSuccess(resultCode, customObj);
                }else{
                    listener.onError(resultCode,errorDescription,errorDescription );

                }
            }
        });
    }

    /**
     * Two worker threads, shared by every delegate, so at most two MtopRequestListener2 requests
     * run at once and the rest wait in the queue.
     */
    static ExecutorService service= Executors.newFixedThreadPool(2);
    /**
     * Bound to the main looper, so every MtopRequestListener2 callback runs on the UI thread.
     */
    Handler mainHandler=new Handler(Looper.getMainLooper());
    @Override
    public void mtopRequest(final String api, final String apiVersion, final Map<String, String> params, final boolean needLogin,final MtopRequestListener mtopRequestListener) {
        if(mtopRequestListener instanceof MtopRequestListener2)
        {
            final MtopRequestListener2 cast=(MtopRequestListener2)mtopRequestListener;
            Runnable request=new Runnable() {
                @Override
                public void run() {
                    final MtopResponse res=mtopRequest(api,apiVersion,params,needLogin);
                    Object parsedResp=null;
                    // Parsing runs on the worker thread and only on success, so a failed response
                    // is never handed to parse.
                    if(res.isSuccess())
                    {
                        parsedResp=cast.parse(res.getData());
                    }
                    final Object finalParsedResp = parsedResp;
                    Runnable cb=new Runnable() {
                        @Override
                        public void run() {
                            if(res.isSuccess())
                            {
                                // Success always reports 200. Failure always reports -1, together
                                // with the response's own code and message.
                                cast.onSuccess2(200,finalParsedResp);
                            }else{
                                cast.onError(-1,res.getCode(),res.getMessage());
                            }
                        }
                    };
                    mainHandler.post(cb);
                }
            };
            service.execute(request);
        }else {
            apkMtopRequest(api,apiVersion,params,needLogin,mtopRequestListener);
        }

    }

    /**
     * Blocks the calling thread until normalLoad returns. That is why the listener path only calls
     * it from the thread pool.
     */
    @Override
    public MtopResponse mtopRequest(String api, String apiVersion, Map<String, String> params, boolean needLogin) {

        CustomRequest req=new CustomRequest(api, apiVersion, params, String.class, needLogin);
        req.setNeedSession(true);
        ServiceResponse<String> res=BusinessRequest.getBusinessRequest().normalLoad(req,true, 3000);

        // Copies the success flag, data, error code and message one by one from ServiceResponse
        // into the SDK's MtopResponse type.
        MtopResponse response=new MtopResponse();
        response.setSuccess(res.isSucess());
        response.setData(res.getData());
        response.setCode(res.getErrorCode());
        response.setMessage(res.getErrorMsg());
        return response;

    }
}
