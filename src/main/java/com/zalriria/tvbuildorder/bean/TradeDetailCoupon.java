/*
 * Holds one goods row's rebate, with a getter and setter per field. itemId and skuId identify the
 * row, and coupon is the raw amount string.
 */
package com.zalriria.tvbuildorder.bean;

/**
 * The rebate of one goods row (item and sku) in a rebate reply. coupon is in cents.
 */
public class TradeDetailCoupon {
    private String itemId;
    private String skuId;
    /**
     * A string of cents, e.g. "150" for 150 cents; any conversion is left to the reader.
     */
    private String coupon;
    private String message;
    private String picUrl;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
