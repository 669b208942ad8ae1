/*
 * Carries the build order parameters, with a getter for every field except preSell, which can only
 * be set and shows up only in toString. Per the class doc, values are copied in by field name from
 * another class. A field renamed or retyped here would therefore no longer receive its value.
 */
package com.zalriria.tvbuildorder.bean;

/**
 * The build order request of the order page. APKBuildOrderActivity fills it field by field, by
 * name, from the host's BuildOrderRequestBo, so both classes declare the same fields.
 */
public class BuildOrderBo {
    private String itemId;
    private String skuId;
    /**
     * Stays 0 if no value is copied in; nothing here checks for a positive quantity.
     */
    private int quantity;
    private boolean buyNow;
    private String cartIds;
    private boolean settlementAlone;
    private String deliveryId;
    private String buyParam;
    private String extParams;
    private String from;
    private String serviceId;
    private String activityId;
    private String tgKey;
    private String tagId;
    /**
     * No getter; the value is visible only through toString.
     */
    private boolean preSell;

    public String getItemId() {
        return itemId;
    }

    public String getSkuId() {
        return skuId;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isBuyNow() {
        return buyNow;
    }

    public String getCartIds() {
        return cartIds;
    }

    public boolean isSettlementAlone() {
        return settlementAlone;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public String getBuyParam() {
        return buyParam;
    }

    public String getExtParams() {
        return extParams;
    }

    public String getFrom() {
        return from;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getTgKey() {
        return tgKey;
    }

    public String getTagId() {
        return tagId;
    }

    public void setPreSell(boolean preSell) {
        this.preSell = preSell;
    }

    /**
     * Lists every field in declaration order, for logging the request.
     */
    @Override
    public String toString() {
        return "BuildOrderBo{itemId=" + itemId + ", skuId=" + skuId + ", quantity=" + quantity
                + ", buyNow=" + buyNow + ", cartIds=" + cartIds + ", settlementAlone=" + settlementAlone
                + ", deliveryId=" + deliveryId + ", buyParam=" + buyParam + ", extParams=" + extParams
                + ", from=" + from + ", serviceId=" + serviceId + ", activityId=" + activityId
                + ", tgKey=" + tgKey + ", tagId=" + tagId + ", preSell=" + preSell + "}";
    }
}
