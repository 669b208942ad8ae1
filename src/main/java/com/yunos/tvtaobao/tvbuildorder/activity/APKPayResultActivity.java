/*
 * Registers the app's own delegate implementations with SdkDelegateConfig, then runs the shared
 * pay-result screen and loads this page's banner. Registering comes first, so anything the base
 * class's onCreate asks of SdkDelegateConfig already finds these implementations.
 */
package com.yunos.tvtaobao.tvbuildorder.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.zalriria.tvbuildorder.activity.PayResultBaseActivity;
import com.zalriria.tvdelegate.sdkdelegate.SdkDelegateConfig;
import com.yunos.tvtaobao.tvbuildorder.apkdelegateimp.APKAnalyticParamDelegate;
import com.yunos.tvtaobao.tvbuildorder.apkdelegateimp.APKRequestDelegate;
import com.yunos.tvtaobao.tvbuildorder.apkdelegateimp.APKTKDelegate;
import com.yunos.tvtaobao.tvbuildorder.apkdelegateimp.APKTransitionDelegate;
import com.yunos.tvtaobao.tvbuildorder.apkdelegateimp.APKUriHandleDelegate;
import com.yunos.tvtaobao.tvbuildorder.apkdelegateimp.APKUserInfoDelegate;
import com.yunos.tvtaobao.tvbuildorder.apkdelegateimp.APKUtDelegate;
import com.yunos.tvtaobao.tvbuildorder.apkdelegateimp.ApkImgDelegate;
import com.yunos.tvtaobao.tvbuildorder.apkdelegateimp.ApkRequestParamDelegate;

public class APKPayResultActivity extends PayResultBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each call creates a new delegate instance. Recreating the activity registers a fresh set
        // of delegates again.
        SdkDelegateConfig.registerUserInfoDelegate(new APKUserInfoDelegate());
        SdkDelegateConfig.registerRequestDelegate(new APKRequestDelegate());
        SdkDelegateConfig.registerImageDelegate(new ApkImgDelegate());
        SdkDelegateConfig.registerRequestParamDelegate(new ApkRequestParamDelegate());
        SdkDelegateConfig.registerTkDelegate(new APKTKDelegate());
        SdkDelegateConfig.registerAnalyticParamDelegate(new APKAnalyticParamDelegate());
        SdkDelegateConfig.registerTransitionDelegate(new APKTransitionDelegate());
        SdkDelegateConfig.registerUtDelegate(new APKUtDelegate());
        SdkDelegateConfig.registerUriHandleDelegate(new APKUriHandleDelegate());
        super.onCreate(savedInstanceState);

        // The banner is chosen by this fixed page key, and it loads only after the base screen has
        // been set up.
        loadBanner("apk-zhifujieguoye");
    }

    /**
     * Passes each key event unchanged to the base class, so key handling is the same as
     * PayResultBaseActivity.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }


}
