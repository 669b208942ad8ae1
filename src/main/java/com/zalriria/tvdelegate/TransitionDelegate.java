/*
 * Navigation contract. String constants name destinations and keys for extra values.
 * transitionCallback receives a key with a map of Serializable values, and performTransition acts
 * on a Context with such a map.
 */
package com.zalriria.tvdelegate;

import android.content.Context;

import java.io.Serializable;
import java.util.Map;

/**
 * desc：页面跳转层所需接口
 */
public interface TransitionDelegate {
    String TO_KEY = "TO_KEY";
    String TO_ORDER_DETAIL = "TO_ORDER_DETAIL";
    String TO_SKU = "TO_SKU";
    String TO_SHOP = "TO_SHOP";
    String TO_MICRO_DETAIL = "TO_MICRO_DETAIL";
    String TO_ITEM = "TO_ITEM";
    String TO_SHOP_ID_KEY = "TO_SHOP_ID_KEY";
    String TO_ITEM_ID_KEY = "TO_ITEM_ID_KEY";
    String ITEM_ID_KEY = "ITEM_ID_KEY";
    String ITEM_KM_KEY = "ITEM_KM_KEY";
    String COUPON_AMOUNT = "COUPON_AMOUNT";
    String COUPON_COUPONUUID = "COUPON_COUPONUUID";
    String ACTIVITY_ID = "ACTIVITY_ID";
    String SCENE = "SCENE";
    String PATH = "PATH";
    String AWARD_ID = "AWARD_ID";
    String ALLOWANCE_ID = "ALLOWANCE_ID";
    String ALLOWANCE_AMOUNT = "ALLOWANCE_AMOUNT";
    String APPKEY = "APPKEY";
    String TVOPTIONS = "TVOPTIONS";
    String BIZ_CODE_KEY = "BIZ_CODE";
    /**
     * Each TO_NGAME_* destination has a matching constant ending in _key or _KEY; the HUICHANG
     * pair uses upper case in both name and value.
     */
    String TO_NGAME_KQ = "TO_NGAME_kaquan";
    String TO_NGAME_JF = "TO_NGAME_jifeng";
    String TO_NGAME_GZ = "TO_NGAME_guize";
    String TO_NGAME_HC = "TO_NGAME_HUICHANG";
    String TO_NGAME_KQ_key = "TO_NGAME_kaquan_Key";
    String TO_NGAME_JF_key = "TO_NGAME_jifeng_Key";
    String TO_NGAME_GZ_key = "TO_NGAME_guize_Key";
    String TO_NGAME_HC_KEY = "TO_NGAME_HUICHANG_KEY";
    String BENEFIT_STOCKID = "BENEFIT_STOCKID";

    /**
     * Values must be Serializable, so String, Integer and similar standard types fit directly.
     */
    void transitionCallback(String key, Map<String, Serializable> params);

    void performTransition(Context context, Map<String, Serializable> extras);
}
