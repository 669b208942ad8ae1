/*
 * Holds the components that one order-level row is drawn from, for both a shop order and an order
 * bond. A subclass passes its tag to the constructor, which writes it with the synthetic type into
 * a fresh, otherwise empty data object, so the row has no service JSON of its own. Everything else
 * is filled in afterwards through setters and the promotion adder. Nothing here checks the values,
 * so each getter returns null until its setter has run.
 */
package com.zalriria.tvbuildorder.component;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.RichSelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.ToggleComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderPayComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * What a shop order and an order bond both carry once the split/join rules built them: header,
 * pay summary, promotions and the 88VIP card promotion. The list is never null.
 */
public abstract class OrderLevelSyntheticComponent extends Component {
    /**
     * Final and created here, so getPromotionComponents always returns this same live list.
     * Additions keep their call order, and duplicates are not filtered out.
     */
    private final List<Component> promotionComponents = new ArrayList<>();
    private OrderInfoComponent orderInfoComponent;
    private OrderPayComponent orderPayComponent;
    private RichSelectComponent cardPromotionComponent;
    private ToggleComponent tmallPointComponent;
    private ToggleComponent tbGoldComponent;

    /**
     * The tag comes from the subclass, for example "orderSynthetic" for a shop order and
     * "orderBondSynthetic" for a bond.
     */
    protected OrderLevelSyntheticComponent(String tag) {
        super(new JSONObject(), null);
        getData().put("tag", tag);
        getData().put("type", ComponentType.SYNTHETIC.desc);
    }

    public List<Component> getPromotionComponents() {
        return promotionComponents;
    }

    public void addPromotionComponent(Component component) {
        promotionComponents.add(component);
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
