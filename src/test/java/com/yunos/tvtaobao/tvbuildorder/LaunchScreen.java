/*
 * Starts the pay-result screen when the system property screen is "payresult", and the order
 * screen otherwise, with intent extras copied from system properties. After letting the looper
 * run, it prints every visible text under the window and saves the window as a PNG.
 */
package com.yunos.tvtaobao.tvbuildorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.yunos.tvtaobao.tvbuildorder.activity.APKBuildOrderActivity;
import com.yunos.tvtaobao.tvbuildorder.activity.APKPayResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches a screen from an intent built from -D properties,
 * prints its texts and writes a screenshot. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {

    @Test
    public void launch() throws Exception {
        boolean payResult = "payresult".equals(System.getProperty("screen"));
        Class<? extends Activity> screen = payResult ? APKPayResultActivity.class : APKBuildOrderActivity.class;
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        // Only properties that are set become extras, all of them as strings; pay_price alone is
        // parsed, into a double, and a non-number there throws NumberFormatException.
        for (String key : new String[]{"itemId", "skuId", "cartId", "from", "buyParam",
                "pay_result", "pay_account", "sourceEnum"}) {
            if (System.getProperty(key) != null) {
                intent.putExtra(key, System.getProperty(key));
            }
        }
        if (System.getProperty("pay_price") != null) {
            intent.putExtra("pay_price", Double.parseDouble(System.getProperty("pay_price")));
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // 40 rounds of 100 ms of looper time plus a 50 ms real sleep: 4 s of delayed messages, and
        // about 2 s for worker threads to post their answers.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        OrderScreens.texts(root).forEach(System.out::println);
        // The bitmap is sized from the laid-out decor view, so a view with zero width or height
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String out = System.getProperty("png", "target/screen.png");
        try (FileOutputStream file = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println("screenshot: " + out);
    }
}
