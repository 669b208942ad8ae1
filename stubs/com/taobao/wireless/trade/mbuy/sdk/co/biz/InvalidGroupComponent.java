/*
 * Stand-in for the buy engine's group of orders that cannot be bought (tag "invalidGroup").
 * Fields: title.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class InvalidGroupComponent extends Component {

    public InvalidGroupComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTitle() {
        return getFields().getString("title");
    }
}
