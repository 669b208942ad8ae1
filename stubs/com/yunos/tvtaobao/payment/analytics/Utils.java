/*
 * Stand-in for the host app's common tracking parameters: channel and app key from the config.
 */
package com.yunos.tvtaobao.payment.analytics;

import com.yunos.tv.core.config.Config;

import java.util.Map;

public class Utils {
    /** Adds the configured channel and app key (those that are set) to map and returns it; a null map is returned as is. */
    public static Map<String, String> addCommonParams(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        if (Config.getChannel() != null) {
            map.put("channel", Config.getChannel());
        }
        if (Config.getAppKey() != null) {
            map.put("appkey", Config.getAppKey());
        }
        return map;
    }
}
