/*
 * Builds parameter maps for several mtop APIs (address list, build, adjust and create order,
 * pay-success polling, order query, banner info) and sends each one through the request delegate
 * from SdkDelegateConfig, which reports back to a listener that forwards to a RequestCallback.
 * When no request delegate is configured, every request method returns without sending anything
 * and without calling its callback. Some methods hand the raw response string to onSuccess, while
 * others first turn it into an Address list, a CreateOrderResult or a BannerInfoBean. The static
 * resolve helpers do that JSON parsing and can also be called on their own.
 */
package com.zalriria.tvbuildorder.data;

import android.text.TextUtils;

import com.zalriria.tvbuildorder.bean.Address;
import com.zalriria.tvbuildorder.bean.BannerInfoBean;
import com.zalriria.tvbuildorder.bean.BuildOrderBo;
import com.zalriria.tvbuildorder.bean.CreateOrderResult;
import com.zalriria.tvbuildorder.bean.GoodItem;
import com.zalriria.tvdelegate.RequestDelegate;
import com.zalriria.tvdelegate.sdkdelegate.SdkDelegateConfig;
import com.yunos.tvtaobao.uuid.CloudUUID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {

    /**
     * Version strings passed as the second argument of mtopRequest, together with the API name.
     */
    public static final String APIVERSION_1 = "1.0";
    public static final String APIVERSION_3 = "3.0";
    public static final String APIVERSION_4 = "4.0";
    //收货地址列表
    private final static String API_GETADDRESSLIST = "com.taobao.mtop.deliver.getAddressList";
    //组装订单
    private final static String API_BUILD_ORDER = "mtop.trade.buildOrder";
    //创建订单
    private final static String API_CREATE_ORDER = "mtop.trade.createOrder";
    //轮询支付成功
    private final static String API_RENDERPPAYSUCCESS = "mtop.trade.receipt.renderPaySuccess";
    //轮询
    private final static String API_CREATETVTAOORDER = "mtop.taobao.garvotra.tvtaoorderapiservice.createtvtaoorder";

    private final static String API_GETBANNERINFO = "mtop.taobao.garvotra.tvbuyvodservice.getBannerInfo";

    private final static String API_ADJUSTBUILDORDER = "mtop.trade.adjustBuildOrder";

    // 仅在 map、key、value 均不为空时放入
    private static void putMap(Map map,String key, String value) {
        if(map != null){
            if(key != null && value != null){
                map.put(key,value);
            }
        }
    }

    /**
     * Sends the caller's params string plus a fixed gzip feature flag to adjustBuildOrder at
     * version 1.0, and passes the raw response text to onSuccess without parsing it.
     */
    public static void requestAdjustBuildOrder(String params ,
                                               final RequestCallback<String> callback){
        Map<String,String> requestParams = new HashMap<>();
        putMap(requestParams,"params",params);
        putMap(requestParams,"feature","{\"gzip\":\"true\"}");
        if (SdkDelegateConfig.getRequestDelegate() != null) {
            SdkDelegateConfig.getRequestDelegate().mtopRequest(API_ADJUSTBUILDORDER, APIVERSION_1, requestParams,true, new RequestDelegate.MtopRequestListener() {
                @Override
                public void onSuccess(int retCode, String retMessage) {
                    if(callback != null){
                        callback.onSuccess(retMessage);
                    }
                }
                @Override
                public void onError(int retCode, String errCode, String errMessage) {
                    if(callback != null){
                        callback.onFailure(retCode, errCode, errMessage);
                    }
                }
            });
        }
    }

    /**
     * onSuccess receives either a parsed bean or the raw response string, depending on the request
     * method. onFailure gets the delegate's retCode, errCode and errMessage, except in
     * createOrder, which also reports its own DATA_PARSE_ERROR.
     */
    public interface RequestCallback<T> {
        void onSuccess(T responseBean);

        void onFailure(int retCode, String errCode, String errMessage);
    }

    //收货地址
    public static void requestGetAddressList(final RequestCallback<List<Address>> callback) {
        Map<String,String> params = new HashMap<String, String>();
        if (SdkDelegateConfig.getRequestParamDelegate() != null) {
            putMap(params,"sid",SdkDelegateConfig.getRequestParamDelegate().getSid());
        }
        if (SdkDelegateConfig.getRequestDelegate() != null) {
            SdkDelegateConfig.getRequestDelegate().mtopRequest(API_GETADDRESSLIST, APIVERSION_3, params, true, new RequestDelegate.MtopRequestListener() {
                @Override
                public void onSuccess(int retCode, String retMessage) {
                    // If parsing throws a JSONException, list stays null and onSuccess is still
                    // called with null. resolveAddressList also returns null for an empty
                    // addressList, so a success callback must accept null.
                    List<Address> list = null;
                    try {
                        list = resolveAddressList(new JSONObject(retMessage));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(callback != null){
                        callback.onSuccess(list);
                    }
                }
                @Override
                public void onError(int retCode, String errCode, String errMessage) {
                    if(callback != null){
                        callback.onFailure(retCode, errCode, errMessage);
                    }
                }
            });
        }

    }

    //组装订单
    public static void buildOrder(final BuildOrderBo mBuildOrderRequestBo,final RequestCallback<String> callback) {

        Map<String,String> requestParams = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mBuildOrderRequestBo.getDeliveryId())) {
            requestParams.put("deliveryId",mBuildOrderRequestBo.getDeliveryId());
        }
        if (!TextUtils.isEmpty(mBuildOrderRequestBo.getCartIds())) {
            requestParams.put("cartIds",mBuildOrderRequestBo.getCartIds());
        }

        // isSettlementAlone is sent only when it is true; when it is false the key is left out
        // rather than sent as false.
        if (mBuildOrderRequestBo.isSettlementAlone()) {
            requestParams.put("isSettlementAlone","true");
        }else{
            if (!TextUtils.isEmpty(mBuildOrderRequestBo.getCartIds())) {
                requestParams.put("cartIds",mBuildOrderRequestBo.getCartIds());
            }
        }
        // A plain put is used here instead of putMap, so a null buyParam is stored as a null entry
        // instead of being skipped.
        requestParams.put("buyParam",mBuildOrderRequestBo.getBuyParam());
        try {
            JSONObject exParamsJson = null;
            // A null or empty extParams starts a fresh object. Non-empty text must parse as a JSON
            // object; if it does not, the JSONException skips this whole block, so exParams is not
            // sent at all, yet the request still goes out.
            if(TextUtils.isEmpty(mBuildOrderRequestBo.getExtParams())){
                exParamsJson = new JSONObject();
            }else{
                exParamsJson = new JSONObject(mBuildOrderRequestBo.getExtParams());
            }
            // These fixed keys overwrite any values with the same names that came in through
            // extParams.
            exParamsJson.put("coVersion", "2.0");
            exParamsJson.put("coupon", "true");
            exParamsJson.put("biz_scene","TV_PAY");
            exParamsJson.put("notAutoAgreementPay",1);
            JSONObject garvoTraEx;
            // An existing GarvoTraEx is modified in place, so cartFlag lands in the object that is
            // already in exParamsJson.
            if(exParamsJson.has("GarvoTraEx")){
                // getJSONObject throws if GarvoTraEx exists but is not an object, which, like a
                // parse failure, drops exParams from the request.
                garvoTraEx = exParamsJson.getJSONObject("GarvoTraEx");
            }else{
                garvoTraEx = new JSONObject();
            }
            // For example, getFrom() equal to "cart" gives cartFlag "1", and any other source such
            // as "detail" gives "0".
            garvoTraEx.put("cartFlag", mBuildOrderRequestBo.getFrom().equals("cart")?"1":"0");
            if (SdkDelegateConfig.getRequestParamDelegate() != null) {
                // The delegate receives the object with cartFlag already set, together with the
                // source string, and the object it returns replaces the local reference.
                garvoTraEx = SdkDelegateConfig.getRequestParamDelegate().buildOrder(garvoTraEx,mBuildOrderRequestBo.getFrom());
            }
            // The object (the delegate's, when there is one) is stored only when GarvoTraEx was
            // absent.
            if(!exParamsJson.has("GarvoTraEx")){
                exParamsJson.put("GarvoTraEx", garvoTraEx);
            }
            // Serialising comes last, so the text holds every edit made above, including those
            // made through the nested GarvoTraEx object.
            requestParams.put("exParams",exParamsJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // buyNow is always sent as "true" or "false". The item fields below are added only for a
        // buy-now order, and quantity is sent even when it is 0.
        requestParams.put("buyNow",String.valueOf(mBuildOrderRequestBo.isBuyNow()));
        if (mBuildOrderRequestBo.isBuyNow()) {
            if (!TextUtils.isEmpty(mBuildOrderRequestBo.getItemId())) {
                requestParams.put("itemId", mBuildOrderRequestBo.getItemId());
            }
            requestParams.put("quantity", String.valueOf(mBuildOrderRequestBo.getQuantity()));

            if (!TextUtils.isEmpty(mBuildOrderRequestBo.getSkuId())) {
                requestParams.put("skuId", mBuildOrderRequestBo.getSkuId());
            }
            if (!TextUtils.isEmpty(mBuildOrderRequestBo.getServiceId())) {
                requestParams.put("serviceId", mBuildOrderRequestBo.getServiceId());
            }
            if (!TextUtils.isEmpty(mBuildOrderRequestBo.getActivityId())) {
                requestParams.put("activityId", mBuildOrderRequestBo.getActivityId());
            }
            if (!TextUtils.isEmpty(mBuildOrderRequestBo.getTgKey())) {
                requestParams.put("tgKey", mBuildOrderRequestBo.getTgKey());
            }
        }
        if (SdkDelegateConfig.getRequestDelegate() != null) {
            SdkDelegateConfig.getRequestDelegate().mtopRequest(API_BUILD_ORDER, APIVERSION_3, requestParams, true, new RequestDelegate.MtopRequestListener() {
                @Override
                public void onSuccess(int retCode, String retMessage) {
                    if(callback != null){
                        callback.onSuccess(retMessage);
                    }
                }
                @Override
                public void onError(int retCode, String errCode, String errMessage) {
                    if(callback != null){
                        callback.onFailure(retCode, errCode, errMessage);
                    }
                }
            });
        }

    }
    //创建订单
    public static void createOrder(String params,final RequestCallback<CreateOrderResult> callback){

        Map<String,String> requestParams = new HashMap<String, String>();
        // CloudUUID is joined into the marker by string concatenation, so a null UUID would appear
        // in it as the text "null".
        putMap(requestParams,"orderMarker","m:terminal=alitv|v:uuid="+ CloudUUID.getCloudUUID());
        putMap(requestParams,"params",params);
        putMap(requestParams,"feature","{\"gzip\":\"true\"}");
        putMap(requestParams,"authParams","BC_TV_TAOBAO_WATCHING_BUY");
        putMap(requestParams,"needWua__","true");
        if (SdkDelegateConfig.getRequestDelegate() != null) {
            SdkDelegateConfig.getRequestDelegate().mtopRequest(API_CREATE_ORDER, APIVERSION_3, requestParams, true, new RequestDelegate.MtopRequestListener() {
                @Override
                public void onSuccess(int retCode, String retMessage) {
                    if(callback != null){
                        // This try also wraps the callback itself. A parse failure, or an
                        // exception thrown by onSuccess, is reported through onFailure.
                        try {
                            callback.onSuccess(CreateOrderResult.fromMTOP(new JSONObject(retMessage)));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The delegate's success retCode is passed through unchanged next to
                            // the local DATA_PARSE_ERROR code, so callers cannot rely on retCode
                            // alone to spot a parse failure.
                            callback.onFailure(retCode, "DATA_PARSE_ERROR", "数据解析失败");
                        }
                    }
                }
                @Override
                public void onError(int retCode, String errCode, String errMessage) {
                    if(callback != null){
                        callback.onFailure(retCode, errCode, errMessage);
                    }
                }
            });
        }
    }

    //轮询交易状态
    public static void requestRenderPaySuccess(String mainBizOrderIdsStr, final RequestCallback<String> callback) {
        // A null mainBizOrderIdsStr is dropped by putMap, which leaves the request with an empty
        // parameter map; the response is passed on as a raw string.
        Map<String,String> requestParams = new HashMap<String, String>();
        putMap(requestParams,"mainBizOrderIdsStr",mainBizOrderIdsStr);
        if (SdkDelegateConfig.getRequestDelegate() != null) {
            SdkDelegateConfig.getRequestDelegate().mtopRequest(API_RENDERPPAYSUCCESS, APIVERSION_1, requestParams, true, new RequestDelegate.MtopRequestListener() {
                @Override
                public void onSuccess(int retCode, String retMessage) {
                    if(callback != null){
                        callback.onSuccess(retMessage);
                    }
                }
                @Override
                public void onError(int retCode, String errCode, String errMessage) {
                    if(callback != null){
                        callback.onFailure(retCode, errCode, errMessage);
                    }
                }
            });
        }
    }

    //合单轮询
    public static void getRequestQuery(Map<String,String> requestProperty, final RequestCallback<String> callback) {
        // The caller's map is handed to the delegate exactly as given, with no parameters added,
        // so the caller must supply every field this API needs.
        if (SdkDelegateConfig.getRequestDelegate() != null) {
            SdkDelegateConfig.getRequestDelegate().mtopRequest(API_CREATETVTAOORDER, APIVERSION_1, requestProperty, true, new RequestDelegate.MtopRequestListener() {
                @Override
                public void onSuccess(int retCode, String retMessage) {
                    if(callback != null){
                        callback.onSuccess(retMessage);
                    }
                }
                @Override
                public void onError(int retCode, String errCode, String errMessage) {
                    if(callback != null){
                        callback.onFailure(retCode, errCode, errMessage);
                    }
                }
            });
        }
    }
    //加载带货直播
    public static void loadBanner(String activityCode,final RequestCallback<BannerInfoBean> callback){
        Map<String,String> requestParams = new HashMap<String, String>();
        // The appkey comes from the param delegate; without one it is left out.
        if (SdkDelegateConfig.getRequestParamDelegate() != null) {
            // A plain put is used, so a null appkey from the delegate, or a null activityCode on
            // the next line, is stored as a null entry.
            requestParams.put("appkey",SdkDelegateConfig.getRequestParamDelegate().getAppkey());
        }
        requestParams.put("activityCode",activityCode);
        if (SdkDelegateConfig.getRequestDelegate() != null) {
            SdkDelegateConfig.getRequestDelegate().mtopRequest(API_GETBANNERINFO, APIVERSION_1, requestParams, true, new RequestDelegate.MtopRequestListener() {
                @Override
                public void onSuccess(int retCode, String retMessage) {
                    if(callback != null){
                        // resolveBannerInfo returns null for malformed JSON, and onSuccess then
                        // receives that null.
                        callback.onSuccess(resolveBannerInfo(retMessage));
                    }
                }
                @Override
                public void onError(int retCode, String errCode, String errMessage) {
                    if(callback != null){
                        callback.onFailure(retCode, errCode, errMessage);
                    }
                }
            });
        }
    }

    /**
     * Returns null when retMessage is null or when the top-level JSON or the uiInfo JSON fails to
     * parse. A missing string field becomes an empty string through optString, and a missing
     * success flag becomes false.
     */
    public  static BannerInfoBean resolveBannerInfo(String retMessage) {
        if (retMessage != null) {
            try {
                BannerInfoBean entity = new BannerInfoBean();
                JSONObject jsonObject = new JSONObject(retMessage);
                entity.setId(jsonObject.optString("id"));
                entity.setActionId(jsonObject.optString("actionId"));
                entity.setTitle(jsonObject.optString("title"));
                entity.setPic(jsonObject.optString("pic"));
                entity.setType(jsonObject.optString("type"));
                entity.setBusinessId(jsonObject.optString("businessId"));
                entity.setUri(jsonObject.optString("uri"));
                entity.setWidth(jsonObject.optString("width"));
                entity.setHeight(jsonObject.optString("height"));
                entity.setZpAdId(jsonObject.optString("zpAdId"));
                entity.setZpAdCT(jsonObject.optString("zpAdCT"));
                entity.setActivityCode(jsonObject.optString("activityCode"));
                entity.setMsgCode(jsonObject.optString("msgCode"));
                entity.setMsgInfo(jsonObject.optString("msgInfo"));
                entity.setSuccess(jsonObject.optBoolean("success"));
                try {
                    List<GoodItem> goodItems = new ArrayList<GoodItem>();
                    // goodItems is set only when nodeDOList is an array. Entries that are not JSON
                    // objects, and objects whose type resolveGoodItem rejects, are skipped.
                    JSONArray jsonArray = jsonObject.optJSONArray("nodeDOList");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (jsonArray.get(i) instanceof JSONObject) {
                                JSONObject node = (JSONObject) jsonArray.get(i);
                                GoodItem goodItem = resolveGoodItem(node);
                                if (goodItem != null) {
                                    goodItems.add(goodItem);
                                }
                            }
                        }
                        entity.setGoodItems(goodItems);
                    }
                } catch (JSONException e) {

                }
                // optString also turns a nested object into its JSON text, so uiInfo works whether
                // it arrives as a string or as an object. Text that is not valid JSON makes the
                // whole method return null through the outer catch.
                String uiInfoStr = jsonObject.optString("uiInfo");
                if (!TextUtils.isEmpty(uiInfoStr)) {
                    BannerInfoBean.UiInfoBean uiInfoBean = new BannerInfoBean.UiInfoBean();
                    JSONObject uiInfoJson = new JSONObject(uiInfoStr);
                    uiInfoBean.setWidth(uiInfoJson.optString("width"));
                    uiInfoBean.setHeight(uiInfoJson.optString("height"));
                    uiInfoBean.setCoordinate_1(uiInfoJson.optString("coordinate_1"));
                    uiInfoBean.setCoordinate_2(uiInfoJson.optString("coordinate_2"));
                    uiInfoBean.setCoordinate_3(uiInfoJson.optString("coordinate_3"));
                    entity.setUiInfoBean(uiInfoBean);
                }
                return entity;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static GoodItem resolveGoodItem(JSONObject jsonObject1) {
        // Passes isOnlyGoods as false, so banner and gameTiger nodes are accepted along with goods
        // nodes.
        return resolveGoodItem(jsonObject1, false);
    }

    /**
     * The type field picks the branch. "item", "ztc" and "adc" are always accepted, while
     * "gameTiger" and "banner" are accepted only when isOnlyGoods is false. Any other type returns
     * null, and the fields shared by all types are filled in afterwards. jsonObject1 must not be
     * null.
     */
    public static GoodItem resolveGoodItem(JSONObject jsonObject1, boolean isOnlyGoods) {
        GoodItem item = new GoodItem();

        // item
        if (jsonObject1.optString("type").equals("item")) {
            item.setType("item");
            item.setPost(jsonObject1.optString("post"));
            item.setSku(jsonObject1.optString("sku"));
            item.setUri(jsonObject1.optString("uri"));
            item.setStdSkuSize(jsonObject1.optString("stdSkuSize"));
            item.setTitle(jsonObject1.optString("title"));
            item.setCategory(jsonObject1.optString("category"));
            item.setPrice(jsonObject1.optString("price"));
            item.setQuantity(jsonObject1.optString("quantity"));
            item.setTid(jsonObject1.optString("tid"));
            item.setSold(jsonObject1.optString("sold"));

        } else if (jsonObject1.optString("type").equals("ztc") || jsonObject1.optString("type").equals("adc")) {
            // ztc 和 adc 节点解析
            item.setType(jsonObject1.optString("type"));
            item.setGoodsprice(jsonObject1.optString("goodsprice"));
            item.setTitle(jsonObject1.optString("title"));
            item.setSaleprice(jsonObject1.optString("saleprice"));
            item.setLocation(jsonObject1.optString("location"));
            item.setEurl(jsonObject1.optString("eurl"));
            item.setPostfee(jsonObject1.optString("postfee"));
            // For ztc and adc nodes, post is filled from postfee, because these nodes carry no
            // separate post field here.
            item.setPost(jsonObject1.optString("postfee"));
            item.setSell(jsonObject1.optString("sell"));
            // sold falls back to sell when it is empty; for example, sold "" and sell "12" give
            // sold "12".
            if (!TextUtils.isEmpty(jsonObject1.optString("sold")))
                item.setSold(jsonObject1.optString("sold"));
            else
                item.setSold(jsonObject1.optString("sell"));
            item.setIsmall(jsonObject1.optString("ismall"));
            item.setUri(jsonObject1.optString("uri"));
            String tid = jsonObject1.optString("tid");
            // tid falls back to resourceid when tid is missing or empty.
            if (TextUtils.isEmpty(tid))
                item.setTid(jsonObject1.optString("resourceid"));
            else
                item.setTid(jsonObject1.optString("tid"));
            item.setSdkurl(jsonObject1.optString("sdkurl"));
            item.setRedkey(jsonObject1.optString("redkey"));
            // This picUrl comes from tbgoodslink and is replaced further down when the node also
            // has a non-empty picUrl.
            item.setPicUrl(jsonObject1.optString("tbgoodslink"));

        } else if (jsonObject1.optString("type").equals("gameTiger") && !isOnlyGoods) {
            item.setType("gameTiger");
            item.setPicUrl(jsonObject1.optString("picUrl"));
            item.setgId(jsonObject1.optString("id"));
            item.setPicUrl(jsonObject1.optString("picUrl"));
            item.setPreDraw(jsonObject1.optString("preDraw"));
            item.setPreDrawGif(jsonObject1.optString("preDrawGif"));
            item.setPreDrawGifBackground(jsonObject1.optString("preDrawGifBackground"));
            item.setUri(jsonObject1.optString("uri"));
            item.setAwardName(jsonObject1.optString("awardName"));
            item.setAwardPic(jsonObject1.optString("awardPic"));
            item.setDrawType(jsonObject1.optString("drawType"));
        } else if (jsonObject1.optString("type").equals("banner") && !isOnlyGoods) {
            item.setType("banner");
            item.setUri(jsonObject1.optString("uri"));
            item.setTitle(jsonObject1.optString("title"));
            item.setPicUrl(jsonObject1.optString("picUrl"));
            item.setgId(jsonObject1.optString("id"));
            item.setActivityCode(jsonObject1.optString("activityCode"));
        } else {
            return null;
        }
        item.setShopId(jsonObject1.optString("shopId"));
        item.setSellerId(jsonObject1.optString("sellerid"));
        item.setAppName(jsonObject1.optString("appName"));
        item.setTagPicUrl(jsonObject1.optString("tagPicUrl"));
        item.setExpandDetail(jsonObject1.optString("expandDetail"));
        item.setHasCoupon(jsonObject1.optBoolean("hasCoupon"));
        item.setSoldText(jsonObject1.optString("soldText"));
        item.setTagNames(jsonObject1.optString("tagNames"));
        item.setNick(jsonObject1.optString("nick"));
        // This override applies to every accepted type; for item nodes it is the only source of
        // picUrl.
        String picUrl = jsonObject1.optString("picUrl");
        if (!TextUtils.isEmpty(picUrl))
            item.setPicUrl(picUrl);
        item.setDiscount(jsonObject1.optString("discount"));

        JSONObject actionJson = jsonObject1.optJSONObject("action");
        if (actionJson != null) {
            // Action is an inner class, so it has to be created through its enclosing GoodItem
            // instance.
            GoodItem.Action action = item.new Action();
            action.setMaterial(actionJson.optString("material"));
            action.setView(actionJson.optString("view"));
            action.setComplete(actionJson.optString("complete"));
            action.setClick(actionJson.optString("click"));
            item.setAction(action);
        }

        item.setReport(jsonObject1.optString("report"));
        item.setItemIndex(jsonObject1.optString("itemIndex"));
        return item;
    }

    /**
     * 收货地址列表-数据解析
     */
    public static List<Address> resolveAddressList(JSONObject dataObj) throws JSONException {
        // getJSONArray throws if addressList is missing or is not an array, and getJSONObject
        // throws for an entry that is not an object. Either failure aborts the whole parse for the
        // caller.
        JSONArray addressArray =  dataObj.getJSONArray("addressList");
        List<Address> list = null;
        // An empty array returns null, not an empty list.
        if(addressArray != null && addressArray.length() != 0){
            list = new ArrayList<>();
            for(int i=0; i<addressArray.length(); i++){
                Address address = Address.fromMTOP(addressArray.getJSONObject(i));
                if(address != null) {
                    // An address with both status 1 and addressType 1 has its status reset to 0
                    // before it is added; all other addresses keep their status.
                    if (address.getStatus() == 1
                            && address.getAddressType() == 1) {
                        address.setStatus(0);
                    }
                    list.add(address);
                }
            }
        }
        return list;
    }

}
