/*
 * Drives the order screen under Robolectric through its option rows and checks that toggling one
 * either reprices the order or only redraws the row. Each test opens a screen from an item or cart
 * intent built by OrderScreens, finds rows by searching the view tree for a title substring, moves
 * focus and sends remote keys through the window's view root, and lets OrderScreens.settle() run
 * the queued work before reading flags, descriptions and totals. The helpers are static because
 * RebateTest and SubmitPayTest call them too.
 */
package com.yunos.tvtaobao.tvbuildorder.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yunos.tvtaobao.tvbuildorder.OrderScreens;
import com.alibaba.fastjson.JSON;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectComponent;
import com.zalriria.android.buildorderwares.styled_a.LGBFrameLayout;
import com.zalriria.android.buildorderwares.styled_a.SSNFImageView;
import com.zalriria.tvbuildorder.R;
import com.zalriria.tvbuildorder.holder.OptionItemViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job A.3: OK on an option row changes the order and the screen shows the new figures. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    @Before
    public void setUp() {
        OrderScreens.resetWorld();
    }

    /** The option row whose title contains the text. */
    static View row(View view, String title) {
        // Depth-first search. A view counts as a row when it has the row frame id and its
        // option_title contains the text, so a prefix such as "平台券" matches "平台券 满299减15". The
        // first match in child order wins, and the row is tested before its children.
        if (view.getId() == R.id.linear_gradient_frame_layout
                && ((TextView) view.findViewById(R.id.option_title)).getText().toString().contains(title)) {
            return view;
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views, so only
        // groups are descended.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        // null means that no row matched. checked(), desc() and ok() dereference the result, so a
        // mistyped title fails with an exception rather than an assertion message.
        return null;
    }

    static View row(Activity a, String title) {
        // Starts from the decor view so that rows anywhere in the window are found.
        return row(a.getWindow().getDecorView(), title);
    }

    static boolean checked(Activity a, String title) {
        // A row reads as checked only when its flag is in the selected state; every other state
        // reads as unchecked.
        return ((SSNFImageView) row(a, title).findViewById(R.id.option_flag)).getState() == SSNFImageView.State.selected;
    }

    static String desc(Activity a, String title) {
        return ((TextView) row(a, title).findViewById(R.id.option_desc)).getText().toString();
    }

    /** Focuses the row's flag and presses OK on the remote. */
    static void ok(Activity a, String title) {
        // requestFocus() returns false for a flag that is gone or not focusable, so a disabled row
        // fails here before any key is sent.
        assertTrue(title, row(a, title).findViewById(R.id.option_flag).requestFocus());
        key(a, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** Presses and releases a key on the remote. */
    static void key(Activity a, int keyCode) {
        // DOWN and UP both go through the view root, as a real remote press would, so focus search
        // and click handling run. settle() then lets the repricing work finish before anything is
        // read.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            a.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(action, keyCode));
        }
        OrderScreens.settle();
    }

    /** Each text is shown, alone or as the end of a shown text. */
    static void shows(Activity a, String... texts) {
        // The list prints as "[a, b, c]"; turning commas into ']' gives "[a] b] c]", so every
        // entry after the first is framed by a space and ']'. " text]" then matches an entry equal
        // to text, or one ending in a space and text: " ¥ 961.76]" matches both "¥ 961.76" and
        // "小计: ¥ 961.76". The first entry follows '[', so it matches only through an inner space,
        // and a text that contains a comma is split by the swap.
        String shown = OrderScreens.texts(a).toString().replace(",", "]");
        for (String text : texts) {
            assertTrue(text + " in " + shown, shown.contains(" " + text + "]"));
        }
    }

    @Test
    public void toggleRepricesThroughAdjustOrRefreshesLocally() {
        // 5003/6003: 238 - shop promotion 10 + tax 238 * 0.091 = 249.66; the expand card takes 10 off.
        APKBuildOrderActivity a = OrderScreens.open(OrderScreens.itemIntent("5003", "6003")).get();
        shows(a, "膨胀红包 5元抵10元", "¥ 249.66");
        assertFalse(checked(a, "膨胀红包"));
        // OK on the card checks it and takes 10 off the total: 249.66 - 10 = 239.66.
        ok(a, "膨胀红包");
        assertTrue(checked(a, "膨胀红包"));
        shows(a, "¥ 239.66");
        // The anonymous row flips only its own flag, and the total stays at 239.66.
        ok(a, "匿名购买");
        assertTrue(checked(a, "匿名购买"));
        shows(a, "¥ 239.66");
    }

    @Test
    public void selectsRepriceAndCrossStorePromotionIsOnlyShown() {
        // Cart 961.76 (see the cart's rows); dropping the voucher (10) and the 2003 promotion (10) adds 20.
        APKBuildOrderActivity a = OrderScreens.open(OrderScreens.cartIntent("c101,c102,c103")).get();
        assertTrue(checked(a, "跨店满400减30"));
        // OK on the cross-store promotion leaves it checked and leaves the figures unchanged.
        ok(a, "跨店满400减30");
        assertTrue(checked(a, "跨店满400减30"));
        shows(a, "小计: ¥ 199.00", "¥ 961.76");
        assertTrue(checked(a, "晨光数码旗舰店 优惠券"));
        // Unchecking the voucher adds its 10 back to the store: the subtotal goes from 199.00 to
        // 209.00 and the total from 961.76 to 971.76.
        ok(a, "晨光数码旗舰店 优惠券");
        assertFalse(checked(a, "晨光数码旗舰店 优惠券"));
        assertEquals("不使用优惠券", desc(a, "晨光数码旗舰店 优惠券"));
        shows(a, "小计: ¥ 209.00", "¥ 971.76");
        // Dropping the other store's promotion adds another 10 to the total, from 971.76 to
        // 981.76. A subtotal of 259.66 is then among the shown texts.
        ok(a, "环球优选海外店 店铺优惠");
        assertFalse(checked(a, "环球优选海外店 店铺优惠"));
        assertEquals("不使用", desc(a, "环球优选海外店 店铺优惠"));
        shows(a, "小计: ¥ 259.66", "¥ 981.76");

        // Checking a promotion picks the option farthest from the "0" one.
        SelectComponent promotion = new SelectComponent(JSON.parseObject("{\"tag\":\"promotion\",\"type\":\"select\","
                + "\"fields\":{\"selectedId\":\"0\",\"options\":[{\"id\":\"a\"},{\"id\":\"b\"},{\"id\":\"0\"},{\"id\":\"c\"}]}}"), null);
        // The holder is built outside the order list, so the click reaches only this holder and
        // the parsed component. The selected id "0" sits at index 2; "a" at index 0 is two places
        // away and "c" at index 3 is one place away, so the click picks "a".
        OptionItemViewHolder holder = new OptionItemViewHolder(a, (ViewGroup) a.findViewById(android.R.id.content));
        holder.inflateWith(promotion);
        holder.getItemView().findViewById(R.id.option_flag).performClick();
        assertEquals("a", promotion.getSelectedId());
    }

    @Test
    public void installmentToggleShowsPickerWhoseDialogChoosesPeriods() {
        // 189.00 with a fee of 2.3% for 3 periods (4.35) or 4.5% for 6 (8.51).
        APKBuildOrderActivity a = OrderScreens.open(OrderScreens.itemIntent("5001", "6001")).get();
        // Turning installments on picks 3 periods. The fee is 189.00 × 2.3% = 4.347, rounded to
        // 4.35, and the total is 193.35. The row's title carries these figures, so desc() looks
        // the row up by them.
        ok(a, "分期付款");
        assertTrue(checked(a, "分期付款"));
        assertEquals("3期", desc(a, "分期总额 ¥193.35 手续费 ¥4.35"));
        shows(a, "¥ 193.35");
        ok(a, "分期总额");
        // The dialog's texts list the title first, but clickOnItem counts list items only. Index 0
        // is "不分期", 1 is "3期" and 2 is "6期".
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("[分期详情, 不分期, 3期, 6期, 12期]", OrderScreens.texts(dialog).toString());
        shadowOf(dialog).clickOnItem(2);
        OrderScreens.settle();
        // For 6 periods the fee is 189.00 × 4.5% = 8.505, rounded to 8.51, and the total is
        // 197.51.
        assertEquals("6期", desc(a, "分期总额 ¥197.51 手续费 ¥8.51"));
        shows(a, "¥ 197.51");
    }

    @Test
    public void vip88CardRepricesAndEnablesTheDisabledCoupon() {
        // 5002: 299 * 0.95 = 284.05, - 20 + delivery 10 = 274.05; under the coupon's 299 threshold.
        APKBuildOrderActivity a = OrderScreens.open(OrderScreens.itemIntent("5002", null)).get();
        // While the price is below the coupon's 299 threshold, its flag is GONE, cannot take
        // focus, and a direct click leaves it unchecked.
        View coupon = row(a, "平台券 满299减15").findViewById(R.id.option_flag);
        assertEquals(View.GONE, coupon.getVisibility());
        assertFalse(coupon.requestFocus());
        coupon.performClick();
        OrderScreens.settle();
        assertFalse(checked(a, "平台券"));
        shows(a, "¥ 284.05", "¥ 274.05");
        // The card saves 299 - 284.05 = 14.95.
        assertEquals("88VIP 95折 已省14.95", desc(a, "88VIP"));
        assertTrue(checked(a, "88VIP"));
        // Unchecking the card puts the price back to 299.00. That meets the coupon's threshold, so
        // the coupon becomes checked on its own.
        ok(a, "88VIP");
        // 299 - 20 + 10 - coupon 15.
        assertFalse(checked(a, "88VIP"));
        assertEquals("不使用", desc(a, "88VIP"));
        assertTrue(checked(a, "平台券"));
        shows(a, "¥ 299.00", "小计: ¥ 289.00", "¥ 274.00");
        // The coupon row is enabled again: DOWN from 88VIP reaches its check box and OK unchecks it.
        coupon = row(a, "平台券 满299减15").findViewById(R.id.option_flag);
        assertEquals(View.VISIBLE, coupon.getVisibility());
        // The coupon title is in the grey unfocused color, because focus is still on the 88VIP row
        // after OK.
        assertEquals(0xffb4b8c0, ((TextView) row(a, "平台券").findViewById(R.id.option_title)).getCurrentTextColor());
        // DOWN from the focused 88VIP row must land on the coupon's flag. Unchecking the coupon
        // adds its 15 back, so the total goes from 274.00 to 289.00.
        key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(coupon.hasFocus());
        key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(checked(a, "平台券"));
        assertEquals("¥ 289.00", ((TextView) a.findViewById(R.id.totalprice)).getText().toString());
    }

    @Test
    public void termsRowGatesTheSubmitButton() {
        APKBuildOrderActivity a = OrderScreens.open(OrderScreens.itemIntent("5004", null)).get();
        // Whether submit is focusable decides whether the remote can reach it.
        View submit = a.findViewById(R.id.lgb_framelayout);
        assertTrue(checked(a, "定金不退预售协议"));
        assertTrue(submit.isFocusable());
        // Unchecking the agreement makes submit unfocusable, and checking it again restores
        // focusability.
        ok(a, "定金不退预售协议");
        assertFalse(checked(a, "定金不退预售协议"));
        assertFalse(submit.isFocusable());
        ok(a, "定金不退预售协议");
        assertTrue(submit.isFocusable());
    }

    @Test
    public void dpadDownMovesFocusToTheNextRowAndEachRowShowsItsFocusState() {
        Activity a = OrderScreens.open(OrderScreens.itemIntent("5001", "6001")).get();
        View voucher = row(a, "优惠券");
        View coin = row(a, "金币");
        // Focus starts on the voucher's flag. settle() runs before the key so that the focus
        // change has finished first.
        assertTrue(voucher.findViewById(R.id.option_flag).requestFocus());
        OrderScreens.settle();
        key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(coin.hasFocus());
        // Focused titles are white; the others keep their normal grey.
        assertEquals(0xffffffff, ((TextView) coin.findViewById(R.id.option_title)).getCurrentTextColor());
        assertEquals(0xffb4b8c0, ((TextView) voucher.findViewById(R.id.option_title)).getCurrentTextColor());
        // The row style follows focus: the unfocused voucher frame is blank, and the focused coin
        // frame uses another style.
        assertEquals(LGBFrameLayout.Style.blank, ((LGBFrameLayout) voucher).getStyle());
        assertFalse(((LGBFrameLayout) coin).getStyle() == LGBFrameLayout.Style.blank);
    }
}
