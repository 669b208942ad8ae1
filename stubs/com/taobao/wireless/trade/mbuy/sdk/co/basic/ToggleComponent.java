/*
 * Stand-in for the buy engine's on/off component (type "toggle"). Fields: name, checked.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class ToggleComponent extends Component {

    public ToggleComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getName() {
        return getFields().getString("name");
    }

    public boolean isChecked() {
        return getFields().getBooleanValue("checked");
    }

    public void setChecked(boolean checked) {
        setField("checked", checked);
    }
}
