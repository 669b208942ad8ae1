/*
 * Tests the APK-side delegate implementations. These cover the request delegate with a plain and a
 * typed listener, session expiry and the fromlivesdk marker, order extras from the param delegate,
 * image loading, login and logout, deep-link transitions and URI handling, taoke safe ids, and
 * tracking. Callback results go into got, and assertions compare its contents in order. Async work
 * is awaited with OrderScreens.settleUntil, whose result is asserted true. Tests that change
 * global config (channel, tvOptions, shared preferences, channel tag) restore it in finally.
 */
package com.yunos.tvtaobao.tvbuildorder.apkdelegateimp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.yunos.tv.core.common.SharePreferences;
import com.yunos.tv.core.config.Config;
import com.yunos.tv.core.config.TvOptionsConfig;
import com.yunos.tv.core.util.Utils;
import com.yunos.tvtaobao.payment.broadcast.BroadcastLogin;
import com.yunos.tvtaobao.payment.utils.ChannelUtils;
import com.yunos.tvtaobao.tvbuildorder.OrderScreens;
import com.zalriria.common.login.activity.FullLoginActivity;
import com.zalriria.tvbuildorder.util.RtEnv;
import com.zalriria.tvdelegate.ImageDelegate;
import com.zalriria.tvdelegate.RequestDelegate;
import com.zalriria.tvdelegate.UserInfoDelegate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.Session;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApkDelegatesTest {
    /**
     * A known API used for successful requests; "mtop.none" serves as the unknown one.
     */
    private static final String BANNER = "mtop.taobao.garvotra.tvbuyvodservice.getBannerInfo";
    private final List<Object> got = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        OrderScreens.resetWorld();
        // A bare Activity that is fully set up, used as host for views and as the starter of
        // intents.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Map<String, String> bannerParams() {
        Map<String, String> p = new HashMap<>();
        p.put("activityCode", "apk-zhifujieguoye");
        return p;
    }

    private String next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Takes the next started intent off Robolectric's queue. It returns the data URI for deep
        // links, the target class name otherwise, and null when nothing was started.
        return i == null ? null : i.getData() != null ? i.getData().toString() : i.getComponent().getClassName();
    }

    @Test
    public void requestWithPlainListenerAndVideoSdkMark() throws Exception {
        RequestDelegate.MtopRequestListener listener = new RequestDelegate.MtopRequestListener() {
            // Records the request id and whether the body contains the expected title, for example
            // "200 true".
            public void onSuccess(int reqId, String result) { got.add(reqId + " " + result.contains("\"title\":\"猜你喜欢\"")); }
            public void onError(int reqId, String error, String result) { got.add(reqId + " " + error + "|" + result); }
        };
        Map<String, String> params = bannerParams();
        new APKRequestDelegate().mtopRequest(BANNER, "1.0", params, true, listener);
        assertTrue(OrderScreens.settleUntil(() -> got.size() == 1));
        new APKRequestDelegate().mtopRequest("mtop.none", "1.0", params, true, listener);
        assertTrue(OrderScreens.settleUntil(() -> got.size() == 2));
        // An unknown API reports id -1001, with the same message as both error and result.
        assertEquals("[200 true, -1001 API不存在: mtop.none 1.0|API不存在: mtop.none 1.0]", got.toString());
        assertFalse(params.containsKey("fromlivesdk"));
        // The true constructor writes fromlivesdk into the caller's own map before the call
        // returns; the plain constructor left the map untouched.
        new APKRequestDelegate(true).mtopRequest(BANNER, "1.0", params, true, listener);
        assertEquals("true", params.get("fromlivesdk"));
    }

    @Test
    public void listener2ParsesOnWorkerAndAnswersOnMainThread() throws Exception {
        RequestDelegate.MtopRequestListener2<Integer> listener = new RequestDelegate.MtopRequestListener2<Integer>() {
            // Returns the JSON length as the parsed value and records whether parsing ran on the
            // main looper.
            public Integer parse(String json) { got.add("parse on main " + (Looper.myLooper() == Looper.getMainLooper())); return json.length(); }
            public void onSuccess2(int reqId, Integer n) { got.add(reqId + " " + n + " on main " + (Looper.myLooper() == Looper.getMainLooper())); }
            public void onSuccess(int reqId, String result) { got.add("plain"); }
            public void onError(int reqId, String error, String result) { got.add(reqId + " " + error + "|" + result); }
        };
        APKRequestDelegate delegate = new APKRequestDelegate();
        // The synchronous response supplies the expected body length for the typed listener.
        RequestDelegate.MtopResponse sync = delegate.mtopRequest(BANNER, "1.0", bannerParams(), true);
        assertTrue(sync.isSuccess());
        delegate.mtopRequest(BANNER, "1.0", bannerParams(), true, listener);
        assertTrue(OrderScreens.settleUntil(() -> got.size() == 2));
        // Parsing ran off the main thread and onSuccess2 ran on it. The plain onSuccess was never
        // called.
        assertEquals("[parse on main false, 200 " + sync.getData().length() + " on main true]", got.toString());

        Session.logout();
        // After logout, the synchronous call answers with a session-expired code, and the listener
        // gets onError with id -1.
        assertEquals("FAIL_SYS_SESSION_EXPIRED", delegate.mtopRequest(BANNER, "1.0", bannerParams(), true).getCode());
        delegate.mtopRequest(BANNER, "1.0", bannerParams(), true, listener);
        assertTrue(OrderScreens.settleUntil(() -> got.size() == 3));
        assertEquals("-1 FAIL_SYS_SESSION_EXPIRED|请先登录", got.get(2));
    }

    @Test
    public void buildOrderExtrasFromDeviceChannelAndSource() throws Exception {
        ApkRequestParamDelegate delegate = new ApkRequestParamDelegate();
        Config.setChannel("tv-ch");
        TvOptionsConfig.setTvOptions("1010101");
        try {
            // For an item order the caller's keys are kept, appKey comes from the channel,
            // cartFlag is "0" and tvOptions is copied through.
            JSONObject item = delegate.buildOrder(new JSONObject().put("x", "1"), "item");
            assertEquals("1 tv-ch 0 1010101", item.getString("x") + " " + item.getString("appKey") + " "
                    + item.getString("cartFlag") + " " + item.getString("tvOptions"));
            JSONObject cart = delegate.buildOrder(new JSONObject(), "cart");
            // A cart order sets cartFlag to "1" and sends a different tvOptions value than the
            // configured one.
            assertEquals("1 101011", cart.getString("cartFlag") + " " + cart.getString("tvOptions"));
            SharePreferences.putString("device_appkey", "DEVICE_APPKEY_PLACEHOLDER");
            SharePreferences.putString("device_brandname", "海尔");
            // With device values stored in shared preferences, appKey no longer follows the
            // channel.
            assertEquals("APPKEY_PLACEHOLDER", delegate.buildOrder(new JSONObject(), "item").getString("appKey"));
            ChannelUtils.setTag("HY");
            RtEnv.set("APPKEY", "hy-key");
            RtEnv.set("SUBKEY", "hy-sub");
            // Under the HY channel tag, appKey and subkey are read from RtEnv.
            JSONObject hy = delegate.buildOrder(new JSONObject(), "item");
            assertEquals("hy-key hy-sub", hy.getString("appKey") + " " + hy.getString("subkey"));
        } finally {
            Config.setChannel(null);
            TvOptionsConfig.setTvOptions("000000");
            SharePreferences.putString("device_appkey", "");
            ChannelUtils.setTag(null);
        }
    }

    @Test
    public void imageWithAndWithoutListener() throws Exception {
        File png = File.createTempFile("pic", ".png");
        // Writes a real 8 × 6 PNG so that the loader decodes an actual file path.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        final ImageView plain = new ImageView(activity);
        activity.setContentView(plain, new android.view.ViewGroup.LayoutParams(40, 30));
        new ApkImgDelegate().loadImage(png.getPath(), plain, null);
        // Loading without a listener still sets the drawable once the load finishes.
        assertTrue(OrderScreens.settleUntil(() -> plain.getDrawable() != null));

        ImageView withListener = new ImageView(activity);
        new ApkImgDelegate().loadImage(png.getPath(), withListener, new ImageDelegate.ImageLoadingListener() {
            public void onLoadingStarted(String uri, View view) { }
            public void onLoadingFailed(String uri, View view, String message) { got.add(message); }
            public void onLoadingComplete(String uri, View view, Bitmap loadedImage) { got.add(loadedImage); }
            public void onLoadingCancelled(String uri, View view) { }
        });
        assertTrue(OrderScreens.settleUntil(() -> !got.isEmpty()));
        // The bitmap handed to the listener keeps the file's width of 8.
        assertEquals(8, ((Bitmap) got.get(0)).getWidth());
        assertNotNull(withListener.getDrawable());
    }

    /**
     * A host that implements LoginCallBackSetter, used to check that toLogin hands it the
     * callback.
     */
    public static class SetterActivity extends Activity implements UserInfoDelegate.LoginCallBackSetter {
        UserInfoDelegate.LoginCallback cb;

        public void setCb(UserInfoDelegate.LoginCallback loginCallback) { cb = loginCallback; }
    }

    @Test
    public void userInfoLoginAndLogout() {
        APKUserInfoDelegate delegate = new APKUserInfoDelegate();
        // The fixture starts logged in as "tvbuyer".
        assertEquals("tvbuyer", delegate.getNickName());
        assertTrue(delegate.isUserLogin());
        UserInfoDelegate.LoginCallback cb = success -> got.add(success);
        SetterActivity setter = Robolectric.buildActivity(SetterActivity.class).setup().get();
        delegate.toLogin(setter, cb);
        // With a setter host, toLogin stores the same callback on the host and also starts the
        // login screen.
        assertSame(cb, setter.cb);
        assertEquals(FullLoginActivity.class.getName(), next(setter));
        delegate.toLogin(activity, cb);
        assertEquals(FullLoginActivity.class.getName(), next(activity));

        delegate.toLogout(success -> got.add("out " + success), activity);
        // toLogout reports success synchronously, before this assertion runs.
        assertEquals("[out true]", got.toString());
        assertFalse(delegate.isUserLogin());
        assertEquals("成功登出", ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The first broadcast carries is-login false; the second is the payment logout action.
        assertFalse(sent.get(0).getBooleanExtra(BroadcastLogin.EXTRA_IS_LOGIN, true));
        assertEquals("com.yunos.tvtaobao.payment.account.LOGOUT_ACTION", sent.get(1).getAction());
    }

    @Test
    public void transitionsAndUrisStartDeepLinks() {
        APKTransitionDelegate delegate = new APKTransitionDelegate();
        Map<String, Serializable> p = new HashMap<>();
        p.put("TO_KEY", "TO_SHOP");
        p.put("TO_SHOP_ID_KEY", "2001");
        delegate.performTransition(activity, p);
        // TO_SHOP becomes a shop deep link carrying the sellerId.
        assertEquals("zalriria://home?module=shop&sellerId=2001", next(activity));
        p.put("TO_KEY", "TO_ITEM");
        p.put("TO_ITEM_ID_KEY", "5001");
        p.put("BIZ_CODE", "tbtv");
        delegate.performTransition(activity, p);
        assertEquals("zalriria://home?module=detail&itemId=5001&bizcode=tbtv", next(activity));
        p.put("TO_KEY", "TO_NGAME_HUICHANG");
        // The venue URI is given with &amp;, which is unescaped to & before the intent starts.
        p.put("TO_NGAME_HUICHANG_KEY", "zalriria://home?module=venue&amp;id=7");
        delegate.performTransition(activity, p);
        assertEquals("zalriria://home?module=venue&id=7", next(activity));
        p.put("TO_KEY", "TO_CART");
        delegate.performTransition(activity, p);
        // TO_CART starts nothing, so next() returns null.
        assertNull(next(activity));

        APKUriHandleDelegate uris = new APKUriHandleDelegate();
        // handleUri unescapes &amp; and returns true once the activity starts.
        assertTrue(uris.handleUri(activity, "tvbuy://item?itemId=5001&amp;from=banner"));
        assertEquals("tvbuy://item?itemId=5001&from=banner", next(activity));
        assertFalse(uris.handleUri(activity, ""));
        // From here on Robolectric throws ActivityNotFoundException for intents no activity
        // handles, so handleUri returns false.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(uris.handleUri(activity, "tvbuy://item?itemId=5001"));
    }

    @Test
    public void taokeSafeIdTurnsKmOnOnlyForOne() throws Exception {
        final Map<String, String> ids = new HashMap<>();
        // Requests a safe id with km "1" and with km "true". Only the id for "1" is checked for
        // the "tk" prefix, and the two ids must differ.
        for (final String km : new String[]{"1", "true"}) {
            Map<String, String> p = new HashMap<>();
            p.put("tid", "5001");
            p.put("km", km);
            new APKTKDelegate().getTkSafeId(p, safeId -> ids.put(km, safeId), null);
        }
        assertTrue(OrderScreens.settleUntil(() -> ids.size() == 2));
        assertTrue(ids.toString(), ids.get("1").startsWith("tk"));
        assertNotEquals(ids.get("1"), ids.get("true"));
    }

    @Test
    public void trackingFillsCallersMapAndRecordsHits() {
        Config.setChannel("tv-ch");
        try {
            APKUtDelegate ut = new APKUtDelegate();
            // The appear call sets the page that the later expose hit reports.
            ut.utPageAppear("Page_X", "Page_X");
            Map<String, String> map = new HashMap<>();
            // The control call writes channel and is_login into the caller's map.
            ut.utbcContronl("click", map);
            assertEquals("tv-ch true", map.get("channel") + " " + map.get("is_login"));
            ut.utExposeHit("show", new HashMap<String, String>());
            // Index 2 is the third hit recorded, after the appear and the control hits.
            Utils.Hit expose = Utils.HITS.get(2);
            assertEquals("Page_X show tv-ch", expose.page + " " + expose.control + " " + expose.properties.get("channel"));
            // fillCommonParams adds the same channel and is_login fields to the map it returns.
            Map<String, String> common = new APKAnalyticParamDelegate().fillCommonParams(new HashMap<String, String>());
            assertEquals("tv-ch true", common.get("channel") + " " + common.get("is_login"));
        } finally {
            Config.setChannel(null);
        }
    }
}
