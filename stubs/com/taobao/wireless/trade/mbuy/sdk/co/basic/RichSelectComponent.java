/*
 * Stand-in for the buy engine's rich single-choice component (type "richSelect", e.g. the card
 * promotion). Fields: title, value, selectedId, options (each: id, name, value).
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.ArrayList;
import java.util.List;

public class RichSelectComponent extends Component {

    public RichSelectComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTitle() {
        return getFields().getString("title");
    }

    public String getValue() {
        return getFields().getString("value");
    }

    public List<RichSelectOption> getOptions() {
        List<RichSelectOption> options = new ArrayList<>();
        for (Object option : getFieldArray("options")) {
            options.add(new RichSelectOption((JSONObject) option));
        }
        return options;
    }

    public String getSelectedId() {
        return getFields().getString("selectedId");
    }

    public void setSelectedId(String selectedId) {
        setField("selectedId", selectedId);
    }
}
