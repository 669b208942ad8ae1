/*
 * Stand-in for the buy engine's parse extension: offered each node no built-in class takes;
 * returns a component for it, or null to decline.
 */
package com.taobao.wireless.trade.mbuy.sdk.engine;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public interface ExpandParseRule {
    Component expandComponent(JSONObject compHolder, BuyEngine buyEngine);
}
