/*
 * Stand-in for the buy engine's total of the whole purchase (tag "realPay"). Fields: price (yuan
 * text), quantity.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class RealPayComponent extends Component {

    public RealPayComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getPrice() {
        return getFields().getString("price");
    }

    public String getQuantity() {
        return getFields().getString("quantity");
    }
}
