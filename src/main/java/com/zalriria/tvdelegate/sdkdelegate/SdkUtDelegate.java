/*
 * Implements UtDelegate for the SDK build by passing each call straight to the matching
 * UTAnalyUtils method. Unlike the app-side delegate, it adds no properties to the maps itself.
 */
package com.zalriria.tvdelegate.sdkdelegate;

import android.content.Context;

import com.zalriria.tvalibaselib.util.UTAnalyUtils;
import com.zalriria.tvdelegate.UtDelegate;

import java.util.HashMap;
import java.util.Map;

public class SdkUtDelegate implements UtDelegate {

    @Override
    public void utbcContronl(String event, Map<String, String> map) {
        UTAnalyUtils.utbcContronl(event, map);
    }

    @Override
    public void utExposeHit(String event, Map<String, String> map) {
        UTAnalyUtils.utExposeHit(event, map);
    }

    @Override
    public void utCustomHit(String event, Map<String, String> map) {
        UTAnalyUtils.utCustomHit(event, map);
    }

    @Override
    public void dynamicReport(String type, String reportStr, Context c) {
        // UTAnalyUtils takes the arguments in a different order: reportStr, then context, then
        // type.
        UTAnalyUtils.handleForEventId(reportStr, c, type);

    }

    @Override
    public void updateNextPageProperties(String spm) {
        UTAnalyUtils.updateNextPageProperties(spm);
    }

    @Override
    public void utPageAppear(String type, String pageName) {
        UTAnalyUtils.utPageAppear(type, pageName);
    }

    @Override
    public void pageDisAppear(String pageName) {
        UTAnalyUtils.pageDisAppear(pageName);
    }


    @Override
    public void utUpdatePageProperties(String pageName, Map<String, String> properties) {
        UTAnalyUtils.utUpdatePageProperties(pageName, properties);
    }

    @Override
    public String getType() {
        // Returns the shared static UTAnalyUtils.Type value as it stands when this method is
        // called.
        return UTAnalyUtils.Type;
    }

    @Override
    public Map<String, String> getMap() {
        // Starts from a new empty map on each call and passes null as the second argument.
        return UTAnalyUtils.addCommonParams(new HashMap<String, String>(), null);
    }


}
