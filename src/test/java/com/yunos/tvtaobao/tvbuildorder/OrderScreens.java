package com.yunos.tvtaobao.tvbuildorder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yunos.tv.core.util.Utils;
import com.yunos.tvtaobao.biz.request.info.GlobalConfigInfo;
import com.yunos.tvtaobao.tvbuildorder.activity.APKBuildOrderActivity;
import com.zalriria.tvalibaselib.util.UTAnalyUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import backend.Session;
import backend.TradeService;

import static org.robolectric.Shadows.shadowOf;

/** Test support: a clean world, the order screen started from an intent, and a settled looper. */
public final class OrderScreens {

    private OrderScreens() {
    }

    /** Forgets what earlier tests did to the stand-ins' shared state. */
    public static void resetWorld() {
        TradeService.get().reset();
        Session.login(Session.DEFAULT_NICK);
        GlobalConfigInfo.getInstance().setGlobalConfig(null);
        Utils.HITS.clear();
        UTAnalyUtils.HITS.clear();
    }

    public static Intent itemIntent(String itemId, String skuId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), APKBuildOrderActivity.class);
        intent.putExtra("itemId", itemId);
        intent.putExtra("skuId", skuId);
        intent.putExtra("from", "item");
        return intent;
    }

    public static Intent cartIntent(String cartIds) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), APKBuildOrderActivity.class);
        intent.putExtra("cartId", cartIds);
        intent.putExtra("from", "cart");
        return intent;
    }

    /** Starts the order screen as its host does and waits until its requests are answered. */
    public static ActivityController<APKBuildOrderActivity> open(Intent intent) {
        ActivityController<APKBuildOrderActivity> controller =
                Robolectric.buildActivity(APKBuildOrderActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        settle();
        return controller;
    }

    /**
     * Runs the main looper, its delayed messages included, while worker threads answer: at least
     * 15 rounds, and on until 8 rounds in a row brought nothing new to the main thread.
     */
    public static void settle() {
        int quiet = 0;
        for (int i = 0; i < 150 && (i < 15 || quiet < 8); i++) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Settles until the condition holds, for at most about five seconds. */
    public static boolean settleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (condition.call()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return condition.call();
    }

    /** The recorded Utils hits that match, oldest first. */
    public static List<Utils.Hit> hits(Predicate<Utils.Hit> match) {
        return Arrays.stream(Utils.HITS.toArray(new Utils.Hit[0])).filter(match).collect(Collectors.toList());
    }

    /** The texts of the visible TextViews under the view, in drawing order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
