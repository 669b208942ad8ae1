/*
 * Extends the order-level row with what only a single shop order has: its goods rows, extra
 * display components, the order itself, its delivery method, and the presale address and
 * final-payment components. All of it is filled in by setters and adders after the no-argument
 * constructor, which fixes the tag to "orderSynthetic".
 */
package com.zalriria.tvbuildorder.component;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryMethodComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * One shop order as the order list draws it: its goods and the order-level components picked out
 * by the order split/join rule. The lists are never null.
 */
public class OrderSyntheticComponent extends OrderLevelSyntheticComponent {
    /**
     * Not final: setGoodsSyntheticComponents swaps in the caller's own list object, not a copy, so
     * any later change the caller makes to that list shows up here.
     */
    private List<GoodsSyntheticComponent> goodsSyntheticComponents = new ArrayList<>();
    /**
     * Final and only ever appended to, in call order; the getter hands out this live list.
     */
    private final List<Component> displayComponents = new ArrayList<>();
    private OrderComponent orderComponent;
    private DeliveryMethodComponent deliveryMethodComponent;
    /**
     * Typed only as Component, so a component of any kind can be stored here and in
     * finalPayComponent.
     */
    private Component presaleAddressComponent;
    private Component finalPayComponent;

    public OrderSyntheticComponent() {
        super("orderSynthetic");
    }

    public List<GoodsSyntheticComponent> getGoodsSyntheticComponents() {
        return goodsSyntheticComponents;
    }

    public void setGoodsSyntheticComponents(List<GoodsSyntheticComponent> goodsSyntheticComponents) {
        this.goodsSyntheticComponents = goodsSyntheticComponents;
    }

    public List<Component> getDisplayComponents() {
        return displayComponents;
    }

    public void addDisplayComponent(Component component) {
        displayComponents.add(component);
    }

    public OrderComponent getOrderComponent() {
        return orderComponent;
    }

    public void setOrderComponent(OrderComponent orderComponent) {
        this.orderComponent = orderComponent;
    }

    public DeliveryMethodComponent getDeliveryMethodComponent() {
        return deliveryMethodComponent;
    }

    public void setDeliveryMethodComponent(DeliveryMethodComponent deliveryMethodComponent) {
        this.deliveryMethodComponent = deliveryMethodComponent;
    }

    public Component getPresaleAddressComponent() {
        return presaleAddressComponent;
    }

    public void setPresaleAddressComponent(Component presaleAddressComponent) {
        this.presaleAddressComponent = presaleAddressComponent;
    }

    public Component getFinalPayComponent() {
        return finalPayComponent;
    }

    public void setFinalPayComponent(Component finalPayComponent) {
        this.finalPayComponent = finalPayComponent;
    }
}
