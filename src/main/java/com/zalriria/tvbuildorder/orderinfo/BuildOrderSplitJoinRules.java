/*
 * Regroups the flat component lists of an order-building page into synthetic components that
 * bundle related parts. BuildOrderSplitJoinRule merges one item's components into a
 * GoodsSyntheticComponent and rebuilds the list around it. OrderSplitJoinRule then gathers those
 * goods with the promotion, toggle and payment components into an OrderSyntheticComponent, and
 * OrderBondSplitJoinRule does the same for a bond. InvalidGroupSplitJoinRule bundles order
 * synthetics under an invalid group, and Vip88SplitJoinRule collects the card promotions stored on
 * order and bond synthetics. Every rule after the first appends its result to the list it received
 * and returns that list; Vip88SplitJoinRule appends only when it found at least one card
 * promotion.
 */
package com.zalriria.tvbuildorder.orderinfo;

import android.text.TextUtils;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.LabelComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.RichSelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.RichSelectOption;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.ToggleComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryMethodComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InvalidGroupComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderBondComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.QuantityComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RootComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TaxInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.engine.SplitJoinRule;
import com.zalriria.tvbuildorder.component.GoodsSyntheticComponent;
import com.zalriria.tvbuildorder.component.InvalidGroupSyntheticComponent;
import com.zalriria.tvbuildorder.component.OrderBondSyntheticComponent;
import com.zalriria.tvbuildorder.component.OrderSyntheticComponent;
import com.zalriria.tvbuildorder.component.UltronPatcher;
import com.zalriria.tvbuildorder.component.Vip88CardComponent;
import com.zalriria.tvbuildorder.util.TvBuyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Split/join component rules for Order
 */
public class BuildOrderSplitJoinRules {

    /**
     * Shared log tag for the TvBuyLog calls of every rule below.
     */
    private static final String TAG = BuildOrderSplitJoinRules.class.getSimpleName();

    /**
     * Null or empty text counts as zero, and otherwise only the exact strings "0", "0.0" and
     * "0.00" do; for example "0.000" or " 0" returns false. Each call logs its input and result.
     */
    private static boolean isEqualZero(String src) {
        boolean equal = false;
        if (!TextUtils.isEmpty(src)) {
            if (TextUtils.equals(src, "0.00") || TextUtils.equals(src, "0.0") || TextUtils.equals(src, "0")) {
                equal = true;
            }
        } else {
            equal = true;
        }
        TvBuyLog.i(TAG, "isEqualZero --> src = " + src + "; equal = " + equal);
        return equal;
    }

    /**
     * Makes two passes over the input so the GoodsSyntheticComponent is fully filled before it is
     * placed. The input list is left unchanged and a new list is returned.
     */
    public static class BuildOrderSplitJoinRule implements SplitJoinRule {

        @Override
        public List<Component> execute(List<Component> input) {
            // Combine the item-related components into one GoodsSyntheticComponent.
            GoodsSyntheticComponent syntheticComponent = new GoodsSyntheticComponent();
            // Each case calls a setter, so a later component with the same tag replaces an earlier
            // one in the synthetic.
            for (Component component : input) {
                ComponentTag tag = ComponentTag.getComponentTagByDesc(component.getTag());
                switch (tag) {
                    case ITEM:
                        syntheticComponent.setItemComponent((ItemComponent) component);
                        break;
                    case ITEM_INFO:
                        syntheticComponent.setItemInfoComponent((ItemInfoComponent) component);
                        break;
                    // Tax info goes into the synthetic, but unlike item, pay and quantity it has
                    // no case in the second pass, so it also stays in the output.
                    case TAX_INFO:
                        syntheticComponent.setTaxInfoComponent((TaxInfoComponent) component);
                        break;
                    case ITEM_PAY:
                        syntheticComponent.setItemPayComponent((ItemPayComponent) component);
                        break;
                    case QUANTITY:
                        syntheticComponent.setQuantityComponent((QuantityComponent) component);
                        break;
                    default:
                        // A component tagged garvotraFanliInfo becomes the rebate part. It is still
                        // copied to the output by the second pass.
                        if (component.getTag().equals("garvotraFanliInfo")) {
                            syntheticComponent.setRebateComponent(component);
                        }
                        break;
                }
            }

            // Example: input [item, itemInfo, itemPay, quantity, taxInfo] gives [synthetic,
            // taxInfo], with the synthetic at itemInfo's position. With no ITEM_INFO component the
            // synthetic is never emitted; with two, the same instance is added twice.
            List<Component> output = new ArrayList<>(input.size());
            for (Component component : input) {
                ComponentTag tag = ComponentTag.getComponentTagByDesc(component.getTag());
                switch (tag) {
                    case ITEM:
                    case ITEM_PAY:
                    case QUANTITY:
                        // Omit these.
                        continue;
                    case ITEM_INFO:
                        // Replace with combined component.
                        output.add(syntheticComponent);
                        break;
                    default:
                        output.add(component);
                        break;
                }
            }
            return output;
        }
    }

