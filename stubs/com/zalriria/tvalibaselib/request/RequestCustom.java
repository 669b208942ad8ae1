/*
 * Stand-in for the SDK base library's gateway request: an SDK network request built from the API
 * name, version and parameters.
 */
package com.zalriria.tvalibaselib.request;

import com.alibaba.baichuan.trade.common.adapter.mtop.NetworkRequest;

import java.util.HashMap;
import java.util.Map;

public class RequestCustom extends NetworkRequest {

    public RequestCustom(String apiName, String apiVersion, Map<String, Object> params) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
        this.paramMap = params == null ? new HashMap<String, Object>() : params;
    }
}
