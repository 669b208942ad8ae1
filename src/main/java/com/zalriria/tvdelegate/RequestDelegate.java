/*
 * Contract for calling remote APIs by name and version, with each name and version kept as
 * constants. mtopRequest either returns an MtopResponse directly or reports through an
 * MtopRequestListener. MtopRequestListener2 adds a parse step that turns the raw JSON string into
 * a typed value for onSuccess2. MtopResponse only carries success, data, code and message for the
 * caller to read.
 */
package com.zalriria.tvdelegate;

import java.util.Map;

/**
 * Each API name constant pairs with a _V version constant, and the two are passed together as api
 * and apiVersion.
 */
public interface RequestDelegate {

    String GET_VIDEO_ROW_KEY = "mtop.taobao.garvotra.TvLive.sdk.getVideoList";
    String GET_VIDEO_ROW_V = "1.0";
    String GET_VIDEO_CONTENT_KEY = "mtop.taobao.garvotra.TvLive.sdk.getVideoContent";
    String GET_VIDEO_CONTENT_V = "1.0";
    /**
     * QUERY_COUPON and GET_COUPON below hold the same name and version, so either pair addresses
     * one API.
     */
    String QUERY_COUPON_KEY = "mtop.shop.querybuyerbonus";
    String QUERY_COUPON_V = "2.0";
    String APPLY_COUPON_KEY = "mtop.taobao.buyerResourceMtopWriteService.applyCoupon";
    String APPLY_COUPON_V = "3.0";

    String GET_COUPON_KEY = "mtop.shop.querybuyerbonus";
    String GET_COUPON_V = "2.0";
    String GOOD_DETAIL_KEY = "mtop.alibaba.detail.open.getdetail";
    String GOOD_DETAIL_V = "1.0";
    String ADD_BAG_KEY = "mtop.trade.addBag";
    String ADD_BAG_V = "3.0";
    String BUILD_ORDER_KEY = "mtop.trade.buildOrder";
    String BUILD_ORDER_V = "3.0";

    String CREATE_ORDER_KEY = "mtop.trade.createOrder";
    String CREATE_ORDER_V = "3.0";
    String ADJUST_ORDER_KEY = "mtop.trade.adjustBuildOrder";
    String ADJUST_ORDER_V = "1.0";
    /**
     * This name differs from GET_ALI_PAY_SIGN_KEY further down only by the doubled underscore, and
     * the two hold different API names.
     */
    String GET_ALI_PAY_SIGN__KEY = "mtop.taobao.garvotra.GarvoTraAlipayPageSign";
    String GET_ALI_PAY_SIGN__V = "1.0";
    String CREATE_GARVOTRA_ORDER_KEY = "mtop.taobao.garvotra.tvtaoorderapiservice.createtvtaoorder";
    String CREATE_GARVOTRA_ORDER_V = "1.0";
    String REMOVE_FOLLOW_KEY = "mtop.taobao.weitao.follow.remove";
    String REMOVE_FOLLOW_V = "3.2";
    String ADD_FOLLOW_KEY = "mtop.taobao.social.follow.weitao.add";
    String ADD_FOLLOW_V = "3.2";
    String LIVE_GOOD_LIST_KEY = "mtop.taobao.garvotra.tvtaoliveservice.getTaobaoLiveItemList";
    String LIVE_GOOD_LIST_V = "1.0";
    String GET_LIVE_STATUS_KEY = "mtop.taobao.garvotra.liveservice.getlivedetail";
    String GET_LIVE_STATUS_V = "1.0";
    String GET_ALI_PAY_SIGN_KEY = "mtop.taobao.garvotra.GarvoTraAlipayPageSignQuery";
    String GET_ALI_PAY_SIGN_V = "1.0";
    String GET_ALI_PAY_KEY = "mtop.taobao.garvotra.aliuserservice.getAlipayAccount";
    String GET_ALI_PAY_V = "1.0";
    String AGREE_PAY_KEY = "mtop.taobao.garvotra.GarvoTraAlipayTpAgreementPay";
    String AGREE_PAY_V = "1.0";
    String RENDER_PAY_SUCCESS_KEY = "mtop.trade.receipt.renderPaySuccess";
    String RENDER_PAY_SUCCESS_V = "1.0";
    String TAOKE_ANALIZE_KEY = "mtop.taobao.garvotra.taokeservice.login";
    String TAOKE_ANALIZE_V = "1.0";
    String PRODUCT_TAG_KEY = "mtop.taobao.garvotra.itemservice.getdetail";
    String PRODUCT_TAG_V = "1.0";
    String LIVE_CHECK_KEY = "mtop.taobao.garvotra.tvtaoliveservice.validCheck";
    String LIVE_CHECK_V = "1.0";

