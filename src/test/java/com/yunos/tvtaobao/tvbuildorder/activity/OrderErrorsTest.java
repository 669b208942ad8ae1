/*
 * Opens the order screen against a backend set up to fail and checks what the user sees. The cases
 * are a no-address dialog, an error dialog for an unknown item or a rejected create, a parse-error
 * dialog for a reply the engine cannot read, and a finished screen when no one is logged in.
 * handleTradeExceptions() sets a global config flag under which the unknown-item and create errors
 * show a QR dialog instead. latestDialogTexts() reads whichever dialog Robolectric recorded last,
 * so each check has to follow the action that opens its dialog.
 */
package com.yunos.tvtaobao.tvbuildorder.activity;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;
import com.yunos.tvtaobao.biz.dialog.QRCodeDialog;
import com.yunos.tvtaobao.biz.request.info.GlobalConfigInfo;
import com.yunos.tvtaobao.payment.request.GlobalConfig;
import com.yunos.tvtaobao.tvbuildorder.OrderScreens;
import com.yunos.tvtaobao.tvbuildorder.R;
import com.zalriria.tvbuildorder.BuildOrderBaseActivity;
import com.zalriria.tvbuildorder.data.DataCenter;
import com.zalriria.tvbuildorder.data.What;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderErrorsTest {

    @Before
    public void setUp() {
        OrderScreens.resetWorld();
    }

    @Test
    public void userWithoutAddressesGetsTheNoAddressDialog() {
        Session.login("newbuyer");
        APKBuildOrderActivity activity = OrderScreens.open(OrderScreens.cartIntent("c201")).get();
        assertEquals(Arrays.asList(activity.getString(R.string.garvotra_full_no_address), "确定"), latestDialogTexts());
    }

    @Test
    public void apiErrorShowsTheErrorDialogOrTheItemQrWhenConfigured() {
        // Item 9999 is unknown to the backend, so opening it shows the backend's message with a
        // single confirm button.
        OrderScreens.open(OrderScreens.itemIntent("9999", null));
        assertEquals(Arrays.asList("商品不存在: 9999", "确定"), latestDialogTexts());

        // From here on the same error shows the not-on-TV QR dialog. The flag sits in a global
        // singleton, so it holds for the rest of the test.
        handleTradeExceptions();
        APKBuildOrderActivity activity = OrderScreens.open(OrderScreens.itemIntent("9999", null)).get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof QRCodeDialog);
        assertEquals(Arrays.asList(activity.getString(R.string.ytbv_qr_buy_nottv)), latestDialogTexts());
    }

    @Test
    public void unreadableOrderReplyIsReportedOnlyAsAParseError() {
        final APKBuildOrderActivity activity = OrderScreens.open(OrderScreens.itemIntent("5001", "6001")).get();
        // Every parse() call throws, so any confirm reply fails at parsing.
        BuyEngine unreadable = new BuyEngine() {
            @Override
            public List<Component> parse(JSONObject reply) {
                throw new IllegalStateException("unreadable reply");
            }
        };
        // A second DataCenter reuses the opened screen's request and is tied to that screen. The
        // throwing engine makes the query's reply go through the failing parse.
        DataCenter dc = new DataCenter(activity.getDataCenter().getBuildOrderRequestBo(), null, false,
                new WeakReference<BuildOrderBaseActivity>(activity), unreadable);
        dc.setSDK(false);
        final List<What> got = new ArrayList<>();
        // Records each message kind and still forwards the message to the screen, so the dialog
        // the screen shows can be checked as well.
        dc.registerListener("screen", msg -> {
            got.add(msg.getWhat());
            activity.onMsgDeal(msg);
        });
        dc.qryOrderConfirmInfo(dc.getBuildOrderRequestBo());
        OrderScreens.settle();
        // Exactly one message arrives, reqConfirmOrderError. Its dialog shows the parse-failure
        // text, not the exception's message.
        assertEquals(Arrays.asList(What.reqConfirmOrderError), got);
        assertEquals(Arrays.asList("解析失败", "确定"), latestDialogTexts());
    }

    @Test
    public void expiredSessionClosesTheScreen() {
        // With no session, the screen finishes while it is opening.
        Session.logout();
        APKBuildOrderActivity activity = OrderScreens.open(OrderScreens.itemIntent("5001", "6001")).get();
        assertTrue(activity.isFinishing());
    }

    /** Another screen buys one 5002 first, so the cart's two break the limit of 2 at create. */
    @Test
    public void createOrderErrorShowsTheErrorDialogOrTheQrWhenConfigured() {
        APKBuildOrderActivity activity = OrderScreens.open(OrderScreens.cartIntent("c102")).get();
        OrderScreens.open(OrderScreens.itemIntent("5002", null)).get().findViewById(R.id.lgb_framelayout).performClick();
        OrderScreens.settle();

        // The first screen's create is now rejected with the backend's per-user limit message.
        activity.findViewById(R.id.lgb_framelayout).performClick();
        OrderScreens.settle();
        assertEquals(Arrays.asList("已达到单用户购买数量上限: 智能电饭煲 4L 每人限购2件", "确定"), latestDialogTexts());

        handleTradeExceptions();
        // With the flag set, the same rejected create shows the buy-error QR, and the screen stays
        // open.
        activity.findViewById(R.id.lgb_framelayout).performClick();
        OrderScreens.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof QRCodeDialog);
        assertEquals(Arrays.asList(activity.getString(R.string.ytbv_qr_buy_error)), latestDialogTexts());
        assertFalse(activity.isFinishing());
    }

    private static void handleTradeExceptions() {
        // A fresh config with only the trade-exception flag set replaces the global one.
        GlobalConfig config = new GlobalConfig();
        config.setHandleTradeException(true);
        GlobalConfigInfo.getInstance().setGlobalConfig(config);
    }

    private static List<String> latestDialogTexts() {
        return OrderScreens.texts(ShadowDialog.getLatestDialog());
    }
}
