/*
 * Fills analytics parameter maps by passing them to UTAnalyUtils.addCommonParams with a null
 * second argument and returning its result.
 */
package com.zalriria.tvdelegate.sdkdelegate;

import com.zalriria.tvalibaselib.util.UTAnalyUtils;
import com.zalriria.tvdelegate.AnalyticParamDelegate;

import java.util.Map;

public class SdkAnalyticParamDelegate implements AnalyticParamDelegate {
    @Override
    public Map<String, String> fillCommonParams(Map<String, String> params) {
        return UTAnalyUtils.addCommonParams(params, null);
    }
}
