/*
 * Stand-in for the SDK's integration constants, set by the embedding app; null until set.
 */
package com.zalriria.common.util;

public class CommonConstans {
    public static String appkey;
    public static String subAppkey;
    public static String pageId;
    public static String pageName;
}
