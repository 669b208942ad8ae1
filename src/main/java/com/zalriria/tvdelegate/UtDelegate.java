/*
 * Analytics contract: page appear and disappear by route, custom and exposure hits with string
 * property maps, page property updates and a dynamic report.
 */
package com.zalriria.tvdelegate;

import android.content.Context;

import java.util.Map;

public interface UtDelegate {
    /**
     * Same value as SPMConfig.SPM_A in the order utility package.
     */
    String SPM_A = "a2o0j";
    //昵购购spm
    String NGG_SPM = "a2o0j.20087057";
    String NGG_SPM_KM = "a2o0j.13645047";

    void dynamicReport(String type, String reportStr, Context context);

    void utCustomHit(String route, Map<String, String> properties);

    public void utExposeHit(String route, Map<String, String> properties);

    void pageDisAppear(String route);

    void utPageAppear(String route, String spmAB);

    public String getType();

    public Map<String, String> getMap();

    void updateNextPageProperties(String properties);

    void utUpdatePageProperties(String route, Map<String, String> properties);

    void utbcContronl(String route, Map<String, String> properties);
}
