/*
 * Tests that voice intents reach the order screen. "create_order" and "confirm" each place the
 * order, answer with a handled reply and leave the pay QR dialog showing; "next_page" returns null
 * and triggers nothing. The hits helper counts tracked controls by name suffix.
 */
package com.yunos.tvtaobao.tvbuildorder.activity;

import com.yunos.tvtaobao.tvbuildorder.OrderScreens;
import com.yunos.tvtaobao.tvbuildorder.dialog.AgreementPayFailQRDialog;
import com.zalriria.voicesdk.ASRNotify;
import com.zalriria.voicesdk.bean.DomainResultVo;
import com.zalriria.voicesdk.bean.PageReturn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    @Before
    public void setUp() {
        OrderScreens.resetWorld();
    }

    /** How often the screen tracked the event: SubmitOnClick on submit, Tt_order once the order is placed. */
    private static int hits(String event) {
        // Counts the hits whose control name ends with the event, such as "Tt_order".
        return OrderScreens.hits(hit -> hit.control != null && hit.control.endsWith(event)).size();
    }

    @Test
    public void createOrderAndConfirmSubmitTheOrder() {
        String[] intents = {"create_order", "confirm"};
        // The world is reset only per test, so Tt_order hits accumulate across iterations: 1 after
        // create_order and 2 after confirm, hence i + 1.
        for (int i = 0; i < intents.length; i++) {
            OrderScreens.open(OrderScreens.itemIntent("5001", "6001"));
            PageReturn answer = ASRNotify.deliver(new DomainResultVo(intents[i]));
            OrderScreens.settle();
            assertTrue(answer.isHandler);
            assertEquals("正在为您下单", answer.feedback);
            assertEquals(i + 1, hits("Tt_order"));
            assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementPayFailQRDialog);
        }
    }

    @Test
    public void otherIntentDoesNothing() {
        OrderScreens.open(OrderScreens.itemIntent("5001", "6001"));
        // A null reply means the screen did not handle the intent.
        assertNull(ASRNotify.deliver(new DomainResultVo("next_page")));
        OrderScreens.settle();
        assertEquals(0, hits("SubmitOnClick"));
        assertEquals(0, hits("Tt_order"));
    }
}
