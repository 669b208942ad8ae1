/*
 * Stand-in for one option of the buy engine's delivery method component. Keys: id, name, price
 * (yuan text).
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectOption;

public class DeliveryMethodOption extends SelectOption {

    public DeliveryMethodOption(JSONObject data) {
        super(data);
    }
}
