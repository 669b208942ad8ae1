/*
 * Stand-in for the payment service's result listener.
 */
package com.ixravan.garvotra.payment.alipay;

public interface AlipayPaymentListener {
    void alipayPaymentOnSuccess(boolean isPrepay);

    void alipayPaymentOnError(PaymentMessage paymentMessage);

    void alipayPaymentOnOpenQRCode(PaymentMessage paymentMessage);
}
