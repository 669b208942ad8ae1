/*
 * Builds the order summary panel of a TV checkout screen and keeps it in step with DataCenter
 * messages. The constructor inflates the layout into the given root, hidden, and registers as a
 * listener. A confirm or adjust success then shows it and loads the component list into a vertical
 * RecyclerView through OrderInfoListAdapter, with totals in a nested sum-area holder. The panel
 * itself takes focus and turns D-pad up and down into smooth scrolls of the list. After a load or
 * an idle scroll, the visible children are measured to toggle the top and bottom masks and, when
 * invalid items exist, the tip background.
 */
package com.zalriria.tvbuildorder.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RealPayComponent;
import com.zalriria.android.focus3.FocusAssist;
import com.zalriria.tvbuildorder.R;
import com.zalriria.tvbuildorder.orderinfo.OrderInfoListAdapter;
import com.zalriria.tvbuildorder.bean.BuildOrderRebateBo;
import com.zalriria.tvbuildorder.component.InvalidGroupSyntheticComponent;
import com.zalriria.tvbuildorder.component.OrderSyntheticComponent;
import com.zalriria.tvbuildorder.data.DataCenter;
import com.zalriria.tvbuildorder.data.Msg;
import com.zalriria.tvbuildorder.data.What;
import com.zalriria.tvbuildorder.util.TvBuyLog;
import com.zalriria.tvbuildorder.util.Utils;

import java.util.List;

public class OrderInfoViewHolder implements DataCenter.MsgListener {

    private SumAreaViewHolder sumAreaViewHolder;
    private OrderInfoListAdapter adapter;
    private RecyclerView         orderInfoList;

    private View containerView;
    private TextView tvFloatTip;
    private ImageView maskUp;
    private ImageView maskDown;
    /**
     * True when the last component scan found an InvalidGroupSyntheticComponent. It decides
     * whether an idle scroll also calls checkScroll. processComponents resets it, but the rebate
     * branch of onMsg can only set it.
     */
    private boolean hasInvalid = false;
    private DataCenter dataCenter;



