/*
 * Stand-in for one address option of the buy engine's address component. Keys: id (the deliver
 * id), fullName, mobile, provinceName, cityName, areaName, townName, addressDetail,
 * agencyReceiveDesc.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectOption;

public class AddressOption extends SelectOption {

    public AddressOption(JSONObject data) {
        super(data);
    }

    public String getFullName() {
        return data.getString("fullName");
    }

    public String getMobile() {
        return data.getString("mobile");
    }

    public String getProvinceName() {
        return data.getString("provinceName");
    }

    public String getCityName() {
        return data.getString("cityName");
    }

    public String getAreaName() {
        return data.getString("areaName");
    }

    public String getTownName() {
        return data.getString("townName");
    }

    public String getAddressDetail() {
        return data.getString("addressDetail");
    }

    public String getAgencyReceiveDesc() {
        return data.getString("agencyReceiveDesc");
    }
}
