/*
 * Stand-in for the payment service's answer to an unpaid order: the order ids and a security code.
 */
package com.ixravan.garvotra.payment.alipay;

public class PaymentMessage {
    /** Security code of a pre-sale order, which must be paid by QR code in prepay mode. */
    public static final String ALISDP_31915 = "ALISDP_31915";
    /** Security code of an order the agreement payment could not settle. */
    public static final String ALISDP_UNPAID = "ALISDP_UNPAID";

    private final String[] bizOrderIds;
    private final String secCode;

    public PaymentMessage(String[] bizOrderIds, String secCode) {
        this.bizOrderIds = bizOrderIds;
        this.secCode = secCode;
    }

    public String[] getBizOrderIds() {
        return bizOrderIds;
    }

    public String getSecCode() {
        return secCode;
    }
}
