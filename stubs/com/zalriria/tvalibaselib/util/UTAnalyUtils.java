/*
 * Stand-in for the SDK's tracking helper. Nothing is sent: every hit is recorded in HITS, in call
 * order, for tests to read (and clear). Type and ProgramName are set by the embedding app.
 */
package com.zalriria.tvalibaselib.util;

import android.content.Context;

import com.zalriria.common.util.CommonConstans;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UTAnalyUtils {
    public static String Type;
    public static String ProgramName;

    /** One recorded call: its kind, the page, the control or event name and a copy of the properties. */
    public static final class Hit {
        public final String kind;
        public final String page;
        public final String control;
        public final Map<String, String> properties;

        Hit(String kind, String page, String control, Map<String, String> properties) {
            this.kind = kind;
            this.page = page;
            this.control = control;
            this.properties = properties == null ? new HashMap<String, String>() : new HashMap<>(properties);
        }
    }

    public static final List<Hit> HITS = Collections.synchronizedList(new ArrayList<Hit>());

    private static volatile String currentPage;

    private static void record(String kind, String page, String control, Map<String, String> properties) {
        HITS.add(new Hit(kind, page, control, properties));
    }

    public static void utPageAppear(String type, String pageName) {
        currentPage = pageName;
        Map<String, String> p = new HashMap<>();
        p.put("type", type);
        record("page_appear", pageName, null, p);
    }

    public static void pageDisAppear(String pageName) {
        if (pageName != null && pageName.equals(currentPage)) {
            currentPage = null;
        }
        record("page_disappear", pageName, null, null);
    }

    public static void utUpdatePageProperties(String pageName, Map<String, String> properties) {
        record("page_properties", pageName, null, properties);
    }

    public static void updateNextPageProperties(String spm) {
        Map<String, String> p = new HashMap<>();
        p.put("spm-url", spm);
        record("next_page_properties", currentPage, null, p);
    }

    public static void utbcContronl(String controlName, Map<String, String> properties) {
        record("control", currentPage, controlName, properties);
    }

    public static void utExposeHit(String eventName, Map<String, String> properties) {
        record("expose", currentPage, eventName, properties);
    }

    public static void utCustomHit(String eventName, Map<String, String> properties) {
        record("custom", currentPage, eventName, properties);
    }

    /** Records a report the server asked for: the report string is the event, with its type. */
    public static void handleForEventId(String reportStr, Context context, String type) {
        Map<String, String> p = new HashMap<>();
        p.put("type", type);
        record("dynamic", currentPage, reportStr, p);
    }

    /**
     * Adds the SDK's common parameters that are set (type, program, app keys, box id, SDK version),
     * then any extra entries, to params and returns it.
     */
    public static Map<String, String> addCommonParams(Map<String, String> params, Map<String, String> extra) {
        putIfSet(params, "type", Type);
        putIfSet(params, "programName", ProgramName);
        putIfSet(params, "appkey", CommonConstans.appkey);
        putIfSet(params, "subkey", CommonConstans.subAppkey);
        putIfSet(params, "deviceId", DeviceUtil.getStbID());
        putIfSet(params, "sdkVersion", DeviceUtil.getSdkVersion());
        if (extra != null) {
            params.putAll(extra);
        }
        return params;
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
