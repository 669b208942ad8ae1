/*
 * Static registry holding one instance of each delegate interface, plus process-wide settings:
 * performance level, build type, a resource lookup map, a leak watcher and a bundle class loader.
 * initInSdk registers the SDK-side implementations and picks a performance level from the device
 * class; callers then fetch delegates through the getters. Each register call replaces the
 * previous instance, and a getter returns null for a delegate never registered. initInSdk does not
 * register the transition, starter or device-info delegates. Apart from the resource map, fields
 * are plain statics with no synchronization.
 */
package com.zalriria.tvdelegate.sdkdelegate;

import com.squareup.leakcanary.RefWatcher;
import com.zalriria.common.util.DeviceJudge;
import com.zalriria.tvbuildorder.util.TvBuyLog;
import com.zalriria.tvdelegate.AnalyticParamDelegate;
import com.zalriria.tvdelegate.DeviceInfoDelegate;
import com.zalriria.tvdelegate.ImageDelegate;
import com.zalriria.tvdelegate.RequestDelegate;
import com.zalriria.tvdelegate.RequestParamDelegate;
import com.zalriria.tvdelegate.StarterDelegate;
import com.zalriria.tvdelegate.TkDelegate;
import com.zalriria.tvdelegate.TransitionDelegate;
import com.zalriria.tvdelegate.UriHandleDelegate;
import com.zalriria.tvdelegate.UserInfoDelegate;
import com.zalriria.tvdelegate.UtDelegate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SdkDelegateConfig {
    public static final int PERFORM_LEVEL_L = 1;
    public static final int PERFORM_LEVEL_M = 2;
    public static final int PERFORM_LEVEL_H = 3;
    /**
     * Starts at low and stays there unless initInSdk or setPerformLevel changes it.
     */
    private static int performLevel = PERFORM_LEVEL_L;//低配

    private static TransitionDelegate transitionDelegate;
    private static RequestDelegate requestDelegate;
    private static RequestParamDelegate requestParamDelegate;
    private static UserInfoDelegate userInfoDelegate;
    private static StarterDelegate starterDelegate;
    private static AnalyticParamDelegate analyticParamDelegate;
    private static DeviceInfoDelegate deviceInfoDelegate;
    private static ImageDelegate imageDelegate;
    private static UtDelegate utDelegate;
    private static TkDelegate tkDelegate;
    private static UriHandleDelegate uriHandleDelegate;

    public static int getPerformLevel() {
        return performLevel;
    }

    public static void setPerformLevel(int performLevel) {
        SdkDelegateConfig.performLevel = performLevel;
    }

    /**
     * Build type markers; type defaults to TYPE_SDK, and initInSdk sets it again.
     */
    public static final int TYPE_SDK = 111;
    public static final int TYPE_APK = 112;

    private static int type = TYPE_SDK;

    public static int getType() {
        return type;
    }

    public static void setType(int type) {
        SdkDelegateConfig.type = type;
    }

    /**
     * Until this runs, the getters for the eight delegates registered here return null. Calling it
     * again swaps in fresh instances.
     */
    public static void initInSdk() {
        SdkDelegateConfig.registerRequestDelegate(new SdkRequestDelegate());
        SdkDelegateConfig.registerUserInfoDelegate(new SdkUserInfoDelegate());
        SdkDelegateConfig.registerTkDelegate(new SdkTkDelegate());
        SdkDelegateConfig.registerRequestParamDelegate(new SDkRequestParamDelegate());
        SdkDelegateConfig.registerImageDelegate(new SdkImgDelegate());
        SdkDelegateConfig.registerAnalyticParamDelegate(new SdkAnalyticParamDelegate());
        SdkDelegateConfig.registerUtDelegate(new SdkUtDelegate());
        SdkDelegateConfig.registerUriHandleDelegate(new SdkUriHandleDelegate());
        setType(TYPE_SDK);
        // The two device checks are independent. If both report true, the later one wins and the
        // level ends at H. If neither does, the level keeps its previous value, which is L by
        // default.
        if (DeviceJudge.isLowDevice()) {
            setPerformLevel(PERFORM_LEVEL_L);
            TvBuyLog.d("initInSdk", "low dev");
        }
        if (DeviceJudge.isNormalDevice()) {
            setPerformLevel(PERFORM_LEVEL_H);
            TvBuyLog.d("initInSdk", "high dev");
        }
    }

    public static TransitionDelegate getTransitionDelegate() {
        return transitionDelegate;
    }

    public static void registerTransitionDelegate(TransitionDelegate transitionDelegate) {
        SdkDelegateConfig.transitionDelegate = transitionDelegate;
    }

    public static void registerAnalyticParamDelegate(AnalyticParamDelegate analyticDelegate) {
        analyticParamDelegate = analyticDelegate;
    }

    public static void registerDeviceInfoDelegate(DeviceInfoDelegate deviceInfoDelegate) {
        SdkDelegateConfig.deviceInfoDelegate = deviceInfoDelegate;
    }

    public static void registerRequestDelegate(RequestDelegate delegate) {
        SdkDelegateConfig.requestDelegate = delegate;
    }

    public static void registerRequestParamDelegate(RequestParamDelegate requestParamDelegate) {
        SdkDelegateConfig.requestParamDelegate = requestParamDelegate;
    }


    public static void registerUserInfoDelegate(UserInfoDelegate delegate) {
        SdkDelegateConfig.userInfoDelegate = delegate;
    }

    public static void registerImageDelegate(ImageDelegate imageDelegate) {
        SdkDelegateConfig.imageDelegate = imageDelegate;
    }

    public static void registerUriHandleDelegate(UriHandleDelegate uriHandleDelegate) {
        SdkDelegateConfig.uriHandleDelegate = uriHandleDelegate;
    }

    public static void registerStarterDelegate(StarterDelegate delegate) {
        SdkDelegateConfig.starterDelegate = delegate;
    }

    public static AnalyticParamDelegate getAnalyticDelegate() {
        return analyticParamDelegate;
    }

    public static RequestDelegate getRequestDelegate() {
        return requestDelegate;
    }

    public static UserInfoDelegate getUserInfoDelegate() {
        return userInfoDelegate;
    }

    public static StarterDelegate getStarterDelegate() {
        return starterDelegate;
    }

    public static DeviceInfoDelegate getDeviceInfoDelegate() {
        return deviceInfoDelegate;
    }

    public static RequestParamDelegate getRequestParamDelegate() {
        return requestParamDelegate;
    }

    public static ImageDelegate getImageDelegate() {
        return imageDelegate;
    }

    public static UtDelegate getUtDelegate() {
        return utDelegate;
    }

    public static UriHandleDelegate getUriHandleDelegate() {
        return uriHandleDelegate;
    }

    public static void registerUtDelegate(UtDelegate utDelegate) {
        SdkDelegateConfig.utDelegate = utDelegate;
    }

    public static void registerTkDelegate(TkDelegate tkDelegate) {
        SdkDelegateConfig.tkDelegate = tkDelegate;
    }

    public static TkDelegate getTkDelegate() {
        return tkDelegate;
    }

    /**
     * Backed by ConcurrentHashMap, so lookups and stores may come from any thread. Null names or
     * values make put and get throw NullPointerException.
     */
    static final Map<String, Object> RES_MAP = new ConcurrentHashMap<>();

    /**
     * A name never stored yields null. The cast is unchecked: T comes from rClass, but the stored
     * object is not checked against it, so a mismatch surfaces as a ClassCastException where the
     * caller uses the value.
     */
    public static <T> T getResourceId(String name, Class<T> rClass) {
        if (RES_MAP.containsKey(name)) {
            return (T) RES_MAP.get(name);
        }
        return null;
    }

    /**
     * The key must match the name later given to getResourceId; storing the same key again
     * replaces the earlier object.
     */
    public static void setResourceId(String rClassFullName,
                                     Object resObj) {
        RES_MAP.put(rClassFullName, resObj);
    }

    /**
     * Class loader set through setBundleCl and handed back unchanged by getBundleCl; null until
     * set.
     */
    static ClassLoader cl;

    public static RefWatcher getRefWatcher() {
        return refWatcher;
    }

    public static void setRefWatcher(RefWatcher refWatcher) {
        SdkDelegateConfig.refWatcher = refWatcher;
    }

    /**
     * Leak watcher held for getRefWatcher; null until setRefWatcher is called.
     */
    static RefWatcher refWatcher;

    public static ClassLoader getBundleCl() {
        return cl;
    }

    public static void setBundleCl(ClassLoader cl) {
        SdkDelegateConfig.cl = cl;
    }
}
