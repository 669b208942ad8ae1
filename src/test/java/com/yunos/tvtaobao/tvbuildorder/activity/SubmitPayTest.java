/*
 * Exercises the submit button through order creation and payment. The cases are an agreement
 * payment, a fall-back to a polled QR when the agreement does not pay, the QR pay dialog for
 * several orders, the phone-pay config or installments, backing out of a QR, and an invalid order.
 * submit() clicks the button, settles and returns the latest dialog. placedOrderId() reads the
 * order id from the first Tt_order hit, and payResult() checks the finished screen's result. The
 * tests read and set paid flags on the backend through TradeService.
 */
package com.yunos.tvtaobao.tvbuildorder.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.ixravan.garvotra.payment.alipay.AlipayPaymentManager;
import com.yunos.tv.core.util.Utils;
import com.yunos.tvtaobao.biz.dialog.QRDialog;
import com.yunos.tvtaobao.biz.dialog.QuitPayConfirmDialog;
import com.yunos.tvtaobao.biz.request.info.GlobalConfigInfo;
import com.yunos.tvtaobao.payment.request.GlobalConfig;
import com.yunos.tvtaobao.tvbuildorder.OrderScreens;
import com.yunos.tvtaobao.tvbuildorder.dialog.AgreementPayFailQRDialog;
import com.zalriria.tvbuildorder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.TradeService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubmitPayTest {

    @Before
    public void setUp() {
        OrderScreens.resetWorld();
    }

    private static Dialog submit(Activity activity) {
        // performClick runs even when submit is not focusable, so an invalid order still reaches
        // its validation message. If no new dialog opens, the previous one is returned.
        activity.findViewById(R.id.lgb_framelayout).performClick();
        OrderScreens.settle();
        return ShadowDialog.getLatestDialog();
    }

    /** The order id the screen tracked on create-order success, or null. */
    private static String placedOrderId() {
        // Only the first Tt_order hit is read; null means no create succeeded.
        List<Utils.Hit> placed = OrderScreens.hits(hit -> "Tt_order".equals(hit.control));
        return placed.isEmpty() ? null : placed.get(0).properties.get("order_id");
    }

    /** The pay_result the finished screen hands its caller. */
    private static boolean payResult(Activity activity) {
        assertTrue(activity.isFinishing());
        // The screen finishes with RESULT_OK even when the user leaves unpaid. Paid or unpaid is
        // told apart only by the pay_result extra.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.hasExtra("pay_result"));
        return result.getBooleanExtra("pay_result", false);
    }

    @Test
    public void submitPaysByAgreementAndReturnsPaid() {
        // Makes the next agreement payment succeed, so submit finishes the screen as paid.
        AlipayPaymentManager.answerNextPaid();
        APKBuildOrderActivity activity = OrderScreens.open(OrderScreens.itemIntent("5001", "6001")).get();
        submit(activity);
        assertTrue(TradeService.get().isPaid(placedOrderId()));
        assertTrue(payResult(activity));
    }

    @Test
    public void unpaidAgreementFallsBackToQrWhosePollSeesThePayment() {
        APKBuildOrderActivity activity = OrderScreens.open(OrderScreens.itemIntent("5001", "6001")).get();
        // Without that answer the agreement payment does not pay. The QR fallback then opens
        // showing the 189.00 total, and the screen stays open.
        Dialog dialog = submit(activity);
        assertTrue(dialog instanceof AgreementPayFailQRDialog);
        assertTrue(OrderScreens.texts(dialog).contains("订单合计189.00元"));
        assertFalse(activity.isFinishing());

        // Marking the order paid in the backend and advancing the main looper by 3 seconds lets
        // the dialog's poll see the payment. The dialog then closes and the screen finishes as
        // paid.
        TradeService.get().markPaid(placedOrderId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        OrderScreens.settle();
        assertFalse(dialog.isShowing());
        assertTrue(payResult(activity));
    }

    @Test
    public void severalOrdersPayByPhoneConfigAndInstallmentsOpenTheQrPayDialog() {
        APKBuildOrderActivity cart = OrderScreens.open(OrderScreens.cartIntent("c101,c102")).get();
        // A cart of several orders goes to the QR pay dialog with its 742.10 total.
        assertTrue(submit(cart) instanceof QRDialog);
        assertTrue(OrderScreens.texts(ShadowDialog.getLatestDialog()).contains("订单合计742.10元"));

        GlobalConfig config = new GlobalConfig();
        // taobaoPay sends even a single item to the QR dialog. The config is reset to null
        // afterwards, so the installment case below runs without it.
        config.taobaoPay = true;
        GlobalConfigInfo.getInstance().setGlobalConfig(config);
        assertTrue(submit(OrderScreens.open(OrderScreens.itemIntent("5001", "6001")).get()) instanceof QRDialog);
        GlobalConfigInfo.getInstance().setGlobalConfig(null);

        APKBuildOrderActivity installments = OrderScreens.open(OrderScreens.itemIntent("5001", "6001")).get();
        // Checking installments raises the total to 193.35 (189.00 plus the 4.35 fee for 3
        // periods). Submit then opens the QR dialog.
        OptionsTest.row(installments, "分期付款").findViewById(R.id.option_flag).performClick();
        OrderScreens.settle();
        Dialog dialog = submit(installments);
        assertTrue(dialog instanceof QRDialog);
        assertTrue(OrderScreens.texts(dialog).contains("订单合计193.35元"));
    }

    @Test
    public void backOnEitherQrDialogAsksAndConfirmedLeavesUnpaid() {
        Intent[] intents = {OrderScreens.cartIntent("c101,c102"), OrderScreens.itemIntent("5001", "6001")};
        for (Intent intent : intents) {
            APKBuildOrderActivity activity = OrderScreens.open(intent).get();
            Dialog qr = submit(activity);
            // A full BACK press on the QR opens a quit confirmation on top of it, while the QR
            // stays shown.
            qr.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            qr.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue(confirm instanceof QuitPayConfirmDialog);
            assertTrue(qr.isShowing());

            // Choosing to continue closes only the confirmation.
            button(confirm, "继续支付").performClick();
            assertFalse(confirm.isShowing());
            assertTrue(qr.isShowing());
            assertFalse(activity.isFinishing());

            // A second BACK followed by confirming the exit closes the QR and finishes the screen
            // with pay_result false.
            qr.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            button(ShadowDialog.getLatestDialog(), "确定退出").performClick();
            assertFalse(qr.isShowing());
            assertFalse(payResult(activity));
        }
    }

    @Test
    public void invalidOrderShowsItsMessageAndCreatesNothing() {
        APKBuildOrderActivity activity = OrderScreens.open(OrderScreens.itemIntent("5004", null)).get();
        // Unchecking the presale agreement makes the order invalid. Submit shows the agreement
        // message and sends no Tt_order hit.
        OptionsTest.row(activity, "定金不退预售协议").findViewById(R.id.option_flag).performClick();
        OrderScreens.settle();
        Dialog dialog = submit(activity);
        assertTrue(OrderScreens.texts(dialog).contains("请先同意定金不退预售协议"));
        assertEquals(null, placedOrderId());
        assertFalse(activity.isFinishing());
    }

    private static View button(Dialog dialog, String text) {
        return textView(dialog.getWindow().getDecorView(), text);
    }

    private static View textView(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case.
        // The first view found is returned.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(text, found.isEmpty());
        return found.get(0);
    }
}
