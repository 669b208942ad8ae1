/*
 * Stand-in for the JSON array of the fastjson library: a list with typed getters.
 */
package com.alibaba.fastjson;

import java.util.ArrayList;

public class JSONArray extends ArrayList<Object> {

    public String getString(int index) {
        Object value = get(index);
        return value == null ? null : value.toString();
    }

    public int getIntValue(int index) {
        return (int) JSON.toDouble(get(index));
    }

    public String toJSONString() {
        return JSON.toJSONString(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
