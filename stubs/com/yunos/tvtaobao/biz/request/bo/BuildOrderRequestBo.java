/*
 * Stand-in for the host app's build order intent bean: what the item page or the cart passes to
 * the order page (item, sku and quantity for buy-now, or cart ids, plus the request extras).
 */
package com.yunos.tvtaobao.biz.request.bo;

import java.io.Serializable;

// No serialVersionUID: the order page copies every declared field into its own bean by name.
public class BuildOrderRequestBo implements Serializable {
    private String itemId;
    private String skuId;
    private int quantity = 1;
    private boolean buyNow;
    private String cartIds;
    private boolean settlementAlone;
    private String deliveryId;
    private String buyParam;
    private String extParams;
    /** "item" (item page) or "cart". */
    private String from = "item";
    private String serviceId;
    private String activityId;
    private String tgKey;
    private String tagId;
    private boolean preSell;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setBuyNow(boolean buyNow) {
        this.buyNow = buyNow;
    }

    public void setCartIds(String cartIds) {
        this.cartIds = cartIds;
    }

    public void setSettlementAlone(boolean settlementAlone) {
        this.settlementAlone = settlementAlone;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public void setBuyParam(String buyParam) {
        this.buyParam = buyParam;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setTgKey(String tgKey) {
        this.tgKey = tgKey;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setPreSell(boolean preSell) {
        this.preSell = preSell;
    }

    @Override
    public String toString() {
        return "BuildOrderRequestBo{itemId=" + itemId + ", skuId=" + skuId + ", quantity=" + quantity
                + ", buyNow=" + buyNow + ", cartIds=" + cartIds + ", settlementAlone=" + settlementAlone
                + ", deliveryId=" + deliveryId + ", buyParam=" + buyParam + ", extParams=" + extParams
                + ", from=" + from + ", serviceId=" + serviceId + ", activityId=" + activityId
                + ", tgKey=" + tgKey + ", tagId=" + tagId + ", preSell=" + preSell + "}";
    }
}
