/*
 * Stand-in for the host app's channel checks: against the configured channel and a settable tag.
 */
package com.yunos.tvtaobao.payment.utils;

import com.yunos.tv.core.config.Config;

public class ChannelUtils {
    private static String tag;

    public static void setTag(String tag) {
        ChannelUtils.tag = tag;
    }

    public static boolean isThisTag(String tag) {
        return tag != null && tag.equals(ChannelUtils.tag);
    }

    public static boolean isThisChannel(String channel) {
        return channel != null && channel.equals(Config.getChannel());
    }
}
