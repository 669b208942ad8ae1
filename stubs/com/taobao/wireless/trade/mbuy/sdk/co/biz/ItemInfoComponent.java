/*
 * Stand-in for the buy engine's item description (tag "itemInfo"). Fields: title, skuInfo, pic,
 * price.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class ItemInfoComponent extends Component {

    public ItemInfoComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTitle() {
        return getFields().getString("title");
    }

    public String getSkuInfo() {
        return getFields().getString("skuInfo");
    }

    public String getPic() {
        return getFields().getString("pic");
    }

    public String getPrice() {
        return getFields().getString("price");
    }
}
