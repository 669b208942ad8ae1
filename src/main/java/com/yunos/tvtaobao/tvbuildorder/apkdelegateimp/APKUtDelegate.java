/*
 * Forwards the SDK's analytics calls to the app's Utils tracking helpers. The control, expose and
 * custom hits first run the given map through getProperties and the payment module's
 * addCommonParams. getMap builds such an enriched map from scratch.
 */
package com.yunos.tvtaobao.tvbuildorder.apkdelegateimp;

import android.content.Context;

import com.zalriria.tvdelegate.UtDelegate;
import com.yunos.tv.core.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class APKUtDelegate implements UtDelegate {
    /**
     * Dynamic reports are accepted and ignored.
     */
    @Override
    public void dynamicReport(final String type, final String reportStr, final Context c)
    {

    }

    @Override
    public void updateNextPageProperties(String spm) {
        Utils.updateNextPageProperties(spm);
    }

    @Override
    public void utPageAppear(String type,String pageName) {
        Utils.utPageAppear(type, pageName);
    }

    @Override
    public void pageDisAppear(String pageName) {
        Utils.utPageDisAppear(pageName);
    }

    @Override
    public void utUpdatePageProperties(String pageName, Map<String, String> properties) {
        Utils.utUpdatePageProperties(pageName, properties);
    }

    @Override
    public String getType() {
        // Returns null, so callers get no type from this delegate.
        return null;
    }


    @Override
    public void utbcContronl(String event, Map<String, String> map) {
        // Both return values are ignored. The map passed to utControlHit is the same object the
        // caller supplied.
        Utils.getProperties(map);
        com.yunos.tvtaobao.payment.analytics.Utils.addCommonParams(map);
        Utils.utControlHit(event, map);
    }
    @Override
    public void utExposeHit(String event, Map<String, String> map) {
        Utils.getProperties(map);
        com.yunos.tvtaobao.payment.analytics.Utils.addCommonParams(map);
        // The page name is not a parameter; it is taken from whichever page Utils reports as
        // current.
        Utils.utExposeHit(Utils.utGetCurrentPage(), event, map);
    }

    @Override
    public void utCustomHit(String event, Map<String, String> map) {
        Utils.getProperties(map);
        com.yunos.tvtaobao.payment.analytics.Utils.addCommonParams(map);
        Utils.utCustomHit(event, map);
    }

    @Override
    public Map<String, String> getMap() {
        // A new map is built on each call, so changes made to one returned map never reach
        // another.
        Map<String, String> map = new HashMap<>();
        Utils.getProperties(map);
        com.yunos.tvtaobao.payment.analytics.Utils.addCommonParams(map);
       return map;
    }
}
