/*
 * Stand-in for the host app's pre-sale intent bean: the pre-sale terms (deposit, final payment
 * and its time) the item page passes to the order page.
 */
package com.yunos.tvtaobao.biz.request.bo;

import java.io.Serializable;

// No serialVersionUID: the order page copies every declared field into its own bean by name.
public class BuildOrderPreSale implements Serializable {
    private String depositPrice;
    private String finalPrice;
    private String finalPayTime;

    public void setDepositPrice(String depositPrice) {
        this.depositPrice = depositPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setFinalPayTime(String finalPayTime) {
        this.finalPayTime = finalPayTime;
    }

    @Override
    public String toString() {
        return "BuildOrderPreSale{depositPrice=" + depositPrice + ", finalPrice=" + finalPrice
                + ", finalPayTime=" + finalPayTime + "}";
    }
}
