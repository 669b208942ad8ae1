/*
 * Stand-in for the host app's TV options flags string.
 */
package com.yunos.tv.core.config;

public class TvOptionsConfig {
    private static String tvOptions = "000000";

    public static String getTvOptions() {
        return tvOptions;
    }

    public static void setTvOptions(String tvOptions) {
        TvOptionsConfig.tvOptions = tvOptions;
    }
}
