/*
 * Stand-in for the SDK's gateway request: API name, version, parameters and the request flags
 * the SDK delegates set.
 */
package com.alibaba.baichuan.trade.common.adapter.mtop;

import java.util.HashMap;
import java.util.Map;

public class NetworkRequest {
    public String apiName;
    public String apiVersion;
    public Map<String, Object> paramMap = new HashMap<String, Object>();
    /** Sent only while a user is signed in. */
    public boolean needLogin;
    /*
     * Security token, authorisation and header settings of a network gateway. The in-process
     * transport has no headers or tokens, so it carries them without use.
     */
    public boolean needWua;
    public boolean needAuth;
    public String authParams;
    public Map<String, String> extHeaders;
}
