/*
 * Stand-in for the SDK's launch options, set by the embedding app: the TV options string, the
 * channel the SDK runs in and venue mode. Unset (null, no channel, not venue) by default.
 */
package com.zalriria.common.util;

public class GarvoTraSDkOptions {
    public enum TvOptionsChannel {
        SHORT_VIDEO,
        LIVE
    }

    private static String tvOptions;
    private static TvOptionsChannel channel;
    private static boolean venue;

    public static String getTvOptions() {
        return tvOptions;
    }

    public static void setTvOptions(String tvOptions) {
        GarvoTraSDkOptions.tvOptions = tvOptions;
    }

    public static boolean isType(TvOptionsChannel type) {
        return type != null && type == channel;
    }

    public static void setChannel(TvOptionsChannel channel) {
        GarvoTraSDkOptions.channel = channel;
    }

    public static boolean isVenue() {
        return venue;
    }

    public static void setVenue(boolean venue) {
        GarvoTraSDkOptions.venue = venue;
    }
}
