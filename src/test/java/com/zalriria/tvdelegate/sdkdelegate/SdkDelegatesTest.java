/*
 * Tests the SDK-side delegates that SdkDelegateConfig.initInSdk installs. Requests go through
 * AlibcMtop, whose lastRequest exposes the params, headers and flags actually sent. Other tests
 * cover perform level, taoke ids, the login screen and logout, the image cache, tracking, order
 * params, URI handling and the resource registry. setUp sets the device flags before initInSdk
 * because initInSdk reads them. tearDown restores the static fields that the tracking test
 * changes. got records callback results in order.
 */
package com.zalriria.tvdelegate.sdkdelegate;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.baichuan.trade.common.adapter.mtop.AlibcMtop;
import com.alibaba.baichuan.trade.common.adapter.mtop.NetworkRequest;
import com.tvlife.imageloader.core.ImageLoader;
import com.yunos.tvtaobao.tvbuildorder.OrderScreens;
import com.zalriria.common.login.activity.FullLoginActivity;
import com.zalriria.common.util.CommonConstans;
import com.zalriria.common.util.DeviceJudge;
import com.zalriria.common.util.GarvoTraSDkOptions;
import com.zalriria.tvalibaselib.util.DeviceUtil;
import com.zalriria.tvalibaselib.util.UTAnalyUtils;
import com.zalriria.tvbuildorder.bean.Address;
import com.zalriria.tvbuildorder.data.RequestHelper;
import com.zalriria.tvdelegate.ImageDelegate;
import com.zalriria.tvdelegate.RequestDelegate;
import com.zalriria.tvdelegate.TkDelegate;
import com.zalriria.tvdelegate.UserInfoDelegate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import backend.Session;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkDelegatesTest {
    /**
     * A taoke API whose answer holds a qrCodeUrl ending in the type and id sent.
     */
    private static final String TRACE = "mtop.taobao.garvotra.taokeservice.trace";
    private final List<String> got = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        OrderScreens.resetWorld();
        DeviceJudge.setLowDevice(false);
        DeviceJudge.setNormalDevice(true);
        SdkDelegateConfig.initInSdk();
    }

    @After
    public void tearDown() {
        UTAnalyUtils.Type = null;
        CommonConstans.appkey = null;
        CommonConstans.pageId = null;
        // Restores the model to the real Build.MODEL after a test set it.
        DeviceUtil.setModel(android.os.Build.MODEL);
        GarvoTraSDkOptions.setVenue(false);
    }

    private static RequestDelegate req() {
        return SdkDelegateConfig.getRequestDelegate();
    }

    private RequestDelegate.MtopRequestListener listener() {
        return new RequestDelegate.MtopRequestListener() {
            public void onSuccess(int reqId, String result) { got.add(reqId + " " + result); }
            public void onError(int reqId, String error, String msg) { got.add("error " + error + " " + msg); }
        };
    }

    /**
     * Two business keys plus the auth, need-auth and need-wua control keys. Only the need-auth
     * value varies between cases.
     */
    private Map<String, String> traceParams(String needAuth) {
        Map<String, String> p = new HashMap<>();
        p.put("type", "item");
        p.put("tid", "5001");
        p.put(RequestDelegate.AUTH_PARAM_KEY, "auth-1");
        p.put(RequestDelegate.NEED_AUTH_KEY, needAuth);
        p.put(RequestDelegate.NEED_WUA_KEY, "no");
        return p;
    }

    private void assertSentWithoutControlKeys(boolean needAuth) {
        NetworkRequest sent = AlibcMtop.lastRequest;
        // The control keys are stripped from the param map and moved into request fields.
        // Need-auth "TRUE" and "true" both give true, "yes" gives false, and need-wua "no" gives
        // false.
        assertEquals(new HashSet<>(Arrays.asList("type", "tid")), sent.paramMap.keySet());
        assertEquals("auth-1", sent.authParams);
        assertEquals(needAuth, sent.needAuth);
        assertFalse(sent.needWua);
    }

    private static String qr(String json) {
        try {
            return new JSONObject(json).getString("qrCodeUrl");
        } catch (Exception e) {
            // Rethrows as AssertionError, so a bad body fails the test even inside a callback.
            throw new AssertionError(e);
        }
    }

    @Test
    public void initInSdkServesTheLibraryThroughTheSdkClient() throws Exception {
        final List<Address> list = new ArrayList<>();
        RequestHelper.requestGetAddressList(new RequestHelper.RequestCallback<List<Address>>() {
            public void onSuccess(List<Address> r) { list.addAll(r); }
            public void onFailure(int c, String e, String m) { fail(e); }
        });
        assertTrue(OrderScreens.settleUntil(() -> !list.isEmpty()));
        assertEquals("d1001", list.get(0).getDeliverId());
        assertEquals("王小明", list.get(1).getFullName());
        // The session id is added to the params, and the request is marked as needing login.
        assertEquals("sid-tvbuyer", AlibcMtop.lastRequest.paramMap.get("sid"));
        assertTrue(AlibcMtop.lastRequest.needLogin);
    }

    @Test
    public void initInSdkSetsPerformLevelFromTheDevice() {
        DeviceJudge.setLowDevice(true);
        DeviceJudge.setNormalDevice(false);
        SdkDelegateConfig.initInSdk();
        // A low device gives level L.
        assertEquals(SdkDelegateConfig.PERFORM_LEVEL_L, SdkDelegateConfig.getPerformLevel());
        DeviceJudge.setNormalDevice(true);
        SdkDelegateConfig.initInSdk();
        // With the normal flag also set, the level is H even though the low flag is still true.
        assertEquals(SdkDelegateConfig.PERFORM_LEVEL_H, SdkDelegateConfig.getPerformLevel());
        SdkDelegateConfig.setPerformLevel(SdkDelegateConfig.PERFORM_LEVEL_M);
        DeviceJudge.setLowDevice(false);
        DeviceJudge.setNormalDevice(false);
        SdkDelegateConfig.initInSdk();
        // When neither flag is set, initInSdk keeps the manually set level M.
        assertEquals(SdkDelegateConfig.PERFORM_LEVEL_M, SdkDelegateConfig.getPerformLevel());
    }

    @Test
    public void syncRequestStripsControlKeysAndAnswersFromTheService() throws Exception {
        RequestDelegate.MtopResponse r = req().mtopRequest(TRACE, "1.0", traceParams("TRUE"), false);
        assertSentWithoutControlKeys(true);
        assertTrue(r.isSuccess());
        assertTrue(qr(r.getData()).endsWith("&type=item&id=5001"));

        r = req().mtopRequest(RequestDelegate.GOOD_DETAIL_KEY, "1.0", new HashMap<String, String>(), false);
        // Good-detail requests carry the from_ap header, and the service answers API-not-found.
        assertEquals("garvotra", AlibcMtop.lastRequest.extHeaders.get("from_ap"));
        assertEquals("FAIL_SYS_API_NOT_FOUNDED", r.getCode());
        req().mtopRequest("MTOP.taobao.garvotra.lottery.DRAW2", "1.0", new HashMap<String, String>(), false);
        // The lottery API gets supportNotLogin even though its name is written in a different
        // case.
        assertEquals(true, AlibcMtop.lastRequest.paramMap.get("supportNotLogin"));
        Session.logout();
        r = req().mtopRequest(TRACE, "1.0", traceParams("true"), true);
        // After logout, a request that needs login answers session-expired.
        assertEquals("FAIL_SYS_SESSION_EXPIRED", r.getCode());
    }

    @Test
    public void listenerRequestStripsControlKeysCarriesLoginAndReportsErrors() throws Exception {
        req().mtopRequest(TRACE, "1.0", traceParams("yes"), false, listener());
        assertTrue(OrderScreens.settleUntil(() -> got.size() == 1));
        assertSentWithoutControlKeys(false);
        assertTrue(got.get(0), got.get(0).startsWith("200 {") && got.get(0).contains("id=5001"));

        Session.logout();
        // Null params send an empty map, and the error reaches the listener with its code and
        // message.
        req().mtopRequest(RequestDelegate.GET_ADDRESS, "3.0", null, true, listener());
        assertTrue(OrderScreens.settleUntil(() -> got.size() == 2));
        assertEquals("error FAIL_SYS_SESSION_EXPIRED 请先登录", got.get(1));
        assertTrue(AlibcMtop.lastRequest.paramMap.isEmpty());
    }

    @Test
    public void typedListenerParsesOnWorkerAndAnswersOnMainThread() throws Exception {
        final List<Object> parsed = new ArrayList<>();
        RequestDelegate.MtopRequestListener2<String> l2 = new RequestDelegate.MtopRequestListener2<String>() {
            // Also records whether onSuccess2 ran on the main thread.
            public void onSuccess2(int reqId, String url) { got.add(reqId + " " + url + " " + (Thread.currentThread() == app.getMainLooper().getThread())); }
            public String parse(String json) {
                parsed.add(json);
                // Parse is called for both requests, the failing one included, and the null check
                // covers a missing body.
                return json == null ? null : qr(json);
            }
            public void onSuccess(int reqId, String result) { got.add("plain " + result); }
            public void onError(int reqId, String error, String msg) { got.add("error " + error); }
        };
        req().mtopRequest(TRACE, "1.0", traceParams("true"), false, l2);
        assertTrue(OrderScreens.settleUntil(() -> got.size() == 1));
        assertSentWithoutControlKeys(true);
        // The parsed QR URL arrives on the main thread.
        assertTrue(got.get(0), got.get(0).startsWith("200 https://") && got.get(0).endsWith("id=5001 true"));

        Map<String, String> p = new HashMap<>();
        p.put("type", "shop");
        p.put("sellerId", "9999");
        req().mtopRequest(TRACE, "1.0", p, false, l2);
        assertTrue(OrderScreens.settleUntil(() -> got.size() == 2));
        assertEquals("error SELLER_NOT_FOUND", got.get(1));
        assertEquals(2, parsed.size());
    }

    @Test
    public void taokeDelegateGivesSafeIdAndQrUrlOrNullsOnError() throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put(TkDelegate.KEY_TYPE, TkDelegate.TYPE_SHOP);
        p.put(TkDelegate.KEY_SELLER, "2001");
        TkDelegate tk = SdkDelegateConfig.getTkDelegate();
        tk.getTkSafeId(p, id -> got.add("id " + id), url -> got.add("qr " + url));
        assertTrue(OrderScreens.settleUntil(() -> got.size() == 2));
        // Taoke requests are sent with needWua set.
        assertTrue(AlibcMtop.lastRequest.needWua);
        String safeId = got.get(0).substring(3);
        assertTrue(safeId, safeId.startsWith("tk"));
        // The QR URL is built from the returned safe id, the type and the seller id.
        assertEquals("qr https://trade.example.com/tk?safeId=" + safeId + "&type=shop&id=2001", got.get(1));

        p.put(TkDelegate.KEY_SELLER, "9999");
        tk.getTkSafeId(p, id -> got.add("id " + id));
        assertTrue(OrderScreens.settleUntil(() -> got.size() == 3));
        tk.getTkSafeId(p, null, url -> got.add("qr " + url));
        assertTrue(OrderScreens.settleUntil(() -> got.size() == 4));
        // An unknown seller gives null to whichever callback is present, whether id-only or
        // QR-only.
        assertEquals(Arrays.asList("id null", "qr null"), got.subList(2, 4));
    }

    private FullLoginActivity openLogin(Activity host) {
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FullLoginActivity.class.getName(), started.getComponent().getClassName());
        // Takes the next started intent, checks that it targets the login screen and builds that
        // screen from it.
        return Robolectric.buildActivity(FullLoginActivity.class, started).setup().get();
    }

    @Test
    public void loginScreenReportsTheResultOnceAndLogoutReportsOutcome() {
        UserInfoDelegate users = SdkDelegateConfig.getUserInfoDelegate();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Session.logout();
        users.toLogin(host, ok -> got.add("login " + ok));
        FullLoginActivity login = openLogin(host);
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        // The second child of the content root performs the login; the back press that follows
        // adds no second report.
        root.getChildAt(1).performClick();
        login.onBackPressed();
        assertEquals(Arrays.asList("login true"), got);
        assertTrue(users.isUserLogin());

        users.toLogin(host, ok -> got.add("again " + ok));
        // Leaving the login screen without logging in reports false.
        openLogin(host).onBackPressed();
        SdkUserInfoDelegate.OnLoginListenerImpl once = new SdkUserInfoDelegate.OnLoginListenerImpl(ok -> got.add("once " + ok));
        once.onError(-1, "x");
        once.onSuccess();
        // OnLoginListenerImpl reports only the first outcome, so onSuccess after onError adds
        // nothing.
        assertEquals(Arrays.asList("login true", "again false", "once false"), got);

        users.toLogout(ok -> got.add("logout " + ok), app);
        users.toLogout(ok -> got.add("logout " + ok), app);
        // The first logout succeeds; the second reports false because the user is already logged
        // out.
        assertEquals(Arrays.asList("logout true", "logout false"), got.subList(3, 5));
        assertFalse(users.isUserLogin());
    }

    @Test
    public void imageDelegateAdaptsListenerServesCacheAndEvicts() {
        final String url = "https://img.example.com/a.png";
        Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Preloading the memory cache lets loadImage serve the bitmap synchronously.
        ImageLoader.getInstance().getMemoryCache().put(url, bmp);
        ImageView view = new ImageView(app);
        ImageDelegate.ImageLoadingListener l = new ImageDelegate.ImageLoadingListener() {
            public void onLoadingStarted(String u, View v) { got.add("start " + u); }
            public void onLoadingFailed(String u, View v, String m) { got.add("failed " + u + " [" + m + "]"); }
            public void onLoadingComplete(String u, View v, Bitmap b) { got.add("done " + (b == bmp)); }
            public void onLoadingCancelled(String u, View v) { got.add("cancel"); }
        };
        ImageDelegate img = SdkDelegateConfig.getImageDelegate();
        img.loadImage(url, view, l);
        assertSame(bmp, ((BitmapDrawable) view.getDrawable()).getBitmap());
        img.loadImage(null, view, l);
        // A null URL yields a start call followed by a failure with an empty message.
        assertEquals(Arrays.asList("start " + url, "done true", "start null", "failed null []"), got);
        img.remove(app, url);
        // remove evicts the URL from the memory cache.
        assertNull(ImageLoader.getInstance().getMemoryCache().get(url));
    }

    @Test
    public void trackingOrderParamsAndUriDelegates() throws Exception {
        UTAnalyUtils.Type = "tvsdk";
        CommonConstans.appkey = "ak";
        CommonConstans.pageId = "p1";
        // An empty model, so the model field is left out of the order params.
        DeviceUtil.setModel("");
        SdkDelegateConfig.getUtDelegate().dynamicReport("click", "evt_buy", app);
        UTAnalyUtils.Hit hit = UTAnalyUtils.HITS.get(UTAnalyUtils.HITS.size() - 1);
        // The dynamic report is recorded with the event as control and the action as its type.
        assertEquals("dynamic evt_buy click", hit.kind + " " + hit.control + " " + hit.properties.get("type"));
        JSONObject ex = SdkDelegateConfig.getRequestParamDelegate().buildOrder(null, "item");
        // A null JSON still yields an object holding appkey, the type from UTAnalyUtils.Type and
        // the source.
        assertEquals("ak tvsdk 边看边买sdk", ex.getString("appkey") + " " + ex.getString("type") + " " + ex.getString("source"));
        // Without the venue option and with an empty model, neither model nor pageId is added.
        assertFalse(ex.has("model") || ex.has("pageId"));
        GarvoTraSDkOptions.setVenue(true);
        DeviceUtil.setModel("Box9");
        ex = SdkDelegateConfig.getRequestParamDelegate().buildOrder(new JSONObject().put("x", 1), "item");
        // With the venue option on and a model set, model and pageId are added beside the caller's
        // keys.
        assertEquals("1 Box9 p1", ex.get("x") + " " + ex.get("model") + " " + ex.get("pageId"));

        assertTrue(SdkDelegateConfig.getUriHandleDelegate().handleUri(app, "tvbuy://item?itemId=5001"));
        Intent view = shadowOf(app).getNextStartedActivity();
        // handleUri starts an ACTION_VIEW intent with the URI as its data.
        assertEquals(Intent.ACTION_VIEW + " tvbuy://item?itemId=5001", view.getAction() + " " + view.getDataString());
    }

    @Test
    public void resourceRegistryAnswersLatestValueByNameAndNullForUnknown() {
        assertNull(SdkDelegateConfig.getResourceId("layout.unknown", Integer.class));
        SdkDelegateConfig.setResourceId("layout.order", 1);
        SdkDelegateConfig.setResourceId("layout.order", 7);
        // The latest value set under a name wins; an unknown name answers null.
        assertEquals(Integer.valueOf(7), SdkDelegateConfig.getResourceId("layout.order", Integer.class));
    }
}
