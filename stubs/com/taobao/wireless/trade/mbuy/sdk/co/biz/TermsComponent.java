/*
 * Stand-in for the buy engine's terms component (tag "terms", e.g. pre-sale terms). Fields: title,
 * agree. Unagreed terms keep the order from being submitted.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;
import com.taobao.wireless.trade.mbuy.sdk.engine.ValidateResult;

public class TermsComponent extends Component {

    public TermsComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTitle() {
        return getFields().getString("title");
    }

    public boolean isAgree() {
        return getFields().getBooleanValue("agree");
    }

    public void setAgree(boolean agree) {
        setField("agree", agree);
    }

    @Override
    public ValidateResult validate() {
        if (!isAgree()) {
            return new ValidateResult(false, "请先同意" + (getTitle() == null ? "相关协议" : getTitle()));
        }
        return super.validate();
    }
}
