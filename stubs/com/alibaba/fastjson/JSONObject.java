/*
 * Stand-in for the JSON object of the fastjson library: an ordered map with typed getters.
 * Text is read and written by org.json (see JSON).
 */
package com.alibaba.fastjson;

import java.util.LinkedHashMap;
import java.util.Map;

public class JSONObject extends LinkedHashMap<String, Object> {

    public JSONObject() {
    }

    public JSONObject(Map<String, Object> map) {
        super(map);
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public JSONObject getJSONObject(String key) {
        return (JSONObject) get(key);
    }

    public JSONArray getJSONArray(String key) {
        return (JSONArray) get(key);
    }

    public boolean getBooleanValue(String key) {
        return JSON.toBoolean(get(key));
    }

    public int getIntValue(String key) {
        return (int) JSON.toDouble(get(key));
    }

    public double getDoubleValue(String key) {
        return JSON.toDouble(get(key));
    }

    public String toJSONString() {
        return JSON.toJSONString(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
