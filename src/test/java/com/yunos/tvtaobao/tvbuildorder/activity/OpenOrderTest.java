/*
 * Opens the order screen from item, cart and ready-request intents and checks the texts it draws:
 * shop and bond rows with their subtotals, the order total, the options block, an invalid item and
 * focus on the submit button. It also binds order rows after clearing their order info. Prices are
 * checked in the "¥ 0.00" form that Utils.getPriceString builds.
 */
package com.yunos.tvtaobao.tvbuildorder.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.LabelComponent;

import com.yunos.tvtaobao.biz.request.bo.BuildOrderRequestBo;
import com.yunos.tvtaobao.tvbuildorder.OrderScreens;
import com.yunos.tvtaobao.tvbuildorder.R;
import com.zalriria.android.buildorderwares.styled_a.LGBFrameLayout;
import com.zalriria.android.ui3.widget.LoadingView;
import com.zalriria.tvbuildorder.component.OrderBondSyntheticComponent;
import com.zalriria.tvbuildorder.component.OrderLevelSyntheticComponent;
import com.zalriria.tvbuildorder.orderinfo.ComponentViewHolder;
import com.zalriria.tvbuildorder.orderinfo.OrderBondViewHolder;
import com.zalriria.tvbuildorder.orderinfo.OrderViewHolder;
import com.zalriria.tvbuildorder.orderinfo.item.OrderSubInfoViewBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OpenOrderTest {

    @Before
    public void setUp() {
        OrderScreens.resetWorld();
    }

    @Test
    public void buyNowShowsAddressGoodsTotalAndSubmit() {
        APKBuildOrderActivity activity = OrderScreens.open(OrderScreens.itemIntent("5001", "6001")).get();
        List<String> texts = OrderScreens.texts(activity);
        assertTrue(texts.toString(), texts.contains("无线蓝牙耳机 主动降噪"));
        assertTrue(texts.toString(), texts.contains("颜色分类:白色"));
        assertTrue(texts.toString(), texts.contains("王小明 13800000001"));
        assertTrue(texts.toString(), texts.contains("¥ 189.00"));
        assertTrue(texts.toString(), texts.contains("下单并付款"));
        // Once loading ends the submit button takes focus and shows it.
        LGBFrameLayout submit = activity.findViewById(R.id.lgb_framelayout);
        // The screen focuses the submit button by itself; nothing in the test moves focus.
        assertTrue(submit.hasFocus());
        assertEquals(LGBFrameLayout.Style.single, submit.getStyle());
    }

    /** Order and bond rows without their shop part, and a promotion label that is no shop discount. */
    @Test
    public void orderRowsBindWithoutShopInfoAndSkipABarePromotionLabel() {
        APKBuildOrderActivity activity = OrderScreens.open(OrderScreens.cartIntent("c101,c102,c103")).get();
        ViewGroup list = activity.findViewById(R.id.orderinfolist);
        // Each order or bond row that has order info gets it cleared and is then bound to a fresh
        // holder of its own kind at position 0; the title text must then come out empty.
        for (Component c : activity.getDataCenter().getComponentList()) {
            if (c instanceof OrderLevelSyntheticComponent && ((OrderLevelSyntheticComponent) c).getOrderInfoComponent() != null) {
                ((OrderLevelSyntheticComponent) c).setOrderInfoComponent(null);
                RecyclerView.ViewHolder holder = c instanceof OrderBondSyntheticComponent
                        ? new OrderBondViewHolder(list) : new OrderViewHolder(list);
                ((ComponentViewHolder) holder).bindData(c, activity.getDataCenter(), 0);
                assertEquals("", ((TextView) holder.itemView.findViewById(R.id.buildorder_title)).getText().toString());
            }
        }
        OrderSubInfoViewBuilder builder = new OrderSubInfoViewBuilder();
        // A promotion label whose value is empty yields no view at all.
        LabelComponent label = new LabelComponent(JSON.parseObject(
                "{\"type\":\"label\",\"tag\":\"promotion\",\"fields\":{\"value\":\"\"}}"), null);
        assertNull(builder.createComponentView(label, list));
    }

    /** c101 5001/6002 209.00 (voucher -10); bond g1: c102 5002x2 (88VIP 284.05, promo -20, post 10), c103 5003/6003 238.00 (tax 9.1%, promo -10), cross-store -30; c104 invalid. */
    @Test
    public void cartShowsShopOrderBondGroupInvalidItemSumAndOptions() {
        // Built without OrderScreens.open, so the loading view can be seen before window focus and
        // settling.
        ActivityController<APKBuildOrderActivity> controller = Robolectric.buildActivity(APKBuildOrderActivity.class,
                OrderScreens.cartIntent("c101,c102,c103,c104")).setup();
        APKBuildOrderActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Until then, the loading view is the last child of the content frame; after focus and
        // settling it is gone.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof LoadingView);
        controller.windowFocusChanged(true);
        OrderScreens.settle();
        assertFalse(content.getChildAt(content.getChildCount() - 1) instanceof LoadingView);

        RecyclerView list = activity.findViewById(R.id.orderinfolist);
        // First row, c101: 209.00 less the 10.00 voucher gives the 199.00 subtotal, while the
        // 209.00 unit price is still shown.
        assertRows(OrderScreens.texts(list.getChildAt(0)), "晨光数码旗舰店", "无线蓝牙耳机 主动降噪", "颜色分类:黑色",
                "¥ 209.00", "x1", "运费", "¥ 0.00", "共1件, 小计: ¥ 199.00");
        // Bond row: c102 is 2 x 284.05 = 568.10, plus 10.00 post, less 20.00, giving 558.10. c103
        // is 238.00 plus tax of 238.00 x 9.1% = 21.658, shown as 21.66, less 10.00, giving 249.66.
        // Then 558.10 + 249.66 = 807.76, and less the 30.00 cross-store discount this gives
        // 777.76.
        assertRows(OrderScreens.texts(list.getChildAt(1)), "悦家生活馆·环球优选 跨店满减", "智能电饭煲 4L", "¥ 284.05", "x2",
                "¥ 10.00", "共2件, 小计: ¥ 558.10", "进口婴儿奶粉 800g", "段位:1段", "¥ 238.00", "进口税", "¥ 21.66",
                "共1件, 小计: ¥ 249.66", "20.00元优惠", "10.00元优惠", "30.00元优惠", "共3件, 小计: ¥ 777.76");
        List<String> texts = OrderScreens.texts(activity);
        // The invalid c104 shows up only in the notice, so the count is 1 + 2 + 1 = 4 pieces.
        // 199.00 + 777.76 = 976.76, and the total shown is 15.00 lower, at 961.76.
        assertRows(texts, "亲，您有1件失效商品", "共4件, 订单合计:", "¥ 961.76", "晨光数码旗舰店 优惠券", "满100减10",
                "悦家生活馆 店铺优惠", "满200减20", "环球优选海外店 店铺优惠", "88VIP 95折 已省29.90", "平台券 满299减15",
                "使用300金币抵扣3.00元", "分期付款", "下单并付款");

        // The invalid-item row is last in the list and is only laid out once it has been scrolled
        // into view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        OrderScreens.settle();
        assertRows(OrderScreens.texts(list.getChildAt(list.getChildCount() - 1)), "失效宝贝", "复古台灯", "商品已下架", "¥ 129.00");
    }

    /** A ready request keeps its own quantity and delivery address: 2 x 284.05 - 20 + 10 - 15. */
    @Test
    public void readyRequestObjectIsSentAsItIs() {
        BuildOrderRequestBo bo = new BuildOrderRequestBo();
        bo.setItemId("5002");
        bo.setQuantity(2);
        bo.setBuyNow(true);
        // The screen must show the Shanghai address of d1002.
        bo.setDeliveryId("d1002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), APKBuildOrderActivity.class);
        intent.putExtra("mBuildOrderRequestBo", bo);
        APKBuildOrderActivity activity = OrderScreens.open(intent).get();
        // The total in steps: 568.10, then 548.10 after the 20.00 promotion, 558.10 with the 10.00
        // post, and 543.10 after the 15.00.
        assertRows(OrderScreens.texts(activity), "智能电饭煲 4L", "x2", "共2件, 订单合计:", "¥ 543.10",
                "上海市 上海市 浦东新区 张江镇 科苑路 88 号");
    }

    /**
     * The order of texts and any extra texts don't matter; on failure, the message lists every
     * text found.
     */
    private static void assertRows(List<String> texts, String... rows) {
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(rows)));
    }
}
