/*
 * Binds one order section of the order list: a shop header over a vertical stack of rows that is
 * cleared and rebuilt on every bind. bindData first adds one goods row per item. Each row can
 * carry a rebate or activity tag, found by matching the item's itemId and skuId against the
 * DataCenter's rebate coupons. When the order holds several items, each row is followed by its own
 * tax row. It then appends, in a fixed order, a separator, the presale address, display
 * components, final payment, the single-item tax, the delivery method, promotions, a closing
 * separator and the sum row. The stepPay flag is gathered from the display components, so they
 * must be walked before the tax and delivery rows that take it.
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
import com.zalriria.tvbuildorder.component.OrderSyntheticComponent;
import com.zalriria.tvbuildorder.data.DataCenter;
import com.zalriria.tvbuildorder.orderinfo.item.ItemViewBuilder;
import com.zalriria.tvbuildorder.orderinfo.item.OrderSubInfoViewBuilder;
import com.zalriria.tvbuildorder.util.Utils;
import com.zalriria.tvdelegate.sdkdelegate.SdkDelegateConfig;

/**
 * Keeps the inflated section and the three views found once in the constructor, so each bind
 * reuses them instead of searching the view tree again.
 */
public class OrderViewHolder extends RecyclerView.ViewHolder implements ComponentViewHolder {
    private Context context;
    private ImageView shopIcon;
    private TextView shopTitle;
    private LinearLayout detailContainer;

    public OrderViewHolder(ViewGroup parent) {
        // The layout is inflated with attachToRoot false because RecyclerView attaches the
        // itemView itself; the parent only supplies layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.garvotra_trade_itemlayout_order, parent, false));
        context = parent.getContext();
        shopIcon = (ImageView) itemView.findViewById(R.id.buildorder_shopicon);
        shopTitle = (TextView) itemView.findViewById(R.id.buildorder_title);
        detailContainer = (LinearLayout) itemView.findViewById(R.id.detail_container);
    }

