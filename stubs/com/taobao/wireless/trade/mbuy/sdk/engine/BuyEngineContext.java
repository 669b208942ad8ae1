/*
 * Stand-in for the buy engine's parse context: the last reply and what was parsed from it.
 */
package com.taobao.wireless.trade.mbuy.sdk.engine;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;

import java.util.ArrayList;
import java.util.List;

public class BuyEngineContext {
    /** The reply; its "data" nodes are the ones the components read and write. */
    final JSONObject reply;
    List<Component> output = new ArrayList<>();

    BuyEngineContext(JSONObject reply) {
        this.reply = reply;
    }

    public List<Component> getOutput() {
        return output;
    }
}
