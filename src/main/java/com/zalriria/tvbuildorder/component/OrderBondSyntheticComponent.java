package com.zalriria.tvbuildorder.component;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.RichSelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.ToggleComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderBondComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderPayComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of orders paid together, as the order bond split/join rule joins it. The lists are
 * never null.
 */
public class OrderBondSyntheticComponent extends Component {
    private final List<OrderSyntheticComponent> orders = new ArrayList<>();
    private final List<Component> promotionComponents = new ArrayList<>();
    private OrderBondComponent orderBondComponent;
    private OrderInfoComponent orderInfoComponent;
    private OrderPayComponent orderPayComponent;
    private RichSelectComponent cardPromotionComponent;
    private ToggleComponent tmallPointComponent;
    private ToggleComponent tbGoldComponent;

    public OrderBondSyntheticComponent() {
        super(new JSONObject(), null);
        getData().put("tag", "orderBondSynthetic");
        getData().put("type", ComponentType.SYNTHETIC.desc);
    }

    public List<OrderSyntheticComponent> getOrders() {
        return orders;
    }

    public void addOrder(OrderSyntheticComponent order) {
        orders.add(order);
    }

    public List<Component> getPromotionComponents() {
        return promotionComponents;
    }

    public void addPromotionComponent(Component component) {
        promotionComponents.add(component);
    }

    public OrderBondComponent getOrderBondComponent() {
        return orderBondComponent;
    }

    public void setOrderBondComponent(OrderBondComponent orderBondComponent) {
        this.orderBondComponent = orderBondComponent;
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
