/*
 * Turns an SDK navigation request into an Activity start. TO_KEY picks the destination. Shop and
 * item requests build a home deep link from ids. The three game cases take a full URL from params
 * after turning "&amp;" back into "&". A TO_KEY value with no matching case starts nothing.
 */
package com.yunos.tvtaobao.tvbuildorder.apkdelegateimp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalriria.tvdelegate.TransitionDelegate;

import java.io.Serializable;
import java.util.Map;

public class APKTransitionDelegate implements  TransitionDelegate {
    public final static int REQUESTCODE_ORDERDETAIL = 0x861222;
    @Override
    public void performTransition(Context context, Map<String, Serializable> params) {
        // Without TO_KEY nothing is started.
        if(params.containsKey("TO_KEY")){
            String destKey = (String)params.get("TO_KEY");
            // destKey must be non-null, because a switch on a null String throws
            // NullPointerException.
            switch (destKey){
                case "TO_SHOP":
                    String shopid = (String)params.get("TO_SHOP_ID_KEY");
                    // The intent carries only a data URI and no component, so Android resolves the
                    // target activity from the URI.
                    Intent intent = new Intent();
                    // The shop id goes into the sellerId parameter. For example, id 123 gives
                    // module=shop&sellerId=123. A missing id is concatenated as the text "null".
                    intent.setData(Uri.parse("zalriria://home?module=shop&sellerId="+shopid));
                    context.startActivity(intent);
                    break;
                case "TO_ITEM":
                    String itemId = (String)params.get("TO_ITEM_ID_KEY");
                    String bizCode = (String)params.get("BIZ_CODE");
                    intent = new Intent();
                    // For example, itemId 42 with bizCode abc gives
                    // module=detail&itemId=42&bizcode=abc.
                    intent.setData(Uri.parse("zalriria://home?module=detail&itemId="+itemId+"&bizcode="+bizCode));
                    context.startActivity(intent);
                    break;
                case "TO_NGAME_HUICHANG":
                    String url = (String)params.get("TO_NGAME_HUICHANG_KEY");
                    // Turns "&amp;" back into "&" so the query splits into separate parameters.
                    // For example, "a=1&amp;b=2" becomes "a=1&b=2". The value must be non-null.
                    url=url.replace("&amp;","&");
                    intent = new Intent();
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    break;
                case "TO_NGAME_kaquan":
                    // This URL key ends in "_Key", not "_KEY" as in the huichang case, and callers
                    // must match it exactly. The jifeng case follows the same pattern.
                    url = (String)params.get("TO_NGAME_kaquan_Key");
                    url=url.replace("&amp;","&");
                    intent = new Intent();
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    break;
                case "TO_NGAME_jifeng":
                    url = (String)params.get("TO_NGAME_jifeng_Key");
                    url=url.replace("&amp;","&");
                    intent = new Intent();
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Does nothing with callbacks from transitions.
     */
    @Override
    public void transitionCallback(String callbackKey, Map<String, Serializable> params) {

    }
}
