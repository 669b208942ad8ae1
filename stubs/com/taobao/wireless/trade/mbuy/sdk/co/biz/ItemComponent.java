/*
 * Stand-in for the buy engine's item component (tag "item"). Fields: itemId, skuId, valid (false
 * for an item that cannot be bought), reason (why not).
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class ItemComponent extends Component {

    public ItemComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getItemId() {
        return getFields().getString("itemId");
    }

    public String getSkuId() {
        return getFields().getString("skuId");
    }

    public boolean isValid() {
        return !"false".equals(getFields().getString("valid"));
    }

    public String getReason() {
        return getFields().getString("reason");
    }
}
