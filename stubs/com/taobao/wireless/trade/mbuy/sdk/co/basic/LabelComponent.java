/*
 * Stand-in for the buy engine's text component (type "label"). Fields: value (a preSellAddress
 * label also has desc).
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class LabelComponent extends Component {

    public LabelComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getValue() {
        return getFields().getString("value");
    }
}
