/*
 * Holds one address-book entry parsed by fromMTOP, with a getter per field. status is the only
 * field that can change after parsing, through setStatus. Callers of fromMTOP must skip null
 * results.
 */
package com.zalriria.tvbuildorder.bean;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One entry of the user's address book, as the address list request returns it. status 1 marks
 * the default address.
 */
public class Address {
    private String deliverId;
    private String fullName;
    private String mobile;
    private String province;
    private String city;
    private String area;
    private String addressDetail;
    /**
     * 1 marks the default address; no other value is interpreted here.
     */
    private int status;
    private int addressType;

    /**
     * Reads one address list entry. Returns null for a missing entry or one without a deliverId.
     */
    public static Address fromMTOP(JSONObject obj) {
        // The deliverId is the entry's identity, so an entry without one yields null. For other
        // missing keys, optString gives "" and optInt gives 0, so a missing status reads as not
        // default.
        if (obj == null || TextUtils.isEmpty(obj.optString("deliverId"))) {
            return null;
        }
        Address address = new Address();
        address.deliverId = obj.optString("deliverId");
        address.fullName = obj.optString("fullName");
        address.mobile = obj.optString("mobile");
        address.province = obj.optString("province");
        address.city = obj.optString("city");
        address.area = obj.optString("area");
        address.addressDetail = obj.optString("addressDetail");
        address.status = obj.optInt("status");
        address.addressType = obj.optInt("addressType");
        return address;
    }

    public String getDeliverId() {
        return deliverId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAddressType() {
        return addressType;
    }
}
