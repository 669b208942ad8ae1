/*
 * Stand-in for the buy engine's delivery method component of an order (tag "deliveryMethod").
 * Fields: title, selectedId, options (each: id, name, price in yuan).
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectOption;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class DeliveryMethodComponent extends SelectComponent {

    public DeliveryMethodComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    @Override
    protected SelectOption newOption(JSONObject option) {
        return new DeliveryMethodOption(option);
    }
}
