/*
 * Stand-in for the buy engine of the order screen. It turns the trade service's build/adjust
 * reply into components, runs the app's split/join rules over the component tree, tells the app
 * of every change the screen makes to a component (linkage), and writes the current state back
 * for the adjust and create requests.
 *
 * Reply shape: {"root": id, "structure": {parentId: [childId, ...]},
 * "data": {id: node}, "linkage": {"request": [id, ...]}}; a node is {"tag": .., "type": ..,
 * "status": "normal|disable|hidden", "fields": {..}}, ids "<tag>_<unique>". The engine adds
 * "id" to each node. Field values are strings unless a type is given; prices are yuan texts
 * ("19.90") unless noted.
 *
 * tag -> class (type): fields
 *   root -> RootComponent (biz): exParams (object: "presell<item node id>" -> presell order id)
 *   address -> AddressComponent (biz): selectedId (deliver id), options [{id, fullName, mobile,
 *       provinceName, cityName, areaName, townName, addressDetail, agencyReceiveDesc}];
 *       invalid while selectedId is no option's id
 *   orderBond -> OrderBondComponent (biz): none. Children: its orders FIRST, then its own
 *       orderInfo, orderPay (the bond rule keeps the last orderInfo/orderPay of the subtree)
 *   order -> OrderComponent (biz): sellerId. Children: orderInfo, items, orderPay,
 *       deliveryMethod, finalPay, promotion labels/selects, cardPromotion, stepPay, ...
 *   orderInfo -> OrderInfoComponent (biz): title (shop name), icon
 *   orderPay -> OrderPayComponent (biz): price, quantity
 *   item -> ItemComponent (biz): itemId, skuId, valid (boolean, default true), reason.
 *       Children: itemInfo, itemPay, quantity, taxInfo, garvotraFanliInfo, ...
 *   itemInfo -> ItemInfoComponent (biz): title, skuInfo, pic, price
 *   itemPay -> ItemPayComponent (biz): quantity, afterPromotionPrice (unit price)
 *   quantity -> QuantityComponent (biz): quantity (not read by the app)
 *   taxInfo -> TaxInfoComponent (biz): title, desc, value, tax (cents)
 *   deliveryMethod -> DeliveryMethodComponent (biz): title, selectedId, options [{id, name, price}]
 *   realPay -> RealPayComponent (biz): price, quantity
 *   submitOrder -> SubmitOrderComponent (biz): none
 *   terms -> TermsComponent (biz): title, agree (boolean); invalid while not agreed
 *   coupon -> CouponComponent (biz): totalValue, detailTitle, selected (boolean)
 *   installmentToggle -> InstallmentToggleComponent (biz): title, subtitle, checked (boolean)
 *   installmentPicker -> InstallmentPickerComponent (biz): title, desc, totalPay, poundage,
 *       floatTip, details [{orderId, orderPrice (number), selectedNum (int, 0 = none), nums [int]}]
 *   invalidGroup -> InvalidGroupComponent (biz): title. Children: the orders that cannot be bought
 *   finalPay -> Component (biz): value, desc
 *   garvotraFanliInfo -> Component made by DataCenter's ExpandParseRule (biz): tagId, tvOptions,
 *       appKey
 * Any other tag, by type:
 *   (toggle) -> ToggleComponent: name, checked (boolean); e.g. anonymous, tbGold, tmallPoint,
 *       expandCard (also value), agencyPay, tmallBao. tmallPoint/tbGold nodes carry "quark"
 *       (amount used, yuan) next to "fields"
 *   (select) -> SelectComponent: title, selectedId, options [{id, name, price}]; e.g. voucher
 *       (price in cents), promotion, crosspromotion, mnj1Promotion, invoice; option id "0" = none
 *   (richSelect) -> RichSelectComponent: title, value, selectedId, options [{id, name, value}];
 *       e.g. cardPromotion: option id "0" = card not used; "88VIP" in title, value or an option
 *       marks the 88VIP card
 *   (multiSelect) -> MultiSelectComponent: not read
 *   (label) -> LabelComponent: value; e.g. promotion (node "quark" = discount, yuan),
 *       tmallGroupLijian, presellDesc, preSellAddress (also desc)
 *   (table) -> TableComponent: rows [[cell text, ...], ...]; e.g. stepPay
 *   anything else -> Component
 * Tags with a ComponentTag value (desc): root address orderBond order orderInfo orderPay item
 * itemInfo itemPay quantity taxInfo deliveryMethod finalPay realPay submitOrder terms coupon
 * installmentToggle installmentPicker invalidGroup promotion tmallPoint tbGold anonymous agencyPay
 * memo; any other tag text is ComponentTag.UNKNOWN.
 *
 * Linkage: a setter that changes a value (ToggleComponent/InstallmentToggleComponent.setChecked,
 * SelectComponent/AddressComponent/DeliveryMethodComponent/RichSelectComponent.setSelectedId,
 * CouponComponent.setSelected, TermsComponent.setAgree, OrderInstallmentPicker.setSelectedNum)
 * writes the node's fields and notifies the LinkageDelegate: REQUEST when the reply listed the
 * component's id in linkage.request, REFRESH otherwise.
 *
 * Requests: generateAsyncRequestDataWithZip(trigger) / generateFinalSubmitDataWithZip() write
 * the reply with "trigger" (the trigger's id; left out for none) and every node's current
 * fields, as Base64 (NO_WRAP) of the GZIP of the UTF-8 JSON text.
 */
