/*
 * The activity is the TV checkout screen for this APK. On create it registers the APK delegate
 * implementations with SdkDelegateConfig. It then turns the intent extras into a BuildOrderBo and
 * an optional presale bean and hands both to the base class's initDataCenter. Once an order is
 * created, it registers the order with YunOSOrderManager and starts an Alipay payment. Payment
 * success, payment failure and a confirmed exit from a payment QR dialog all end in payDone, which
 * sets the activity result and finishes. Rebate queries build a JSON body from the buy engine's
 * output components, and each reply is counted in onMsgDeal and triggers the taoke analytics in
 * taokePoint. Voice intents reach onVoiceAction through a handler installed in onResume.
 */
package com.yunos.tvtaobao.tvbuildorder.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.google.zxing.WriterException;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryMethodComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryMethodOption;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderBondComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RealPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RootComponent;
import com.zalriria.tvbuildorder.BuildOrderBaseActivity;
import com.zalriria.tvbuildorder.bean.BuildOrderBo;
import com.zalriria.tvbuildorder.bean.BuildOrderPreSaleBean;
import com.zalriria.tvbuildorder.bean.BuildOrderRebateBo;
import com.zalriria.tvbuildorder.bean.CreateOrderResult;
import com.zalriria.tvbuildorder.component.GoodsSyntheticComponent;
import com.zalriria.tvbuildorder.component.OrderBondSyntheticComponent;
import com.zalriria.tvbuildorder.component.OrderSyntheticComponent;
import com.zalriria.tvbuildorder.data.Msg;
import com.zalriria.tvbuildorder.data.What;
import com.zalriria.tvbuildorder.orderinfo.CfgAndUtil;
import com.zalriria.tvbuildorder.util.TvBuyLog;
import com.zalriria.tvdelegate.sdkdelegate.SdkDelegateConfig;
import com.zalriria.voicesdk.ASRNotify;
import com.zalriria.voicesdk.bean.DomainResultVo;
import com.zalriria.voicesdk.bean.PageReturn;
import com.zalriria.voicesdk.listener.ASRHandler;
import com.zalriria.voicesdk.register.LPR;
import com.zalriria.voicesdk.utils.ActivityUtil;
import com.yunos.tvtaobao.uuid.CloudUUID;
import com.yunos.tv.core.CoreApplication;
import com.yunos.tv.core.common.User;
import com.yunos.tv.core.config.Config;
import com.yunos.tv.core.config.TvOptionsConfig;
import com.yunos.tv.core.helpers.YunOSOrderManager;
import com.yunos.tv.core.util.DeviceUtil;
import com.yunos.tv.core.util.SharedPreferencesUtils;
import com.yunos.tv.core.util.Utils;
import com.yunos.tvtaobao.biz.common.NoPutToStack;
import com.yunos.tvtaobao.biz.dialog.QRCodeDialog;
import com.yunos.tvtaobao.biz.dialog.QRDialog;
import com.yunos.tvtaobao.biz.dialog.QuitPayConfirmDialog;
import com.yunos.tvtaobao.biz.listener.BizRequestListener;
import com.yunos.tvtaobao.biz.qrcode.QRCodeManager;
import com.yunos.tvtaobao.biz.request.BusinessRequest;
import com.yunos.tvtaobao.biz.request.bo.BuildOrderPreSale;
import com.yunos.tvtaobao.biz.request.bo.BuildOrderRequestBo;
import com.yunos.tvtaobao.biz.request.core.ServiceCode;
import com.yunos.tvtaobao.biz.request.info.GlobalConfigInfo;
import com.yunos.tvtaobao.payment.request.GlobalConfig;
import com.yunos.tvtaobao.tvbuildorder.R;
import com.yunos.tvtaobao.tvbuildorder.apkdelegateimp.APKAnalyticParamDelegate;
import com.yunos.tvtaobao.tvbuildorder.apkdelegateimp.APKRequestDelegate;
import com.yunos.tvtaobao.tvbuildorder.apkdelegateimp.APKTKDelegate;
import com.yunos.tvtaobao.tvbuildorder.apkdelegateimp.APKTransitionDelegate;
import com.yunos.tvtaobao.tvbuildorder.apkdelegateimp.APKUriHandleDelegate;
import com.yunos.tvtaobao.tvbuildorder.apkdelegateimp.APKUserInfoDelegate;
import com.yunos.tvtaobao.tvbuildorder.apkdelegateimp.APKUtDelegate;
import com.yunos.tvtaobao.tvbuildorder.apkdelegateimp.ApkImgDelegate;
import com.yunos.tvtaobao.tvbuildorder.apkdelegateimp.ApkRequestParamDelegate;
import com.yunos.tvtaobao.tvbuildorder.dialog.AgreementPayFailQRDialog;
import com.yunos.tvtaobao.tvbuildorder.listener.QRCodeKeyListener;
import com.ixravan.garvotra.payment.alipay.AlipayPaymentListener;
import com.ixravan.garvotra.payment.alipay.AlipayPaymentManager;
import com.ixravan.garvotra.payment.alipay.PaymentMessage;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * It works on dataCenter, buyEngine and sourceEnum from BuildOrderBaseActivity. The base class
 * calls back into the overrides here (onCreateOrderSuccess, onMsgDeal, qryRebateData and the
 * others) as the order moves from build through rebate query, creation and payment.
 */
public class APKBuildOrderActivity extends BuildOrderBaseActivity {
    private static final String TAG = APKBuildOrderActivity.class.getSimpleName();

    /**
     * Holds the one item QR dialog opened through onQRCodeDialog. A new request replaces it, and
     * onDestroy dismisses whatever is left in it.
     */
    protected QRCodeDialog mQRCodeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TvBuyLog.setTAG(true);
        // The delegates are registered before initSDkDataCenter runs. getOrderRebateInfo later
        // reads the request-param delegate from SdkDelegateConfig to get a fallback tvOptions
        // value.
        SdkDelegateConfig.registerUserInfoDelegate(new APKUserInfoDelegate());
        SdkDelegateConfig.registerRequestDelegate(new APKRequestDelegate());
        SdkDelegateConfig.registerImageDelegate(new ApkImgDelegate());
        SdkDelegateConfig.registerRequestParamDelegate(new ApkRequestParamDelegate());
        SdkDelegateConfig.registerTkDelegate(new APKTKDelegate());
        SdkDelegateConfig.registerAnalyticParamDelegate(new APKAnalyticParamDelegate());
        SdkDelegateConfig.registerTransitionDelegate(new APKTransitionDelegate());
        SdkDelegateConfig.registerUtDelegate(new APKUtDelegate());
        SdkDelegateConfig.registerUriHandleDelegate(new APKUriHandleDelegate());