    /**
     * The container is added to rootView at full size but stays INVISIBLE until onMsg gets a
     * confirm or adjust success, so no empty panel is shown before data arrives.
     */
    public OrderInfoViewHolder(Context context, FrameLayout rootView, DataCenter dataCenter) {
        containerView = LayoutInflater.from(context).inflate(R.layout.garvotra_trade_orderlist, null, false);
        containerView.setVisibility(View.INVISIBLE);
        containerView.setFocusable(true);
        containerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Fading is turned off while the panel has focus, so the scrollbar stays visible
                // as a position hint. postInvalidate redraws the list with the new setting.
                orderInfoList.setScrollbarFadingEnabled(!hasFocus);
                orderInfoList.postInvalidate();
            }
        });
        rootView.addView(containerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // FocusAssist is obtained from a Window, so the focus drawable is registered only when the
        // context is an Activity. With any other context the panel gets no focus highlight.
        if (context instanceof Activity) {
            FocusAssist focusAssist = FocusAssist.obtain(((Activity) context).getWindow());
            focusAssist.register(containerView, null, context.getResources().getDrawable(R.drawable.buildorderwares_focus_style_a), null);
        }

        maskDown = containerView.findViewById(R.id.mask_down);
        maskUp = containerView.findViewById(R.id.mask_up);
        orderInfoList = containerView.findViewById(R.id.orderinfolist);
        tvFloatTip = containerView.findViewById(R.id.tiparea);
        // The list must not take focus itself, so focus stays on the container and its key
        // listener keeps receiving the D-pad events.
        orderInfoList.setFocusable(false);
        // Draws a 1dp divider in a fixed grey-blue colour between rows; see
        // OrderInfoListItemDecoration.
        orderInfoList.addItemDecoration(new OrderInfoListItemDecoration(0xffd7dbe3, context.getResources().getDimensionPixelSize(R.dimen.values_dp_1)));
        containerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is consumed, giving one 300-pixel smooth scroll per press or
                // auto-repeat. Key-up events and all other keys return false, so focus navigation
                // still handles left, right and OK.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    scrollBy(-300);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    scrollBy(300);
                    return true;
                }
                return false;
            }
        });
        orderInfoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Masks and tip are recalculated only when scrolling stops, because child
                // positions are still moving until then.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (hasInvalid) {
                        checkScroll();
                    }
                    checkMaskState();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        sumAreaViewHolder = new SumAreaViewHolder(containerView.findViewById(R.id.sumarea));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.dataCenter = dataCenter;
        this.dataCenter.registerListener("orderInfoList", this);
        orderInfoList.setLayoutManager(linearLayoutManager);
    }

    /**
     * Decides whether the tip area uses the show or the blank background. It shows while rows are
     * hidden below the list. If the last visible child is not the last adapter item, the tip
     * shows. If it is, the tip shows only when that child's top lies below the bottom edge minus
     * padding minus 10 pixels. Example: height 600 and paddingBottom 20 give a limit of 570; a
     * last row with top 580 still shows the tip, one with top 500 blanks it. It does nothing while
     * the container is not shown.
     */
    private void checkScroll() {
        if(containerView.isShown()) {
            if (!hasInvalid || orderInfoList.getChildCount() == 0) {
                tvFloatTip.setBackgroundResource(R.drawable.garvotra_trade_bg_tiparea_blank);
                return;
            }
            View lastView = orderInfoList.getChildAt(orderInfoList.getChildCount() - 1);
            if (lastView != null) {
                int position = orderInfoList.getChildAdapterPosition(lastView);
                if (position < orderInfoList.getAdapter().getItemCount() - 1) {
                    tvFloatTip.setBackgroundResource(R.drawable.garvotra_trade_bg_tiparea_show);
                } else {
                    if (lastView.getTop() > orderInfoList.getHeight() - orderInfoList.getPaddingBottom() - 10) {
                        tvFloatTip.setBackgroundResource(R.drawable.garvotra_trade_bg_tiparea_show);
                    } else {
                        tvFloatTip.setBackgroundResource(R.drawable.garvotra_trade_bg_tiparea_blank);
                    }
                }
            } else {
                tvFloatTip.setBackgroundResource(R.drawable.garvotra_trade_bg_tiparea_blank);
            }
        }
    }

    /**
     * Shows maskUp unless adapter item 0 is the first child and its top is at or below the list's
     * top (top >= 0). Shows maskDown when items follow the last visible child or that child sticks
     * out below the list. Example: height 600 and last-item bottom 640 keep maskDown visible; a
     * bottom of 590 hides it. With no children both masks are hidden.
     */
    private void checkMaskState() {
        if (orderInfoList.getChildCount() >= 1) {
            View firstView = orderInfoList.getChildAt(0);
            if (firstView != null) {
                int position = orderInfoList.getChildAdapterPosition(firstView);
                if (position == 0) {
                    if (firstView.getTop() >= 0) {
                        maskUp.setVisibility(View.GONE);
                    } else {
                        maskUp.setVisibility(View.VISIBLE);
                    }
                } else {
                    maskUp.setVisibility(View.VISIBLE);
                }
                View lastView = orderInfoList.getChildAt(orderInfoList.getChildCount() - 1);
                int lastPosition = orderInfoList.getChildAdapterPosition(lastView);
                // getAdapter() is reached only when at least one child exists, and children exist
                // only after setComponents has set the adapter.
                if (lastPosition < orderInfoList.getAdapter().getItemCount() - 1 || lastView.getBottom() > orderInfoList.getHeight()) {
                    maskDown.setVisibility(View.VISIBLE);
                } else {
                    maskDown.setVisibility(View.GONE);
                }
            }
        } else {
            maskUp.setVisibility(View.GONE);
            maskDown.setVisibility(View.GONE);
        }
    }

    public View getContentView() {
        return containerView;
    }

    /**
     * Scrolls vertically only: negative dy moves up, positive moves down, and RecyclerView stops
     * at the content edges.
     */
    public void scrollBy(int dy) {
        orderInfoList.smoothScrollBy(0, dy);
    }

    /**
     * processComponents runs first, so hasInvalid, the tip text and the totals are current before
     * the layout checks. The adapter is created once and reused later, and isFirstFocus is passed
     * only on reuse.
     */
    public void setComponents(List<Component> componentList, boolean isFirstFocus) {
        processComponents(componentList);
        if (adapter == null) {
            adapter = new OrderInfoListAdapter(componentList,dataCenter);
            orderInfoList.setAdapter(adapter);
        } else {
            adapter.setComponents(componentList, isFirstFocus);
        }
        // Posted so the checks run after the new items are laid out. They are skipped if a scroll
        // is in progress, because the idle callback of the scroll listener will run them.
        containerView.post(new Runnable() {
            @Override
            public void run() {
                if (orderInfoList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    checkScroll();
                    checkMaskState();
                }
            }
        });
    }


    /**
     * A null list returns early and leaves the previous tip, flag and totals in place. Otherwise
     * the invalid-goods count is the sum of the goods lists in each invalid order: orders with 2
     * and 3 goods give 5.
     */
    private void processComponents(List<Component> componentList) {
        if (componentList == null) {
            return;
        }
        // Reset before the scan, so a list without an invalid group clears the earlier tip.
        hasInvalid = false;
        tvFloatTip.setText(null);
        RealPayComponent realPayComponent = null;
        for (Component component : componentList) {
            if (component instanceof RealPayComponent) {
                realPayComponent = (RealPayComponent) component;
                if (sumAreaViewHolder != null) {
                    sumAreaViewHolder.setValue(realPayComponent,dataCenter);
                }
            } else if (component instanceof InvalidGroupSyntheticComponent) {
                hasInvalid = true;
                int count = 0;
                for (OrderSyntheticComponent orderSyntheticComponent : ((InvalidGroupSyntheticComponent) component).getInvalidItems()) {
                    count += orderSyntheticComponent.getGoodsSyntheticComponents().size();
                }
                tvFloatTip.setText(String.format("亲，您有%d件失效商品",count));

            }
        }

        // Called again after the loop with the last RealPayComponent found, or null. Null resets
        // the sum area to zero quantity and price.
        sumAreaViewHolder.setValue(realPayComponent,dataCenter);
    }

    /**
     * Confirm or adjust success reloads the whole list with isFirstFocus true. Rebate success or
     * error only refreshes rows and totals: it does not reset hasInvalid or the tip text and does
     * not recheck the masks.
     */
    @Override
    public void onMsg(Msg message) {
        TvBuyLog.d("OrderInfoViewHolder", "onMessage:" + message.getWhat());
        if (message.getWhat() == What.reqConfirmOrderSuccess || message.getWhat() == What.reqAdjustBuildOrderSuccess) {
            containerView.setVisibility(View.VISIBLE);
            setComponents(dataCenter.getComponentList(),true);
        } else if (message.getWhat() == What.qryRebateError || message.getWhat() == What.qryRebateSuccess) {
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }

            RealPayComponent realPayComponent = null;
            List<Component> componentList = dataCenter.getComponentList();

            if (componentList != null) {
                for (Component component : componentList) {
                    if (component instanceof RealPayComponent) {
                        realPayComponent = (RealPayComponent) component;
                        if (sumAreaViewHolder != null) {
                            sumAreaViewHolder.setValue(realPayComponent, dataCenter);
                        }
                    } else if (component instanceof InvalidGroupSyntheticComponent) {
                        hasInvalid = true;
                        int count = 0;
                        for (OrderSyntheticComponent orderSyntheticComponent : ((InvalidGroupSyntheticComponent) component).getInvalidItems()) {
                            count += orderSyntheticComponent.getGoodsSyntheticComponents().size();
                        }
                        tvFloatTip.setText(String.format("亲，您有%d件失效商品",count));

                    }
                }
            }

            sumAreaViewHolder.setValue(realPayComponent,dataCenter);
        }
    }

    /**
     * Draws a horizontal line at the bottom of every visible row except the last adapter item. The
     * line spans the list width between its left and right padding.
     */
    private static class OrderInfoListItemDecoration extends RecyclerView.ItemDecoration {

        private Paint paint = new Paint();

        public OrderInfoListItemDecoration(int color, float stroke) {
            paint.setColor(color);
            paint.setStrokeWidth(stroke);
            paint.setStyle(Paint.Style.STROKE);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            View child;
            RecyclerView.LayoutParams params;
            int lastPosition;
            int childCount;
            int childAdapterPosition;
            int left = parent.getPaddingLeft();
            int right = parent.getMeasuredWidth() -
                    parent.getPaddingRight();
            int top;
            childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                child = parent.getChildAt(i);
                childAdapterPosition = parent.getChildAdapterPosition(child);
                lastPosition = parent.getAdapter().getItemCount() - 1;
                if (childAdapterPosition != lastPosition) {
                    params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // One pixel above the child's bottom edge plus its bottom margin, so the line
                    // is drawn at the bottom edge of the row.
                    top = child.getBottom() + params.bottomMargin - 1;
                    c.drawLine(left, top, right, top, paint);
                }
            }
        }
    }

    private static class SumAreaViewHolder {

        private View containerView;
        private TextView tvQuantity;
        private TextView tvPrice;
        private TextView tvRebateTitle;
        private TextView tvRebateValue;

        public SumAreaViewHolder(View sumareaView) {
            this.containerView = sumareaView;
            tvQuantity = containerView.findViewById(R.id.totalcount);
            tvPrice = containerView.findViewById(R.id.totalprice);
            tvRebateTitle = containerView.findViewById(R.id.rebatetitle);
            tvRebateValue = containerView.findViewById(R.id.rebatevalue);
        }

        /**
         * A null component shows a zero count and a zero price and hides the rebate row. An empty
         * price string leaves the earlier price text unchanged. The rebate row is visible only
         * when at least one rebate entry has a coupon and Utils.getRebateCoupon returns a
         * non-empty string for the total.
         */
        public void setValue(RealPayComponent realPayComponent,DataCenter dataCenter) {

            String priceUnit = containerView.getResources().getString(R.string.garvotra_price_unit_text);
            if (realPayComponent == null) {
                tvQuantity.setText("共0件, 订单合计:");
                tvPrice.setText(Utils.getPriceString(priceUnit, 0d));
                tvRebateValue.setVisibility(View.GONE);
                tvRebateTitle.setVisibility(View.GONE);
            } else {
                String price = realPayComponent.getPrice();
                if (!TextUtils.isEmpty(price)) {
                    tvPrice.setText(Utils.getPriceString(priceUnit, price));
                    tvPrice.setVisibility(View.VISIBLE);
                }
                tvQuantity.setText(String.format("共%s件, 订单合计:", realPayComponent.getQuantity()));
                tvRebateTitle.setText("预估返:");

                boolean visible = false;
                String backMessage = null;
                long total = 0;
                List<BuildOrderRebateBo> buildOrderRebateBoList = dataCenter.getBuildOrderRebateBoList();

                if (null != buildOrderRebateBoList && buildOrderRebateBoList.size() > 0) {
                    for (BuildOrderRebateBo buildOrderRebateBo : buildOrderRebateBoList) {
                        if (null != buildOrderRebateBo) {
                            if (!TextUtils.isEmpty(buildOrderRebateBo.getCoupon())) {
                                // Coupons are parsed as whole numbers and summed: "150" and "50"
                                // give 200, which is passed on as "200". A coupon that is not
                                // numeric makes Long.parseLong throw NumberFormatException.
                                total += Long.parseLong(buildOrderRebateBo.getCoupon());
                                visible = true;
                            }
                            // Keeps the first non-empty message among the rebate entries.
                            if (TextUtils.isEmpty(backMessage) && null != buildOrderRebateBo.getMessage()) {
                                backMessage = buildOrderRebateBo.getMessage();
                            }
                        }
                    }

                    if (visible) {
                        String totalRebate = Utils.getRebateCoupon(total + "");
                        if (!TextUtils.isEmpty(totalRebate)) {
                            tvRebateValue.setText(Utils.getPriceString(priceUnit, totalRebate));
                            tvRebateValue.setVisibility(View.VISIBLE);
                            tvRebateTitle.setVisibility(View.VISIBLE);
                        } else {
                            tvRebateTitle.setVisibility(View.GONE);
                            tvRebateValue.setVisibility(View.GONE);
                        }
                    }else{
                        tvRebateTitle.setVisibility(View.GONE);
                        tvRebateValue.setVisibility(View.GONE);
                    }
                }else{
                    tvRebateTitle.setVisibility(View.GONE);
                    tvRebateValue.setVisibility(View.GONE);
                }


            }
        }
    }

}
