package com.zalriria.tvbuildorder.component;

import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderBondComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of orders paid together, as the order bond split/join rule joins it. The lists are
 * never null.
 */
public class OrderBondSyntheticComponent extends OrderLevelSyntheticComponent {
    private final List<OrderSyntheticComponent> orders = new ArrayList<>();
    private OrderBondComponent orderBondComponent;

    public OrderBondSyntheticComponent() {
        super("orderBondSynthetic");
    }

    public List<OrderSyntheticComponent> getOrders() {
        return orders;
    }

    public void addOrder(OrderSyntheticComponent order) {
        orders.add(order);
    }

    public OrderBondComponent getOrderBondComponent() {
        return orderBondComponent;
    }

    public void setOrderBondComponent(OrderBondComponent orderBondComponent) {
        this.orderBondComponent = orderBondComponent;
    }
}
