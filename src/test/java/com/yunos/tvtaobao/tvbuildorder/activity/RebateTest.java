/*
 * Checks the order rebate ("下单返") from request to screen. The tests cover the request that
 * getOrderRebateInfo builds from the parsed order components, the rebate tag on each row, and the
 * summed estimate in the sum area. Screens open from item or cart intents, and OptionsTest.shows
 * matches the shown texts. sum() asserts that the sum area is visible with its title before it
 * returns the value. Each expected figure is the goods price times its rate, added up over the
 * orders.
 */
package com.yunos.tvtaobao.tvbuildorder.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.yunos.tvtaobao.tvbuildorder.OrderScreens;
import com.zalriria.tvbuildorder.R;
import com.zalriria.tvbuildorder.component.OrderSyntheticComponent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Job A.5: the rebate request built from the parsed order, and its reply on the screen. */
@RunWith(RobolectricTestRunner.class)
public class RebateTest {

    @Before
    public void setUp() {
        OrderScreens.resetWorld();
    }

    /** The estimated rebate of the sum area, with its title shown. */
    static String sum(APKBuildOrderActivity a) {
        TextView value = a.findViewById(R.id.rebatevalue);
        assertEquals(View.VISIBLE, value.getVisibility());
        assertEquals("预估返:", ((TextView) a.findViewById(R.id.rebatetitle)).getText().toString());
        return value.getText().toString();
    }

    @Test
    public void buyNowRebateRequestCarriesGoodsAndReplyShowsOnRowAndSum() throws Exception {
        // 5001/6001 at 199.00, rebate rate 2%: 3.98.
        APKBuildOrderActivity a = OrderScreens.open(OrderScreens.itemIntent("5001", "6001")).get();
        OptionsTest.shows(a, "下单返 ¥ 3.98");
        assertEquals("¥ 3.98", sum(a));
        JSONObject order = null;
        // If the list holds several OrderSyntheticComponents, the request is built from the last
        // one.
        for (Component c : a.getDataCenter().getComponentList()) {
            if (c instanceof OrderSyntheticComponent) {
                order = a.getOrderRebateInfo((OrderSyntheticComponent) c);
            }
        }
        // The request carries the order's payment of 189.00, while the goods line keeps the unit
        // price of 199.00 on which the 3.98 was computed.
        assertEquals("order_2001 189.00", order.getString("orderId") + " " + order.getString("payment"));
        JSONObject goods = order.getJSONArray("detail").getJSONObject(0);
        // The single goods line holds the item, the sku, the unit price, a quantity of 1.0 read as
        // a double, the line price and the tvOptions string.
        assertEquals("5001 6001 199.00 1.0 199.00 000000", goods.getString("itemId") + " " + goods.getString("skuId") + " "
                + goods.getString("unitPrice") + " " + goods.getDouble("quantity") + " " + goods.getString("price")
                + " " + goods.getString("tvOptions"));
    }

    @Test
    public void bondOrdersOfCartGetTheirRebates() {
        // 5002 x2 at 284.05 (88VIP) at 1.5%: 8.52; 5003 at 238.00 at 1%: 2.38.
        APKBuildOrderActivity a = OrderScreens.open(OrderScreens.cartIntent("c102,c103")).get();
        OptionsTest.shows(a, "下单返 ¥ 8.52", "下单返 ¥ 2.38");
        // 284.05 × 2 = 568.10, and 568.10 × 1.5% = 8.5215, shown as 8.52. Adding 2.38 gives 10.90.
        assertEquals("¥ 10.90", sum(a));
    }

    /** 5006 and 5007 have no rebate rate; each follows a goods of the same order or bond that has one. */
    @Test
    public void goodsWithoutRebateShowNoTag() {
        // Each cart pairs a goods that has a rate with one that has none. Only the list's first
        // child is scanned, and it must hold exactly one tag.
        for (String cart : new String[]{"c101,c105", "c102,c106"}) {
            APKBuildOrderActivity a = OrderScreens.open(OrderScreens.cartIntent(cart)).get();
            RecyclerView list = a.findViewById(R.id.orderinfolist);
            int tags = 0;
            for (String text : OrderScreens.texts(list.getChildAt(0))) {
                tags += text.startsWith("下单返") ? 1 : 0;
            }
            assertEquals(cart, 1, tags);
        }
    }

    @Test
    public void changedOptionRequeriesTheRebate() {
        // 5002 at 284.05 with the 88VIP card, 299.00 without; rate 1.5%: 4.26, then 4.48.
        APKBuildOrderActivity a = OrderScreens.open(OrderScreens.itemIntent("5002", null)).get();
        // 284.05 × 1.5% = 4.26075, shown as 4.26.
        OptionsTest.shows(a, "下单返 ¥ 4.26");
        assertEquals("¥ 4.26", sum(a));
        // Unchecking the card must send a new rebate request, which changes both the row tag and
        // the sum.
        OptionsTest.ok(a, "88VIP");
        OptionsTest.shows(a, "下单返 ¥ 4.48");
        assertEquals("¥ 4.48", sum(a));
    }
}
