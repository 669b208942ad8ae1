package com.zalriria.tvbuildorder.component;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.RichSelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.ToggleComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryMethodComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderPayComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * One shop order as the order list draws it: its goods and the order-level components picked out
 * by the order split/join rule. The lists are never null.
 */
public class OrderSyntheticComponent extends Component {
    private List<GoodsSyntheticComponent> goodsSyntheticComponents = new ArrayList<>();
    private final List<Component> promotionComponents = new ArrayList<>();
    private final List<Component> displayComponents = new ArrayList<>();
    private OrderComponent orderComponent;
    private OrderInfoComponent orderInfoComponent;
    private OrderPayComponent orderPayComponent;
    private DeliveryMethodComponent deliveryMethodComponent;
    private Component presaleAddressComponent;
    private Component finalPayComponent;
    private RichSelectComponent cardPromotionComponent;
    private ToggleComponent tmallPointComponent;
    private ToggleComponent tbGoldComponent;

    public OrderSyntheticComponent() {
        super(new JSONObject(), null);
        getData().put("tag", "orderSynthetic");
        getData().put("type", ComponentType.SYNTHETIC.desc);
    }

    public List<GoodsSyntheticComponent> getGoodsSyntheticComponents() {
        return goodsSyntheticComponents;
    }

    public void setGoodsSyntheticComponents(List<GoodsSyntheticComponent> goodsSyntheticComponents) {
        this.goodsSyntheticComponents = goodsSyntheticComponents;
    }

    public List<Component> getPromotionComponents() {
        return promotionComponents;
    }

    public void addPromotionComponent(Component component) {
        promotionComponents.add(component);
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

    public OrderInfoComponent getOrderInfoComponent() {
        return orderInfoComponent;
    }

    public void setOrderInfoComponent(OrderInfoComponent orderInfoComponent) {
        this.orderInfoComponent = orderInfoComponent;
    }

    public OrderPayComponent getOrderPayComponent() {
        return orderPayComponent;
    }

    public void setOrderPayComponent(OrderPayComponent orderPayComponent) {
        this.orderPayComponent = orderPayComponent;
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

    public RichSelectComponent getCardPromotionComponent() {
        return cardPromotionComponent;
    }

    public void setCardPromotionComponent(RichSelectComponent cardPromotionComponent) {
        this.cardPromotionComponent = cardPromotionComponent;
    }

    public void setTmallPointComponent(ToggleComponent tmallPointComponent) {
        this.tmallPointComponent = tmallPointComponent;
    }

    public void setTbGoldComponent(ToggleComponent tbGoldComponent) {
        this.tbGoldComponent = tbGoldComponent;
    }
}
