/*
 * Renders one combined order as a card: a shop icon and title, then, inside detailContainer, one
 * block per sub-order, followed by the bond-wide promotions and the bond total. bindData rebuilds
 * the container on every bind. For each sub-order it walks the goods, matches each goods item
 * against the DataCenter rebate coupons to pick that item's tag image and text, and then appends
 * address, display, final-pay, tax, delivery, promotion and subtotal views built by one
 * OrderSubInfoViewBuilder. checkCouponFee is the item and SKU match that drives the coupon search.
 * The order in which views are appended is the order they appear on screen.
 */
package com.zalriria.tvbuildorder.orderinfo;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.TableComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryMethodComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TaxInfoComponent;
import com.zalriria.tvbuildorder.R;
import com.zalriria.tvbuildorder.bean.BuildOrderRebateBo;
import com.zalriria.tvbuildorder.bean.TradeDetailCoupon;
import com.zalriria.tvbuildorder.component.GoodsSyntheticComponent;
import com.zalriria.tvbuildorder.component.OrderBondSyntheticComponent;
import com.zalriria.tvbuildorder.component.OrderSyntheticComponent;
import com.zalriria.tvbuildorder.data.DataCenter;
import com.zalriria.tvbuildorder.orderinfo.item.ItemViewBuilder;
import com.zalriria.tvbuildorder.orderinfo.item.OrderSubInfoViewBuilder;
import com.zalriria.tvbuildorder.util.Utils;
import com.zalriria.tvdelegate.sdkdelegate.SdkDelegateConfig;

/**
 * 组合订单
 */
public class OrderBondViewHolder extends RecyclerView.ViewHolder implements ComponentViewHolder{

    private ImageView shopIcon;
    private TextView shopTitle;
    /**
     * Receives every row generated during a bind, so it is the only part of the card whose child
     * count varies between binds.
     */
    private LinearLayout detailContainer;
    private Context context;

