/*
 * Follows a paid order from the order screen into the pay-result screen. payDone() on the order
 * screen starts the result activity. The test builds that activity from the started intent, checks
 * the delegates installed by SdkDelegateConfig.initInSdk(), and waits for the banner goods to
 * load. It then checks the shown texts in order and the page hit sent on pause.
 */
package com.yunos.tvtaobao.tvbuildorder.activity;

import android.content.Intent;

import com.yunos.tv.core.util.Utils;
import com.yunos.tvtaobao.tvbuildorder.OrderScreens;
import com.zalriria.tvdelegate.sdkdelegate.SdkDelegateConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    @Before
    public void setUp() {
        OrderScreens.resetWorld();
    }

    /** B.9: the screen as the order screen starts it after a paid order. */
    @Test
    public void showsResultPriceAccountAndBannerGoods() throws Exception {
        Intent order = OrderScreens.itemIntent("5001", "6001");
        // sourceEnum travels with the order into the result screen and comes back as the page
        // hit's item_type.
        order.putExtra("sourceEnum", "tmall");
        APKBuildOrderActivity orderScreen = OrderScreens.open(order).get();
        // Reports 189.00 paid from account "tvbuyer". The started intent is only read back, so the
        // test builds the result activity itself and controls its lifecycle.
        orderScreen.payDone(true, 189.0, "tvbuyer", "880000001");
        Intent intent = shadowOf(orderScreen).getNextStartedActivity();
        assertEquals(APKPayResultActivity.class.getName(), intent.getComponent().getClassName());

        SdkDelegateConfig.initInSdk();
        ActivityController<APKPayResultActivity> controller =
                Robolectric.buildActivity(APKPayResultActivity.class, intent).setup();
        // Each of the eight delegates is checked by class name and must come from the
        // apkdelegateimp package.
        for (Object d : new Object[]{SdkDelegateConfig.getUserInfoDelegate(), SdkDelegateConfig.getRequestDelegate(),
                SdkDelegateConfig.getImageDelegate(), SdkDelegateConfig.getRequestParamDelegate(),
                SdkDelegateConfig.getTkDelegate(), SdkDelegateConfig.getAnalyticDelegate(),
                SdkDelegateConfig.getUtDelegate(), SdkDelegateConfig.getUriHandleDelegate()}) {
            assertTrue(d.getClass().getName(), d.getClass().getName().contains(".apkdelegateimp."));
        }
        final APKPayResultActivity screen = controller.get();
        // settleUntil keeps settling until the condition holds and returns whether it did. The
        // wait ends once this goods title is shown.
        assertTrue(OrderScreens.settleUntil(() -> OrderScreens.texts(screen).contains("进口婴儿奶粉 800g")));

        List<String> texts = OrderScreens.texts(screen);
        // There are nine texts: the result, the paid amount, the account, then the banner goods'
        // titles and prices.
        assertEquals(texts.toString(), 9, texts.size());
        assertEquals("支付成功", texts.get(0));
        assertEquals("实付款: ¥ 189.00", texts.get(1));
        assertEquals("支付账号: tvbuyer", texts.get(2));
        // banner goods in the banner's order, each with the lowest price of the item
        assertEquals("智能电饭煲 4L", texts.get(3));
        assertEquals("¥ 299.00", texts.get(4));
        assertEquals("¥ 228.00", texts.get(6));
        assertEquals("无线蓝牙耳机 主动降噪", texts.get(7));
        assertEquals("¥ 199.00", texts.get(8));

        // Pausing sends the page_properties hit. The last hit for Page_Pay_Result is read, in case
        // earlier ones exist.
        controller.pause();
        List<Utils.Hit> pages = OrderScreens.hits(hit -> "page_properties".equals(hit.kind) && "Page_Pay_Result".equals(hit.page));
        assertEquals("tmall", pages.get(pages.size() - 1).properties.get("item_type"));
    }
}