    @Override
    public void bindData(Component component, DataCenter dataCenter, int position) {
        // Any other component type returns at once and leaves the holder showing whatever it held
        // before.
        if (!(component instanceof OrderSyntheticComponent)) return;
        OrderSyntheticComponent syntheticComponent = (OrderSyntheticComponent) component;
        // The icon is loaded only when there is order info, a non-empty icon URL and a registered
        // image delegate; otherwise shopIcon keeps the image from an earlier bind.
        if(syntheticComponent.getOrderInfoComponent() != null && !TextUtils.isEmpty(syntheticComponent.getOrderInfoComponent().getIcon())
                && SdkDelegateConfig.getImageDelegate() != null){
            SdkDelegateConfig.getImageDelegate().loadImage(syntheticComponent.getOrderInfoComponent().getIcon(), shopIcon, null);
        }
        ViewGroup.LayoutParams titleLp = shopTitle.getLayoutParams();
        // The first section (position 0) sits flush at the top; every later section gets
        // values_dp_20 above its title to space it from the section before.
        if(titleLp != null && titleLp instanceof ConstraintLayout.LayoutParams){
            ((ConstraintLayout.LayoutParams) titleLp).topMargin = (position == 0 ? 0 :
                itemView.getResources().getDimensionPixelSize(R.dimen.values_dp_20));
        }

        // Without order info the title is set to null, which clears text left from a recycled
        // bind.
        shopTitle.setText(syntheticComponent.getOrderInfoComponent() != null ? syntheticComponent.getOrderInfoComponent().getTitle() : null);
        // Holders are recycled, so without this the rows of the previous order would stay stacked
        // above the new ones.
        detailContainer.removeAllViews();
        // mTagUrl and mMessage carry the tag for the current goods row. With a null dataCenter
        // they are never assigned and stay null for every row.
        String orderCoupon, mTagUrl = null, mMessage = null, coupon;
        //购物清单
        String rmbSymbol = detailContainer.getResources().getString(R.string.garvotra_price_unit_text);
        // One sub-info builder serves every tax, separator, component, delivery and sum row in
        // this bind.
        OrderSubInfoViewBuilder subInfoBuilder = new OrderSubInfoViewBuilder();
        for (GoodsSyntheticComponent goodsSyntheticComponent : syntheticComponent.getGoodsSyntheticComponents()) {
            if(dataCenter != null){
                boolean matched = false;
                // Reset for each item so that a tag matched for an earlier item does not carry
                // over to this one.
                mTagUrl = null;
                mMessage = null;
                if (dataCenter.getBuildOrderRebateBoList() != null){
                    // The outer loop walks rebate groups and the inner loop walks each group's
                    // coupons. matched lets the outer loop stop as well, so the first match in
                    // list order across all groups decides the tag.
                    for(BuildOrderRebateBo bo : dataCenter.getBuildOrderRebateBoList()){
                        // 构造 coupon label 数据
                        if(bo.getTradeDetailCoupon() != null)
                            for(TradeDetailCoupon tradeDetailCoupon : bo.getTradeDetailCoupon()){

                                if(checkCouponFee(tradeDetailCoupon, goodsSyntheticComponent.getItemComponent())){//匹配
                                    matched = true;
                                    // The group-level coupon decides whether there is a rebate at
                                    // all. The item-level coupon decides whether an amount is
                                    // appended, e.g. message M and coupon C give "M " followed by
                                    // Utils.getPriceString(rmbSymbol, C).
                                    orderCoupon = Utils.getRebateCoupon(bo.getCoupon());
                                    coupon = Utils.getRebateCoupon(tradeDetailCoupon.getCoupon());
                                    if(orderCoupon != null) {//有返利
                                        mTagUrl = tradeDetailCoupon.getPicUrl();
                                        if(coupon != null)
                                            mMessage = String.format("%s %s", tradeDetailCoupon.getMessage(), Utils.getPriceString(rmbSymbol, coupon));
                                        else
                                            mMessage = null;
                                    } else if(tradeDetailCoupon != null && !TextUtils.isEmpty(tradeDetailCoupon.getMessage())){//有活动文案没有返利
                                        mTagUrl = null;
                                        mMessage = tradeDetailCoupon.getMessage();
                                    } else {//优惠券
                                        mTagUrl = null;
                                        mMessage = null;
                                    }
                                    // Stops at the first matching coupon.
                                    break;
                                }
                            }
                        if(matched)
                            break;
                    }
                } else {
                    // A dataCenter without a rebate list gives the row no tag.
                    mTagUrl = null;
                    mMessage = null;
                }
            }
            // Every "#%%" marker is stripped from the title; replaceAll reads it as a regex, but
            // none of these characters is special there.
            View subview = new ItemViewBuilder()
                    .setTitle(goodsSyntheticComponent.getItemInfoComponent().getTitle().replaceAll("#%%",""))
                    .setItemNum(goodsSyntheticComponent.getItemPayComponent().getQuantity())
                    .setPrice(goodsSyntheticComponent.getItemPayComponent().getAfterPromotionPrice())
                    .setSku(goodsSyntheticComponent.getItemInfoComponent().getSkuInfo())
                    .setIconUrl(goodsSyntheticComponent.getItemInfoComponent().getPic())
                    .setItemTagUrl(mTagUrl)
                    .setItemTagText(mMessage)
                    .buildView(detailContainer);
            // Each goods row spans the full width and wraps its own height.
            detailContainer.addView(subview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Per-item tax rows appear only for orders of two or more items; a single item's tax
            // goes into the middle section instead (see the size() == 1 check below).
            if(syntheticComponent.getGoodsSyntheticComponents().size() > 1){
                //如果在多商品界面下，需要在每个商品下面显示税费信息区域
                if(goodsSyntheticComponent.getTaxInfoComponent() != null) {
                    View view = subInfoBuilder.createTaxInfoView(goodsSyntheticComponent.getTaxInfoComponent(), detailContainer);
                    if(view != null){
                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                        // The margin is written into the params the builder already set, and
                        // addView uses that same object. A view with no LinearLayout params gets
                        // no extra margin.
                        if( lp instanceof LinearLayout.LayoutParams){
                            ((LinearLayout.LayoutParams) lp).topMargin = detailContainer.getResources().getDimensionPixelSize(R.dimen.values_dp_18);
                        }
                        detailContainer.addView(view);
                    }
                }

            }

        }

        //全部商品下方、分隔线上方的信息区域，包括收货地址、自取、店铺优惠、优惠券等
        //此处有一条分隔线
        int marginTop = detailContainer.getResources().getDimensionPixelSize(R.dimen.values_dp_20);
        int marginBottom = detailContainer.getResources().getDimensionPixelSize(R.dimen.values_dp_2);

        //取税费信息
        TaxInfoComponent taxInfoComponent = null;
        // Only an order of exactly one item takes its tax here; for any other count
        // taxInfoComponent stays null and the middle tax row is skipped.
        if(syntheticComponent.getGoodsSyntheticComponents().size() == 1){
            //如果是单商品，税费应该显示在中部
            GoodsSyntheticComponent goodComponent = syntheticComponent.getGoodsSyntheticComponents().get(0);
            taxInfoComponent = goodComponent.getTaxInfoComponent();
        }
        Component presaleAddressComponent = syntheticComponent.getPresaleAddressComponent();
        DeliveryMethodComponent deliveryMethodComponent = syntheticComponent.getDeliveryMethodComponent();

        // The first separator is added only when at least one of these middle rows may follow it.
        if(taxInfoComponent != null || presaleAddressComponent != null || deliveryMethodComponent != null
            || syntheticComponent.getDisplayComponents().size() > 0 || syntheticComponent.getPromotionComponents().size() > 0){
            View subSeparatorView = subInfoBuilder.createSeparatorView(detailContainer, marginTop, marginBottom);
            detailContainer.addView(subSeparatorView);
        }
        // Extra line spacing for the two-line presale address text.
        int linespace = detailContainer.getResources().getDimensionPixelSize(R.dimen.values_dp_4);

        if(presaleAddressComponent != null){
            //暂无sdk提供默认实现
            TextView tv = new TextView(detailContainer.getContext());
            tv.setTextColor(0xFF838EA4);
            // The size is given in pixels taken from a dimension resource, so it follows the
            // resource value rather than the user's font scale.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailContainer.getResources().getDimensionPixelSize(R.dimen.values_dp_20));
            tv.setMaxLines(2);
            tv.setIncludeFontPadding(false);
            tv.setLineSpacing(linespace, 1f);
            // Shown as "value：desc" with a full-width colon, both read from the component's
            // fields.
            tv.setText(presaleAddressComponent.getFields().getString("value") + "：" + presaleAddressComponent.getFields().getString("desc"));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = detailContainer.getResources().getDimensionPixelSize(R.dimen.values_dp_17_3);
            detailContainer.addView(tv, lp);
        }

        // Set when any display component is a TableComponent tagged "stepPay", compared
        // case-insensitively. Once set it stays true for the rest of the bind.
        boolean isPrepay = false;
        for (Component displayComponent : syntheticComponent.getDisplayComponents()) {
            if(displayComponent instanceof TableComponent && "stepPay".equalsIgnoreCase(displayComponent.getTag())){
                isPrepay = true;
            }
            // Each display component is handed to the builder; a null result means it has no row
            // for that component.
            View view = subInfoBuilder.createComponentView(displayComponent, detailContainer);
            if (view != null) {
                detailContainer.addView(view);
            }
        }

        Component finalPayComponent = syntheticComponent.getFinalPayComponent();
        // finalPayComponent is passed as returned, without a null check here; only a non-null view
        // is added.
        View finalPayView = subInfoBuilder.createFinalPayView(finalPayComponent, detailContainer);
        if (finalPayView != null) {
            detailContainer.addView(finalPayView);
        }

        if(taxInfoComponent != null){
            // Unlike the per-item call, this overload also receives isPrepay, so it needs the
            // display loop above to have run first.
            View view = subInfoBuilder.createTaxInfoView(taxInfoComponent, detailContainer, isPrepay);
            if(view != null){
                detailContainer.addView(view);
            }
        }
        // The delivery method row also takes isPrepay and is added only when the builder returns a
        // view.
        View deliveryMethodView = subInfoBuilder.createDeliveryMethodView(deliveryMethodComponent, detailContainer, isPrepay);
        if(deliveryMethodView != null){
            detailContainer.addView(deliveryMethodView);
        }
        // Promotion rows come after the delivery method, each added only if the builder produces a
        // view.
        for(Component promotionComponent : syntheticComponent.getPromotionComponents()){
            View view = subInfoBuilder.createComponentView(promotionComponent, detailContainer);
            if (view != null) {
                detailContainer.addView(view);
            }
        }
        //此处有一条分隔线
        View separatorView = subInfoBuilder.createSeparatorView(detailContainer, marginTop, 0);
        detailContainer.addView(separatorView);
        //此处有合计区域
        View sumView = subInfoBuilder.createSumView(syntheticComponent, detailContainer);
        if (sumView != null) {
            detailContainer.addView(sumView);
        }

    }

    /**
     * Returns true only for a non-null item whose itemId and skuId both equal the coupon's.
     * TextUtils.equals counts two nulls as equal, so a coupon and an item that both lack a skuId
     * match on itemId alone. The coupon itself is dereferenced and must not be null.
     */
    private boolean checkCouponFee(TradeDetailCoupon coupon, ItemComponent itemComponent) {
        return itemComponent != null && TextUtils.equals(coupon.getItemId(), itemComponent.getItemId()) && TextUtils.equals(coupon.getSkuId(), itemComponent.getSkuId());
    }

    @Override
    public int getPreferredItemHeight() {
        // Always returns 0 from this holder.
        return 0;
    }
}
