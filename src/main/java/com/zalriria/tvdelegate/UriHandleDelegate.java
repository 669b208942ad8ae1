/*
 * Contract to handle a URL string within a Context, returning a boolean.
 */
package com.zalriria.tvdelegate;

import android.content.Context;

/**
 * desc：处理深度链接所需接口
 */
public interface UriHandleDelegate {
    boolean handleUri(Context context, String url);
}