        initSDkDataCenter();
    }

    public void initSDkDataCenter() {
        // getExtras() must return non-null here; an intent with no extras throws a
        // NullPointerException on this line. A complete request object passed under
        // "mBuildOrderRequestBo" takes priority over the individual string extras read below.
        BuildOrderRequestBo mBuildOrderRequestBo = (BuildOrderRequestBo) getIntent().getExtras().get("mBuildOrderRequestBo");
        if(mBuildOrderRequestBo == null)
        {
            String itemId = getIntent().getExtras().getString("itemId");
            String skuId = getIntent().getExtras().getString("skuId");
            String cartId=getIntent().getExtras().getString("cartId");

            String buyParam=getIntent().getExtras().getString("buyParam");
            String from=getIntent().getExtras().getString("from");
            TvBuyLog.d("test", "itemID"+itemId);
            TvBuyLog.d("test", "skuID"+skuId);
            TvBuyLog.d("test", "cartId"+cartId);
            if(mBuildOrderRequestBo == null)
            {
                mBuildOrderRequestBo = new BuildOrderRequestBo();
            }
            // Only non-empty extras are copied, so missing values keep the defaults from the
            // BuildOrderRequestBo constructor.
            if (!TextUtils.isEmpty(itemId))
                mBuildOrderRequestBo.setItemId(itemId);
            if (!TextUtils.isEmpty(skuId))
                mBuildOrderRequestBo.setSkuId(skuId);
            if(!TextUtils.isEmpty(cartId))
                mBuildOrderRequestBo.setCartIds(cartId);
            if(!TextUtils.isEmpty(buyParam)){
                mBuildOrderRequestBo.setBuyParam(buyParam);
            }
            if(!TextUtils.isEmpty(from)){
                mBuildOrderRequestBo.setFrom(from);
            }
            mBuildOrderRequestBo.setBuyParam(buyParam);
            // Requests built from the single extras always use quantity 1 and the buy-now flow. A
            // passed-in request object keeps its own values.
            mBuildOrderRequestBo.setQuantity(1);
            mBuildOrderRequestBo.setBuyNow(true);
        }
        TvBuyLog.i(TAG, "buildOrderRequest -->  mBuildOrderRequestBo = " + mBuildOrderRequestBo);

        // The presale extra is optional. When it is absent, getBuildOrderPreSaleBean returns null
        // and the data center receives no presale bean.
        BuildOrderPreSale mBuildOrderPreSale = (BuildOrderPreSale) getIntent().getExtras().get("mBuildOrderPreSale");
        //判断是否为预售商品
        if (mBuildOrderPreSale != null) {
            TvBuyLog.e(TAG, "buildOrderPreSale --> mBuildOrderPreSale = " + mBuildOrderPreSale.toString());
        }
        // Both request objects are converted by reflection into the tvbuildorder bean types before
        // the base class sees them. A field that fails to copy only prints a stack trace, so
        // initialization still goes ahead.
        initDataCenter(getBuildOrderBo(mBuildOrderRequestBo), getBuildOrderPreSaleBean(mBuildOrderPreSale), false);
    }

    @Override
    public void onCreateOrderSuccess(CreateOrderResult data) {
        //order 提交成功
        onTextProgressDialog(" 提交订单支付中...", true);

        //服务端下单接口
        YunOSOrderManager orderManager = new YunOSOrderManager();
        double totalPrice = 0;
        try {
            // totalPrice is used twice. It becomes the cents string for YunOSOrderManager, and it
            // is passed to doAgreementPay as the raw yuan value, not the cents value.
            totalPrice = Double.parseDouble(dataCenter.getTotalPrice());
        } catch (Exception e) {
            TvBuyLog.i(TAG, "onHandleRequestCreateOrder --> e = " + e.toString());
        }
        // Turns yuan into whole cents as a double string, e.g. 12.5 becomes "1250.0" and 19.99
        // becomes "1999.0". If the total cannot be parsed, totalPrice stays 0 and "0.0" is sent.
        String price = String.valueOf((double) Math.round(totalPrice * 100));
        //订单号
        String alipayTradeNo = String.valueOf(data.getAlipayOrderId());
        // The business order id is used in three places: as taobaoOrderNo in the order string, as
        // the payment's order number, and as order_id in the analytics hit below.
        String taobaoOrderNo = String.valueOf(data.getBizOrderId());
        // The query string joins the fields as given; only the title is URL-encoded.
        orderManager.GenerateOrder("orderNo=" + alipayTradeNo + "&subject=" + Uri.encode(dataCenter.getFirstGoodTitle()) +
                "&price=" + price + "&orderType=trade&taobaoOrderNo=" + taobaoOrderNo);

        //获取订单信息
        orderManager.getOrder();

        //获取订单签名
        orderManager.getSign();

        Bundle bundle = new Bundle();
        bundle.putString("provider", "alipay");

        // The payment result arrives asynchronously through the listener set up in doAgreementPay.
        // The analytics hit below is sent immediately and does not wait for it.
        doAgreementPay(this, totalPrice, null, taobaoOrderNo);

        // getPageProperties returns a new map on each call, so adding order_id and shop_name here
        // does not change the properties used elsewhere.
        Map<String, String> properties = getPageProperties();
        properties.put("order_id", data.getBizOrderId());
        properties.put("shop_name", dataCenter.getFirstShopName());
        Utils.utCustomHit(getPageName(), "Tt_order", properties);

    }

    /**
     * Payment starts with this activity and a null user id. The cart flag is true only when the
     * request bo has non-empty cartIds, and the presale flag is true only when the data center
     * holds a presale bean. Each listener outcome maps onto this page: success calls
     * payDone(true), an error calls payDone(false), and a QR request opens onAgreementPayFail.
     */
    private void doAgreementPay(final Context context, double totalPrice, String alipayUserId, final String taobaoOrderNo) {
        BuildOrderBo bo = dataCenter.getBuildOrderRequestBo();
        AlipayPaymentManager.doPay(this, totalPrice, null, taobaoOrderNo, (bo != null && !TextUtils.isEmpty(bo.getCartIds())), dataCenter.getBuildOrderPreSale()!=null, new AlipayPaymentListener() {
            @Override
            public void alipayPaymentOnSuccess(boolean isPrepay) {
                payDone(true);
            }
            @Override
            public void alipayPaymentOnError(PaymentMessage paymentMessage) {
                // An error callback with a null message does nothing. The page stays open, and so
                // does the progress dialog shown by onCreateOrderSuccess.
                if(paymentMessage!=null){
                    payDone(false);
                }
            }
            @Override
            public void alipayPaymentOnOpenQRCode(PaymentMessage paymentMessage) {
                if(paymentMessage!=null){
                    // No message text is passed, so the dialog shows none. The prepay flag is true
                    // only when the security code is non-empty and equals
                    // PaymentMessage.ALISDP_31915.
                    onAgreementPayFail(null, paymentMessage.getBizOrderIds(),(!TextUtils.isEmpty(paymentMessage.getSecCode())
                            && paymentMessage.getSecCode().equals(PaymentMessage.ALISDP_31915)));
                }
            }
        });
    }


    /**
     * Shows a QR code for the phone's wait-to-pay order list after an agreement payment cannot
     * finish on the TV. If QR encoding throws WriterException, the bitmap stays null and the
     * dialog is still shown without a code. The dialog's success delegate, or a confirmed exit,
     * ends the page through payDone.
     */
    public void onAgreementPayFail(String msg, final String[] bizIds, boolean isPrepay) {
        Bitmap qrBitmap = null;
        // The QR image is square and uses the dp_334 dimension for both sides.
        int width = getResources().getDimensionPixelSize(R.dimen.dp_334);
        int height = width;
        try {
            qrBitmap = QRCodeManager.create2DCode("http://h5.m.taobao.com/mlapp/olist.html?OrderListType=wait_to_pay", width, height, null);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        final AgreementPayFailQRDialog dialog =new AgreementPayFailQRDialog.Builder(APKBuildOrderActivity.this)
                .setCancelable(true)
                .setQrCodeBitmap(qrBitmap)
                .setTitle(CfgAndUtil.createSpannableTitle("打开【手机淘宝】扫码完成付款"))
                .setMessage(msg)
                .setQRCodeText(CfgAndUtil.highlightNumbers("订单合计" + dataCenter.getTotalPrice() + "元"))
                .create();
        dialog.setPrePay(isPrepay);

        // Order ids are attached only when there is at least one, so a null or empty array leaves
        // the dialog's list unset.
        if(bizIds != null && bizIds.length > 0){
            ArrayList<String> ids = new ArrayList<String>();
            Collections.addAll(ids, bizIds);
            dialog.setBizOrderIds(ids);
        }

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                boolean consumed= false;
                // The back key is consumed on both press and release. That suppresses the dialog's
                // own cancel handling even though it is built cancelable. Only the press
                // (ACTION_DOWN) opens the confirm dialog, so one back press opens one confirm
                // dialog.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    consumed= true;
                    if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                        Utils.utCustomHit("Expose_STJumpcode_pop_out_payment", Utils.getProperties());
                        QuitPayConfirmDialog confirmDialog = new QuitPayConfirmDialog.Builder(APKBuildOrderActivity.this)
                                .setTitle("退出支付")
                                .setMessage("支付未完成,是否确认退出?")
                                .setPositiveButton("确定退出", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Utils.utControlHit("STJumpcode_pop_out_payment", "button_out", Utils.getProperties());
                                        dialogInterface.dismiss();
                                        // dialogInterface here is the confirm dialog, and dialog
                                        // is the outer QR dialog. Both are closed before
                                        // payDone(false) finishes the activity.
                                        dialog.dismiss();
                                        payDone(false);
                                    }
                                }).setNegativeButton("继续支付", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Utils.utControlHit("STJumpcode_pop_out_payment", "button_cancel", Utils.getProperties());
                                        // "Continue paying" closes only the confirm dialog, so the
                                        // QR dialog stays up and the user can still scan.
                                        dialogInterface.dismiss();
                                    }
                                }).create();
                        confirmDialog.show();
                    }
                }
                return consumed;
            }
        });
        dialog.setDelegate(new AgreementPayFailQRDialog.QRDialogDelegate() {
            @Override
            public void QRDialogSuccess(AgreementPayFailQRDialog dialog, boolean success) {
                // The QR dialog reports the outcome of the phone payment here, and that outcome is
                // forwarded unchanged as the activity result.
                payDone(success);
            }
        });
        dialog.show();
    }

    @Override
    public boolean isTaobaoPay() {
        GlobalConfig gc = GlobalConfigInfo.getInstance().getGlobalConfig();
        // If the global config has not been loaded yet, this reports false.
        return gc != null ? gc.taobaoPay : false;
    }

    @Override
    public void showQRPayDialog(final String[] bizIds, boolean isPrepay) {
        Bitmap qrBitmap = null;
        int width = getResources().getDimensionPixelSize(R.dimen.dp_334);
        int height = width;
        try {
            qrBitmap = QRCodeManager.create2DCode("http://h5.m.taobao.com/mlapp/olist.html?OrderListType=wait_to_pay", width, height, null);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        final QRDialog dialog =new QRDialog.Builder(APKBuildOrderActivity.this)
                .setCancelable(true)
                .setQrCodeBitmap(qrBitmap)
                .setTitle(CfgAndUtil.createSpannableTitle("打开【手机淘宝】扫码付款"))
                .setQRCodeText(CfgAndUtil.highlightNumbers("订单合计" + dataCenter.getTotalPrice() + "元"))
                .create();
        dialog.setPrePay(isPrepay);

        if(bizIds != null && bizIds.length > 0){
            ArrayList<String> ids = new ArrayList<String>();
            Collections.addAll(ids, bizIds);
            dialog.setBizOrderIds(ids);
        }

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                boolean consumed= false;
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    consumed= true;
                    if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                        Utils.utCustomHit("Expose_STJumpcode_pop_out_payment", Utils.getProperties());
                        QuitPayConfirmDialog confirmDialog = new QuitPayConfirmDialog.Builder(APKBuildOrderActivity.this)
                                .setTitle("退出支付")
                                .setMessage("支付未完成,是否确认退出?")
                                .setPositiveButton("确定退出", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Utils.utControlHit("STJumpcode_pop_out_payment", "button_out", Utils.getProperties());
                                        dialogInterface.dismiss();
                                        dialog.dismiss();
                                        payDone(false);
                                    }
                                }).setNegativeButton("继续支付", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Utils.utControlHit("STJumpcode_pop_out_payment", "button_cancel", Utils.getProperties());
                                        dialogInterface.dismiss();
                                    }
                                }).create();
                        confirmDialog.show();
                    }
                }
                return consumed;
            }
        });
        dialog.setDelegate(new QRDialog.QRDialogDelegate() {
            public void QRDialogSuccess(QRDialog dialog, boolean success) {
                payDone(success);
            }
        });
        dialog.show();
    }

    @Override
    public void onMsgDeal(Msg msg) {
        // The three checks below are independent ifs, not else-ifs, so a single message is tested
        // against each group in turn.
        if (msg.getWhat() == What.reqInputOrderError) {
            onWaitProgressDialog(false);
            String text = getResources().getString(R.string.ytbv_qr_buy_item);
            // Pressing back on this QR dialog finishes the activity, because the listener finishes
            // and returns true.
            showItemQRCode(text, new QRCodeKeyListener() {
                @Override
                public boolean onQRCodeKey(DialogInterface dialog,
                                           int keyCode, KeyEvent event) {
                    finish();
                    return true;
                }
            }, false);
        }
        //返利结果
        if (msg.getWhat() == What.qryRebateError
                || msg.getWhat() == What.qryRebateSuccess) {
            // Each rebate reply counts, whether it is an error or a success, and each one runs
            // taokePoint once.
            qryRebateCount++;
            taokePoint();
        }
        // This check runs for every message, not only rebate replies. The first rebate reply
        // brings the count to 1 and leaves the wait dialog up. The second brings it to 2 and hides
        // it, and from then on any message hides it.
        if (qryRebateCount > 1) {
            onWaitProgressDialog(false);
        }

        if (What.reqConfirmOrderError == msg.getWhat() || What.reqAdjustBuildOrderError == msg.getWhat()) {
            TvBuyLog.i(TAG, msg.getWhat() + "");
            // A result code of 419 finishes the activity at once and shows no dialog.
            if (419 == msg.getResultCode()) {
                finish();
            } else if (ServiceCode.NO_ADDRESS.getCode() == msg.getResultCode()) {
                showNoAddressDlg();
            } else {
                GlobalConfig gc = GlobalConfigInfo.getInstance().getGlobalConfig();
                // Only API_ERROR and DATA_PARSE_ERROR get a visible response here. If the global
                // config asks for trade exceptions to be handled, a QR code with a
                // transparent-background flag is shown; otherwise an error dialog is shown. Other
                // codes are only logged.
                if (ServiceCode.API_ERROR.getCode() == msg.getResultCode() || ServiceCode.DATA_PARSE_ERROR.getCode() == msg.getResultCode()) {

                    if (gc != null && gc.isHandleTradeException()) {
                        showItemQRCode(null, new QRCodeKeyListener() {
                            @Override
                            public boolean onQRCodeKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                finish();
                                return true;
                            }
                        }, true);
                    } else {
                        showErrorDialog(msg.getMsg(), true);
                    }
                }
            }
        }
    }

    /**
     * Offers a phone-side purchase by QR code when the TV flow cannot continue. The request's
     * "from" value picks the code: "item" encodes an item link built from the item id with a
     * Taobao icon, and "cart" encodes a fixed short link with no icon. Any other value, including
     * null, shows nothing. The bgTransparent argument is not read. getBuildOrderRequestBo() must
     * be non-null.
     */
    public void showItemQRCode(String qrtext, final QRCodeKeyListener qRCodeKeyListener, boolean bgTransparent) {
        String fromBusiness = dataCenter.getBuildOrderRequestBo().getFrom();
        TvBuyLog.i(TAG, "showItemQRCode -->   fromBusiness1 = " + fromBusiness + "; qrtext = " + qrtext);
        // The default text is ytbv_qr_buy_nottv. A non-empty qrtext passed by the caller replaces
        // it.
        String text = getResources().getString(R.string.ytbv_qr_buy_nottv);
        if (!TextUtils.isEmpty(qrtext)) {
            text = qrtext;
        }
        if (TextUtils.equals(fromBusiness, "item")) {
            TvBuyLog.i(TAG, "showItemQRCode -->  fromBusiness2 = " + fromBusiness);
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.tradelink_qr_code_icon_taobao);
            showItemQRCodeFromItemId(text, dataCenter.getBuildOrderRequestBo().getItemId(), icon, true, new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    boolean consumed = false;
                    // Any back key event dismisses the dialog. After that, the caller's listener
                    // decides the return value; without a listener, the event counts as consumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        consumed = true;
                        dialog.dismiss();
                        if (qRCodeKeyListener != null) {
                            consumed = qRCodeKeyListener.onQRCodeKey(dialog, keyCode, event);
                        }
                    }
                    return consumed;
                }
            }, false);

            // In both branches, item_cart is set to "item" or "cart" and sent with the
            // QRCode_dialog exposure hit.
            String controlName = Utils.getControlName(getPageName(), "QRCode_dialog", null, new String[0]);
            Map<String, String> p = Utils.getProperties();
            if (!TextUtils.isEmpty(fromBusiness)) {
                p.put("item_cart", fromBusiness);
            }
            Utils.utCustomHit(getPageName(), controlName, p);
        } else if (TextUtils.equals(fromBusiness, "cart")) {
            TvBuyLog.i(TAG, "showItemQRCode -->  fromBusiness3 = " + fromBusiness);
            showItemQRCodeFromUrl(text, "http://ma.taobao.com/Z7OJAr", null, true, new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    boolean consumed = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        consumed = true;
                        dialog.dismiss();
                        if (qRCodeKeyListener != null) {
                            consumed = qRCodeKeyListener.onQRCodeKey(dialog, keyCode, event);
                        }
                    }
                    return consumed;
                }
            });
            String controlName = Utils.getControlName(getPageName(), "QRCode_dialog", null, new String[0]);
            Map<String, String> p = Utils.getProperties();
            if (!TextUtils.isEmpty(fromBusiness)) {
                p.put("item_cart", fromBusiness);
            }
            Utils.utCustomHit(getPageName(), controlName, p);
        }
    }

    /**
     * Builds the item link's query string without URL-encoding any part, and reads the cloud UUID
     * twice. Example: itemId "123", UUID "U" and isFeizhu false give
     * "id=123&w-ostvuuid=U&w-ostvclient=zalriria&orderMarker=v:w-ostvuuid*U,w-ostvclient*zalriria"
     * after the short link's base. With isFeizhu true, "&hybrid=true" follows the id.
     */
    public void showItemQRCodeFromItemId(String text, String itemId, Bitmap icon, boolean show, DialogInterface.OnKeyListener onKeyListener, boolean isFeizhu) {
        StringBuilder sb = new StringBuilder();
        sb.append(itemId);
        if (isFeizhu){
            sb.append("&");
            sb.append("hybrid=true");
        }
        sb.append("&");
        sb.append("w-ostvuuid");
        sb.append("=");
        sb.append(CloudUUID.getCloudUUID());
        sb.append("&");
        sb.append("w-ostvclient=zalriria");
        sb.append("&");
        sb.append("orderMarker=v");
        sb.append(":");
        sb.append("w-ostvuuid");
        sb.append("*");
        sb.append(CloudUUID.getCloudUUID());
        sb.append(",");
        sb.append("w-ostvclient*zalriria");
        String itemUrl = "http://m.tb.cn/ZvCmA0?id=" + sb.toString();
        TvBuyLog.i(TAG, "ItemQRCode:" + itemUrl);
        showItemQRCodeFromUrl(text, itemUrl, icon, show, onKeyListener);
    }

    public void showItemQRCodeFromUrl(String text, String itemUrl, Bitmap icon, boolean show, DialogInterface.OnKeyListener onKeyListener) {
        // The bitmap may be null if encoding failed. The dialog is still created with it.
        Bitmap qrBitmap = getQrCodeBitmap(itemUrl, icon);
        onQRCodeDialog(text, qrBitmap, show, onKeyListener);
    }

    /**
     * 扫描支付
     *
     * @param text             要显示的文字
     * @param bitmap           要显示的二维码
     * @param show             是否显示
     * @param onKeyListener 返回按钮
     */
    private void onQRCodeDialog(String text, Bitmap bitmap, boolean show, DialogInterface.OnKeyListener onKeyListener) {
        // Only a dialog that is currently showing is dismissed. A hidden one is simply dropped
        // when the field is reassigned below.
        if (mQRCodeDialog != null && mQRCodeDialog.isShowing()) {
            mQRCodeDialog.dismiss();
            mQRCodeDialog = null;
        }

        // No dialog is created while the activity is finishing, and mQRCodeDialog may then stay
        // null. With show false, the dialog is built and kept in the field but not displayed.
        if (!isFinishing()) {
            mQRCodeDialog = new QRCodeDialog.Builder(APKBuildOrderActivity.this)
                    .setQRCodeText(text)
                    .setQrCodeBitmap(bitmap)
                    .create();

            if (onKeyListener != null) {
                mQRCodeDialog.setOnKeyListener(onKeyListener);
            }
            if (show) {
                mQRCodeDialog.show();
            } else {
                mQRCodeDialog.dismiss();
            }
        }
    }

    /**
     * Encodes itemUrl into a square bitmap with sides of dp_422, larger than the dp_334 codes in
     * the payment dialogs, and passes the optional icon to QRCodeManager. Returns null when
     * encoding throws WriterException.
     */
    public Bitmap getQrCodeBitmap(String itemUrl, Bitmap icon) {
        Bitmap qrBitmap = null;
        int width = getResources().getDimensionPixelSize(R.dimen.dp_422);
        int height = width;
        try {
            qrBitmap = QRCodeManager.create2DCode(itemUrl, width, height, icon);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return qrBitmap;
    }

    public void payDone(boolean isSuccess) {
        // Hides the text progress dialog opened when the order was submitted.
        onTextProgressDialog(null, false);
        TvBuyLog.v(TAG, TAG + ".payDone.isSuccess = " + isSuccess);
        Intent data = new Intent();
        if (isSuccess) {
            data.putExtra("pay_result", true);
        } else {
            data.putExtra("pay_result", false);
        }
        // The result code is always RESULT_OK. The caller has to read the boolean "pay_result"
        // extra to tell success from failure.
        setResult(RESULT_OK, data);
        leavePage();
        finish();
    }

    /**
     * 支付结束回调
     *
     * @param isSuccess   是否支付成功
     * @param price       价格
     * @param account     帐号
     * @param bizOrderIds 订单id
     */
    public void payDone(boolean isSuccess, double price, String account, String bizOrderIds) {
        // Unlike the single-argument payDone, this overload leaves the progress dialog alone. On
        // success it starts APKPayResultActivity and then finishes. It passes the first element of
        // getItemIdsAndNamesAndShopNames() along, so that array must be non-null and non-empty.
        TvBuyLog.v(TAG, TAG + ".payDone.isSuccess = " + isSuccess);
        Intent data = new Intent();
        if (isSuccess) {
            data.putExtra("pay_result", true);
        } else {
            data.putExtra("pay_result", false);
        }
        if (isSuccess) {
            gotoResultActivity(isSuccess, price, account, dataCenter.getItemIdsAndNamesAndShopNames()[0], bizOrderIds);
        }
        setResult(RESULT_OK, data);
        leavePage();
        finish();
    }

    /**
     * Copies each field declared in BuildOrderRequestBo into the same-named field of a new
     * BuildOrderBo. The first field with no counterpart, or one that cannot be set, throws. The
     * catch then ends the loop, so the fields after it keep their defaults and the partly filled
     * object is still returned. getDeclaredFields() guarantees no order, so which fields get
     * copied before such a failure is not fixed.
     */
    public BuildOrderBo getBuildOrderBo(BuildOrderRequestBo mBuildOrderRequestBo) {
        if (mBuildOrderRequestBo == null) {
            return null;
        }
        BuildOrderBo mBuildOrderBo = new BuildOrderBo();
        try {
            Field[] fields = BuildOrderRequestBo.class.getDeclaredFields();
            for (Field sourceField : fields) {
                sourceField.setAccessible(true);
                Field declaredField = BuildOrderBo.class.getDeclaredField(sourceField.getName());
                declaredField.setAccessible(true);
                declaredField.set(mBuildOrderBo, sourceField.get(mBuildOrderRequestBo));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return mBuildOrderBo;
    }

    /**
     * Uses the same name-matched reflective copy as getBuildOrderBo, applied to the presale bean.
     * It has the same partial result on failure, and a null input gives null.
     */
    public BuildOrderPreSaleBean getBuildOrderPreSaleBean(BuildOrderPreSale buildOrderPreSale) {
        if (buildOrderPreSale == null) {
            return null;
        }
        BuildOrderPreSaleBean buildOrderPreSaleBean = new BuildOrderPreSaleBean();
        try {
            Field[] fields = BuildOrderPreSale.class.getDeclaredFields();
            for (Field sourceField : fields) {
                sourceField.setAccessible(true);
                Field declaredField = BuildOrderPreSaleBean.class.getDeclaredField(sourceField.getName());
                declaredField.setAccessible(true);
                declaredField.set(buildOrderPreSaleBean, sourceField.get(buildOrderPreSale));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return buildOrderPreSaleBean;
    }

    @Override
    public Map<String, String> getPageProperties() {
        Map<String, String> p = new HashMap<String, String>();
        p.putAll(Utils.getProperties());
        // The array is read by position: index 0 is the item id (item_id), 1 the item name
        // (item_name), and 2 the shop name, which is stored under "name".
        String[] idsAndNamesAndShopNames = dataCenter.getItemIdsAndNamesAndShopNames();
        // With fewer than three entries, or a null array, only the common properties from
        // Utils.getProperties() are returned, and is_prebuy is left out.
        if (idsAndNamesAndShopNames != null && idsAndNamesAndShopNames.length >= 3) {
            if (!TextUtils.isEmpty(idsAndNamesAndShopNames[0]))
                p.put("item_id", idsAndNamesAndShopNames[0]);

            if (!TextUtils.isEmpty(idsAndNamesAndShopNames[2]))
                p.put("name", idsAndNamesAndShopNames[2]);

            if (!TextUtils.isEmpty(idsAndNamesAndShopNames[1]))
                p.put("item_name", idsAndNamesAndShopNames[1]);

            if (!TextUtils.isEmpty(sourceEnum))
                p.put("item_type", sourceEnum);

            // is_prebuy is written as the string "true" or "false".
            p.put("is_prebuy", dataCenter.isPrePay() + "");
        }

        return p;
    }

    /**
     * Asks the data center to query the paid order ids, then opens the result page. pay_result is
     * sent as a string, "true" or "false", while pay_price stays a double. sourceEnum is added
     * only when it is non-empty.
     */
    private void gotoResultActivity(boolean success, double price, String account, String orderGoodsIds, String bizOrderIds) {
        dataCenter.queryOrderIds(bizOrderIds);
        Intent intent = new Intent(this, APKPayResultActivity.class);
        intent.putExtra("pay_result","" + success);
        intent.putExtra("pay_account",account);
        intent.putExtra("pay_price",price);
        if (!TextUtils.isEmpty(sourceEnum)) {
            intent.putExtra("sourceEnum", sourceEnum);
        }
        startActivity(intent);
    }

    /**
     * Does nothing here. Both payDone overloads call it just before finish().
     */
    public void leavePage() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any item QR dialog still attached to this window when the activity is
        // destroyed.
        if (mQRCodeDialog != null) {
            mQRCodeDialog.dismiss();
        }

        // Only when the global config is marked beta does this request garbage collection and
        // finalization on destroy.
        if (GlobalConfigInfo.getInstance().getGlobalConfig() != null && GlobalConfigInfo.getInstance().getGlobalConfig().isBeta()) {
            System.gc();
            System.runFinalization();
        }
    }

    /**
     * Counts rebate replies of either kind. It is only ever incremented, in onMsgDeal, and
     * onMsgDeal uses it to hide the wait dialog from the second reply onward.
     */
    long qryRebateCount = 0;

    /**
     * Builds the rebate query from the buy engine's output components and sends it with the device
     * parameters as extParams. The reply is stored as a BuildOrderRebateBo list in the data center
     * and announced as qryRebateSuccess, or announced as qryRebateError on failure. onMsgDeal
     * counts both.
     */
    @Override
    public void qryRebateData() {
        TvBuyLog.e(TAG, "预售商品----》");

        String payment = null;

        // 获取返利信息，并保存到datacenter中
        JSONArray jsonArrayRebate = new JSONArray();
        List<Component> components = buyEngine.getContext().getOutput();
        for (int i = 0; (components != null && i < components.size()); i++) {
            Component component = components.get(i);
            // Orders whose parent is an OrderBondComponent are skipped here. Bonded orders reach
            // the request through the OrderBondSyntheticComponent branch and its getOrders() list.
            if (component instanceof OrderSyntheticComponent && !(component.getParent() instanceof OrderBondComponent)) {
                OrderSyntheticComponent orderSyntheticComponent = (OrderSyntheticComponent) component;
                JSONObject objectRebate = getOrderRebateInfo(orderSyntheticComponent);
                jsonArrayRebate.put(objectRebate);

            } else if (component instanceof OrderBondSyntheticComponent) {
                OrderBondSyntheticComponent orderBondSyntheticComponent = (OrderBondSyntheticComponent) component;
                List<OrderSyntheticComponent> orders = orderBondSyntheticComponent.getOrders();

                JSONObject bondJson = new JSONObject();
                // If any put below fails, the empty catch keeps bondJson with whatever was set
                // before the failure, and it is still added to the array.
                try {

                    bondJson.put("bondId", orderBondSyntheticComponent.getOrderBondComponent().getId());

                    if (orderBondSyntheticComponent.getOrderPayComponent() != null) {
                        bondJson.put("payment", orderBondSyntheticComponent.getOrderPayComponent().getPrice());
                    }

                    JSONArray orderRebateArray = new JSONArray();
                    for (OrderSyntheticComponent orderSyntheticComponent : orders) {
                        JSONObject objectRebate = getOrderRebateInfo(orderSyntheticComponent);
                        orderRebateArray.put(objectRebate);
                    }
                    bondJson.put("orders", orderRebateArray);
                } catch (Exception e) {
                }
                jsonArrayRebate.put(bondJson);
            }

            // This is a separate if, so every component is checked for RealPayComponent. If
            // several exist, the last one's price wins. If none exists, payment stays null, and
            // org.json drops a key when put with null, so the request then has no "payment" key.
            if (component instanceof RealPayComponent) {
                RealPayComponent realPayComponent = (RealPayComponent) component;
                payment = realPayComponent.getPrice();
            }
        }

        try {
            // extParams
            JSONObject extParamsObject = new JSONObject();
            extParamsObject.put("umToken", Config.getUmtoken(this));
            extParamsObject.put("wua", Config.getWua(this));
            extParamsObject.put("isSimulator", Config.isSimulator(this));
            extParamsObject.put("userAgent", Config.getAndroidSystem(this));
            String extParams = extParamsObject.toString();

            JSONObject objectRebate = new JSONObject();
            String tvOptionsResult = TvOptionsConfig.getTvOptions();
            if (!TextUtils.isEmpty(tvOptionsResult)) {
                // The substring needs at least one character, and the isEmpty check just above
                // guarantees that. A value with no options set adds no tvOptions key at all.
                if(dataCenter.isFromCart())
                {
                    // 购物车来源：最后一位替换为 1
                    tvOptionsResult = tvOptionsResult.substring(0, tvOptionsResult.length() - 1);
                    tvOptionsResult = tvOptionsResult + "1";
                    objectRebate.put("tvOptions",tvOptionsResult);
                }
                else{
                    objectRebate.put("tvOptions", tvOptionsResult);
                }
            }

            objectRebate.put("orders", jsonArrayRebate);
            objectRebate.put("payment", payment);

            // The listener holds this activity through a WeakReference. Both outcomes are passed
            // back only as messages on dataCenter.
            BusinessRequest.getBusinessRequest().requestBuildOrderRebate(objectRebate.toString(), extParams, new BizRequestListener<String>(new WeakReference<Context>(this)) {
                public boolean onError(int resultCode, String msg) {
                    dataCenter.dispatchMsg(new Msg(What.qryRebateError, resultCode, msg));
                    return false;
                }

                public boolean ifFinishWhenCloseErrorDialog() {
                    return false;
                }

                @Override
                public void onSuccess(String data) {
                    // fastjson parses the reply as an array of BuildOrderRebateBo. The list is
                    // saved before the success message goes out, so handlers of qryRebateSuccess
                    // can read it.
                    dataCenter.setBuildOrderRebateBoList(JSON.parseArray(data, BuildOrderRebateBo.class));
                    dataCenter.dispatchMsg(new Msg(What.qryRebateSuccess, data));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Runs once per rebate reply, and only for a logged-in user. It sends a login report at most
     * once a week, counting from the last successful report, and on every call it sends a detail
     * report listing the item ids in the current order. Both requests ignore errors.
     */
    public void taokePoint() {
        if (CoreApplication.getLoginHelper(this).isLogin()) {
            long historyTime = SharedPreferencesUtils.getTaoKeLogin(this);
            long currentTime = System.currentTimeMillis();
            TvBuyLog.d(TAG, "TaokeLoginAnalysis  currentTime =  " + currentTime + "historyTime = " + historyTime);
            // Example: if a report succeeds at time T, the saved time becomes T plus one week, and
            // calls before that skip the login report. The detail report below is sent no matter
            // what the saved time is.
            if (currentTime >= historyTime) {
                //一周统计埋点
                BusinessRequest.getBusinessRequest().requestTaokeLoginAnalysis(User.getNick(), "zalriria", "NewBuildOrderActivity.DataCenter", new BizRequestListener<JSONObject>(new WeakReference<Context>(APKBuildOrderActivity.this)) {
                    public boolean onError(int resultCode, String msg) {
                        return true;
                    }

                    @Override
                    public void onSuccess(JSONObject data) {
                        TvBuyLog.d(TAG, "taoke ViewBuilder Success ");
                        long nextAllowedTime = System.currentTimeMillis();
                        // Moves the next allowed report a week ahead. The time is saved only on
                        // success, so after a failed request the next call tries again.
                        nextAllowedTime = nextAllowedTime + DateUtils.WEEK_IN_MILLIS;
                        SharedPreferencesUtils.saveTvBuyTaoKe(APKBuildOrderActivity.this, nextAllowedTime);
                    }

                    public boolean ifFinishWhenCloseErrorDialog() {
                        return false;
                    }
                });
            }

            //深度埋点统计
            List<String> itemIdList = new ArrayList<String>();
            // Item ids are collected from plain order components and from the orders inside bond
            // components, in list order. sellerId is only logged.
            if (dataCenter.getComponentList() != null) {
                for (Component component : dataCenter.getComponentList()) {
                    if (component instanceof OrderSyntheticComponent) {
                        OrderSyntheticComponent orderSyntheticComponent = (OrderSyntheticComponent) component;
                        List<GoodsSyntheticComponent> goodsSyntheticComponentList = orderSyntheticComponent.getGoodsSyntheticComponents();
                        OrderComponent orderComponent = orderSyntheticComponent.getOrderComponent();
                        String sellerId = orderComponent.getFields().getString("sellerId");
                        TvBuyLog.d(TAG, "taoke sellerId = " + sellerId);
                        for (GoodsSyntheticComponent goodsSyntheticComponent : goodsSyntheticComponentList) {
                            ItemComponent itemComponent = goodsSyntheticComponent.getItemComponent();
                            String itemId = itemComponent.getItemId();
                            TvBuyLog.d(TAG, "taoke itemId = " + sellerId);
                            itemIdList.add(itemId);
                        }
                    }
                    if (component instanceof OrderBondSyntheticComponent) {
                        OrderBondSyntheticComponent orderBondSyntheticComponent = (OrderBondSyntheticComponent) component;
                        List<OrderSyntheticComponent> orders = orderBondSyntheticComponent.getOrders();
                        for (OrderSyntheticComponent orderSyntheticComponent : orders) {
                            List<GoodsSyntheticComponent> goodsSyntheticComponentList = orderSyntheticComponent.getGoodsSyntheticComponents();
                            OrderComponent orderComponent = orderSyntheticComponent.getOrderComponent();
                            String sellerId = orderComponent.getFields().getString("sellerId");
                            TvBuyLog.d(TAG, "taoke sellerId = " + sellerId);
                            for (GoodsSyntheticComponent goodsSyntheticComponent : goodsSyntheticComponentList) {
                                ItemComponent itemComponent = goodsSyntheticComponent.getItemComponent();
                                String itemId = itemComponent.getItemId();
                                TvBuyLog.d(TAG, "taoke itemId = " + sellerId);
                                itemIdList.add(itemId);
                            }
                        }
                    }
                }
            }

            // Joins the ids with commas and no trailing separator; for example, ["1","2","3"]
            // becomes "1,2,3". If no ids were found, no detail report is sent.
            if (itemIdList != null && itemIdList.size() > 0) {
                String itemIdString = "";
                TvBuyLog.d(TAG, "taoke itemIdList = " + itemIdList.toString());
                for (int i = 0; i < itemIdList.size(); i++) {
                    if (i == 0) {
                        itemIdString = itemIdString + itemIdList.get(0);
                    } else {
                        itemIdString = itemIdString + "," + itemIdList.get(i);
                    }
                }
                TvBuyLog.d(TAG, "taoke itemIdList = " + itemIdString);

                // The device id sent as stbId comes from DeviceUtil.initMacAddress.
                String stbId = DeviceUtil.initMacAddress(this);
                BusinessRequest.getBusinessRequest().requestTaokeDetailAnalysis(stbId, User.getNick(), itemIdString,
                        null, null, "zalriria", "NewBuildOrderActivity.DataCenter", null, new BizRequestListener<JSONObject>(new WeakReference<Context>(this)) {

                            public boolean onError(int resultCode, String msg) {
                                return true;
                            }

                            @Override
                            public void onSuccess(JSONObject data) {
                                TvBuyLog.d(TAG, "taoke ViewBuilder Success ");
                            }

                            public boolean ifFinishWhenCloseErrorDialog() {
                                return false;
                            }
                        });
            }
        }
    }

    /**
     * Forwards recognized speech results to onVoiceAction. onResume installs a new instance each
     * time the page resumes.
     */
    private class VoiceAction implements ASRHandler {
        public PageReturn onASRNotify(DomainResultVo domainResultVo) {
            return onVoiceAction(domainResultVo);
        }
    }

    protected PageReturn onVoiceAction(DomainResultVo object) {
        PageReturn pageReturn = null;
        // Java throws a NullPointerException when switching on a null String, so the intent must
        // be non-null. Both "create_order" and "confirm" submit the order and return a handled
        // result with spoken feedback. Any other intent returns null.
        switch (object.getIntent()) {
            case "create_order":
            case "confirm":
                dataCenter.submitOrder();
                pageReturn = new PageReturn();
                pageReturn.isHandler = true;
                pageReturn.feedback = "正在为您下单";
                break;
        }
        return pageReturn;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this activity as the top one on every resume. LPR registration and the voice
        // handler are set up only when this class name is not in NoPutToStack's voice map, and a
        // page in that map leaves the previously installed handler in place.
        ActivityUtil.addTopActivity(this);

        TvBuyLog.d("GarvoTra_" + TAG, "LPR   ---> " + getClass().getName());
        if (!NoPutToStack.getVoiceMap().containsKey(getClass().getName())) {
            TvBuyLog.d("GarvoTra_" + TAG, "LPR   ---> true");
            LPR.getInstance().registed(this);
            ASRNotify.getInstance().setHandler(new VoiceAction());
        }else{
            TvBuyLog.d("GarvoTra_" + TAG, "LPR   ---> false");
        }
    }
    @Override
    public boolean onCreateOrderError(int resultCode, String msg) {
        TvBuyLog.i(TAG, "onCreateOrderError -->  resultCode = " + resultCode + "; msg = " + msg);
        boolean isToast = true;
        onTextProgressDialog(null, false);
        if (resultCode == ServiceCode.API_ERROR.getCode()) {
            GlobalConfig gc = GlobalConfigInfo.getInstance().getGlobalConfig();
            if (gc != null && gc.isHandleTradeException()) {
                String text = getResources().getString(R.string.ytbv_qr_buy_error);
                showItemQRCode(text, new QRCodeKeyListener() {
                    @Override
                    public boolean onQRCodeKey(DialogInterface dialog,
                                               int keyCode, KeyEvent event) {
                        finish();
                        return true;
                    }
                }, false);
            } else {
                showErrorDialog(msg, true);
            }
        } else {
            isToast = false;
        }
        return isToast;
    }

    /**
     * Builds one order's rebate entry: deliveryFee, orderId, payment, finalPay and a "detail"
     * array with one object per goods. Delivery is in its own try, so a failure there does not
     * stop the rest. Any exception in the second block ends it early, and the partly filled object
     * is still returned.
     */
    public JSONObject getOrderRebateInfo(OrderSyntheticComponent orderSyntheticComponent) {
        JSONObject objectRebate = new JSONObject();
        try {
            //物流信息
            DeliveryMethodComponent deliveryMethodComponent = orderSyntheticComponent.getDeliveryMethodComponent();
            if (deliveryMethodComponent != null) {
                if (deliveryMethodComponent.getSelectedOption() != null) {
                    // Only the selected delivery option counts, and only when its price is
                    // non-empty.
                    if (!TextUtils.isEmpty(((DeliveryMethodOption) deliveryMethodComponent.getSelectedOption()).getPrice())) {
                        objectRebate.put("deliveryFee", ((DeliveryMethodOption) deliveryMethodComponent.getSelectedOption()).getPrice());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            //orderId
            objectRebate.put("orderId", orderSyntheticComponent.getOrderComponent().getId());
            // 支付信息
            OrderPayComponent orderPayComponent = orderSyntheticComponent.getOrderPayComponent();
            if (orderPayComponent != null) {
                objectRebate.put("payment", orderPayComponent.getFields().getString("price"));
            }

            if(orderSyntheticComponent.getFinalPayComponent() != null) {
                JSONObject finalPayObject = new JSONObject();
                finalPayObject.put("value",orderSyntheticComponent.getFinalPayComponent().getFields().getString("value"));
                finalPayObject.put("desc",orderSyntheticComponent.getFinalPayComponent().getFields().getString("desc"));

                objectRebate.put("finalPay", finalPayObject);
            }

            JSONArray jsonArray = new JSONArray();
            //获取商品详情
            List<GoodsSyntheticComponent> goodsSyntheticComponentList = orderSyntheticComponent.getGoodsSyntheticComponents();
            RootComponent rootComponent = dataCenter.getRootComponent();
            for (GoodsSyntheticComponent goodsSyntheticComponent : goodsSyntheticComponentList) {
                // Null goods entries are skipped and add nothing to the detail array.
                if(goodsSyntheticComponent != null)
                {
                    //预售订单号
                    String presellOrderId = "";
                    ItemComponent itemComponent = goodsSyntheticComponent.getItemComponent();
                    // The presale order id is looked up in the root component's exParams under
                    // "presell" followed by the item's id. Any failure, such as a missing exParams
                    // or a null item, is caught, and the empty result keeps presellOrderId out of
                    // the detail.
                    try {
                        String itemComponentId = itemComponent.getData().getString("id");
                        String presellId="presell"+itemComponentId;
                        if(rootComponent != null) {
                            com.alibaba.fastjson.JSONObject exParams = rootComponent.getFields().getJSONObject("exParams");
                            presellOrderId = exParams.getString(presellId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String itemId = null, skuId = null;
                    //商品ItemId, skuId
                    if (itemComponent != null) {
                        itemId = itemComponent.getItemId();
                        skuId = itemComponent.getSkuId();
                    }
                    // taxFee belongs to the order object, not to each goods entry, so every goods
                    // that has a tax overwrites it and the last one wins. Tax is divided by 100
                    // and given two decimals; for example, "1234" becomes "12.34".
                    if (goodsSyntheticComponent.getTaxInfoComponent() != null) {
                        String tax = goodsSyntheticComponent.getTaxInfoComponent().getTax();
                        if (!TextUtils.isEmpty(tax)) {
                            DecimalFormat df = new DecimalFormat("0.00");
                            double num = Double.parseDouble(tax) / 100;
                            String result = df.format(num);
                            objectRebate.put("taxFee", result);
                        }
                    }

                    // 商品价格和数量
                    double priceResult = 0, priceDouble = 0, quantityDouble = 0;
                    // An empty price or quantity counts as 0. Example: after-promotion price
                    // "19.90" and quantity "3" give unitPrice "19.90", price "59.70" and quantity
                    // 3.0.
                    if (goodsSyntheticComponent.getItemPayComponent() != null) {
                        if (!TextUtils.isEmpty(goodsSyntheticComponent.getItemPayComponent().getAfterPromotionPrice()))
                            priceDouble = Double.parseDouble(goodsSyntheticComponent.getItemPayComponent().getAfterPromotionPrice());
                        if (!TextUtils.isEmpty(goodsSyntheticComponent.getItemPayComponent().getQuantity()))
                            quantityDouble = Double.parseDouble(goodsSyntheticComponent.getItemPayComponent().getQuantity());
                        priceResult = priceDouble * quantityDouble;
                    }

                    String tagId = null, tvOptions = null, appKey = null;
                    if (goodsSyntheticComponent.getRebateComponent() != null && goodsSyntheticComponent.getRebateComponent().getFields() != null) {
                        tagId = goodsSyntheticComponent.getRebateComponent().getFields().getString("tagId");
                        tvOptions = goodsSyntheticComponent.getRebateComponent().getFields().getString("tvOptions");
                        appKey = goodsSyntheticComponent.getRebateComponent().getFields().getString("appKey");
                    }
                    // When the rebate component has no tvOptions, the delegate's value is used
                    // instead. For cart orders, the first five characters are kept and "1" is
                    // appended, so the delegate value must have at least five characters.
                    // Otherwise substring throws, and the outer catch cuts the entry short.
                    if (TextUtils.isEmpty(tvOptions)) {
                        tvOptions = SdkDelegateConfig.getRequestParamDelegate().getTvOptions();
                        if(dataCenter !=null && dataCenter.isFromCart()) {
                            tvOptions = tvOptions.substring(0, 5) + "1";
                        }
                    }
                    // For non-cart orders without a component tagId, the tagId is taken from the
                    // build-order request. Cart orders keep whatever the component gave, even
                    // null.
                    if (TextUtils.isEmpty(tagId) && dataCenter!=null && !dataCenter.isFromCart()) {
                        if (dataCenter.getBuildOrderRequestBo() != null) {
                            tagId = dataCenter.getBuildOrderRequestBo().getTagId();
                        }
                    }

                    // 商品详情
                    JSONObject objectDetail = new JSONObject();
                    objectDetail.put("itemId", itemId);
                    objectDetail.put("skuId", skuId);
                    objectDetail.put("unitPrice", String.format("%.2f", priceDouble));
                    // Quantity is stored as a JSON number, such as 3.0, while unitPrice and price
                    // are stored as two-decimal strings formatted in the default locale.
                    objectDetail.put("quantity", quantityDouble);
                    objectDetail.put("tagId", tagId);
                    objectDetail.put("tvOptions", tvOptions);
                    objectDetail.put("appKey", appKey);
                    objectDetail.put("price", String.format("%.2f", priceResult));

                    if(!TextUtils.isEmpty(presellOrderId)){
                        objectDetail.put("presellOrderId", presellOrderId);
                    }

                    jsonArray.put(objectDetail);
                }
            }

            // detail is set only if every goods entry was processed without an exception reaching
            // the outer catch.
            objectRebate.put("detail", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return objectRebate;
    }
}