    public OrderBondViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so the layout's own params are resolved.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.garvotra_trade_itemlayout_orderbond, parent, false));
        context = parent.getContext();
        shopIcon = (ImageView) itemView.findViewById(R.id.buildorder_shopicon);
        shopTitle = (TextView) itemView.findViewById(R.id.buildorder_title);
        detailContainer = (LinearLayout) itemView.findViewById(R.id.detail_container);
    }

    @Override
    public int getPreferredItemHeight() {
        // Returns 0 for every bond card, whatever component is bound.
        return 0;
    }

    @Override
    public void bindData(Component orderBond, DataCenter dc, int position) {

        // Any other component type is ignored, so a recycled holder keeps the views from its
        // previous bind.
        if (orderBond instanceof OrderBondSyntheticComponent) {
            OrderBondSyntheticComponent orderBondComponent = (OrderBondSyntheticComponent) orderBond;
            //=================BuildOrderInfoComponent========================================
            if (orderBondComponent.getOrderInfoComponent() != null && !TextUtils.isEmpty(orderBondComponent.getOrderInfoComponent().getIcon())
                    && SdkDelegateConfig.getImageDelegate() != null) {
                // The icon is loaded only when there is an info component with a non-empty icon
                // and an image delegate is configured; otherwise shopIcon keeps whatever it showed
                // before.
                SdkDelegateConfig.getImageDelegate().loadImage(orderBondComponent.getOrderInfoComponent().getIcon(), shopIcon, null);

            }
            // Passing null when there is no info component clears text left over from a recycled
            // bind.
            shopTitle.setText(orderBondComponent.getOrderInfoComponent() != null ? orderBondComponent.getOrderInfoComponent().getTitle() : null);
            ViewGroup.LayoutParams lp = shopTitle.getLayoutParams();
            if (lp != null && lp instanceof ConstraintLayout.LayoutParams){
                int topMargin = 0;
                // The card at position 0 gets no top margin and every later card gets 20dp. The
                // margin is reassigned on each bind because a holder can be reused at a different
                // position.
                if (position!=0){
                    topMargin = itemView.getResources().getDimensionPixelSize(R.dimen.values_dp_20);
                }
                ((ConstraintLayout.LayoutParams) lp).topMargin = topMargin;
            }
            //=====================OrderSyntheticComponent StartS=============================
            detailContainer.removeAllViews();
            // link and title are declared outside both loops, are cleared for each goods item and
            // feed the tag of each goods view built below.
            String link = null;
            String title = null;
            //优惠券金额单位
            String priceUnit = detailContainer.getResources().getString(R.string.garvotra_price_unit_text);
            // The container was emptied just above, so everything appended below is built new for
            // this bind. dp20 and dp2 are the separator arguments reused for every sub-order.
            int dp20 = detailContainer.getResources().getDimensionPixelSize(R.dimen.values_dp_20);
            int dp2 = detailContainer.getResources().getDimensionPixelSize(R.dimen.values_dp_2);
            // One builder instance creates the rows for all sub-orders and the bond-level rows.
            OrderSubInfoViewBuilder orderBuilder = new OrderSubInfoViewBuilder();
            // Each sub-order adds its goods first, then its extra rows, then its subtotal.
            for (int j = 0; j < orderBondComponent.getOrders().size(); j++) {
                OrderSyntheticComponent osc = orderBondComponent.getOrders().get(j);
                for (GoodsSyntheticComponent gsc:osc.getGoodsSyntheticComponents()) {
                    //===================商品区域====================
                    if (dc != null) {
                        // 单个商品的优惠信息, 需要对比商品对应的
                        boolean matched = false;
                        // These are reset for each goods item so a tag from the previous item
                        // never carries over. When dc is null they are never assigned, so every
                        // goods item gets no tag.
                        link = null;
                        title = null;
                        if(null != dc.getBuildOrderRebateBoList()){
                            // The labelled break ends the search across all rebates at the first
                            // coupon whose item and SKU match, so any later matching coupon is
                            // ignored.
                            couponSearch: for(BuildOrderRebateBo rebate : dc.getBuildOrderRebateBoList()){
                                for(TradeDetailCoupon cf : rebate.getTradeDetailCoupon()){
                                    if(checkCouponFee(cf, gsc.getItemComponent())){
                                        matched = true;
                                        link = cf.getPicUrl();
                                        // With a coupon price, the tag shows the coupon picture
                                        // plus the text cf.getMessage() + " " +
                                        // Utils.getPriceString(priceUnit, couponPrice). Without a
                                        // price, the tag is text-only with the message, or there
                                        // is no tag at all when the message is empty.
                                        String couponPrice = Utils.getRebateCoupon(cf.getCoupon());
                                        if (couponPrice != null) {
                                            title = String.format("%s %s", cf.getMessage(), Utils.getPriceString(priceUnit, couponPrice));
                                        }else{
                                            if(cf!=null&&cf.getMessage()!=null&&!TextUtils.isEmpty(cf.getMessage())){
                                                link = null;
                                                title = cf.getMessage();
                                            } else{
                                                link = null;
                                                title = null;
                                            }
                                        }
                                        break couponSearch;
                                    }
                                }
                            }
                        } else {
                            // With no rebate list, no goods item is tagged.
                            link = null;
                            title = null;
                        }
                    }
                    //goodsInfoBuilder 构建单个商品视图
                    View goodsView = new ItemViewBuilder()
                            .setTitle(gsc.getItemInfoComponent().getTitle().replaceAll("#%%", ""))
                            .setItemNum(gsc.getItemPayComponent().getQuantity())
                            .setPrice(gsc.getItemPayComponent().getAfterPromotionPrice())
                            .setSku(gsc.getItemInfoComponent().getSkuInfo())
                            .setIconUrl(gsc.getItemInfoComponent().getPic())
                            .setItemTagUrl(link)
                            .setItemTagText(title)
                            .buildView(detailContainer);
                    // Before the view is built, every "#%%" sequence is removed from the goods
                    // title. The view is added at full width and wrapped height.
                    detailContainer.addView(goodsView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // When a sub-order has several goods, each item's tax view follows that item
                    // directly, with an 18dp top margin. When it has exactly one, the tax view is
                    // shown later in the sub-order area instead.
                    if(osc.getGoodsSyntheticComponents().size()>1 && gsc.getTaxInfoComponent()!=null){
                        View v = orderBuilder.createTaxInfoView(gsc.getTaxInfoComponent(),detailContainer);
                        if (v != null) {
                            ViewGroup.LayoutParams lp1 = v.getLayoutParams();
                            if(lp1 instanceof LinearLayout.LayoutParams){
                                ((LinearLayout.LayoutParams)lp1).topMargin = detailContainer.getResources().getDimensionPixelSize(R.dimen.values_dp_18);
                            }
                            detailContainer.addView(v);
                        }
                    }

                }
                //===================优惠区域====================
                //如果一笔子订单中只有一个商品，则增值税放在子订单中
                TaxInfoComponent taxInfo = null;
                // taxInfo is set only for a sub-order with exactly one goods item; with zero or
                // several goods it stays null here.
                if(osc.getGoodsSyntheticComponents().size()==1 ){
                    GoodsSyntheticComponent gsc = osc.getGoodsSyntheticComponents().get(0);
                    taxInfo = gsc.getTaxInfoComponent();
                }
                Component presaleAddress = osc.getPresaleAddressComponent();
                DeliveryMethodComponent deliveryMethod = osc.getDeliveryMethodComponent();
                // The separator between the goods and the extra rows is added only when at least
                // one of those rows can appear.
                if(null != taxInfo || null != presaleAddress || null != deliveryMethod || osc.getPromotionComponents().size() > 0){
                    View sepView = orderBuilder.createSeparatorView(detailContainer, dp20,  dp2);
                    detailContainer.addView(sepView);
                }

                //==============Display

                int lineSpace = detailContainer.getResources().getDimensionPixelSize(R.dimen.values_dp_4);
                // The presale row is grey text of at most two lines, 20dp in pixels, with a 17.3dp
                // top margin. It joins the fields "value" and "desc" with a full-width colon, so
                // "A" and "B" show as "A：B".
                if (presaleAddress != null) {
                    TextView view = new TextView(detailContainer.getContext());
                    view.setTextColor(0xFF838EA4);
                    view.setLineSpacing(lineSpace, 1);
                    view.setIncludeFontPadding(false);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailContainer.getResources().getDimensionPixelSize(R.dimen.values_dp_20));
                    view.setMaxLines(2);
                    String key = presaleAddress.getFields().getString("value");
                    String value = presaleAddress.getFields().getString("desc");
                    view.setText(key + "："+ value);
                    LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    l.topMargin = detailContainer.getResources().getDimensionPixelSize(R.dimen.values_dp_17_3);
                    detailContainer.addView(view, l);
                }

                // prepay must be settled by this loop before the tax and delivery views are
                // created, because both take it as an argument. Any display TableComponent tagged
                // "stepPay", in any letter case, sets it.
                boolean prepay = false;
                for (Component comp : osc.getDisplayComponents()) {
                    if (comp instanceof TableComponent && "stepPay".equalsIgnoreCase(comp.getTag())) {
                        prepay = true;
                    }
                    View compView = orderBuilder.createComponentView(comp, detailContainer);
                    if (compView != null) {
                        detailContainer.addView(compView);
                    }
                }

                //实付款
                View finalPayView = orderBuilder.createFinalPayView(osc.getFinalPayComponent(), detailContainer);
                if (finalPayView != null) {
                    detailContainer.addView(finalPayView);
                }

                // The tax view of a single-goods sub-order goes after the final pay row and
                // reflects the prepay flag.
                if (null != taxInfo) {
                    View v = orderBuilder.createTaxInfoView(taxInfo, detailContainer, prepay);
                    if (v != null) {
                        detailContainer.addView(v);
                    }
                }
                // This is called even when deliveryMethod is null; a null result adds nothing.
                View deliveryMethodView = orderBuilder.createDeliveryMethodView(deliveryMethod, detailContainer, prepay);
                if(deliveryMethodView!=null){
                    detailContainer.addView(deliveryMethodView);
                }

                // Sub-order promotions come after tax and delivery; the builder may return null
                // for a component, in which case it is skipped.
                for (Component comp: osc.getPromotionComponents()) {
                    View compView = orderBuilder.createComponentView(comp, detailContainer);
                    if (compView != null) {
                        detailContainer.addView(compView);
                    }
                }
                //小计合计
                View sepView = orderBuilder.createSeparatorView(detailContainer, dp20, 0);
                detailContainer.addView(sepView);
                // Each sub-order ends with a dp20 separator and its subtotal. When a subtotal view
                // exists, a zero-spaced separator follows it.
                View view = orderBuilder.createSumView(osc, detailContainer);
                if(null != view){
                    detailContainer.addView(view);
                    sepView = orderBuilder.createSeparatorView(detailContainer, 0, 0);
                    detailContainer.addView(sepView);
                }
            }

            // Each bond-wide promotion is followed by a dp20 separator, even when its own view
            // comes back null.
            if (orderBondComponent.getPromotionComponents() != null && orderBondComponent.getPromotionComponents().size() > 0){
                for (Component comp : orderBondComponent.getPromotionComponents()) {
                    View v = orderBuilder.createComponentView(comp, detailContainer);
                    if (v != null) {
                        detailContainer.addView(v);
                    }
                    View sepView = orderBuilder.createSeparatorView(detailContainer, dp20, 0);
                    detailContainer.addView(sepView);
                }
            }
            // The bond total is built from the bond component itself and is always the last row.
            View v = orderBuilder.createSumView(orderBondComponent, detailContainer);
            if (v != null) {
                detailContainer.addView(v);
            }
        }
    }

    /**
     * Returns true only when both the item id and the SKU id match under TextUtils.equals, where
     * two nulls count as equal. For example, a coupon with item "1" and no SKU matches an item "1"
     * with no SKU. A null itemComponent never matches.
     */
    private boolean checkCouponFee (TradeDetailCoupon coupon, ItemComponent itemComponent) {
        if(itemComponent == null){
            return false;
        }
        return TextUtils.equals(coupon.getItemId(), itemComponent.getItemId())
                && TextUtils.equals(coupon.getSkuId(), itemComponent.getSkuId());
    }
}
