package com.zalriria.tvdelegate;

import java.util.Map;

/**
 * desc：参数层所需接口
 */
public interface AnalyticParamDelegate{
    /** 上报时通用
     */
    Map<String, String> fillCommonParams(Map<String, String> params);
}
