/*
 * Stand-in for the buy engine's root component (tag "root"). Fields: exParams (object;
 * "presell<item node id>" gives the presell order id of that item).
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class RootComponent extends Component {

    public RootComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }
}
