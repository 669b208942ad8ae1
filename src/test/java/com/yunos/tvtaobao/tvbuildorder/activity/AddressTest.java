/*
 * Checks the address area of the order screen: its text, the chooser dialog it opens, the editor
 * link, and how it reacts when the selected address comes and goes. A second case covers virtual
 * goods. Each test starts from resetWorld, so none depends on another test's state.
 */
package com.yunos.tvtaobao.tvbuildorder.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yunos.tvtaobao.tvbuildorder.OrderScreens;
import com.yunos.tvtaobao.tvbuildorder.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressComponent;
import com.zalriria.tvbuildorder.data.DataCenter;
import com.zalriria.tvbuildorder.data.Msg;
import com.zalriria.tvbuildorder.data.What;
import com.zalriria.tvbuildorder.dialog.AddressChoseDialog;
import com.zalriria.tvbuildorder.orderinfo.CfgAndUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import backend.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * The same deep link that OldFunctionBridge.startAddressEditActivity puts in its intent.
     */
    private static final String EDITOR = "zalriria://home?module=address";

    @Before
    public void setUp() {
        OrderScreens.resetWorld();
    }

    @Test
    public void choosingAnotherAddressRepricesAndRedrawsTheArea() {
        APKBuildOrderActivity activity = OrderScreens.open(OrderScreens.itemIntent("5001", "6001")).get();
        View area = activity.findViewById(R.id.zalriria_address_view);
        assertEquals(Arrays.asList("王小明 13800000001", "浙江省 杭州市 西湖区 文新街道 文一西路 100 号 3 幢 201 室"),
                OrderScreens.texts(area));

        area.performClick();
        OrderScreens.settle();
        AddressChoseDialog dialog = (AddressChoseDialog) ShadowDialog.getLatestDialog();
        List<String> rows = OrderScreens.texts(dialog);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("浙江省 杭州市 西湖区 文一西路 100 号 3 幢 201 室",
                "上海市 上海市 浦东新区 科苑路 88 号", "添加或编辑地址")));
        // The list is the first child of the dialog's list area. Row 2 is the add-or-edit row, and
        // row 1 is the other address.
        RecyclerView list = (RecyclerView) dialog.getListArea().getChildAt(0);
        list.getChildAt(2).performClick();
        assertEquals(EDITOR, shadowOf(activity).getNextStartedActivity().getDataString());

        list.getChildAt(1).performClick();
        // A pick closes the dialog at once, before any reply comes back; settle then lets the
        // repricing reply arrive.
        assertFalse(dialog.isShowing());
        OrderScreens.settle();
        // Drawn from the adjust reply: the area only redraws when that reply arrives.
        assertEquals(Arrays.asList("王小明 13800000001", "上海市 上海市 浦东新区 张江镇 科苑路 88 号"), OrderScreens.texts(area));

        // An update without a selected address locks the area; the next one with an address frees it.
        DataCenter dc = activity.getDataCenter();
        AddressComponent component = CfgAndUtil.filterAddressComponent(dc.getComponentList());
        // The field is changed in place on the screen's own component. Each qryAddressListSuccess
        // message dispatched after that decides whether the area can take focus.
        component.getFields().put("selectedId", "none");
        dc.dispatchMsg(new Msg(What.qryAddressListSuccess, null));
        assertFalse(area.isFocusable());
        component.getFields().put("selectedId", "d1001");
        dc.dispatchMsg(new Msg(What.qryAddressListSuccess, null));
        assertTrue(area.isFocusable());
    }

    @Test
    public void virtualItemAreaSaysWhyAndOpensTheEditorWithoutAddresses() {
        // Cart item c105 is virtual: the area shows a reason, and a click opens only a notice
        // dialog, not the chooser.
        APKBuildOrderActivity activity = OrderScreens.open(OrderScreens.cartIntent("c105")).get();
        View area = activity.findViewById(R.id.zalriria_address_view);
        assertEquals(Arrays.asList("虚拟商品，不需要收货地址"), OrderScreens.texts(area));
        area.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("该商品不需要收货地址"), OrderScreens.texts(dialog));

        // For this buyer, the same click on a virtual item starts the address editor instead of
        // showing a notice.
        Session.login("newbuyer");
        activity = OrderScreens.open(OrderScreens.itemIntent("5006", null)).get();
        area = activity.findViewById(R.id.zalriria_address_view);
        assertEquals(Arrays.asList("虚拟商品，不需要收货地址"), OrderScreens.texts(area));
        area.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EDITOR, started.getDataString());
    }
}