package com.taobao.wireless.trade.mbuy.sdk.engine;

import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.LabelComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.MultiSelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.RichSelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.TableComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.ToggleComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.CouponComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryMethodComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentPickerComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentToggleComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InvalidGroupComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderBondComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.QuantityComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RealPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RootComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.SubmitOrderComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TaxInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TermsComponent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class BuyEngine {
    private final Map<ComponentTag, SplitJoinRule> splitJoinRules = new EnumMap<>(ComponentTag.class);
    private final List<ExpandParseRule> expandParseRules = new ArrayList<>();
    private volatile LinkageDelegate linkageDelegate;
    private volatile BuyEngineContext context;

    public void registerSplitJoinRule(ComponentTag tag, SplitJoinRule rule) {
        splitJoinRules.put(tag, rule);
    }

    public void registerExpandParseRule(ExpandParseRule rule) {
        expandParseRules.add(rule);
    }

    public void setLinkageDelegate(LinkageDelegate linkageDelegate) {
        this.linkageDelegate = linkageDelegate;
    }

    public BuyEngineContext getContext() {
        return context;
    }

    /** Parses a build/adjust reply; returns the output list (also getContext().getOutput()). */
    public List<Component> parse(JSONObject reply) {
        BuyEngineContext parsed = new BuyEngineContext(reply);
        parsed.output = build(reply.getString("root"), null, reply);
        context = parsed;
        return parsed.output;
    }

    /** The flat list of a node's subtree (the node first), after the rule for its tag. */
    private List<Component> build(String id, Component parent, JSONObject reply) {
        JSONObject node = reply.getJSONObject("data").getJSONObject(id);
        if (node == null) {
            throw new IllegalArgumentException("no data for component " + id);
        }
        node.put("id", id);
        Component component = create(node);
        component.setParent(parent);
        List<Component> flat = new ArrayList<>();
        flat.add(component);
        JSONObject structure = reply.getJSONObject("structure");
        JSONArray children = structure == null ? null : structure.getJSONArray(id);
        for (int i = 0; children != null && i < children.size(); i++) {
            flat.addAll(build(children.getString(i), component, reply));
        }
        ComponentTag tag = ComponentTag.getComponentTagByDesc(component.getTag());
        SplitJoinRule rule = splitJoinRules.get(tag);
        return rule == null ? flat : rule.execute(flat);
    }

    private Component create(JSONObject node) {
        switch (ComponentTag.getComponentTagByDesc(node.getString("tag"))) {
            case ROOT: return new RootComponent(node, this);
            case ADDRESS: return new AddressComponent(node, this);
            case ORDER_BOND: return new OrderBondComponent(node, this);
            case ORDER: return new OrderComponent(node, this);
            case ORDER_INFO: return new OrderInfoComponent(node, this);
            case ORDER_PAY: return new OrderPayComponent(node, this);
            case ITEM: return new ItemComponent(node, this);
            case ITEM_INFO: return new ItemInfoComponent(node, this);
            case ITEM_PAY: return new ItemPayComponent(node, this);
            case QUANTITY: return new QuantityComponent(node, this);
            case TAX_INFO: return new TaxInfoComponent(node, this);
            case DELIVERY_METHOD: return new DeliveryMethodComponent(node, this);
            case REAL_PAY: return new RealPayComponent(node, this);
            case SUBMIT_ORDER: return new SubmitOrderComponent(node, this);
            case TERMS: return new TermsComponent(node, this);
            case COUPON: return new CouponComponent(node, this);
            case INSTALLMENT_TOGGLE: return new InstallmentToggleComponent(node, this);
            case INSTALLMENT_PICKER: return new InstallmentPickerComponent(node, this);
            case INVALID_GROUP: return new InvalidGroupComponent(node, this);
            default: break;
        }
        switch (ComponentType.getComponentTypeByDesc(node.getString("type"))) {
            case TOGGLE: return new ToggleComponent(node, this);
            case SELECT: return new SelectComponent(node, this);
            case RICHSELECT: return new RichSelectComponent(node, this);
            case MULTISELECT: return new MultiSelectComponent(node, this);
            case LABEL: return new LabelComponent(node, this);
            case TABLE: return new TableComponent(node, this);
            default: break;
        }
        for (ExpandParseRule rule : expandParseRules) {
            Component component = rule.expandComponent(node, this);
            if (component != null) {
                return component;
            }
        }
        return new Component(node, this);
    }

    /** Called by a component whose value the screen changed. */
    public void notifyLinkage(Component trigger) {
        LinkageDelegate delegate = linkageDelegate;
        if (delegate == null) {
            return;
        }
        BuyEngineContext current = context;
        JSONObject linkage = current == null ? null : current.reply.getJSONObject("linkage");
        JSONArray request = linkage == null ? null : linkage.getJSONArray("request");
        boolean needsRequest = request != null && request.contains(trigger.getId());
        delegate.respondToLinkage(new LinkageNotification(trigger,
                needsRequest ? LinkageAction.REQUEST : LinkageAction.REFRESH));
    }

    public String generateAsyncRequestDataWithZip(Component trigger) {
        return generate(trigger == null ? null : trigger.getId());
    }

    public String generateFinalSubmitDataWithZip() {
        return generate(null);
    }

    private String generate(String triggerId) {
        JSONObject request = new JSONObject(context.reply);
        request.put("trigger", triggerId);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(request.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }
}
