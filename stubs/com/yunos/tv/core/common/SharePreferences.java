/*
 * Stand-in for the host app's process-wide preferences: an in-memory store set through putString.
 */
package com.yunos.tv.core.common;

import java.util.HashMap;
import java.util.Map;

public class SharePreferences {
    private static final Map<String, String> VALUES = new HashMap<>();

    public static synchronized String getString(String key, String defValue) {
        String value = VALUES.get(key);
        return value != null ? value : defValue;
    }

    public static synchronized void putString(String key, String value) {
        VALUES.put(key, value);
    }
}
