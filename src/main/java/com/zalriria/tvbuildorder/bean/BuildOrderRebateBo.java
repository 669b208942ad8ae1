package com.zalriria.tvbuildorder.bean;

import java.util.List;

/**
 * The rebate of one shop order in a rebate reply: its total in cents, its message and the rebate
 * of each goods row.
 */
public class BuildOrderRebateBo {
    private String coupon;
    private String message;
    private List<TradeDetailCoupon> tradeDetailCoupon;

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

    public List<TradeDetailCoupon> getTradeDetailCoupon() {
        return tradeDetailCoupon;
    }

    public void setTradeDetailCoupon(List<TradeDetailCoupon> tradeDetailCoupon) {
        this.tradeDetailCoupon = tradeDetailCoupon;
    }
}
