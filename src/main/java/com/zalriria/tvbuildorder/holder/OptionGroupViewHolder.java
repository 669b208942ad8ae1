/*
 * Builds a rounded, focus-highlighted group box of option rows for an order component and keeps
 * its rows in step with repeated updates. fillWith hands components one by one to the inner
 * Adapter. The Adapter reuses or creates row holders tagged onto their views, stamps each row with
 * a shared update counter, then drops every child whose stamp is stale. An installment toggle may
 * add a second row for its picker or its subtitle, and may post a message to the activity's data
 * center. One static focus listener, shared by every instance, scrolls the enclosing ScrollView as
 * focus moves down or up the rows.
 */
package com.zalriria.tvbuildorder.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentPickerComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentToggleComponent;
import com.zalriria.android.buildorderwares.styled_a.LGBFrameLayout;
import com.zalriria.android.buildorderwares.styled_a.LGSLinearLayout;
import com.zalriria.android.focus3.FocusAssist;
import com.zalriria.tvbuildorder.BuildOrderBaseActivity;
import com.zalriria.tvbuildorder.R;
import com.zalriria.tvbuildorder.data.Msg;
import com.zalriria.tvbuildorder.data.What;

public class OptionGroupViewHolder {
    private static final String TAG = OptionGroupViewHolder.class.getSimpleName();
    private Context context;
    private View itemView;
    private LGSLinearLayout strokedLinearLayout;
    /**
     * Static, so every instance registers the same listener and shares its history and scroll
     * behaviour.
     */
    private static FocusAssist.FocusListener focusListener = new FocusAssist.FocusListener() {

        // The last three sibling indices at which focus left a row, oldest first, where -1 means
        // not yet filled. Only the last two are compared to choose a scroll direction.
        int[] history = new int[]{-1, -1, -1};

        // Returns the target when it is a ScrollView, or else the nearest ScrollView ancestor.
        // Because level is pre-decremented, at most 19 parents are checked. Null is returned when
        // none is found or the target is null.
        public ScrollView getScrollView(View target) {
            if (target != null) {
                ViewParent parent = null;
                if (target instanceof ScrollView) {
                    return (ScrollView) target;
                } else {
                    parent = target.getParent(); // 获得父对象
                    int level = 20; // 从父对象向上20层内搜索
                    while (parent != null && --level > 0) {
                        if (parent instanceof ScrollView) {
                            return (ScrollView) parent;
                        }
                        parent = parent.getParent();
                    }
                }
            }
            return null;
        }

        // True when the view is wholly off screen or clipped. For example, a 120 px row with only
        // 80 px visible gives a rect height of 80, which is below 120, so it needs a scroll. A
        // null view gives false.
        public boolean isNeedScroll4View(View view) {
            boolean rtn = false;

            if (view != null) {//判断还在屏幕可视区域之内
                Rect rect = new Rect();
                if (view.getGlobalVisibleRect(rect) ) {
                    if (rect.height() < view.getHeight()) {//有部分不可视，需要滚动
                        rtn = true;
                    }
                } else {
                    rtn = true;
                }
            }

            return rtn;
        }

        // The top edge moved up by the LinearLayout top margin, so scrolling to it keeps the
        // margin in view.
        public int getViewTop(View view) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int rtn = view.getTop();//top会有外边距
            if (lp instanceof LinearLayout.LayoutParams) {
                rtn -= ((LinearLayout.LayoutParams) lp).topMargin;
            }
            return rtn;
        }

        // The bottom edge plus the LinearLayout bottom margin. Bottom 900 plus margin 20, with a
        // 600 px ScrollView, makes onFocusIn scroll to 320, which aligns that edge with the
        // viewport bottom.
        public int getViewBottom(View view){
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int rtn = view.getBottom();
            if (lp instanceof LinearLayout.LayoutParams) {
                rtn += ((LinearLayout.LayoutParams) lp).bottomMargin;
            }
            return rtn;
        }

