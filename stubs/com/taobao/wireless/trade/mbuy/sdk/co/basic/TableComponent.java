/*
 * Stand-in for the buy engine's table component (type "table", e.g. stepPay). Fields: rows, an
 * array of rows, each an array of cell texts.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class TableComponent extends Component {

    public TableComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public int getRowNum() {
        return getFieldArray("rows").size();
    }

    /** The cell at row, column; a missing cell has a null value. */
    public Slot getSlot(int row, int column) {
        JSONArray cells = (JSONArray) getFieldArray("rows").get(row);
        return new Slot(column < cells.size() ? cells.getString(column) : null);
    }

    public static class Slot {
        private final String value;

        Slot(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
