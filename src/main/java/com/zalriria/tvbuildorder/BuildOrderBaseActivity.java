/*
 * Abstract order-confirmation screen built on four frame areas: order list, submit, address and
 * options. onCreate sets the layout, finds the areas, registers split-join rules on the BuyEngine
 * and registers each area with the window's focus helper. A subclass then calls initDataCenter,
 * which builds a DataCenter shared by all four area holders and issues the confirm-order and
 * address-list queries. Results come back as Msg objects through two listeners. One forwards each
 * message to onMsgDeal, shows errors as a toast and reveals the hidden areas on success; the other
 * removes the loading overlay once the options have inflated. onDestroy releases both the
 * DataCenter and the focus helper.
 */
package com.zalriria.tvbuildorder;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;
import com.zalriria.android.buildorderwares.styled_a.SSNFImageView;
import com.zalriria.android.focus3.FocusAssist;
import com.zalriria.android.focus3.FocusSearchRuleA;
import com.zalriria.android.ui3.widget.LoadingView;
import com.zalriria.tvbuildorder.bean.BuildOrderBo;
import com.zalriria.tvbuildorder.bean.BuildOrderPreSaleBean;
import com.zalriria.tvbuildorder.bean.CreateOrderResult;
import com.zalriria.tvbuildorder.data.DataCenter;
import com.zalriria.tvbuildorder.data.Msg;
import com.zalriria.tvbuildorder.data.What;
import com.zalriria.tvbuildorder.holder.OrderAddressAreaHolder;
import com.zalriria.tvbuildorder.holder.OrderInfoViewHolder;
import com.zalriria.tvbuildorder.holder.OrderOptionAreaHolder;
import com.zalriria.tvbuildorder.holder.OrderSubmitAreaHolder;
import com.zalriria.tvbuildorder.orderinfo.BuildOrderSplitJoinRules;

import java.lang.ref.WeakReference;

/**
 * 订单
 */
public abstract class BuildOrderBaseActivity extends BaseActivity {
    private final String TAG = BuildOrderBaseActivity.class.getSimpleName();
    protected FrameLayout orderListArea;//订单信息区
    protected FrameLayout orderSubmitArea;//订单提交区
    protected FrameLayout orderAddressArea;//地址区
    protected FrameLayout orderOptionArea;//订单可选区
    private OrderAddressAreaHolder orderAddressAreaHolder;//地址区控制器
    private OrderOptionAreaHolder orderOptionAreaHolder;//可选区控制器
    private OrderSubmitAreaHolder orderSubmitAreaHolder;//提交区控制器
    protected OrderInfoViewHolder orderInfoViewHolder;//订单信息区控制器
    protected DataCenter dataCenter;//数据仓库
    /**
     * Created with the activity so initView can register rules on it before initDataCenter passes
     * it to the DataCenter.
     */
    protected BuyEngine buyEngine = new BuyEngine();
    protected String sourceEnum;//订单来源
    protected String itemId;
    protected boolean isFeiZhu;//是否飞猪订单,默认淘宝

    @Override
    public String getPageName() {
        return "Page_Detail_Order_Fullscreen";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView looks up the four areas by id.
        setContentView(R.layout.activity_build_order_base);
        initView();
    }

    private void initView() {
        orderListArea = (FrameLayout) findViewById(R.id.order_list_area);
        orderSubmitArea = (FrameLayout) findViewById(R.id.order_submit_area);
        orderAddressArea = (FrameLayout) findViewById(R.id.order_address_area);
        orderOptionArea = (FrameLayout) findViewById(R.id.order_option_area);
        // These three stay hidden until a confirm, adjust or address-list success message arrives;
        // the option area is left as laid out.
        orderAddressArea.setVisibility(View.INVISIBLE);
        orderSubmitArea.setVisibility(View.INVISIBLE);
        orderListArea.setVisibility(View.INVISIBLE);

        // Null if the intent has no such extra; it is handed to the DataCenter unchanged.
        sourceEnum = getIntent().getStringExtra("sourceEnum");

        //注册购物分组拆分器
        buyEngine.registerSplitJoinRule(ComponentTag.ORDER_BOND, new BuildOrderSplitJoinRules.OrderBondSplitJoinRule());
        buyEngine.registerSplitJoinRule(ComponentTag.ITEM, new BuildOrderSplitJoinRules.BuildOrderSplitJoinRule());
        buyEngine.registerSplitJoinRule(ComponentTag.ORDER, new BuildOrderSplitJoinRules.OrderSplitJoinRule());
        buyEngine.registerSplitJoinRule(ComponentTag.INVALID_GROUP, new BuildOrderSplitJoinRules.InvalidGroupSplitJoinRule());
        buyEngine.registerSplitJoinRule(ComponentTag.ROOT, new BuildOrderSplitJoinRules.Vip88SplitJoinRule());

        //焦点引擎注册
        FocusAssist.obtain(getWindow()).register(orderListArea);
        FocusAssist.obtain(getWindow()).register(orderSubmitArea);
        FocusAssist.obtain(getWindow()).register(orderAddressArea);
        FocusAssist.obtain(getWindow()).register(orderOptionArea);

    }

