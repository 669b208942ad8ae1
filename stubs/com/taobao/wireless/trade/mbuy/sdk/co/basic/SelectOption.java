/*
 * Stand-in for one option of the buy engine's single-choice component. Keys: id, name, price.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;

public class SelectOption {
    protected final JSONObject data;

    public SelectOption(JSONObject data) {
        this.data = data;
    }

    public String getId() {
        return data.getString("id");
    }

    public String getName() {
        return data.getString("name");
    }

    public String getPrice() {
        return data.getString("price");
    }
}
