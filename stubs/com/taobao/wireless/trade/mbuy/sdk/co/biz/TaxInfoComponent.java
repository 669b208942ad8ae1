/*
 * Stand-in for the buy engine's import tax of an item (tag "taxInfo"). Fields: title, desc, value,
 * tax (cents).
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class TaxInfoComponent extends Component {

    public TaxInfoComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTitle() {
        return getFields().getString("title");
    }

    public String getDesc() {
        return getFields().getString("desc");
    }

    public String getValue() {
        return getFields().getString("value");
    }

    public String getTax() {
        return getFields().getString("tax");
    }
}
