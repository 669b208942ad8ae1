/*
 * Builds the common analytics parameter map for the SDK. It first fills the caller's map with app
 * properties, then adds the payment module's shared parameters.
 */
package com.yunos.tvtaobao.tvbuildorder.apkdelegateimp;

import com.zalriria.tvdelegate.AnalyticParamDelegate;
import com.yunos.tv.core.util.Utils;

import java.util.Map;

public class APKAnalyticParamDelegate implements AnalyticParamDelegate {

    @Override
    public Map<String, String> fillCommonParams(Map<String, String> map) {
        // The return value is ignored, so only what this call does to map itself matters here.
        Utils.getProperties(map);
        // The result is whatever addCommonParams returns, not necessarily the same map object that
        // was passed in.
        return com.yunos.tvtaobao.payment.analytics.Utils.addCommonParams(map);
    }
}
