/*
 * Stand-in for the payment service's agreement payment. It takes no money: an order stays unpaid,
 * so the caller is sent to the QR-code fallback, or gets an error for an order that cannot be paid.
 * It answers paid only where a test asked for it: after answerNextPaid(), or for orders the trade
 * service stand-in already holds as paid (TradeService.markPaid).
 */
package com.ixravan.garvotra.payment.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import backend.Session;
import backend.TradeService;

public class AlipayPaymentManager {
    private static boolean nextPaid;

    /** For tests only: the next doPay of a signed-in user answers paid, once. */
    public static synchronized void answerNextPaid() {
        nextPaid = true;
    }

    private static synchronized boolean takeNextPaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    /**
     * Answers on the main thread after returning. Errors (a null-id message) for a signed-out user,
     * a missing order number or a non-positive total; otherwise opens the QR code for the comma
     * separated order ids, with ALISDP_31915 for a pre-sale order.
     */
    public static void doPay(Context context, double totalPrice, String alipayUserId, final String bizOrderNos,
                             boolean isCart, final boolean isPreSale, final AlipayPaymentListener listener) {
        final boolean payable = Session.isLoggedIn() && !TextUtils.isEmpty(bizOrderNos) && totalPrice > 0;
        final boolean paid = payable && (takeNextPaid() || TradeService.get().isPaid(bizOrderNos));
        if (paid) {
            TradeService.get().markPaid(bizOrderNos);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.alipayPaymentOnSuccess(isPreSale);
                } else if (!payable) {
                    listener.alipayPaymentOnError(new PaymentMessage(null, null));
                } else {
                    listener.alipayPaymentOnOpenQRCode(new PaymentMessage(bizOrderNos.split(","),
                            isPreSale ? PaymentMessage.ALISDP_31915 : PaymentMessage.ALISDP_UNPAID));
                }
            }
        });
    }
}
