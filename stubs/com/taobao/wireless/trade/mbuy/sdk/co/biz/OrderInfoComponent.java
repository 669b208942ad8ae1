/*
 * Stand-in for the buy engine's shop header of an order (tag "orderInfo"). Fields: title, icon.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class OrderInfoComponent extends Component {

    public OrderInfoComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTitle() {
        return getFields().getString("title");
    }

    public String getIcon() {
        return getFields().getString("icon");
    }
}
