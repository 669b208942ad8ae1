/*
 * Robolectric tests for the tracking hits that the order screen records: page appear, properties
 * and disappear events, control clicks on an option, the address change and the submit button, and
 * the taoke login and detail reports counted by TradeService. setUp calls
 * OrderScreens.resetWorld() before each test. The hit helper filters the recorded hits and keeps
 * the most recent match. The clickable helper climbs from a text view to the ancestor that
 * actually handles clicks. Each screen action is followed by OrderScreens.settle() before its hits
 * are read.
 */
package com.yunos.tvtaobao.tvbuildorder.activity;

import android.app.Activity;
import android.view.View;

import com.yunos.tv.core.util.SharedPreferencesUtils;
import com.yunos.tv.core.util.Utils;
import com.yunos.tvtaobao.tvbuildorder.OrderScreens;
import com.zalriria.tvbuildorder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import backend.TradeService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    /**
     * One week in milliseconds: 7 × 24 × 3600 × 1000 = 604,800,000. The trailing L makes the final
     * multiplication use long arithmetic.
     */
    private static final long WEEK = 7 * 24 * 3600 * 1000L;
    /**
     * The page name expected on every page hit, and the prefix of the submit control name.
     */
    private static final String PAGE = "Page_Detail_Order_Fullscreen";

    @Before
    public void setUp() {
        OrderScreens.resetWorld();
    }

    /** The last recorded hit of the kind whose control starts with the prefix (null for none). */
    private static Utils.Hit hit(String kind, String controlPrefix) {
        // A null prefix matches any control, including a null one; a given prefix skips hits whose
        // control is null. For example, hit("control", "tbGold") matches only control hits whose
        // name starts with "tbGold".
        List<Utils.Hit> found = OrderScreens.hits(hit -> hit.kind.equals(kind)
                && (controlPrefix == null || (hit.control != null && hit.control.startsWith(controlPrefix))));
        // Takes the last match so that a later event of the same kind wins. Callers dereference
        // the result directly, so a missing hit fails the test with a NullPointerException.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** The nearest view around the text that has a click listener. */
    private static View clickable(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects the views whose displayed text contains the string,
        // ignoring case.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Fails with the searched text as the message when nothing on screen shows it.
        assertFalse(text, found.isEmpty());
        View view = found.get(0);
        // Walks up the parents from the first match, because the text view itself may have no
        // click listener. The loop assumes that some ancestor has one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void pageAppearsAndDisappearsWithItsProperties() {
        // Opens item 5004 without a SKU and with sourceEnum "presale", which later shows up in the
        // page properties.
        ActivityController<APKBuildOrderActivity> controller =
                OrderScreens.open(OrderScreens.itemIntent("5004", null).putExtra("sourceEnum", "presale"));
        assertEquals(PAGE, hit("page_appear", null).page);
        // The properties and disappear hits are read only after pause(); the appear hit is already
        // present once the screen opens.
        controller.pause();
        Map<String, String> properties = hit("page_properties", null).properties;
        assertEquals(PAGE, hit("page_properties", null).page);
        assertEquals("5004", properties.get("item_id"));
        assertEquals("羊绒围巾 预售", properties.get("item_name"));
        assertEquals("晨光数码旗舰店", properties.get("name"));
        // The presale source is reported both as item_type and as is_prebuy "true".
        assertEquals("presale", properties.get("item_type"));
        assertEquals("true", properties.get("is_prebuy"));
        assertEquals(PAGE, hit("page_disappear", null).page);
    }

    @Test
    public void optionAddressAndSubmitClicksAreTracked() {
        Activity activity = OrderScreens.open(OrderScreens.itemIntent("5001", "6001")).get();
        // OptionsTest.row finds the option row by its visible text. Clicking its flag view toggles
        // the gold-coin deduction.
        OptionsTest.row(activity, "使用300金币抵扣3.00元").findViewById(R.id.option_flag).performClick();
        OrderScreens.settle();
        // The option's control hit carries the row text as controlname.
        assertEquals("使用300金币抵扣3.00元", hit("control", "tbGold").properties.get("controlname"));

        // Tapping the address view records a hit whose control starts with
        // button_Detail_change_add_ and opens the address dialog.
        activity.findViewById(R.id.zalriria_address_view).performClick();
        OrderScreens.settle();
        assertNotNull(hit("control", "button_Detail_change_add_"));
        // Picks an address in the latest dialog by its text, then climbs to the clickable row.
        clickable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "科苑路 88 号").performClick();
        OrderScreens.settle();
        assertNotNull(hit("control", "button_Detail_change_add_confirm"));

        // lgb_framelayout is the submit area. Its hit is named PAGE + "_SubmitOnClick" and carries
        // spm and item_id.
        activity.findViewById(R.id.lgb_framelayout).performClick();
        OrderScreens.settle();
        Map<String, String> submit = hit("control", PAGE + "_SubmitOnClick").properties;
        assertEquals("a2o0j.11516686.button.pay", submit.get("spm"));
        assertEquals("5001", submit.get("item_id"));
        // The submit spm is passed on as spm-url in the next page's properties.
        assertEquals("a2o0j.11516686.button.pay", hit("next_page_properties", null).properties.get("spm-url"));
    }

    @Test
    public void taokeLoginReportAtMostOnceAWeekAndDetailReportWithTheItemIds() {
        // Taken before opening the screen, so it bounds the stored next-allowed time from below.
        long now = System.currentTimeMillis();
        // A cart order of three cart ids. The detail report lists their item ids, compared as sets
        // because their order is not asserted.
        Activity activity = OrderScreens.open(OrderScreens.cartIntent("c101,c102,c103")).get();
        assertEquals(1, TradeService.get().taokeLoginReportCount("tvbuyer"));
        long nextAllowed = SharedPreferencesUtils.getTaoKeLogin(activity);
        // The stored time must lie one week after some moment between the start of the test and
        // now.
        assertTrue(nextAllowed >= now + WEEK && nextAllowed <= System.currentTimeMillis() + WEEK);
        List<String> details = TradeService.get().taokeDetailReports();
        assertEquals(new HashSet<>(Arrays.asList("5001", "5002", "5003")),
                new HashSet<>(Arrays.asList(details.get(details.size() - 1).split(","))));

        // Reopening within the week leaves the login report count at 1, while a detail report is
        // still sent with the single item id.
        OrderScreens.open(OrderScreens.itemIntent("5002", null));
        assertEquals(1, TradeService.get().taokeLoginReportCount("tvbuyer"));
        details = TradeService.get().taokeDetailReports();
        assertEquals("5002", details.get(details.size() - 1));

        // Overwrites the stored time with now, so the next open falls outside the week and the
        // count rises to 2.
        SharedPreferencesUtils.saveTvBuyTaoKe(activity, System.currentTimeMillis()); // the week is over
        OrderScreens.open(OrderScreens.itemIntent("5002", null));
        assertEquals(2, TradeService.get().taokeLoginReportCount("tvbuyer"));
    }
}