    /**
     * Call only after onCreate, because the holders take the area views found in initView.
     */
    protected void initDataCenter(BuildOrderBo boRequest, BuildOrderPreSaleBean preSaleBo, boolean isSDK) {
        dataCenter = new DataCenter(boRequest, preSaleBo, false, new WeakReference<BuildOrderBaseActivity>(this), buyEngine);
        dataCenter.setSDK(isSDK);
        dataCenter.setSourceEnum(sourceEnum);
        if (dataCenter != null) {
            // All four holders share one DataCenter, so every area reads the same order data and
            // message stream.
            orderOptionAreaHolder = new OrderOptionAreaHolder(this, orderOptionArea, dataCenter);
            orderSubmitAreaHolder = new OrderSubmitAreaHolder(this, orderSubmitArea, dataCenter);
            orderInfoViewHolder = new OrderInfoViewHolder(this, orderListArea, dataCenter);
            orderAddressAreaHolder = new OrderAddressAreaHolder(this, orderAddressArea, dataCenter);
            // The confirm-order query and the address-list query are issued one after the other.
            dataCenter.qryOrderConfirmInfo(boRequest);// 1. 确认下单的请求
            dataCenter.qryAddressList();
            // Keyed by this class's simple name. Each message goes to onMsgDeal first; an error
            // message is then shown as a toast such as "{what,msg}".
            dataCenter.registerListener(BuildOrderBaseActivity.class.getSimpleName(), new DataCenter.MsgListener() {
                @Override
                public void onMsg(Msg msg) {
                    onMsgDeal(msg);
                    if (msg.isErrMsg()) {
                        toast("{" + msg.getWhat() + "," + msg.getMsg() + "}");
                    } else {
                        // Any of these three successes reveals the hidden areas; later successes
                        // just set VISIBLE again.
                        if (msg.getWhat() == What.reqConfirmOrderSuccess || msg.getWhat() == What.reqAdjustBuildOrderSuccess || msg.getWhat() == What.qryAddressListSuccess) {
                            orderAddressArea.setVisibility(View.VISIBLE);
                            orderSubmitArea.setVisibility(View.VISIBLE);
                            orderListArea.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            FocusAssist.obtain(getWindow()).registerFocusSearchRule(new FocusSearchRuleA() {
                @Override
                public View applyRule(View focused, int direction, View androidFocusSearchResult) {
                    // 两个 SSNFImageView 之间向下移动时，保留系统查找结果
                    if (focused instanceof SSNFImageView && androidFocusSearchResult instanceof SSNFImageView && focused != androidFocusSearchResult && direction == View.FOCUS_DOWN) {
                        super.applyRule(focused, direction, androidFocusSearchResult);
                    } else {
                        androidFocusSearchResult = super.applyRule(focused, direction, androidFocusSearchResult);
                    }
                    return androidFocusSearchResult;
                }
            });

            // A full-window overlay with its spinner hidden and an opaque dark background covers
            // the screen while data loads.
            final LoadingView loadingView = LoadingView.showOn(getWindow());
            loadingView.getProgressBar().setVisibility(View.GONE);
            loadingView.setBackgroundColor(Color.parseColor("#ff23222c"));
            dataCenter.registerListener("loading", new DataCenter.MsgListener() {
                @Override
                public void onMsg(Msg msg) {
                    // Only optionsInflateOver triggers the dismissal. After 200 ms it posts
                    // loadingDismiss to the other listeners, removes the overlay and hides the
                    // wait dialog, in that order.
                    if (msg.getWhat() == What.optionsInflateOver) {
                        loadingView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dataCenter.postMsg(new Msg(What.loadingDismiss));
                                loadingView.dismiss();
                                onWaitProgressDialog(false);
                            }
                        }, 200);
                    }
                }
            });

        }
    }

    /**
     * Receives every DataCenter message, errors included, before the base class applies its toast
     * and visibility handling.
     */
    public abstract void onMsgDeal(Msg msg);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataCenter != null) {
            // Skipped if initDataCenter never ran, since the field is then still null.
            dataCenter.release();
        }
        FocusAssist.release(getWindow());

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        try {
            // Any Throwable thrown during dispatch is printed, and the event is reported as not
            // handled.
            handled = super.dispatchKeyEvent(event);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return handled;
    }

    public DataCenter getDataCenter() {
        return dataCenter;
    }

    /**
     * Left empty here; subclasses override it to react to a successful payment.
     */
    public void paySuccess(String outTradeNo, String totalFee) {

    }

    /**
     * Left empty here; subclasses override it to react to a failed payment.
     */
    public void payFailure(String errormsg) {
    }

    /**
     * 获取订单返利信息
     */
    public abstract void qryRebateData();

    /**
     * 是否使用淘宝支付
     *
     * @return
     */
    public abstract boolean isTaobaoPay();

    public abstract void onCreateOrderSuccess(CreateOrderResult orderResult);

    public abstract boolean onCreateOrderError(int errCode, String errMsg);

    /**
     * 显示二维码支付弹窗
     */
    public abstract void showQRPayDialog(String[] urls, boolean isSupportGooglePay);

}
