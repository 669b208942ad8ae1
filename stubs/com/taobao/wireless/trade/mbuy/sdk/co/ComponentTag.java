/*
 * Stand-in for the buy engine's component tags. desc is the "tag" text of a node in the trade
 * service's reply; a tag text without a value here maps to UNKNOWN.
 */
package com.taobao.wireless.trade.mbuy.sdk.co;

public enum ComponentTag {
    ROOT("root"),
    ADDRESS("address"),
    ORDER_BOND("orderBond"),
    ORDER("order"),
    ORDER_INFO("orderInfo"),
    ORDER_PAY("orderPay"),
    ITEM("item"),
    ITEM_INFO("itemInfo"),
    ITEM_PAY("itemPay"),
    QUANTITY("quantity"),
    TAX_INFO("taxInfo"),
    DELIVERY_METHOD("deliveryMethod"),
    FINAL_PAY("finalPay"),
    REAL_PAY("realPay"),
    SUBMIT_ORDER("submitOrder"),
    TERMS("terms"),
    COUPON("coupon"),
    INSTALLMENT_TOGGLE("installmentToggle"),
    INSTALLMENT_PICKER("installmentPicker"),
    INVALID_GROUP("invalidGroup"),
    PROMOTION("promotion"),
    TMALL_POINT("tmallPoint"),
    TBGOLD("tbGold"),
    ANONYMOUS("anonymous"),
    AGENCY_PAY("agencyPay"),
    MEMO("memo"),
    UNKNOWN("unknown");

    public final String desc;

    ComponentTag(String desc) {
        this.desc = desc;
    }

    public static ComponentTag getComponentTagByDesc(String desc) {
        for (ComponentTag tag : values()) {
            if (tag != UNKNOWN && tag.desc.equals(desc)) {
                return tag;
            }
        }
        return UNKNOWN;
    }
}
