package com.zalriria.tvdelegate;

import android.content.Context;

import org.json.JSONObject;

/**
 * desc：参数层所需接口
 */
public interface RequestParamDelegate {
    String getAppkey();
    String getSid();

    boolean isTouch(Context context);

    boolean isThisChannel(String channelId);

    /**
     * Takes the order JSON together with where the order came from and returns a JSONObject.
     */
    JSONObject buildOrder(JSONObject jsonObject, String from);

    String getTvOptions();

    /**
     * Returns a fastjson JSONObject, not the org.json type used by buildOrder, and the two are not
     * interchangeable.
     */
    com.alibaba.fastjson.JSONObject getTradeUltronPatch();
}
