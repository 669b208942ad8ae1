package com.yunos.tvtaobao.tvbuildorder.activity;

import com.yunos.tvtaobao.tvbuildorder.OrderScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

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
    }
}
