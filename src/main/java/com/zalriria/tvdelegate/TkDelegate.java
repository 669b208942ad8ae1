/*
 * Base for tracking work. It provides string keys and type values for parameter maps, plus item,
 * shop, seller and km state held in static fields and set through static setters. A static helper
 * writes a bizCode entry chosen from the build type and channel. Subclasses implement the
 * three-argument getTkSafeId, and the two-argument form forwards to it with a null QR-code
 * callback.
 */
package com.zalriria.tvdelegate;

import com.zalriria.common.util.GarvoTraSDkOptions;
import com.zalriria.tvdelegate.sdkdelegate.SdkDelegateConfig;

import java.util.Map;

public abstract class TkDelegate {
    public static final String KEY_TYPE = "type";
    public static final String KEY_TID = "tid";
    public static final String KEY_SELLER = "sellerId";
    public static final String KEY_SHOP = "shopId";
    public static final String KEY_KM = "km";
    public static final String KEY_TK_ID = "tkid";
    public static final String KEY_UT_SAFE = "tksafeid";
    public static final String KEY_BIZCODE = "bizCode";
    public static final String TYPE_ITEM = "item";
    public static final String TYPE_SHOP = "shop";
    /**
     * These are instance fields, not static or final, so each instance carries its own copy that
     * can be reassigned.
     */
    public String API = "mtop.taobao.garvotra.taokeservice.trace";
    public String API_VERSION = "1.0";
    /**
     * Static, so every instance and caller shares one value. Defaults are false and null until a
     * setter runs.
     */
    static boolean isKm;
    static String itemId;
    static String shopId;
    static String sellerId;

    public static boolean isKm() {
        return isKm;
    }

    public static void setIsKm(boolean isKm) {
        TkDelegate.isKm = isKm;
    }

    public static String getShopId() {
        return shopId;
    }

    public static void setShopId(String shopId) {
        TkDelegate.shopId = shopId;
    }

    public static String getItemId() {
        return itemId;
    }

    public static void setItemId(String itemId) {
        TkDelegate.itemId = itemId;
    }


    public static String getSellerId() {
        return sellerId;
    }

    public static void setSellerId(String sellerId) {
        TkDelegate.sellerId = sellerId;
    }


    public void getTkSafeId(Map<String, String> params, final TkSafeCallback callback) {
        getTkSafeId(params, callback, null);
    }

    /**
     * True when the channel option is either short video or live.
     */
    public static boolean isVideo() {
        return GarvoTraSDkOptions.isType(GarvoTraSDkOptions.TvOptionsChannel.SHORT_VIDEO) || GarvoTraSDkOptions.isType(GarvoTraSDkOptions.TvOptionsChannel.LIVE);
    }

    /**
     * Picks one of four values from build type and channel. For example, APK with LIVE puts
     * "tblive", and any other type with SHORT_VIDEO puts "tbtvsdk". Short video is tested first;
     * with neither channel, the map is left unchanged.
     */
    public static void setBizCode(Map<String, String> keyValues) {
        final int type = SdkDelegateConfig.getType();
        if (type == SdkDelegateConfig.TYPE_APK) {
            if (GarvoTraSDkOptions.isType(GarvoTraSDkOptions.TvOptionsChannel.SHORT_VIDEO)) {
                keyValues.put(KEY_BIZCODE, "tbtv");
            } else if (GarvoTraSDkOptions.isType(GarvoTraSDkOptions.TvOptionsChannel.LIVE)) {
                keyValues.put(KEY_BIZCODE, "tblive");
            }
        } else {
            if (GarvoTraSDkOptions.isType(GarvoTraSDkOptions.TvOptionsChannel.SHORT_VIDEO)) {
                keyValues.put(KEY_BIZCODE, "tbtvsdk");
            } else if (GarvoTraSDkOptions.isType(GarvoTraSDkOptions.TvOptionsChannel.LIVE)) {
                keyValues.put(KEY_BIZCODE, "tblivesdk");
            }
        }
    }

    public abstract void getTkSafeId(Map<String, String> params, TkSafeCallback callback, TaokeQrCodeUrlCallback codeCallback);

    public static interface TkSafeCallback {
        void onSuccess(String safeId);
    }

    public static interface TaokeQrCodeUrlCallback {
        void onTaokeQrCodeUrl(String tkQrCodeUrl);
    }

}
