/*
 * Stand-in for the buy engine's order group component (tag "orderBond"); no fields are read.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class OrderBondComponent extends Component {

    public OrderBondComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }
}