        @Override
        public void onFocusIn(View oldFocus, View newFocus, View container) {

            // Scans the siblings of the row that lost focus, not the new one, so the direction
            // comes from where focus left.
            ViewGroup vg = (ViewGroup) oldFocus.getParent();
            for (int i = 0; i < vg.getChildCount(); i++) {
                View now = vg.getChildAt(i);
                View ppre = null;
                View nnxt = null;
                View pre = null;
                View nxt = null;
                if (i - 2 >= 0) {
                    ppre = vg.getChildAt(i - 2);
                }
                if (i + 2 < vg.getChildCount()) {
                    nnxt = vg.getChildAt(i + 2);
                }
                if (i - 1 >= 0) {
                    pre = vg.getChildAt(i - 1);
                }
                if (i + 1 < vg.getChildCount()) {
                    nxt = vg.getChildAt(i + 1);
                }
                if (now == oldFocus) {
                    // Shifts the history left, skipping empty slots, then records the index just
                    // left. Leaving rows 1 then 2 gives {-1, 1, 2}, and 2 > 1 means down. The very
                    // first exit compares against -1, so it counts as down.
                    if (history[1] != -1) {
                        history[0] = history[1];
                    }
                    if (history[2] != -1) {
                        history[1] = history[2];
                    }
                    history[2] = i;
                    // Moving down scrolls so the row two below, or else the next row, has its
                    // bottom at the viewport bottom. This happens only if that row is not fully
                    // visible. Equal indices scroll neither way.
                    if (history[2] > history[1]) {// ↓↘→
                        ScrollView scrollView = getScrollView(now);
                        if (nnxt != null) {
                            if (isNeedScroll4View(nnxt)) {
                                scrollView.smoothScrollTo(0, getViewBottom(nnxt) - scrollView.getHeight());
                            }
                        } else if (nxt != null) {
                            if (isNeedScroll4View(nxt)) {
                                scrollView.smoothScrollTo(0, getViewBottom(nxt) - scrollView.getHeight());
                            }
                        }
                    }else if(history[2] < history[1]){
                        // Moving up scrolls so the row two above, or else the one above, has its
                        // top at the viewport top.
                        ScrollView scrollView = getScrollView(now);
                        if (ppre != null) {
                            if (isNeedScroll4View(ppre)) {
                                scrollView.smoothScrollTo(0, getViewTop(ppre));
                            }
                        } else if (pre != null) {
                            if (isNeedScroll4View(pre)) {
                                scrollView.smoothScrollTo(0, getViewTop(pre));
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onFocusOut(View oldFocus, View newFocus, View container) {

        }
    };
    private Adapter adapter;

    /**
     * The view is inflated without attaching it, so the caller must add getItemView() to a parent.
     * Focus registration needs an Activity's window.
     */
    public OptionGroupViewHolder(Context context, ViewGroup parent) {
        this.context = context;
        itemView = LayoutInflater.from(context).inflate(R.layout.garvotra_new_order_option_group_layout, parent, false);
        strokedLinearLayout = (LGSLinearLayout) itemView.findViewById(R.id.stroked_linear_layout);
        strokedLinearLayout.setStyle(LGSLinearLayout.Style.round);
        if (context instanceof Activity) {
            FocusAssist fa = FocusAssist.obtain(((Activity) context).getWindow());
            fa.register(strokedLinearLayout, focusListener, context.getResources().getDrawable(R.drawable.buildorderwares_focus_style_b), null);
        }
        adapter = new Adapter();
    }

    ///////////////////////////////////////////////////////////////////////////
    //                          View显示相关方法
    ///////////////////////////////////////////////////////////////////////////
    public void fillWith(Component... components) {
        // A null array does nothing. Each component runs a full update that removes the rows it
        // did not refresh, so only the last component's rows remain.
        for (int i = 0; components != null && i < components.length; i++) {
            inflate(components[i]);
        }
    }

    private void inflate(Component component) {
        if (component != null) {
            adapter.notifyDataSetChanged(component);
        }
    }


    public View getItemView() {
        return this.itemView;
    }

    ///////////////////////////////////////////////////////////////////////////
    //                              辅助类
    ///////////////////////////////////////////////////////////////////////////
    private class Adapter {
        /**
         * Incremented once per update. Each row stores the value of the update that last refreshed
         * it.
         */
        private int count = 0;
        private void fire(Msg msg) {
            if (context instanceof BuildOrderBaseActivity) {
                ((BuildOrderBaseActivity) context).getDataCenter().postMsg(msg);
            }
        }

        public void notifyDataSetChanged(Component component) {
            count++;
            // Only the first update clears the layout's inflated children. Later updates rely on
            // cleanUp.
            if (count == 1) {
                strokedLinearLayout.removeAllViews();
            }
            // Row 0 always shows the component itself in single style. It switches to group-begin
            // style below when a second row follows.
            AdapterItem item = getItem(0, component);
            item.refresh(count);
            item.vh.setStyle(LGBFrameLayout.Style.single);
            String rmbSymbol = itemView.getResources().getString(R.string.garvotra_price_unit_text);

            //处理分期付款
            if (component instanceof InstallmentToggleComponent) {
                if (((InstallmentToggleComponent) component).getExtension(0) != null) {
                    if (((InstallmentToggleComponent) component).getExtension(0) instanceof InstallmentPickerComponent) {
                        Component bind = (Component) ((InstallmentToggleComponent) component).getExtension(0);
                        // A visible picker gets row 1, and its view is announced to the data
                        // center. For a hidden picker, row 1 shows the toggle's subtitle instead,
                        // with ￥ replaced by the price-unit string.
                        if (bind.getStatus() != ComponentStatus.HIDDEN) {//处理不隐藏的情况
                            AdapterItem item2 = getItem(1, bind);
                            item2.refresh(count);
                            item.vh.setStyle(LGBFrameLayout.Style.vGroupBgn);
                            item2.vh.setStyle(LGBFrameLayout.Style.vGroupEnd);
                            fire(new Msg(What.installmentPickerComponentShow, item2.view));
                        } else if(!TextUtils.isEmpty(((InstallmentToggleComponent) component).getSubtitle())) {//隐藏时显示副标题
                            AdapterItem item2 = getItem(1, bind);
                            item2.refresh(count, ((InstallmentToggleComponent) component).getSubtitle().replace("￥",rmbSymbol), 0xff707680);
                            item.vh.setStyle(LGBFrameLayout.Style.vGroupBgn);
                            item2.vh.setStyle(LGBFrameLayout.Style.vGroupEnd);
                        }
                    }
                }else if(!TextUtils.isEmpty(((InstallmentToggleComponent) component).getSubtitle())) {//无扩展组件时显示副标题
                    // A null component never matches isSameType, so a new row is made here and the
                    // old row 1 is left for cleanUp.
                    AdapterItem item2 = getItem(1, null);
                    item2.refresh(count, ((InstallmentToggleComponent) component).getSubtitle().replace("￥",rmbSymbol), 0xff707680);
                    item.vh.setStyle(LGBFrameLayout.Style.vGroupBgn);
                    item2.vh.setStyle(LGBFrameLayout.Style.vGroupEnd);
                }
            }
            // Must run last: it removes any row still carrying an older count. For example, a
            // subtitle row from update 1 disappears in update 2 if the subtitle is gone.
            cleanUp();
        }

        //清理无用的注册组件
        private void cleanUp() {
            // Walks backwards so removals don't shift indices still to visit. Untagged children
            // are removed too.
            for (int i = strokedLinearLayout.getChildCount() - 1; i >= 0; i--) {
                View child = strokedLinearLayout.getChildAt(i);
                if (!(child.getTag() instanceof AdapterItem)) {
                    strokedLinearLayout.removeView(child);
                } else if (((AdapterItem) child.getTag()).notifyCount != count) {
                    strokedLinearLayout.removeView(child);
                }
            }

        }


        /**
         * 通过pos从区域中取出指定的元素，如果没有则返回一个新的元素
         */
        public AdapterItem getItem(int pos, Component component) {
            AdapterItem rtn = null;
            // Reuses the row at pos only if its item holds the same component class, and gives it
            // the new data. A new item is appended at the end by refresh, not inserted at pos.
            for (int i = 0; i < strokedLinearLayout.getChildCount(); i++) {
                if (i == pos) {
                    AdapterItem item = (AdapterItem) strokedLinearLayout.getChildAt(i).getTag();
                    if (item != null && item.isSameType(component)) {
                        rtn = item;
                        break;
                    }
                }
            }

            if (rtn == null) {
                rtn = new AdapterItem(component);
            } else {
                rtn.data = component;
            }
            return rtn;
        }

        class AdapterItem {
            OptionItemViewHolder vh;
            View view;
            Component data;
            int notifyCount;

            public AdapterItem(Component data) {
                this.data = data;
                vh = new OptionItemViewHolder(context, strokedLinearLayout);
                view = vh.getItemView();
                // This tag is how getItem and cleanUp map children back to their rows.
                view.setTag(AdapterItem.this);
            }

            /**
             * Each refresh variant stamps the count, fills the holder, and appends the view only
             * if it is not already a child, so reused rows keep their place.
             */
            public void refresh(int nc) {
                this.notifyCount = nc;
                vh.inflateWith(data);
                if (!isInLayout()) {
                    strokedLinearLayout.addView(view);
                }
            }

            public void refresh(int nc, String msg) {
                this.notifyCount = nc;
                vh.inflateWith(msg);
                if (!isInLayout()) {
                    strokedLinearLayout.addView(view);
                }
            }

            public void refresh(int nc, String msg, int color) {
                this.notifyCount = nc;
                vh.inflateWith(msg, color);
                if (!isInLayout()) {
                    strokedLinearLayout.addView(view);
                }
            }

            public boolean isInLayout() {
                return view != null && view.getParent() == strokedLinearLayout;
            }

            /**
             * Compares exact runtime classes. Returns false if either side is null.
             */
            private boolean isSameType(Component data) {
                return this.data != null && data != null
                        && this.data.getClass() == data.getClass();
            }


        }
    }


}
