package com.zalriria.tvbuildorder.component;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngineContext;
import com.zalriria.tvdelegate.RequestParamDelegate;
import com.zalriria.tvdelegate.sdkdelegate.SdkDelegateConfig;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Applies the trade patch of the request parameter delegate to components as they are parsed,
 * and puts the service's own values back before request data is generated.
 * The patch maps a component tag to the fields to overwrite, e.g.
 * {"submitOrder": {"title": "..."}}.
 */
public class UltronPatcher {
    /** The overwritten fields of each patched component, with the values the service sent. */
    private static final Map<Component, JSONObject> ORIGINALS = new WeakHashMap<>();

    public static void processComponent(Component component) {
        RequestParamDelegate delegate = SdkDelegateConfig.getRequestParamDelegate();
        JSONObject patch = delegate == null ? null : delegate.getTradeUltronPatch();
        if (patch == null || component == null || component.getTag() == null) {
            return;
        }
        JSONObject patchFields = patch.getJSONObject(component.getTag());
        if (patchFields == null) {
            return;
        }
        JSONObject fields = component.getFields();
        synchronized (ORIGINALS) {
            JSONObject originals = ORIGINALS.get(component);
            if (originals == null) {
                originals = new JSONObject();
                ORIGINALS.put(component, originals);
            }
            for (Map.Entry<String, Object> entry : patchFields.entrySet()) {
                if (!originals.containsKey(entry.getKey())) {
                    originals.put(entry.getKey(), fields.get(entry.getKey()));
                }
                fields.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public static void restoreComponents(BuyEngineContext context) {
        if (context == null || context.getOutput() == null) {
            return;
        }
        synchronized (ORIGINALS) {
            for (Component component : context.getOutput()) {
                JSONObject originals = ORIGINALS.remove(component);
                if (originals == null) {
                    continue;
                }
                for (Map.Entry<String, Object> entry : originals.entrySet()) {
                    if (entry.getValue() == null) {
                        component.getFields().remove(entry.getKey());
                    } else {
                        component.getFields().put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
    }
}
