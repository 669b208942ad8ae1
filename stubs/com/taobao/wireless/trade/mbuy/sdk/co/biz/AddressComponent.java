/*
 * Stand-in for the buy engine's delivery address component (tag "address"). Fields: selectedId
 * (deliver id of the chosen address), options (AddressOption keys). Without a chosen address that
 * is among the options, the order cannot be submitted.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectOption;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;
import com.taobao.wireless.trade.mbuy.sdk.engine.ValidateResult;

public class AddressComponent extends SelectComponent {

    public AddressComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    @Override
    protected SelectOption newOption(JSONObject option) {
        return new AddressOption(option);
    }

    @Override
    public ValidateResult validate() {
        if (getSelectedOption() == null) {
            return new ValidateResult(false, "请选择收货地址");
        }
        return super.validate();
    }
}
