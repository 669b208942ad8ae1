/*
 * Stand-in for the buy engine's installment choice component (tag "installmentPicker"). Fields:
 * title, desc, totalPay, poundage, floatTip, details (one per order: orderId, orderPrice (yuan
 * number), selectedNum (0 = none chosen), nums (the numbers of installments on offer)).
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.ArrayList;
import java.util.List;

public class InstallmentPickerComponent extends Component {

    public InstallmentPickerComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTitle() {
        return getFields().getString("title");
    }

    public String getDesc() {
        return getFields().getString("desc");
    }

    public List<OrderInstallmentPicker> getDetails() {
        List<OrderInstallmentPicker> details = new ArrayList<>();
        for (Object detail : getFieldArray("details")) {
            details.add(new OrderInstallmentPicker((JSONObject) detail));
        }
        return details;
    }

    /** The installment choice of one order. */
    public class OrderInstallmentPicker {
        private final JSONObject detail;

        OrderInstallmentPicker(JSONObject detail) {
            this.detail = detail;
        }

        public double getOrderPrice() {
            return detail.getDoubleValue("orderPrice");
        }

        public int getSelectedNum() {
            return detail.getIntValue("selectedNum");
        }

        public List<Integer> getNums() {
            List<Integer> nums = new ArrayList<>();
            JSONArray array = detail.getJSONArray("nums");
            for (int i = 0; array != null && i < array.size(); i++) {
                nums.add(array.getIntValue(i));
            }
            return nums;
        }

        /** Chooses a number of installments for this order (0 for none) and tells the engine. */
        public void setSelectedNum(int num) {
            if (getSelectedNum() != num) {
                detail.put("selectedNum", num);
                if (engine != null) {
                    engine.notifyLinkage(InstallmentPickerComponent.this);
                }
            }
        }
    }
}
