/*
 * Tests how RequestHelper turns a BuildOrderRequestBo into request parameters and how it parses
 * banner JSON. setUp registers the real ApkRequestParamDelegate and a stub RequestDelegate: its
 * synchronous call returns null, and its async call only stores the parameter map in sent, never
 * calling the listener. This lets tests inspect exactly what would go out. The buildOrder helper
 * converts the Bo through the screen's getBuildOrderBo, sends it and returns the last map
 * recorded.
 */
package com.zalriria.tvbuildorder.data;

import com.yunos.tvtaobao.biz.request.bo.BuildOrderRequestBo;
import com.yunos.tvtaobao.tvbuildorder.OrderScreens;
import com.yunos.tvtaobao.tvbuildorder.activity.APKBuildOrderActivity;
import com.yunos.tvtaobao.tvbuildorder.apkdelegateimp.ApkRequestParamDelegate;
import com.zalriria.tvbuildorder.bean.BannerInfoBean;
import com.zalriria.tvbuildorder.bean.GoodItem;
import com.zalriria.tvdelegate.RequestDelegate;
import com.zalriria.tvdelegate.sdkdelegate.SdkDelegateConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {
    private final List<Map<String, String>> sent = new ArrayList<>();

    @Before
    public void setUp() {
        OrderScreens.resetWorld();
        SdkDelegateConfig.registerRequestParamDelegate(new ApkRequestParamDelegate());
        SdkDelegateConfig.registerRequestDelegate(new RequestDelegate() {
            public MtopResponse mtopRequest(String main, String v, Map<String, String> map, boolean b) {
                return null;
            }

            public void mtopRequest(String main, String v, Map<String, String> map, boolean b, MtopRequestListener l) {
                // Keeps the caller's map itself. The listener is never invoked, so no request
                // completes.
                sent.add(map);
            }
        });
    }

    private Map<String, String> buildOrder(BuildOrderRequestBo bo) {
        // The activity is built but not created, since only getBuildOrderBo is used.
        APKBuildOrderActivity screen = Robolectric.buildActivity(APKBuildOrderActivity.class).get();
        RequestHelper.buildOrder(screen.getBuildOrderBo(bo), null);
        return sent.get(sent.size() - 1);
    }

    @Test
    public void buildOrderExParamsAndBuyNowFields() throws Exception {
        BuildOrderRequestBo buyNow = new BuildOrderRequestBo();
        buyNow.setBuyNow(true);
        buyNow.setItemId("5001");
        buyNow.setSkuId("6001");
        buyNow.setQuantity(2);
        buyNow.setExtParams("{\"coupon\":\"false\",\"tagId\":\"t9\",\"GarvoTraEx\":{\"k\":\"v\"}}");
        Map<String, String> p = buildOrder(buyNow);
        JSONObject ex = new JSONObject(p.get("exParams"));
        // The coupon flag goes out as "true" even though the caller sent "false".
        assertEquals("true", ex.getString("coupon"));
        assertEquals("t9", ex.getString("tagId"));
        JSONObject tvEx = ex.getJSONObject("GarvoTraEx");
        assertEquals("v", tvEx.getString("k"));
        // The caller's GarvoTraEx keys are kept, and the param delegate's cartFlag "0" for an item
        // order is merged in beside them.
        assertEquals("0", tvEx.getString("cartFlag"));
        assertEquals("true 5001 6001 2", p.get("buyNow") + " " + p.get("itemId") + " " + p.get("skuId") + " " + p.get("quantity"));

        BuildOrderRequestBo cart = new BuildOrderRequestBo();
        cart.setFrom("cart");
        cart.setCartIds("c101,c102");
        cart.setItemId("5001");
        p = buildOrder(cart);
        // the param delegate's GarvoTraEx reaches the request when the caller sends none
        tvEx = new JSONObject(p.get("exParams")).getJSONObject("GarvoTraEx");
        // A cart order gets cartFlag "1" and buyNow "false", while itemId and quantity are left
        // out even though itemId was set on the Bo.
        assertEquals("1 c101,c102 false null null", tvEx.getString("cartFlag") + " " + p.get("cartIds") + " "
                + p.get("buyNow") + " " + p.get("itemId") + " " + p.get("quantity"));

        cart.setExtParams("{bad");
        p = buildOrder(cart);
        // Malformed extParams drop exParams entirely, while the other fields, such as cartIds, are
        // still sent.
        assertFalse(p.containsKey("exParams"));
        assertEquals("c101,c102", p.get("cartIds"));
    }

    @Test
    public void bannerIsRequestedWithoutAParamDelegate() {
        // Runs without a param delegate, then restores one before asserting that activityCode was
        // still sent.
        SdkDelegateConfig.registerRequestParamDelegate(null);
        RequestHelper.loadBanner("apk-zhifujieguoye", null);
        SdkDelegateConfig.registerRequestParamDelegate(new ApkRequestParamDelegate());
        assertEquals("apk-zhifujieguoye", sent.get(0).get("activityCode"));
    }

    @Test
    public void bannerKeepsKnownNodeTypes() throws Exception {
        // Six node objects followed by a bare string and a number, which are not objects.
        String nodes = "[{\"type\":\"item\",\"title\":\"A\",\"price\":\"9.90\",\"uri\":\"tvbuy://a\"},"
                + "{\"type\":\"ztc\",\"title\":\"B\",\"tbgoodslink\":\"b.jpg\"},"
                + "{\"type\":\"adc\",\"title\":\"C\",\"tbgoodslink\":\"c.jpg\",\"picUrl\":\"c2.jpg\"},"
                + "{\"type\":\"gameTiger\",\"picUrl\":\"g.jpg\"},"
                + "{\"type\":\"banner\",\"title\":\"E\"},"
                + "{\"type\":\"live\",\"title\":\"F\"}, \"text\", 3]";
        BannerInfoBean banner = RequestHelper.resolveBannerInfo("{\"nodeDOList\":" + nodes + ",\"uiInfo\":\"{}\"}");
        StringBuilder seen = new StringBuilder();
        for (GoodItem item : banner.getGoodItems()) {
            seen.append(item.getType()).append('/').append(item.getTitle()).append('/').append(item.getPicUrl())
                    .append('/').append(item.getPrice()).append(' ');
        }
        // The live node and the non-object entries are dropped. ztc takes its picture from
        // tbgoodslink, adc prefers picUrl over tbgoodslink, gameTiger has no title, and banner
        // gets an empty picture string.
        assertEquals("item/A/null/9.90 ztc/B/b.jpg/null adc/C/c2.jpg/null gameTiger/null/g.jpg/null banner/E//null ",
                seen.toString());

        assertNotNull(RequestHelper.resolveGoodItem(new JSONObject("{\"type\":\"adc\"}"), true));
        // With true as the second argument, gameTiger and banner nodes resolve to null while adc
        // still resolves.
        assertNull(RequestHelper.resolveGoodItem(new JSONObject("{\"type\":\"gameTiger\"}"), true));
        assertNull(RequestHelper.resolveGoodItem(new JSONObject("{\"type\":\"banner\"}"), true));
        // A malformed uiInfo string makes the whole bean null, not just part of it.
        assertNull(RequestHelper.resolveBannerInfo("{\"nodeDOList\":" + nodes + ",\"uiInfo\":\"{bad\"}"));
        assertNull(RequestHelper.resolveBannerInfo("not json"));
        // JSON without nodeDOList still yields a bean, but with null goods.
        assertNull(RequestHelper.resolveBannerInfo("{\"title\":\"x\"}").getGoodItems());
    }
}
