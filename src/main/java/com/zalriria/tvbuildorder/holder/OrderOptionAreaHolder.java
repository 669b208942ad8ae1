/*
 * Builds and keeps the order-option list of a TV build-order screen from messages posted by a
 * DataCenter. On each confirm or adjust success, onMsg narrows the component list through four
 * CfgAndUtil steps. The inner Adapter then reuses, adds or removes one row view per component
 * inside a LinearLayout held in a scroll view. calculateLayoutFit then measures the rows to set
 * margins and scrolling, shows the scroll view, and posts optionsInflateOver after the first fit
 * and after every fit that does not overflow. A second listener keeps a shown installment picker
 * in view and can move focus upward.
 */
package com.zalriria.tvbuildorder.holder;

import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.view.FocusFinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentPickerComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentToggleComponent;
import com.zalriria.android.buildorderwares.base.ESSCLScrollView;
import com.zalriria.android.focus3.FocusAssist;
import com.zalriria.android.focus3.RequestFocusRuleA;
import com.zalriria.tvbuildorder.BuildOrderBaseActivity;
import com.zalriria.tvbuildorder.R;
import com.zalriria.tvbuildorder.data.DataCenter;
import com.zalriria.tvbuildorder.data.Msg;
import com.zalriria.tvbuildorder.data.What;
import com.zalriria.tvbuildorder.orderinfo.CfgAndUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class OrderOptionAreaHolder implements DataCenter.MsgListener {
    /**
     * Held weakly, yet each use calls get() without a null check, so those calls assume the
     * activity is still reachable.
     */
    private WeakReference<BuildOrderBaseActivity> activityRef;
    private DataCenter dataCenter;
    private ViewGroup area;

    /**
     * Pixel size of the 20dp dimension, used both as the gap between rows and as the area's bottom
     * margin when the rows overflow.
     */
    private int dp20;
    private ESSCLScrollView scrollView;
    private LinearLayout linearLayout;
    private Adapter adapter;

    public OrderOptionAreaHolder(BuildOrderBaseActivity activity, ViewGroup area, DataCenter dataCenter) {
        this.activityRef = new WeakReference<>(activity);
        this.area = area;
        this.dataCenter = dataCenter;
        // Registered under the class simple name; the listener added in findViews uses its own
        // key, so both receive messages.
        this.dataCenter.registerListener(getClass().getSimpleName(), this);

        dp20 = activityRef.get().getResources().getDimensionPixelSize(R.dimen.values_dp_20);

        // Clears area first so that findViews looks up views only in the freshly inflated layout.
        area.removeAllViews();
        LayoutInflater.from(activityRef.get()).inflate(R.layout.garvotra_new_order_option_area_layout, area);
        findViews();
    }

    private void findViews() {
        this.scrollView = (ESSCLScrollView) area.findViewById(R.id.scroll_view);
        this.linearLayout = (LinearLayout) area.findViewById(R.id.linear_layout);

        // Kept unfocusable and invisible until calculateLayoutFit makes it visible after margins
        // are set.
        this.scrollView.setFocusable(false);
        this.scrollView.setVisibility(View.INVISIBLE);

        adapter = new Adapter();

        dataCenter.registerListener("componentShowListener", new DataCenter.MsgListener() {
            @Override
            public void onMsg(final Msg msg) {
                // Only installmentPickerComponentShow is handled; msg.data may carry the picker's
                // View and msg.ext may be "invalid".
                if (msg.getWhat() == What.installmentPickerComponentShow) {
                    if (msg.data instanceof View) {
                        // The 200 ms delay lets the shown picker be laid out before its drawing
                        // rect is read.
                        scrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Rect rect = new Rect();
                                ((View) msg.data).getDrawingRect(rect);
                                linearLayout.offsetDescendantRectToMyCoords(((View) msg.data), rect);
                                // Only scrolls down: with a scroll view height of 500, scrollY 100
                                // and rect.bottom 700, 700 > 600, so it scrolls to 200 and the
                                // picker's bottom meets the visible edge.
                                if (rect.bottom > scrollView.getHeight() + scrollView.getScrollY()) {
                                    scrollView.smoothScrollTo(0, rect.bottom - scrollView.getHeight());
                                }
                            }
                        }, 200);
                    }
                    if ("invalid".equals(msg.ext)) {
                        // One-shot rule: on its first call it removes itself, then moves focus to
                        // the nearest focusable above the current focus within linearLayout,
                        // returning false when there is none.
                        FocusAssist.obtain(activityRef.get().getWindow()).registerRequestFocusRule(new RequestFocusRuleA() {
                            @Override
                            public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
                                FocusAssist.obtain(activityRef.get().getWindow()).unregisterRequestFocusRule(this);//unregister
                                View nextUp = FocusFinder.getInstance().findNextFocus(linearLayout, linearLayout.findFocus(), View.FOCUS_UP);
                                return null != nextUp ? nextUp.requestFocus() : false;
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onMsg(Msg msg) {
        // Every other what is ignored here.
        if (msg.what == What.reqConfirmOrderSuccess || msg.what == What.reqAdjustBuildOrderSuccess) {
            if (dataCenter.getComponentList() != null) {
                // A、过滤操作doc
                List<Component> optionComponents = CfgAndUtil.filterOptionComponent(dataCenter.getComponentList());
                // B、过滤可见doc
                List<Component> visibleOptionComponents = CfgAndUtil.filterVisibleOptionComponent(optionComponents);
                // C、过滤当前需适配doc
                List<Component> supportedOptionComponents = CfgAndUtil.filterDesignSupportedOptionComponent(visibleOptionComponents);
                // D、操作doc排序
                List<Component> sortedVisibleOptionComponents = CfgAndUtil.sortOptionComponent(supportedOptionComponents);

                // A null result from the sort leaves rows and layout untouched.
                if (sortedVisibleOptionComponents != null) {
                    adapter.notifyDataSetChanged(sortedVisibleOptionComponents);
                    calculateLayoutFit();
                }
            } else {
                // With no component list, the existing rows are only remeasured and shown.
                calculateLayoutFit();
            }
        }
    }

    private void calculateLayoutFit() {
        View firstChild = null;
        int totalHeight = 0;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            // Heights are summed by hand because this runs right after rows are added, before any
            // layout pass. Each row after the first adds dp20, the same gap refresh() gives it as
            // top margin. With dp20 = 20 and rows of 100, 120 and 80, totalHeight = 300 + 2 * 20 = 340.
            View child = linearLayout.getChildAt(i);
            if (i == 0) {
                firstChild = child;
            } else {
                totalHeight += dp20;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int childWidthMeasureSpec = LinearLayout.getChildMeasureSpec(linearLayout.getMeasuredWidthAndState(), 0, lp.width);
            int childHeightMeasureSpec = LinearLayout.getChildMeasureSpec(linearLayout.getMeasuredHeightAndState(), 0, lp.height);//必要的
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            totalHeight += child.getMeasuredHeight();
        }

        // With an area height of 300 and a totalHeight of 340, area's topMargin of 40 moves to the
        // first row, and area gets topMargin 0 and bottomMargin 20, so that 40 scrolls with the
        // content.
        if (totalHeight > area.getHeight()) {//大了，则使尾部留边，并同时将第一个留边变为0的
            int cacheMarginTop = 0;
            if (area.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) area.getLayoutParams();
                if (lp != null) {
                    cacheMarginTop = lp.topMargin;
                    lp.topMargin = 0;
                    lp.bottomMargin = dp20;
                    area.setLayoutParams(lp);
                }
            }
            // cacheMarginTop stays 0 if area's params are not ConstraintLayout params or its top
            // margin is already 0, as on a second overflowing fit; the first row then keeps its
            // current margin.
            if (firstChild != null && cacheMarginTop != 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) firstChild.getLayoutParams();
                lp.topMargin = cacheMarginTop;
                firstChild.setLayoutParams(lp);
            }

            // This key in the shared state record makes the scroll to bottom and the later
            // optionsInflateOver happen once; later overflowing fits only change margins and never
            // reach the setVisibility below.
            if (dataCenter.getStateRecord().get("fullScroll(android.view.View.FOCUS_DOWN) do once") == null) {
                dataCenter.getStateRecord().put("fullScroll(android.view.View.FOCUS_DOWN) do once", "did");

                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.setVisibility(View.VISIBLE);
                        scrollView.fullScroll(View.FOCUS_DOWN);
                        // optionsInflateOver is posted 800 ms after the jump to the bottom.
                        scrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dataCenter.postMsg(new Msg(What.optionsInflateOver));
                            }
                        }, 800);
                    }
                });
            }
        } else {
            // Marking the key here stops a later overflowing fit from scrolling to the bottom.
            // Unlike the overflow branch, visibility and optionsInflateOver are applied on every
            // non-overflowing fit.
            if (dataCenter.getStateRecord().get("fullScroll(android.view.View.FOCUS_DOWN) do once") == null) {
                dataCenter.getStateRecord().put("fullScroll(android.view.View.FOCUS_DOWN) do once", "did");
            }
            scrollView.setVisibility(View.VISIBLE);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    dataCenter.postMsg(new Msg(What.optionsInflateOver));
                }
            });
        }
    }

    /**
     * Reuses rows by position and Component class. count numbers each pass, every refreshed row is
     * stamped with it, and rows not stamped in the current pass are removed.
     */
    private class Adapter {

        private int count = 0;

        public void notifyDataSetChanged(List<Component> components) {
            count += 1;


            // Only the first pass empties linearLayout of whatever it came with; later passes rely
            // on cleanUp.
            if (count == 1) {
                linearLayout.removeAllViews();
            }


            InstallmentPickerComponent pickerComponent = null;
            InstallmentToggleComponent toggleComponent = null;
            {//查找

                // If several components match, the last one of each type is kept.
                for (int i = 0; i < components.size(); i++) {
                    if (components.get(i) instanceof InstallmentPickerComponent) {
                        pickerComponent = (InstallmentPickerComponent) components.get(i);//可用
                    }
                    if (components.get(i) instanceof InstallmentToggleComponent) {
                        toggleComponent = (InstallmentToggleComponent) components.get(i);//可用
                    }
                }

            }

            {//整合
                // When both exist they are linked through extension slot 0, and the picker is
                // removed from the list passed in, so the toggle's row stands for both: [Address,
                // Toggle, Picker] yields rows for [Address, Toggle].
                if (toggleComponent != null && pickerComponent != null) {
                    toggleComponent.setExtension(0, pickerComponent);
                    pickerComponent.setExtension(0, toggleComponent);
                    components.remove(pickerComponent);
                } else if (toggleComponent != null) {
                    // A lone toggle gets its slot cleared so no picker from an earlier pass stays
                    // linked.
                    toggleComponent.setExtension(0, null);
                }


            }

            {//更新或新建
                for (int i = 0; i < components.size(); i++) {
                    inflate(i, components.get(i));
                }
            }
            {//清除不用的
                cleanUp();
            }
        }

        private void cleanUp() {
            // Walks backward so removals never shift indexes still to be visited; a row stamped 2
            // during pass 3 is removed, as is any untagged view.
            for (int i = linearLayout.getChildCount() - 1; i >= 0; i--) {
                View child = linearLayout.getChildAt(i);
                if (!(child.getTag() instanceof AdapterItem)) {
                    linearLayout.removeView(child);
                } else if (((AdapterItem) child.getTag()).notifyCount != count) {
                    linearLayout.removeView(child);
                }
            }
        }


        private void inflate(int pos, Component component) {
            // A null component gets no row in this pass, so cleanUp drops any row last stamped at
            // that position.
            if (component != null) {
                AdapterItem item = getItem(pos, component);
                item.refresh(count);
            }
        }

        /**
         * component 原子
         */
        class AdapterItem {
            Component data;
            OptionGroupViewHolder vh;
            View view;

            /**
             * Pass number of the last refresh, compared with count by cleanUp.
             */
            int notifyCount;

            public AdapterItem(Component data) {
                this.data = data;
                vh = new OptionGroupViewHolder(activityRef.get(), linearLayout);
                view = vh.getItemView();
                view.setTag(this);
            }

            public void refresh(int notifyCount) {
                this.notifyCount = notifyCount;

                // Runs on every refresh, including for reused rows whose data was just replaced.
                vh.fillWith(data);

                // A row not yet in linearLayout is appended at the end, not inserted at its
                // position; a reused row keeps its index.
                if (!isInLayout()) {//未添加,无论是不是在当前位置
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Only a row added to an empty linearLayout gets no top margin; the dp20
                    // matches the gap counted in calculateLayoutFit.
                    if (linearLayout.getChildCount() != 0) {
                        lp.topMargin = dp20;
                    }
                    linearLayout.addView(view, lp);
                }
            }

            public boolean isInLayout() {
                return null != view && view.getParent() == linearLayout;
            }

            private boolean isSameType(Component data) {
                return this.data != null && data != null && this.data.getClass() == data.getClass();
            }
        }

        /**
         * Only the child at index pos is checked. It is reused if its tag is an AdapterItem of the
         * same Component class, otherwise a new item is built, e.g. a picker arriving where a
         * toggle row sits gets a new row appended.
         */
        public AdapterItem getItem(int pos, Component component) {
            AdapterItem rtn = null;
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                if (i == pos) {
                    AdapterItem item = (AdapterItem) linearLayout.getChildAt(i).getTag();
                    if (item != null && item.isSameType(component)) {

                        rtn = item;

                        break;
                    }
                }
            }

            if (rtn == null) {
                rtn = new AdapterItem(component);
            } else {
                // A reused item takes the new component, which refresh then fills in.
                rtn.data = component;
            }

            return rtn;
        }


    }
}
