/*
 * Stand-in for the buy engine's single-choice component (type "select"). Fields: title,
 * selectedId, options (each: id, name, price).
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.ArrayList;
import java.util.List;

public class SelectComponent extends Component {

    public SelectComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    /** The option object for one entry of "options"; subclasses return their own option class. */
    protected SelectOption newOption(JSONObject option) {
        return new SelectOption(option);
    }

    public String getTitle() {
        return getFields().getString("title");
    }

    public List<SelectOption> getOptions() {
        List<SelectOption> options = new ArrayList<>();
        for (Object option : getFieldArray("options")) {
            options.add(newOption((JSONObject) option));
        }
        return options;
    }

    public SelectOption getOptionById(String id) {
        for (SelectOption option : getOptions()) {
            if (id != null && id.equals(option.getId())) {
                return option;
            }
        }
        return null;
    }

    public String getSelectedId() {
        return getFields().getString("selectedId");
    }

    public void setSelectedId(String selectedId) {
        setField("selectedId", selectedId);
    }

    public SelectOption getSelectedOption() {
        return getOptionById(getSelectedId());
    }
}
