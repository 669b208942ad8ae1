/*
 * Stand-in for the buy engine's item price (tag "itemPay"). Fields: quantity, afterPromotionPrice
 * (unit price, yuan text).
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class ItemPayComponent extends Component {

    public ItemPayComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getQuantity() {
        return getFields().getString("quantity");
    }

    public String getAfterPromotionPrice() {
        return getFields().getString("afterPromotionPrice");
    }
}
