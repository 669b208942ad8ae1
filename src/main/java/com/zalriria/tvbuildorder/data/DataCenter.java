/*
 * Runs the order-confirmation flow for one buy session: it sends the confirm, adjust, address and
 * create-order requests through RequestHelper, parses JSON replies with the BuyEngine into
 * componentList, and reports results as Msg objects to registered listeners. The constructor hooks
 * a parse rule and a linkage delegate into the engine, so a user change to a component starts an
 * adjust request that replaces componentList. qryOrderConfirmInfo must succeed before submitOrder
 * or the query methods are used, since they read componentList. Several of them (isInstallmentPay,
 * getFirstGoodTitle, getFirstShopName, getTotalPrice) loop over it with no null check.
 */
package com.zalriria.tvbuildorder.data;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.LabelComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentPickerComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RealPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RootComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TermsComponent;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;
import com.taobao.wireless.trade.mbuy.sdk.engine.ExpandParseRule;
import com.taobao.wireless.trade.mbuy.sdk.engine.LinkageAction;
import com.taobao.wireless.trade.mbuy.sdk.engine.LinkageDelegate;
import com.taobao.wireless.trade.mbuy.sdk.engine.LinkageNotification;
import com.taobao.wireless.trade.mbuy.sdk.engine.ValidateResult;
import com.zalriria.tvbuildorder.BuildOrderBaseActivity;
import com.zalriria.tvbuildorder.R;
import com.zalriria.tvbuildorder.bean.Address;
import com.zalriria.tvbuildorder.bean.BuildOrderBo;
import com.zalriria.tvbuildorder.bean.BuildOrderPreSaleBean;
import com.zalriria.tvbuildorder.bean.BuildOrderRebateBo;
import com.zalriria.tvbuildorder.bean.CreateOrderResult;
import com.zalriria.tvbuildorder.component.GoodsSyntheticComponent;
import com.zalriria.tvbuildorder.component.UltronPatcher;
import com.zalriria.tvbuildorder.orderinfo.CfgAndUtil;
import com.zalriria.tvbuildorder.util.RtEnv;
import com.zalriria.tvbuildorder.util.TvBuyLog;
import com.zalriria.tvbuildorder.util.Utils;
import com.zalriria.tvdelegate.sdkdelegate.SdkDelegateConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataCenter {
    public static final String TAG = DataCenter.class.getSimpleName();
    /**
     * Pairs a numeric code with a user-facing message. In SDK mode the request callbacks send
     * these in place of the server's own code and text.
     */
    public enum ErrorCode{
        UNKNOWN_ERROR(-100, "未知错误"),
        DATA_RESOLVER_ERROR(-1, "数据解析失败"),
        FAIL_BIZ_PERSON_LIMIT_EXCEED(508,"已达到单用户购买数量上限,请看看其他商品吧"),
        API_ERROR(106, "获取数据失败，请稍后重试"),
        NO_ADDRESS(334, "您还没有设置收货地址，请先到淘宝网设置收货地址！");
        private int code;
        private String msg;
        /**
         * The Integer argument is auto-unboxed into the int field.
         */
        ErrorCode(Integer code,String msg){
            this.code = code;
            this.msg = msg;
        }
        public int getCode(){
            return code;
        }
        public String getMsg(){
            return msg;
        }
    }


    /**
     * Receives each Msg that dispatchMsg sends. The call always happens on the main thread, either
     * directly or by a post to mainHandler.
     */
    public interface MsgListener{
        public void onMsg(Msg msg);
    }

    /**
     * Exposed through getStateRecord and emptied by release. No method in this class puts anything
     * into it.
     */
    private HashMap<String,Object> stateRecord = new HashMap<>();
    /**
     * Keyed by a caller-chosen name, so registering the same key again replaces the earlier
     * listener. HashMap gives no fixed order, so the order in which listeners are called is not
     * defined.
     */
    private HashMap<String,MsgListener> msgListenerHashMap = new HashMap<>();
    /**
     * Bound to the main looper so that results produced on background threads can be handed to
     * listeners on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Replaced as a whole by each successful parse, on both the confirm and the adjust path. That
     * write happens on the background thread inside RtEnv.doInBackground.
     */
    List<Component> componentList;
    /**
     * Set only when the address request succeeds. getAddressNoNeedStr reads it to choose its
     * fallback text.
     */
    List<Address> addressList;
    /**
     * Filled only through setBuildOrderRebateBoList. The getter returns an empty list while it is
     * null.
     */
    List<BuildOrderRebateBo> buildOrderRebateBoList;
    private BuildOrderBo buildOrderRequestBo;
    private BuildOrderPreSaleBean buildOrderPreSale;
    private boolean isFromCart;//是否来自购物车
    /**
     * A weak reference, so this object does not keep the activity alive. The linkage delegate
     * checks for a cleared reference, but most other callbacks call get() directly and expect the
     * activity to still exist.
     */
    private WeakReference<BuildOrderBaseActivity> buildOrderActivity;
    private LinkageDelegate linkageDelegate;
    private BuyEngine buyEngine;
    private String sourceEnum;
    /**
     * Starts true. It decides whether failures are mapped onto ErrorCode and whether the rebate
     * query runs after a successful parse. It is read when each callback runs, not when the
     * request is sent.
     */
    private boolean isSDK = true;
    /**
     * Registers the parse rule and the linkage delegate on the engine, so buyEngine must not be
     * null. Both are in place before any parse, so every reply parsed later passes through them.
     */
    public DataCenter(BuildOrderBo buildOrderRequestBo, BuildOrderPreSaleBean buildOrderPreSale, boolean isFromCart, WeakReference<BuildOrderBaseActivity> activity, BuyEngine buyEngine) {
        this.buildOrderRequestBo = buildOrderRequestBo;
        this.buildOrderPreSale = buildOrderPreSale;
        this.isFromCart = isFromCart;
        this.buildOrderActivity = activity;
        this.buyEngine = buyEngine;
        // This rule makes the engine build a plain Component for any holder with type "biz" and
        // tag "garvotraFanliInfo". Every other holder gets null from this rule.
        buyEngine.registerExpandParseRule(new ExpandParseRule() {
            @Override
            public Component expandComponent(JSONObject compHolder, BuyEngine buyEngine) {
                String typeDesc = compHolder.getString("type");
                String tagDesc = compHolder.getString("tag");
                if (typeDesc != null && tagDesc != null && typeDesc.equals("biz") && tagDesc.equals("garvotraFanliInfo")) {
                    return new Component(compHolder, buyEngine) {
                    };
                }
                return null;
            }
        });
        initLinkageDelegate();
    }

    /**
     * Builds a new delegate and sets it on the engine. Calling this again replaces the earlier
     * delegate.
     */
    public void initLinkageDelegate() {
        linkageDelegate = new LinkageDelegate() {
            @Override
            public void respondToLinkage(LinkageNotification linkageNotification) {
                TvBuyLog.i(TAG, ".respondToLinkage :"+ CfgAndUtil.getLogString(linkageNotification));
                final BuildOrderBaseActivity buildOrderAct = buildOrderActivity.get();
                // If the activity has been collected, the notification is dropped without any
                // request or message.
                if(buildOrderAct == null){
                    return;
                }else if (linkageNotification.getLinkageAction() == LinkageAction.REFRESH) {
                    dispatchMsg(new Msg(What.refresh,null));
                }else {
                    buildOrderAct.onWaitProgressDialog(true);
                    Component source = linkageNotification.getTrigger();
                    //for headdata----------------------------------start
                    UltronPatcher.restoreComponents(DataCenter.this.buyEngine.getContext());
                    //for headdata----------------------------------end
                    String params = buyEngine.generateAsyncRequestDataWithZip(source);
                    // The zipped request data is generated from the trigger component after
                    // UltronPatcher.restoreComponents has run on the engine context.
                    RequestHelper.requestAdjustBuildOrder(params, new RequestHelper.RequestCallback<String>() {
                        @Override
                        public void onSuccess(final String result) {
                            // JSON parsing and engine parsing run off the main thread. Any
                            // exception they throw reaches done() as its throwable.
                            RtEnv.doInBackground(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject jobj = JSON.parseObject(result);
                                    // The "reload" flag is logged only; no code branches on it.
                                    TvBuyLog.d(TAG,"adjustBuildOrder success ! "+jobj.getBooleanValue("reload"));
                                    componentList = DataCenter.this.buyEngine.parse(jobj);
                                    TvBuyLog.d(TAG,"adjustBuildOrder parse success ! ");
                                }
                            }, new RtEnv.TaskCallBack() {
                                @Override
                                public void done(Throwable throwable) {
                                    if(throwable==null) {
                                        // The adjust success message carries the engine context's
                                        // output list, while the confirm success message carries
                                        // componentList.
                                        dispatchMsg(new Msg(What.reqAdjustBuildOrderSuccess,DataCenter.this.buyEngine.getContext().getOutput()));
                                        if (!isSDK) {
                                            // The rebate query runs only outside SDK mode, and
                                            // only after the parse has succeeded.
                                            buildOrderAct.qryRebateData();
                                        }
                                    }else{
                                        // A parse failure uses the fixed code 1052688 in both
                                        // modes.
                                        dispatchMsg(new Msg(What.reqAdjustBuildOrderError, 1052688,"解析失败"));
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(int code, String msg, String errorMsg) {
                            // In SDK mode, server codes are mapped onto ErrorCode, and only
                            // FAIL_BIZ_PERSON_LIMIT_EXCEED keeps its own text. Outside SDK mode
                            // the request client's result code is passed on.
                            if (isSDK) {
                                // In this callback msg holds the server's error code string and
                                // errorMsg holds the text shown to the user.
                                TvBuyLog.e(TAG,"adjustBuildOrder.jsonData  fail : errorCode = " + msg + " , errorMsg = " + errorMsg);
                                if("FAIL_BIZ_PERSON_LIMIT_EXCEED".equals(msg)) {
                                    dispatchMsg(new Msg(What.reqAdjustBuildOrderError, ErrorCode.FAIL_BIZ_PERSON_LIMIT_EXCEED.getCode(),ErrorCode.FAIL_BIZ_PERSON_LIMIT_EXCEED.getMsg()));
                                }else{
                                    // The UNKNOWN_ERROR code is paired with the server's text
                                    // rather than ErrorCode's own message.
                                    dispatchMsg(new Msg(What.reqAdjustBuildOrderError, ErrorCode.UNKNOWN_ERROR.getCode(),errorMsg));
                                }
                            } else {
                                TvBuyLog.i(TAG, "BuildOrderListener --> onError --> resultCode = " + msg + "; msg = " + errorMsg);
                                dispatchMsg(new Msg(What.reqAdjustBuildOrderError, code, errorMsg));
                            }
                        }
                    });
                }
            }
        };
        // The engine calls this delegate when a component change needs a linkage response.
        buyEngine.setLinkageDelegate(linkageDelegate);
    }

    public void setSourceEnum(String sourceEnum) {
        this.sourceEnum = sourceEnum;
    }

    /**
     * Drops all listeners and recorded state. componentList and the engine stay as they are, and
     * any Msg dispatched later reaches no one.
     */
    public void release(){
        stateRecord.clear();
        msgListenerHashMap.clear();
    }

    public boolean isFromCart() {
        return isFromCart;
    }

    /**
     * The first request of the flow. It needs a live activity, because get() is called on the weak
     * reference with no check.
     */
    public void qryOrderConfirmInfo(final BuildOrderBo requestBo){
        buildOrderActivity.get().onWaitProgressDialog(true);
        // The presell flag is set on the stored request object. The request below sends the
        // argument requestBo.
        this.buildOrderRequestBo.setPreSell(buildOrderPreSale != null);
        if (buildOrderRequestBo != null) {
            TvBuyLog.e(TAG, "buildOrderRequestBo = " + buildOrderRequestBo.toString());
        }
        // On success the reply is parsed in the background, and done() sends
        // reqConfirmOrderSuccess with the new componentList.
        RequestHelper.buildOrder(requestBo, new RequestHelper.RequestCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                RtEnv.doInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // A parse failure is passed on to done(), which reports it.
                        JSONObject jobj = JSON.parseObject(result);
                        componentList = buyEngine.parse(jobj);
                    }
                }, new RtEnv.TaskCallBack() {
                    @Override
                    public void done(Throwable throwable) {
                        if(throwable==null) {
                            dispatchMsg(new Msg(What.reqConfirmOrderSuccess,componentList));
                            if (!isSDK) {
                                buildOrderActivity.get().qryRebateData();
                            }
                        }else{
                            // For a parse failure, SDK mode sends DATA_RESOLVER_ERROR (-1) and its
                            // message. Otherwise it sends the fixed code 1052688.
                            if (isSDK) {
                                dispatchMsg(new Msg(What.reqConfirmOrderError, ErrorCode.DATA_RESOLVER_ERROR.getCode(),ErrorCode.DATA_RESOLVER_ERROR.getMsg()));
                            } else {
                                dispatchMsg(new Msg(What.reqConfirmOrderError, 1052688,"解析失败"));
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg, String errorMsg) {
                TvBuyLog.e(TAG, "buildOrderRequest fail : errorCode = " + msg + " , errorMsg = " + errorMsg);
                if (isSDK) {
                    // Only the server codes "ADDRESS_EMPTY" and "NO_ADDRESS" become NO_ADDRESS
                    // (334). Every other SDK-mode failure becomes API_ERROR (106) with its fixed
                    // text.
                    if("ADDRESS_EMPTY".equals(msg) || "NO_ADDRESS".equals(msg)) {
                        dispatchMsg(new Msg(What.reqConfirmOrderError, ErrorCode.NO_ADDRESS.getCode(),ErrorCode.NO_ADDRESS.getMsg()));
                    }else{
                        dispatchMsg(new Msg(What.reqConfirmOrderError, ErrorCode.API_ERROR.getCode(),ErrorCode.API_ERROR.getMsg()));
                    }
                } else {
                    dispatchMsg(new Msg(What.reqConfirmOrderError, code, errorMsg));
                }
            }
        });
    }

    /**
     * Shows the wait dialog and fetches the user's address list.
     */
    public void qryAddressList(){
        buildOrderActivity.get().onWaitProgressDialog(true);
        RequestHelper.requestGetAddressList(new RequestHelper.RequestCallback<List<Address>>() {
            @Override
            public void onSuccess(List<Address> data) {
                // The list is stored before the message goes out, so a listener that calls
                // getAddressList sees the new data.
                addressList = data;
                dispatchMsg(new Msg(What.qryAddressListSuccess,data));
            }

            @Override
            public void onFailure(int code, String msg, String errorMsg) {
                if (isSDK) {
                    // SDK mode sends the UNKNOWN_ERROR code with the server's text.
                    dispatchMsg(new Msg(What.qryAddressListError, ErrorCode.UNKNOWN_ERROR.getCode(),errorMsg));
                } else {
                    dispatchMsg(new Msg(What.qryAddressListError, code, errorMsg));
                }
            }
        });
    }

    /**
     * Returns false only when validation blocks the submit. True means the create request was
     * sent, not that the order was created. The outcome is reported through activity methods, not
     * through Msg.
     */
    public boolean submitOrder(){
        TvBuyLog.v(TAG,TAG + ".gotoSubmitBuildOrder");
        if(validateComponent() == false){
            TvBuyLog.v(TAG,TAG + ".gotoSubmitBuildOrder.cannot submit build order!");
            return false;
        }else{
            String controlName = Utils.getControlName(buildOrderActivity.get().getPageName(), "SubmitOnClick", null);
            Map<String, String> pro = new HashMap<String, String>();
            // The result always has three entries, so the length check passes. Only ids and titles
            // are sent for tracking, and empty values are left out.
            String[] idAndNameAndShopName = getItemIdsAndNamesAndShopNames();
            if (idAndNameAndShopName.length >= 2) {
                if (!TextUtils.isEmpty(idAndNameAndShopName[0])) {
                    pro.put("item_id", idAndNameAndShopName[0]);
                }
                if (!TextUtils.isEmpty(idAndNameAndShopName[1])) {
                    pro.put("name", idAndNameAndShopName[1]);
                }
            }
            // The item type is added only if setSourceEnum gave a non-empty value.
            if (!TextUtils.isEmpty(sourceEnum)) {
                pro.put("item_type", sourceEnum);
            }
            // The same spm value goes into the click properties and into the properties of the
            // next page.
            pro.put("spm", "a2o0j.11516686.button.pay");
            SdkDelegateConfig.getUtDelegate().updateNextPageProperties("a2o0j.11516686.button.pay");
            SdkDelegateConfig.getUtDelegate().utbcContronl(controlName, pro);

            //for headdata----------------------------------start
            UltronPatcher.restoreComponents(DataCenter.this.buyEngine.getContext());
            //for headdata----------------------------------end
            String params = buyEngine.generateFinalSubmitDataWithZip();
            // restoreComponents runs before the final submit data is generated, and the progress
            // dialog stays up until a callback closes or replaces it.
            buildOrderActivity.get().onTextProgressDialog(" 提交订单支付中...",true);
            RequestHelper.createOrder(params, new RequestHelper.RequestCallback<CreateOrderResult>() {
                @Override
                public void onSuccess(CreateOrderResult data) {
                    // The server returns the order ids as one comma-separated string. For example,
                    // "111,222" gives two ids, and the multi-order branch below is taken.
                    String[] bizOrderids = data.getBizOrderId().split(",");
                    buildOrderActivity.get().onTextProgressDialog(null,false);
                    // Several orders or Taobao pay lead to the QR pay dialog. For a single order:
                    // installment also leads to QR; a non-simple pay sets RESULT_OK and shows the
                    // success dialog; a simple pay goes to onCreateOrderSuccess. The second
                    // argument is true only when both isPrePay and isPrePayOrder hold.
                    if(bizOrderids.length>1||buildOrderActivity.get().isTaobaoPay()){
                        buildOrderActivity.get().showQRPayDialog(bizOrderids,isPrePay()&&isPrePayOrder());
                    }else{
                        if(isInstallmentPay()) {
                            buildOrderActivity.get().showQRPayDialog(bizOrderids,isPrePay() && isPrePayOrder());
                        }else if(!data.isSimplePay()){
                            buildOrderActivity.get().setResult(Activity.RESULT_OK);
                            String msg = buildOrderActivity.get().getResources().getString(R.string.ytm_buildorder_success);
                            buildOrderActivity.get().showErrorDialog(msg,true);
                        }else{
                            buildOrderActivity.get().onCreateOrderSuccess(data);
                        }
                    }
                }
                @Override
                public void onFailure(int resultCode, String errorCode, String msg) {
                    TvBuyLog.i(TAG, "CreateOrderBusinessRequestListener --> onError --> resultCode = " + errorCode + "; msg = " + msg);
                    // For result code 419 the activity is finished, and onCreateOrderError is
                    // still called afterwards with the same code.
                    if(resultCode == 419  && buildOrderActivity!= null){
                        buildOrderActivity.get().finish();
                    }
                    if (buildOrderActivity != null) {
                        buildOrderActivity.get().onCreateOrderError(resultCode, msg);
                    }
                }
            });
        }
        return true;
    }

    /**
     * Only logs the outcome. Nothing is stored and no Msg is sent.
     */
    public void queryOrderIds(final String alipayTradeNo) {
        RequestHelper.requestRenderPaySuccess(alipayTradeNo, new RequestHelper.RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                TvBuyLog.e(TAG, "renderPaySuccess success");
            }

            @Override
            public void onFailure(int code, String msg, String errorMsg) {
                TvBuyLog.e(TAG, "renderPaySuccess ,errorCode = " + msg + ",errorMsg = " + errorMsg);
            }
        });
    }

    /**
     * Sends the given parameters and logs the outcome. Nothing is stored and no Msg is sent.
     */
    public void getRequestQuery(Map<String,String> params){
        RequestHelper.getRequestQuery(params, new RequestHelper.RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                TvBuyLog.d(TAG, "getRequestQuery .request success");
            }

            @Override
            public void onFailure(int code, String msg, String errorMsg) {
                Log.d(TAG, "getRequestQuery .request error :"+msg+",result errorMsg:"+errorMsg);
            }
        });
    }

    /**
     * Stops at the first invalid component that CfgAndUtil reports as supported and shows its
     * error message. Invalid components that are not supported are skipped. A null list counts as
     * valid.
     */
    private boolean validateComponent() {
        TvBuyLog.v(TAG, TAG + ".validateComponent");
        List<Component> components = getComponentList();
        if (components != null) {
            for (Component component : components) {
                if (component != null) {
                    ValidateResult validateResult = component.validate();
                    TvBuyLog.i(TAG,"checkSubmitOrder --> isValid = " + validateResult.isValid()
                            + "; Msg = " + validateResult.getErrorMsg() + "; component = " + component);
                    if (validateResult != null && !validateResult.isValid()) {
                        if (CfgAndUtil.isSupportedComponent(component)) {
                            buildOrderActivity.get().showErrorDialog(validateResult.getErrorMsg(),false);
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns {ids, item titles, shop titles}, each joined with commas. For example, item ids 11
     * and 22 build "11,22," and the trailing comma is then cut, giving "11,22". When componentList
     * is null all three entries are null. When nothing matches they are empty strings.
     */
    public String[] getItemIdsAndNamesAndShopNames() {
        String[] rtn = new String[3];
        StringBuffer ids = new StringBuffer();
        StringBuffer names = new StringBuffer();
        StringBuffer shopNames = new StringBuffer();
        if (getComponentList() == null) {
            return rtn;
        }
        List<Component> componentList = getComponentList();
        for (int i = 0; i < componentList.size(); i++) {
            Component component = componentList.get(i);
            if (component != null && component instanceof ItemComponent) {
                ids.append(((ItemComponent) component).getItemId());
                ids.append(",");
            }
            if (component != null && component instanceof ItemInfoComponent) {
                names.append(((ItemInfoComponent) component).getTitle());
                names.append(",");
            }
            if (component != null && component instanceof OrderInfoComponent) {
                shopNames.append(((OrderInfoComponent) component).getTitle());
                shopNames.append(",");
            }
            // A GoodsSyntheticComponent adds the id and title of its inner item components but
            // never a shop name.
            if (component instanceof GoodsSyntheticComponent) {
                if (((GoodsSyntheticComponent) component).getItemComponent() != null) {
                    ids.append(((GoodsSyntheticComponent) component).getItemComponent().getItemId());
                    ids.append(",");
                }
                if (((GoodsSyntheticComponent) component).getItemInfoComponent() != null) {
                    names.append(((GoodsSyntheticComponent) component).getItemInfoComponent().getTitle());
                    names.append(",");
                }
            }
        }
        try {
            rtn[0] = ids.toString();
            rtn[1] = names.toString();
            rtn[2] = shopNames.toString();
            // Each value ends with an appended comma, so the last comma is always that separator
            // even if a title contains commas itself. An empty value has no comma (index -1) and
            // is left as is.
            int idx = rtn[0].lastIndexOf(",");
            if (idx >= 0) {
                rtn[0] = rtn[0].substring(0, idx);
            }
            idx = rtn[1].lastIndexOf(",");
            if (idx >= 0) {
                rtn[1] = rtn[1].substring(0, idx);
            }
            idx = rtn[2].lastIndexOf(",");
            if (idx >= 0) {
                rtn[2] = rtn[2].substring(0, idx);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return rtn;
    }
    /**
     * 是否是预售下单
     */
    public boolean isPrePay() {
        // Reads the engine context's output rather than componentList. It returns true when any
        // TABLE-type component is tagged "stepPay".
        if(buyEngine != null && buyEngine.getContext() != null && buyEngine.getContext().getOutput() != null) {
            List<Component> componentList = buyEngine.getContext().getOutput();
            for (int i = 0; i < componentList.size(); i++) {
                Component component = componentList.get(i);
                if (component != null && ComponentType.TABLE == component.getType()) {
                    if ("stepPay".equals(component.getTag())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True as soon as any TermsComponent is present, whether or not it has been agreed to.
     */
    public boolean isPrePayOrder(){
        if (getComponentList() != null) {
            for (int i = 0; i < getComponentList().size(); i++) {
                if (getComponentList().get(i) instanceof TermsComponent) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否是花呗分期下单
     */
    public boolean isInstallmentPay() {
        for (int i = 0; i < getComponentList().size(); i++) {
            Component component = getComponentList().get(i);
            if (component instanceof InstallmentPickerComponent) {
                InstallmentPickerComponent installmentComponent = (InstallmentPickerComponent) component;
                if (installmentComponent.getDetails() != null && !installmentComponent.getDetails().isEmpty()) {
                    Iterator iterator = installmentComponent.getDetails().iterator();
                    while(iterator.hasNext()) {
                        InstallmentPickerComponent.OrderInstallmentPicker picker = (InstallmentPickerComponent.OrderInstallmentPicker)iterator.next();
                        if (picker.getOrderPrice() > 0.0D) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the item title of the first goods, or null if there is none.
     */
    public String getFirstGoodTitle() {
        String title = null;
        // Only titles held inside a GoodsSyntheticComponent count. A standalone ItemInfoComponent
        // is ignored here.
        for (int i = 0; i < getComponentList().size(); i++) {
            Component component = getComponentList().get(i);
            if (component instanceof GoodsSyntheticComponent && ((GoodsSyntheticComponent) component).getItemInfoComponent() != null) {
                title = ((GoodsSyntheticComponent) component).getItemInfoComponent().getTitle();
                break;
            }
        }
        return title;
    }

    /**
     * Returns the title of the first OrderInfoComponent, or null if there is none. componentList
     * must already be set.
     */
    public String getFirstShopName() {
        String title = null;
        for (int i = 0; i < getComponentList().size(); i++) {
            Component component = getComponentList().get(i);
            if (component instanceof OrderInfoComponent) {
                title = ((OrderInfoComponent) component).getTitle();
                break;
            }
        }
        return title;
    }

    /**
     * Returns the price string of the first RealPayComponent unchanged, or null. componentList
     * must already be set.
     */
    public String getTotalPrice() {
        String price = null;
        for (int i = 0; i < getComponentList().size(); i++) {
            Component component = getComponentList().get(i);
            if (component instanceof RealPayComponent) {
                price = ((RealPayComponent) component).getPrice();
                break;
            }
        }
        return price;
    }

    /**
     * With several TermsComponents, one agreed term is enough for true. A null list gives false.
     */
    public boolean isPrePayProtocolAgreed() {
        if (getComponentList() != null) {
            for (int i = 0; i < getComponentList().size(); i++) {
                if (getComponentList().get(i) instanceof TermsComponent) {
                    TermsComponent component = (TermsComponent) getComponentList().get(i);
                    if (component.isAgree()) {
                        return true;
                    }
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * True when any label's text contains "预售收货".
     */
    public boolean isPrePayAddress() {
        if (getComponentList() != null) {
            for (int i = 0; i < getComponentList().size(); i++) {
                Component component = getComponentList().get(i);
                if (component instanceof LabelComponent
                        && ((LabelComponent) component).getValue() != null
                        && ((LabelComponent) component).getValue().indexOf("预售收货") >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A label containing "不需要收货" is returned unchanged. Otherwise the fallback text depends on
     * whether the address list is null or empty versus non-empty.
     */
    public String getAddressNoNeedStr() {
        if (getComponentList() != null) {
            for (int i = 0; i < getComponentList().size(); i++) {
                Component component = getComponentList().get(i);
                if (component instanceof LabelComponent
                        && ((LabelComponent) component).getValue() != null
                        && ((LabelComponent) component).getValue().indexOf("不需要收货") >= 0) {
                    return ((LabelComponent) component).getValue();
                }
            }
        }
        if (getAddressList() == null || getAddressList().isEmpty()) {
            return "请添加收货地址";
        } else {
            return "不需要收货地址";
        }
    }

    public BuildOrderBo getBuildOrderRequestBo() {
        return buildOrderRequestBo;
    }

    public BuildOrderPreSaleBean getBuildOrderPreSale() {
        return buildOrderPreSale;
    }

    /**
     * When the list is unset each call returns a new empty list, so items added to it are not
     * kept.
     */
    public List<BuildOrderRebateBo> getBuildOrderRebateBoList() {
        return buildOrderRebateBoList == null?new ArrayList<BuildOrderRebateBo>():buildOrderRebateBoList;
    }

    public void setBuildOrderRebateBoList(List<BuildOrderRebateBo> buildOrderRebateBoList) {
        this.buildOrderRebateBoList = buildOrderRebateBoList;
    }

    public List<Address> getAddressList() {
        return addressList;
    }

    public List<Component> getComponentList() {
        return componentList;
    }

    /**
     * Returns the first RootComponent in componentList, or null when the list is unset or has
     * none.
     */
    public RootComponent getRootComponent(){
        if (componentList != null) {
            for (Component component : componentList) {
                if (component instanceof RootComponent) {
                    return (RootComponent) component;
                }
            }
        }
        return null;
    }


    /**
     * Returns the live map, not a copy, so changes made by callers are seen here and are lost on
     * release.
     */
    public HashMap<String, Object> getStateRecord() {
        return stateRecord;
    }

    /**
     * A listener registered after a message was dispatched does not receive that message.
     */
    public void registerListener(String key, MsgListener msgListener) {
        msgListenerHashMap.put(key,msgListener);
    }

    /**
     * On the main thread each listener is called synchronously. From any other thread one Runnable
     * per listener is posted to mainHandler, so those calls run later and in the map's own order.
     */
    public void dispatchMsg(final Msg msg) {
        TvBuyLog.i(TAG, ".dispatchMsg :" +msg+","+msgListenerHashMap.size());
        for (final Map.Entry<String,MsgListener> entry :msgListenerHashMap.entrySet()) {
            if (entry == null || entry.getValue() == null) {
                continue;
            }
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                entry.getValue().onMsg(msg);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        entry.getValue().onMsg(msg);
                    }
                });
            }
        }
    }

    /**
     * Affects callbacks that run after this call, including those of requests already in flight.
     */
    public void setSDK(boolean isSDK) {
        this.isSDK = isSDK;
    }

    /**
     * Same as dispatchMsg, including the hop to the main thread.
     */
    public void postMsg(Msg msg){
        dispatchMsg(msg);
    }
}
