/*
 * Stand-in for the component base class of the buy engine. A component wraps its node of the
 * trade service's reply (see the table in BuyEngine): getData() is the node itself (id, tag,
 * type, status, fields), getFields() its "fields". Setters of subclasses write into the node, so
 * the node always holds the current state that goes back to the service, and then tell the
 * engine (linkage).
 */
package com.taobao.wireless.trade.mbuy.sdk.co;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;
import com.taobao.wireless.trade.mbuy.sdk.engine.ValidateResult;

import java.util.HashMap;
import java.util.Map;

public class Component {
    protected final JSONObject data;
    protected final BuyEngine engine;
    private Component parent;
    private Map<Integer, Object> extensions;

    public Component(JSONObject data, BuyEngine engine) {
        this.data = data;
        this.engine = engine;
    }

    public JSONObject getData() {
        return data;
    }

    public JSONObject getFields() {
        JSONObject fields = data.getJSONObject("fields");
        if (fields == null) {
            fields = new JSONObject();
            data.put("fields", fields);
        }
        return fields;
    }

    public String getId() {
        return data.getString("id");
    }

    public String getTag() {
        return data.getString("tag");
    }

    public ComponentType getType() {
        return ComponentType.getComponentTypeByDesc(data.getString("type"));
    }

    public ComponentStatus getStatus() {
        String status = data.getString("status");
        for (ComponentStatus value : ComponentStatus.values()) {
            if (value.desc.equals(status)) {
                return value;
            }
        }
        return ComponentStatus.NORMAL;
    }

    public Component getParent() {
        return parent;
    }

    public void setParent(Component parent) {
        this.parent = parent;
    }

    public void setExtension(int index, Object extension) {
        if (extensions == null) {
            extensions = new HashMap<>();
        }
        extensions.put(index, extension);
    }

    public Object getExtension(int index) {
        return extensions == null ? null : extensions.get(index);
    }

    /** Valid unless a subclass knows better. */
    public ValidateResult validate() {
        return new ValidateResult(true, null);
    }

    /** Sets a field and, when its value changes, tells the engine (linkage). */
    protected void setField(String key, Object value) {
        Object old = getFields().get(key);
        if (old == null ? value == null : old.equals(value)) {
            return;
        }
        getFields().put(key, value);
        if (engine != null) {
            engine.notifyLinkage(this);
        }
    }

    protected JSONArray getFieldArray(String key) {
        JSONArray array = getFields().getJSONArray(key);
        return array == null ? new JSONArray() : array;
    }
}
