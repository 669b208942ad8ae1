/*
 * Contract to launch two features from a Context, one taking a string map and one a text. It also
 * defines user and video key names.
 */
package com.zalriria.tvdelegate;

import android.content.Context;

import java.util.Map;

public interface StarterDelegate {
    String USER_ID_KEY = "USER_ID_KEY";
    String VIDEO_NAME_KEY = "VIDEO_NAME_KEY";
    String VIDEO_ID_KEY = "VIDEO_ID_KEY";

    /**
     * 启达人
     */
    void startDaren(Map<String, String> params, Context context);
    
    /**
     * 启动烤券宝
     * @param text 砍价链接
     */
    void startKaoQuanBao(String text, Context context);

}
