/*
 * Drives the build-order screen's submit button, a focusable frame wrapping a text view.
 * DataCenter messages refill it from the submit component, whose last value is cached in the state
 * record so a pre-sell protocol change can redraw it. The button is made unfocusable with an
 * invalid look while a pre-pay order's protocol is not agreed or the order check fails, and a
 * click calls dataCenter.submitOrder. A request-focus rule registered at setup is removed on the
 * first loadingDismiss, after which focus is put on the button.
 */
package com.zalriria.tvbuildorder.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.wireless.trade.mbuy.sdk.co.biz.SubmitOrderComponent;
import com.zalriria.android.buildorderwares.styled_a.LGBFrameLayout;
import com.zalriria.android.buildorderwares.styled_a.LGSLinearLayout;
import com.zalriria.android.buildorderwares.styled_a.NFITextView;
import com.zalriria.android.focus3.FocusAssist;
import com.zalriria.android.focus3.RequestFocusRuleA;
import com.zalriria.android.ui3.UI3Util;
import com.zalriria.tvbuildorder.BuildOrderBaseActivity;
import com.zalriria.tvbuildorder.R;
import com.zalriria.tvbuildorder.data.DataCenter;
import com.zalriria.tvbuildorder.data.Msg;
import com.zalriria.tvbuildorder.data.What;
import com.zalriria.tvbuildorder.orderinfo.CfgAndUtil;

public class OrderSubmitAreaHolder implements DataCenter.MsgListener {
    Context context;
    DataCenter dataCenter;
    ViewGroup area;

    private ConstraintLayout constraintLayout;
    private LGSLinearLayout lgsLinearlayout;
    private LGBFrameLayout lgbFramelayout;
    private NFITextView btnTxt;

    public OrderSubmitAreaHolder(BuildOrderBaseActivity activity, ViewGroup area, DataCenter dataCenter) {
        this.context = activity;
        this.area = area;
        this.dataCenter = dataCenter;
        this.dataCenter.registerListener(getClass().getSimpleName(), this);

        area.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.garvotra_new_order_submit_area_layout, area);
        findViews();
    }

    private void findViews() {
        this.lgsLinearlayout = (LGSLinearLayout) area.findViewById(R.id.lgs_linearlayout);
        this.lgbFramelayout = (LGBFrameLayout) area.findViewById(R.id.lgb_framelayout);
        this.constraintLayout = (ConstraintLayout) area.findViewById(R.id.constraint_layout);
        this.btnTxt = (NFITextView) area.findViewById(R.id.btn_txt);

        //loading 完成，去submit中找，优先焦点提交按钮；找不到，再绑定focusfirst
        this.btnTxt.setFocusable(false);
        lgbFramelayout.setFocusable(true);
        // The frame takes focus itself; its children never do.
        lgbFramelayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Focus styling and the request-focus rule are set up only when context is an Activity,
        // since FocusAssist is obtained from its window.
        if (context instanceof Activity) {
            FocusAssist fa = FocusAssist.obtain(((Activity) context).getWindow());
            fa.register(lgbFramelayout, new FocusAssist.FocusListener() {
                @Override
                public void onFocusIn(View view, View oldView, View newView) {
                    // Focus-in shows the focused style that inflate gives a focused frame.
                    // Focus-out switches to blank.
                    lgbFramelayout.setStyle(LGBFrameLayout.Style.single);
                    btnTxt.setState(NFITextView.State.focus);
                }

                @Override
                public void onFocusOut(View view, View oldView, View newView) {
                    lgbFramelayout.setStyle(LGBFrameLayout.Style.blank);
                    btnTxt.setState(NFITextView.State.normal);
                }
            });

            // Stays registered until the first loadingDismiss message unregisters it.
            fa.registerRequestFocusRule(firstSearchRule);

            // lgsLinearlayout gets focus drawable b with no focus listener.
            fa.register(lgsLinearlayout, null,
                    context.getResources().getDrawable(R.drawable.buildorderwares_focus_style_b),
                    null);
        }

        dataCenter.registerListener("listenPreSellProtocolStateChange", new DataCenter.MsgListener() {
            @Override
            public void onMsg(Msg msg) {
                // Re-applies the cached component so the button's state follows the protocol
                // agreement.
                if (msg.getWhat() == What.preSellProtocolStateChange) {
                    refresh();
                }
            }
        });
    }

    @Override
    public void onMsg(Msg msg) {
        // A successful address list query also refreshes the button.
        if (msg.what == What.reqConfirmOrderSuccess
                || msg.what == What.reqAdjustBuildOrderSuccess
                || msg.what == What.qryAddressListSuccess) {
            if (dataCenter.getComponentList() != null) {
                inflate(CfgAndUtil.filterSubmitOrderComponent(dataCenter.getComponentList()));
            }
        } else if (msg.what == What.loadingDismiss && dataCenter.getStateRecord().get(UI3Util.getString(this) + "_doOnce") == null) {
            dataCenter.getStateRecord().put(UI3Util.getString(this) + "_doOnce", "Yes");

            if (context instanceof Activity) {
                FocusAssist.obtain(((Activity) context).getWindow()).unregisterRequestFocusRule(firstSearchRule);
            }
            // Posted to run after the current message; requestFocus returns false if inflate left
            // the frame unfocusable.
            lgbFramelayout.post(new Runnable() {
                @Override
                public void run() {
                    lgbFramelayout.requestFocus();
                }
            });
        }
    }

    /**
     * Returns true without moving focus for every request it is given while registered.
     */
    private FocusAssist.RequestFocusRule firstSearchRule = new RequestFocusRuleA() {
        @Override
        public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
            return true;
        }
    };

    private void refresh() {
        // Nothing happens when no component has been cached yet or the value is of another type.
        Object cacheData = dataCenter.getStateRecord().get(UI3Util.getString(this) + "_cacheData");
        if (cacheData instanceof SubmitOrderComponent) {
            inflate((SubmitOrderComponent) cacheData);
        }
    }

    private void inflate(SubmitOrderComponent component) {
        if (null != component) {
            // Cached so that refresh can redraw without a new component list.
            dataCenter.getStateRecord().put(UI3Util.getString(this) + "_cacheData", component);//记录

            btnTxt.setText("下单并付款");

            // The pre-pay check comes first; both failing cases give the same disabled look.
            if (dataCenter.isPrePayOrder() && !dataCenter.isPrePayProtocolAgreed()) {
                btnTxt.setState(NFITextView.State.invalid);
                lgbFramelayout.setFocusable(false);
                lgbFramelayout.setStyle(LGBFrameLayout.Style.invalid);
            } else if (!CfgAndUtil.checkOrderValid(dataCenter.getComponentList())) {
                btnTxt.setState(NFITextView.State.invalid);
                lgbFramelayout.setFocusable(false);
                lgbFramelayout.setStyle(LGBFrameLayout.Style.invalid);
            } else {
                lgbFramelayout.setFocusable(true);
                // The style follows the current focus because the focus listener fires only on
                // changes, not for a frame that already has focus.
                if (lgbFramelayout.hasFocus()) {
                    lgbFramelayout.setStyle(LGBFrameLayout.Style.single);
                    btnTxt.setState(NFITextView.State.focus);
                } else {
                    lgbFramelayout.setStyle(LGBFrameLayout.Style.blank);
                    btnTxt.setState(NFITextView.State.normal);
                }
            }

            // Set on every inflate, replacing the previous listener.
            lgbFramelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataCenter.submitOrder();
                }
            });
        }
    }

}
