/*
 * Stand-in for the host app's tracking helper. Nothing is sent: every hit is recorded in HITS, in
 * call order, for tests to read (and clear).
 */
package com.yunos.tv.core.util;

import android.os.Build;

import com.yunos.tv.core.account.LoginHelperImpl;
import com.yunos.tvtaobao.uuid.CloudUUID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utils {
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

    /** The page of the last utPageAppear, or null once it has disappeared. */
    public static String utGetCurrentPage() {
        return currentPage;
    }

    public static void utPageAppear(String type, String pageName) {
        currentPage = pageName;
        Map<String, String> p = new HashMap<>();
        p.put("type", type);
        record("page_appear", pageName, null, p);
    }

    public static void utPageDisAppear(String pageName) {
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

    public static void utControlHit(String controlName, Map<String, String> properties) {
        record("control", currentPage, controlName, properties);
    }

    public static void utControlHit(String pageName, String controlName, Map<String, String> properties) {
        record("control", pageName, controlName, properties);
    }

    public static void utExposeHit(String pageName, String eventName, Map<String, String> properties) {
        record("expose", pageName, eventName, properties);
    }

    public static void utCustomHit(String eventName, Map<String, String> properties) {
        record("custom", currentPage, eventName, properties);
    }

    public static void utCustomHit(String pageName, String eventName, Map<String, String> properties) {
        record("custom", pageName, eventName, properties);
    }

    /**
     * Joins the non-null parts with "_": page, control, position and the extra names. For
     * example ("Page", "QRCode_dialog", null) gives "Page_QRCode_dialog".
     */
    public static String getControlName(String pageName, String controlName, Integer position, String... extras) {
        StringBuilder sb = new StringBuilder();
        sb.append(pageName).append('_').append(controlName);
        if (position != null) {
            sb.append('_').append(position);
        }
        for (String extra : extras) {
            if (extra != null) {
                sb.append('_').append(extra);
            }
        }
        return sb.toString();
    }

    /** A new map of the device and user properties. */
    public static Map<String, String> getProperties() {
        return getProperties(new HashMap<String, String>());
    }

    /** Adds the device and user properties to map and returns it; a null map is returned as is. */
    public static Map<String, String> getProperties(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        String uuid = CloudUUID.getCloudUUID();
        if (uuid != null) {
            map.put("uuid", uuid);
        }
        map.put("device_model", Build.MODEL);
        map.put("is_login", String.valueOf(LoginHelperImpl.getJuLoginHelper().isLogin()));
        return map;
    }
}
