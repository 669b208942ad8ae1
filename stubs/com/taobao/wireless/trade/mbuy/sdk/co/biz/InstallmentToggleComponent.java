/*
 * Stand-in for the buy engine's installment on/off component (tag "installmentToggle"). Fields:
 * title, subtitle, checked.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class InstallmentToggleComponent extends Component {

    public InstallmentToggleComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTitle() {
        return getFields().getString("title");
    }

    public String getSubtitle() {
        return getFields().getString("subtitle");
    }

    public boolean isChecked() {
        return getFields().getBooleanValue("checked");
    }

    public void setChecked(boolean checked) {
        setField("checked", checked);
    }
}