    /**
     * Joins one order's components into an OrderSyntheticComponent. Goods come from the
     * GoodsSyntheticComponent that BuildOrderSplitJoinRule emits. The other parts are picked by
     * component type and then by tag.
     */
    public static class OrderSplitJoinRule implements SplitJoinRule {

        /**
         * Returns the same list it received, with the new synthetic added at the end.
         */
        public List<Component> execute(List<Component> input) {
            // One synthetic is built per call. Setters keep the last matching component of a kind,
            // while the add methods accumulate.
            OrderSyntheticComponent orderSyntheticComponent = new OrderSyntheticComponent();
            for (Component component : input) {
                TvBuyLog.d(TAG, "Join Component " + component
                    + ", tag: " + component.getTag()
                    + " type: " + component.getType());
                // Goods synthetics go into a list that is created on the first one, so an order
                // with no goods leaves that list null.
                if (component instanceof GoodsSyntheticComponent) {
                    if (orderSyntheticComponent.getGoodsSyntheticComponents() == null) {
                        orderSyntheticComponent.setGoodsSyntheticComponents(
                            new ArrayList<GoodsSyntheticComponent>());
                    }
                    orderSyntheticComponent.getGoodsSyntheticComponents().add(
                        (GoodsSyntheticComponent) component);
                    continue;
                }
                // This tag is tested before the type switch, so such a select is treated as a
                // promotion whatever its type.
                if ("mnj1Promotion".equals(component.getTag()) && component instanceof SelectComponent) {
                    orderSyntheticComponent.addPromotionComponent(component);
                    continue;
                }
                ComponentType type = component.getType();
                ComponentTag tag = ComponentTag.getComponentTagByDesc(component.getTag());
                switch (type) {
                    case TABLE:
                        // Only tables tagged stepPay, in any letter case, are kept as display
                        // components; other tables are dropped.
                        if ("stepPay".equalsIgnoreCase(component.getTag())) {
                            orderSyntheticComponent.addDisplayComponent(component);
                        }
                        break;
                    case LABEL:
                        switch (tag) {
                            case PROMOTION:
                                orderSyntheticComponent.addPromotionComponent((LabelComponent) component);
                                break;
                            default:
                                // The two display tags match in any letter case, but
                                // preSellAddress must match exactly; labels with other tags are
                                // ignored.
                                if ("tmallGroupLijian".equalsIgnoreCase(component.getTag())) {
                                    orderSyntheticComponent.addDisplayComponent(component);
                                } else if ("presellDesc".equalsIgnoreCase(component.getTag())) {
                                    orderSyntheticComponent.addDisplayComponent(component);
                                } else if ("preSellAddress".equals(component.getTag())) {
                                    orderSyntheticComponent.setPresaleAddressComponent(component);
                                }
                                break;
                        }
                        break;
                    case RICHSELECT:
                        // Keep the card promotion only when it concerns 88VIP.
                        if ("cardPromotion".equals(component.getTag())) {
                            RichSelectComponent richSelectComponent = (RichSelectComponent) component;
                            if (richSelectComponent.getTitle().contains("88VIP") || richSelectComponent.getValue().contains("88VIP")) {
                                orderSyntheticComponent.setCardPromotionComponent(richSelectComponent);
                                break;
                            }
                            // The breaks inside this loop leave only the loop, at the first
                            // matching option, and control then reaches the case's own break.
                            for (RichSelectOption option : richSelectComponent.getOptions()) {
                                if (option.getName() != null && option.getName().contains("88VIP")) {
                                    orderSyntheticComponent.setCardPromotionComponent(richSelectComponent);
                                    break;
                                }
                                if (option.getValue() != null && option.getValue().contains("88VIP")) {
                                    orderSyntheticComponent.setCardPromotionComponent(richSelectComponent);
                                    break;
                                }
                            }
                        }
                        break;
                    case SELECT:
                        // Select promotions whose parent is an ItemComponent are skipped, so only
                        // order-level promotions are added.
                        if (TextUtils.equals(component.getTag(), "promotion")) {
                            SelectComponent selectComponent = (SelectComponent) component;
                            if (selectComponent != null && !(selectComponent.getParent() instanceof ItemComponent)) {
                                orderSyntheticComponent.addPromotionComponent(selectComponent);
                            }
                        }
                        break;
                    case TOGGLE:
                        // Toggles with other tags are ignored.
                        switch (tag) {
                            case TMALL_POINT:
                                orderSyntheticComponent.setTmallPointComponent((ToggleComponent) component);
                                break;
                            case TBGOLD:
                                orderSyntheticComponent.setTbGoldComponent((ToggleComponent) component);
                                break;
                        }
                        break;
                    // Other biz tags fall to default and are ignored; ORDER, ORDER_INFO and
                    // ORDER_PAY are logged before they are stored.
                    case BIZ:
                        switch (tag) {
                            case ORDER:
                                TvBuyLog.d(TAG, "OrderComponent id: " + ((OrderComponent) component).getId());
                                // The synthetic takes the order component's parent, so both share
                                // one parent.
                                orderSyntheticComponent.setParent(component.getParent());
                                orderSyntheticComponent.setOrderComponent((OrderComponent) component);
                                break;
                            case ORDER_INFO:
                                OrderInfoComponent orderInfoComponent = (OrderInfoComponent) component;
                                TvBuyLog.d(TAG, "OrderInfoComponent title:" + orderInfoComponent.getTitle());
                                orderSyntheticComponent.setOrderInfoComponent(orderInfoComponent);
                                break;
                            case ORDER_PAY:
                                OrderPayComponent orderPayComponent = (OrderPayComponent) component;
                                TvBuyLog.d(TAG, "OrderPayComponent quantity:" + orderPayComponent.getQuantity());
                                orderSyntheticComponent.setOrderPayComponent(orderPayComponent);
                                break;
                            case DELIVERY_METHOD:
                                orderSyntheticComponent.setDeliveryMethodComponent((DeliveryMethodComponent) component);
                                break;
                            case FINAL_PAY:
                                orderSyntheticComponent.setFinalPayComponent(component);
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }
            // The add happens after the loop because adding during the for-each would throw
            // ConcurrentModificationException. The original components stay in the list ahead of
            // the synthetic.
            input.add(orderSyntheticComponent);

            return input;
        }
    }


    /**
     * Gathers every OrderSyntheticComponent in the list, such as those OrderSplitJoinRule appends,
     * into one InvalidGroupSyntheticComponent. The group part is the last InvalidGroupComponent
     * seen.
     */
    public static class InvalidGroupSplitJoinRule implements SplitJoinRule {

        public List<Component> execute(List<Component> input) {
            InvalidGroupSyntheticComponent groupSyntheticComponent = new InvalidGroupSyntheticComponent();
            for (Component component : input) {
                TvBuyLog.d(TAG, "Join Component " + component
                    + ", tag: " + component.getTag()
                    + " type: " + component.getType());
                // Order synthetics are added and skip the rest of the loop body, and each
                // InvalidGroupComponent replaces any earlier one.
                if (component instanceof OrderSyntheticComponent) {
                    groupSyntheticComponent.addOrderComponent((OrderSyntheticComponent) component);
                    continue;
                } else if (component instanceof InvalidGroupComponent) {
                    groupSyntheticComponent.setGroupComponent((InvalidGroupComponent) component);
                }
            }
            // The result is appended after the loop and the same list is returned.
            input.add(groupSyntheticComponent);

            return input;
        }
    }


    /**
     * Works like OrderSplitJoinRule but for a bond: the OrderSyntheticComponents it finds become
     * its orders, and the ORDER_BOND component supplies both the bond part and the synthetic's
     * parent.
     */
    public static class OrderBondSplitJoinRule implements SplitJoinRule {

        public List<Component> execute(List<Component> input) {
            OrderBondSyntheticComponent bondComponent = new OrderBondSyntheticComponent();
            for (Component component : input) {
                TvBuyLog.d(TAG, "Join Component " + component
                    + ", tag: " + component.getTag()
                    + " type: " + component.getType());
                // Any OrderInfoComponent is taken here, before the type switch, whatever its type.
                if (component instanceof OrderInfoComponent) {
                    bondComponent.setOrderInfoComponent((OrderInfoComponent) component);
                    continue;
                }
                ComponentType type = component.getType();
                ComponentTag tag = ComponentTag.getComponentTagByDesc(component.getTag());
                // As in OrderSplitJoinRule, this tag is tested before the type switch.
                if (("mnj1Promotion".equals(component.getTag()) && component instanceof SelectComponent)) {
                    bondComponent.addPromotionComponent(component);
                    continue;
                }
                switch (type) {
                    case TABLE:
                        component.getTag();
                        break;
                    case SYNTHETIC: {
                        if (component instanceof OrderSyntheticComponent) {
                            bondComponent.addOrder((OrderSyntheticComponent) component);
                        }
                        break;
                    }
                    case LABEL:
                        switch (tag) {
                            case PROMOTION:
                                LabelComponent labelComponent = (LabelComponent) component;
                                String value = labelComponent.getValue();
                                // Unlike OrderSplitJoinRule, a label promotion is added only when
                                // its value is neither null nor empty.
                                if (!TextUtils.isEmpty(value)) {
                                    bondComponent.addPromotionComponent(labelComponent);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case SELECT:
                        if (TextUtils.equals(component.getTag(), "promotion")) {
                            SelectComponent selectComponent = (SelectComponent) component;
                            if (selectComponent != null && !(selectComponent.getParent() instanceof ItemComponent)) {
                                bondComponent.addPromotionComponent(selectComponent);
                            }
                        }
                        break;
                    case RICHSELECT:
                        // Any cardPromotion is kept here without the 88VIP test that
                        // OrderSplitJoinRule applies.
                        if ("cardPromotion".equals(component.getTag())) {
                            bondComponent.setCardPromotionComponent((RichSelectComponent) component);
                        }
                        break;
                    case TOGGLE:
                        switch (tag) {
                            case TMALL_POINT:
                                bondComponent.setTmallPointComponent((ToggleComponent) component);
                                break;
                            case TBGOLD:
                                bondComponent.setTbGoldComponent((ToggleComponent) component);
                                break;
                        }
                        break;
                    case BIZ:
                        switch (tag) {
                            case ORDER_INFO:
                                OrderInfoComponent orderInfoComponent = (OrderInfoComponent) component;
                                TvBuyLog.d(TAG, "OrderInfoComponent title:" + orderInfoComponent.getTitle());
                                bondComponent.setOrderInfoComponent(orderInfoComponent);
                                break;
                            case ORDER_PAY:
                                OrderPayComponent orderPayComponent = (OrderPayComponent) component;
                                TvBuyLog.d(TAG, "OrderPayComponent quantity:" + orderPayComponent.getQuantity());
                                bondComponent.setOrderPayComponent(orderPayComponent);
                                break;
                            case ORDER_BOND:
                                // The synthetic takes the bond's parent, as the ORDER case does in
                                // OrderSplitJoinRule.
                                bondComponent.setParent(component.getParent());
                                OrderBondComponent orderBondComponent = (OrderBondComponent) component;
                                TvBuyLog.d(TAG, "OrderBondComponent:" + component);
                                bondComponent.setOrderBondComponent(orderBondComponent);
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }
            // The bond synthetic is appended after the loop and the same list is returned.
            input.add(bondComponent);

            return input;
        }
    }


    /**
     * Collects the card promotion of each order or bond synthetic in the list, paired with that
     * synthetic's order info, into one Vip88CardComponent. Its parent is the RootComponent found,
     * or the last one if there are several.
     */
    public static class Vip88SplitJoinRule implements SplitJoinRule {

        public List<Component> execute(List<Component> input) {
            Vip88CardComponent resultComponent = new Vip88CardComponent();
            for (Component component : input) {
                // UltronPatcher.processComponent runs on every component before it is classified,
                // including the ones this rule otherwise ignores.
                UltronPatcher.processComponent(component);

                ComponentType type = component.getType();
                if (type == ComponentType.SYNTHETIC) {
                    // The bond type is tested first, so a component that matches both types is
                    // handled as a bond.
                    if (component instanceof OrderBondSyntheticComponent) {
                        OrderBondSyntheticComponent orderBondSyntheticComponent = (OrderBondSyntheticComponent) component;
                        // A synthetic without a card promotion adds nothing. The order info passed
                        // with a promotion can be null if none was set on the synthetic.
                        if (orderBondSyntheticComponent.getCardPromotionComponent() != null)
                            resultComponent.addComponent(orderBondSyntheticComponent.getCardPromotionComponent(), orderBondSyntheticComponent.getOrderInfoComponent());
                    } else if (component instanceof OrderSyntheticComponent) {
                        OrderSyntheticComponent orderSyntheticComponent = (OrderSyntheticComponent) component;
                        if (orderSyntheticComponent.getCardPromotionComponent() != null)
                            resultComponent.addComponent(orderSyntheticComponent.getCardPromotionComponent(), orderSyntheticComponent.getOrderInfoComponent());
                    }
                } else if (component instanceof RootComponent) {
                    resultComponent.setParent(component);
                }
            }
            // The result is appended only when it holds at least one component, so a list with no
            // card promotion gets no Vip88CardComponent.
            if (resultComponent.getComponents() != null && resultComponent.getComponents().size() > 0)
                input.add(resultComponent);
            return input;
        }
    }
}
