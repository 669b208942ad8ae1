/*
 * Groups one goods line's separate SDK components under a single synthetic node tagged
 * "goodsSynthetic". Its own data holds only tag and type, and every part is attached afterwards
 * through setters by whoever splits the order. Any part may stay null when it was never set. The
 * quantity component can be set but has no getter here.
 */
package com.zalriria.tvbuildorder.component;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.QuantityComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TaxInfoComponent;

/**
 * One goods line of an order: the item's components joined by the item split/join rule.
 */
public class GoodsSyntheticComponent extends Component {
    private ItemComponent itemComponent;
    private ItemInfoComponent itemInfoComponent;
    private TaxInfoComponent taxInfoComponent;
    private ItemPayComponent itemPayComponent;
    private QuantityComponent quantityComponent;
    /**
     * Typed as a plain Component, since the rebate node has no specific SDK class here.
     */
    private Component rebateComponent;

    public GoodsSyntheticComponent() {
        // Starts with its own empty data object, so the tag and type written below belong to this
        // instance alone.
        super(new JSONObject(), null);
        // This tag is what distinguishes this node from the other synthetic nodes, which share the
        // same type.
        getData().put("tag", "goodsSynthetic");
        getData().put("type", ComponentType.SYNTHETIC.desc);
    }

    public ItemComponent getItemComponent() {
        return itemComponent;
    }

    public void setItemComponent(ItemComponent itemComponent) {
        this.itemComponent = itemComponent;
    }

    public ItemInfoComponent getItemInfoComponent() {
        return itemInfoComponent;
    }

    public void setItemInfoComponent(ItemInfoComponent itemInfoComponent) {
        this.itemInfoComponent = itemInfoComponent;
    }

    public TaxInfoComponent getTaxInfoComponent() {
        return taxInfoComponent;
    }

    public void setTaxInfoComponent(TaxInfoComponent taxInfoComponent) {
        this.taxInfoComponent = taxInfoComponent;
    }

    public ItemPayComponent getItemPayComponent() {
        return itemPayComponent;
    }

    public void setItemPayComponent(ItemPayComponent itemPayComponent) {
        this.itemPayComponent = itemPayComponent;
    }

    public void setQuantityComponent(QuantityComponent quantityComponent) {
        this.quantityComponent = quantityComponent;
    }

    /** The rebate node (tag garvotraFanliInfo) of this item, or null. */
    public Component getRebateComponent() {
        return rebateComponent;
    }

    public void setRebateComponent(Component rebateComponent) {
        this.rebateComponent = rebateComponent;
    }
}
