/*
 * Stand-in for the buy engine's order coupon component (tag "coupon"). Fields: totalValue,
 * detailTitle, selected.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class CouponComponent extends Component {

    public CouponComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTotalValue() {
        return getFields().getString("totalValue");
    }

    public String getDetailTitle() {
        return getFields().getString("detailTitle");
    }

    public boolean getSelected() {
        return getFields().getBooleanValue("selected");
    }

    public void setSelected(boolean selected) {
        setField("selected", selected);
    }
}
