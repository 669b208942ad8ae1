/*
 * Stand-in for the host app's generic gateway request: API name, version, parameters and the
 * class the reply data is delivered as (String, or org.json JSONObject).
 */
package com.yunos.tvtaobao.biz.request.item;

import java.util.HashMap;
import java.util.Map;

public class CustomRequest<T> {
    private final String api;
    private final String version;
    private final Map<String, String> params;
    private final Class<T> resultClass;
    private final boolean needLogin;
    private boolean needSession;

    public CustomRequest(String api, String version, Map<String, String> params, Class<T> resultClass, boolean needLogin) {
        this.api = api;
        this.version = version;
        // The request keeps its own copy, so later changes to the caller's map do not reach it.
        this.params = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
        this.resultClass = resultClass;
        this.needLogin = needLogin;
    }

    /** A session request is only sent while a user is signed in. */
    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }

    public String getApi() {
        return api;
    }

    public String getVersion() {
        return version;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Class<T> getResultClass() {
        return resultClass;
    }

    /** True when the request needs a signed-in user (needLogin or needSession). */
    public boolean needsUser() {
        return needLogin || needSession;
    }
}