    String LOGINOUT_CALLBACK_KEY = "mtop.garvotra.genesis.userloginout.callback";
    String LOGINOUT_CALLBACK_V = "1.0";

    /**
     * GET_ADDRESS_KEY and GET_ADDRESS hold the same string and share GET_ADDRESS_V.
     */
    String GET_ADDRESS_KEY = "com.taobao.mtop.deliver.getAddressList";
    String GET_ADDRESS = "com.taobao.mtop.deliver.getAddressList";
    String GET_ADDRESS_V = "1.0";
    /**
     * No version constant is declared alongside UPDATE_ADDRESS or UPDATE_RECEIVER in this
     * interface.
     */
    String UPDATE_ADDRESS = "mtop.taobao.garvotra.hermes.lottery.updateAddress";

    String GET_ORDER_DETAIL_KEY = "mtop.order.queryOrderDetail";
    /**
     * This version is not purely numeric, so it must be passed as the exact string it is.
     */
    String GET_ORDER_DETAIL_V = "1.0.alipay";

    String AGREEMENT_PRIVACY = "mtop.taobao.garvotra.userAgreement.getUserAgreement";
    String AGREEMENT_PRIVACY_V = "1.0";
    String AGREEMENT_SAVE_RECORD = "mtop.taobao.garvotra.userAgreement.saveRecord";
    String AGREEMENT_SAVE_RECORD_V = "1.0";

    String UPDATE_RECEIVER = "mtop.taobao.garvotra.lotteryInKindPrize.updateReceiver";

    String GET_DAREN_HOME_KEY = "mtop.taobao.maserati.darenhome.main";
    String GET_DAREN_HOME_V = "1.0";

    String GET_DAREN_FEED_KEY = "mtop.taobao.maserati.darenhome.feed";
    String GET_DAREN_FEED_V = "1.0";

    /**
     * These three are plain string keys, not API names, and have no version partners.
     */
    String AUTH_PARAM_KEY = "AUTH_PARAM_KEY____";
    String NEED_AUTH_KEY = "need_auth____";
    String NEED_WUA_KEY = "needWua__";
    String TAOKE_DETAIL_KEY = "mtop.taobao.garvotra.taokeservice.info";
    String TAOKE_DETAIL_V = "1.0";

    String TAOKE_JHS_KEY = "mtop.taobao.garvotra.taokeservice.btoc";
    String TAOKE_JHS_V = "1.0";

    /**
     * Returns the outcome as an MtopResponse instead of calling back; params holds string-only
     * request parameters.
     */
    MtopResponse mtopRequest(String api, String apiVersion, Map<String, String> params, boolean needLogin);

    public abstract void mtopRequest(String api, String apiVersion, Map<String, String> params, boolean needLogin, MtopRequestListener mtopRequestListener);

    /**
     * A plain holder with package-private fields. Until set, success is false and data, code and
     * message are null.
     */
    class MtopResponse {
        boolean success;
        String data;
        String code;
        String message;

        public boolean isSuccess() {
            return this.success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getData() {
            return this.data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getCode() {
            return this.code;
        }

        public String getMessage() {
            return this.message;
        }
    }

    /**
     * reqId is passed to both outcomes; onError receives an error string as well as the result
     * string.
     */
    public interface MtopRequestListener {
        void onSuccess(int reqId, String result);

        void onError(int reqId, String error, String result);
    }

    /**
     * Extends the untyped listener, so implementers also supply onSuccess and onError. parse maps
     * the JSON string to T for onSuccess2.
     */
    interface MtopRequestListener2<T> extends MtopRequestListener {

        void onSuccess2(int reqId, T t);

        T parse(String jsonRst);
    }
}
