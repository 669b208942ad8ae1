/*
 * Stand-in for the host app's holder of the global config; null until something sets it.
 */
package com.yunos.tvtaobao.biz.request.info;

import com.yunos.tvtaobao.payment.request.GlobalConfig;

public class GlobalConfigInfo {
    private static final GlobalConfigInfo INSTANCE = new GlobalConfigInfo();

    private volatile GlobalConfig globalConfig;

    public static GlobalConfigInfo getInstance() {
        return INSTANCE;
    }

    public GlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    public void setGlobalConfig(GlobalConfig globalConfig) {
        this.globalConfig = globalConfig;
    }
}
