/*
 * Supplies device, channel, session and config values for order requests. buildOrder writes
 * appKey, an optional subkey, deviceId, cartFlag and tvOptions into the JSON it is given and
 * returns that same object. The other methods read values straight from app config and login
 * helpers.
 */
package com.yunos.tvtaobao.tvbuildorder.apkdelegateimp;

import android.content.Context;

import com.zalriria.tvdelegate.RequestParamDelegate;
import com.yunos.tv.core.CoreApplication;
import com.zalriria.tvbuildorder.util.RtEnv;
import com.yunos.tv.core.common.SharePreferences;
import com.yunos.tv.core.config.Config;
import com.yunos.tv.core.config.TvOptionsConfig;
import com.yunos.tv.core.util.DeviceUtil;
import com.yunos.tvtaobao.biz.request.info.GlobalConfigInfo;
import com.yunos.tvtaobao.payment.request.GlobalConfig;
import com.yunos.tvtaobao.payment.utils.ChannelUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkRequestParamDelegate implements RequestParamDelegate {

    @Override
    public JSONObject buildOrder(JSONObject GarvoTraEx, String from) {
        try {
            // A missing preference reads as "", which matches neither value checked below.
            String appkey = SharePreferences.getString("device_appkey", "");
            String brandname = SharePreferences.getString("device_brandname", "");
            // The fixed appKey is used only when both the stored app key and the brand name match.
            // Otherwise the app channel is used.
            if (appkey.equals("DEVICE_APPKEY_PLACEHOLDER") && brandname.equals("海尔")) {
                GarvoTraEx.put("appKey", "APPKEY_PLACEHOLDER");
            } else {
                GarvoTraEx.put("appKey", Config.getChannel());
            }
            // For the HY tag this replaces the appKey written above and adds a subkey, both read
            // from RtEnv.
            if (ChannelUtils.isThisTag("HY")) {
                GarvoTraEx.put("appKey", (String) RtEnv.get("APPKEY"));
                GarvoTraEx.put("subkey", (String) RtEnv.get("SUBKEY"));
            }
            GarvoTraEx.put("deviceId", DeviceUtil.getStbID());
            // A from of null or anything other than "cart" gives "0", since "cart".equals(null) is
            // false.
            GarvoTraEx.put("cartFlag", "cart".equals(from) ? "1" : "0");
            String options = TvOptionsConfig.getTvOptions();
            if ("cart".equals(from)) {
                // Keeps the first five characters and sets the sixth to "1", dropping anything
                // after it. For example, "1010101" becomes "101011". options needs at least five
                // characters, and substring's exception is not caught here.
                GarvoTraEx.put("tvOptions", options.substring(0, 5) + "1");
            } else {
                GarvoTraEx.put("tvOptions", options);
            }
        } catch (JSONException e) {
            // JSON errors are only printed. Keys put before the failure stay in GarvoTraEx.
            e.printStackTrace();
        }
        return GarvoTraEx;
    }

    @Override
    public String getSid() {
        // The session id is read from the app's login helper.
        return CoreApplication.getLoginHelper(null).getSessionId();
    }

    @Override
    public boolean isTouch(Context context) {
        // Always reports a non-touch device.
        return false;
    }

    @Override
    public boolean isThisChannel(String channel) {
        return ChannelUtils.isThisChannel(channel);
    }

    @Override
    public String getAppkey() {
        return Config.getAppKey();
    }

    @Override
    public String getTvOptions() {
        return TvOptionsConfig.getTvOptions();
    }


    @Override
    public com.alibaba.fastjson.JSONObject getTradeUltronPatch() {
        // Returns null when there is no global config or when it has no patch.
        GlobalConfig globalConfig = GlobalConfigInfo.getInstance().getGlobalConfig();
        if (globalConfig != null && globalConfig.getTradeUltronPatch() != null) {
            return globalConfig.getTradeUltronPatch();
        }
        return null;
    }
}
