/*
 * Stand-in for one option of the buy engine's rich single-choice component. Keys: id, name, value.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;

public class RichSelectOption {
    private final JSONObject data;

    public RichSelectOption(JSONObject data) {
        this.data = data;
    }

    public String getId() {
        return data.getString("id");
    }

    public String getName() {
        return data.getString("name");
    }

    public String getValue() {
        return data.getString("value");
    }
}
