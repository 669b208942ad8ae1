/*
 * Implements the request-parameter delegate for the SDK build. buildOrder stamps a caller-supplied
 * or new JSON object with app key, device model, device id, program info, tv options and SDK
 * version. It adds page fields only in venue mode. The remaining methods forward to static values
 * in CommonConstans, GarvoTraSDkOptions, DeviceUtil and the credential session.
 */
package com.zalriria.tvdelegate.sdkdelegate;

import android.content.Context;
import android.text.TextUtils;

import com.ali.auth.third.core.service.impl.CredentialManager;
import com.zalriria.common.util.CommonConstans;
import com.zalriria.common.util.GarvoTraSDkOptions;
import com.zalriria.tvalibaselib.util.DeviceUtil;
import com.zalriria.tvalibaselib.util.UTAnalyUtils;
import com.zalriria.tvdelegate.RequestParamDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public class SDkRequestParamDelegate implements RequestParamDelegate {
    @Override
    public JSONObject buildOrder(JSONObject GarvoTraEx, String from) {
        try {
            // A null argument is replaced by a fresh object, so callers may pass null and still
            // receive a filled object.
            if (GarvoTraEx == null) {
                GarvoTraEx = new JSONObject();
            }
            if (!TextUtils.isEmpty(CommonConstans.appkey)) {
                GarvoTraEx.put("appkey", CommonConstans.appkey);
            }
            if (!TextUtils.isEmpty(DeviceUtil.getModel())) {
                GarvoTraEx.put("model", DeviceUtil.getModel());
            }
            GarvoTraEx.put("type", UTAnalyUtils.Type);
            GarvoTraEx.put("programName", UTAnalyUtils.ProgramName);
            GarvoTraEx.put("deviceId", DeviceUtil.getStbID());
            GarvoTraEx.put("source", "边看边买sdk");
            GarvoTraEx.put("tvOptions", GarvoTraSDkOptions.getTvOptions());
            // pageId and pageName are added only in venue mode; otherwise any such keys the caller
            // supplied are left untouched.
            if (GarvoTraSDkOptions.isVenue()) {
                GarvoTraEx.put("pageId", CommonConstans.pageId);
                GarvoTraEx.put("pageName", CommonConstans.pageName);
            }
            GarvoTraEx.put("appkey", CommonConstans.appkey);
            GarvoTraEx.put("subkey", CommonConstans.subAppkey);
            GarvoTraEx.put("sdkVersion", DeviceUtil.getSdkVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return GarvoTraEx;
    }

    @Override
    public String getSid() {
        // The sid is read from the credential manager's current session on each call.
        return CredentialManager.INSTANCE.getSession().openSid;
    }

    @Override
    public boolean isTouch(Context context) {
        return DeviceUtil.isTouch(context);
    }

    @Override
    public boolean isThisChannel(String channelStr) {
        // Reports false for every channel string.
        return false;
    }

    @Override
    public String getAppkey() {
        return CommonConstans.appkey;
    }

    @Override
    public String getTvOptions() {
        return GarvoTraSDkOptions.getTvOptions();
    }

    @Override
    public com.alibaba.fastjson.JSONObject getTradeUltronPatch() {
        // No trade patch is supplied in this build.
        return null;
    }
}
