/*
 * Gathers the orders that cannot be bought under one synthetic node tagged
 * "invalidGroupSynthetic". It holds the group's own component and a list to which
 * addOrderComponent appends in call order.
 */
package com.zalriria.tvbuildorder.component;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InvalidGroupComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders that cannot be bought, under their group's component. The list is never null.
 */
public class InvalidGroupSyntheticComponent extends Component {
    /**
     * Created with the instance and final, so it is never null. getInvalidItems returns this same
     * list, so adding through it changes the component.
     */
    private final List<OrderSyntheticComponent> invalidItems = new ArrayList<>();
    private InvalidGroupComponent groupComponent;

    public InvalidGroupSyntheticComponent() {
        super(new JSONObject(), null);
        getData().put("tag", "invalidGroupSynthetic");
        getData().put("type", ComponentType.SYNTHETIC.desc);
    }

    public List<OrderSyntheticComponent> getInvalidItems() {
        return invalidItems;
    }

    public void addOrderComponent(OrderSyntheticComponent order) {
        invalidItems.add(order);
    }

    public InvalidGroupComponent getGroupComponent() {
        return groupComponent;
    }

    public void setGroupComponent(InvalidGroupComponent groupComponent) {
        this.groupComponent = groupComponent;
    }
}
