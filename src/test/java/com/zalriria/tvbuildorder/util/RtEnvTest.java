/*
 * Tests RtEnv's three parts: a key–value store with defaults, a message bus that delivers on the
 * main looper, and a background runner that reports its outcome on the main thread. The ear helper
 * builds a listener that records its name, the message and an " off-main" marker. idle() drains
 * the main looper so that posted deliveries run.
 */
package com.zalriria.tvbuildorder.util;

import android.os.Looper;

import com.yunos.tvtaobao.tvbuildorder.OrderScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RtEnvTest {
    /**
     * Synchronized because background tasks add to it from worker threads.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() {
        OrderScreens.resetWorld();
        RtEnv.clear();
    }

    private RtEnv.MsgEar ear(final String name) {
        return new RtEnv.MsgEar() {
            public void onMsg(RtEnv.Msg msg) {
                // The expected strings lack " off-main", which shows that every delivery ran on
                // the main looper.
                heard.add(name + ":" + msg.name + "=" + msg.data + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off-main"));
            }
        };
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storeAnswersDefaultForMissingOrNullAndForgetsOnRmvAndClear() {
        RtEnv.set("a", 1);
        RtEnv.set("n", null);
        assertEquals(1, RtEnv.get("a", 2));
        // A key stored with a null value answers the default, just like a missing key.
        assertEquals("d", RtEnv.get("n", "d"));
        assertEquals("d", RtEnv.get("missing", "d"));
        // rmv returns the value it removed.
        assertEquals(1, RtEnv.rmv("a"));
        assertNull(RtEnv.get("a"));
        RtEnv.set("b", 3);
        RtEnv.clear();
        assertNull(RtEnv.get("b"));
    }

    @Test
    public void busDeliversOnMainThreadInOrderOncePerListener() {
        RtEnv.MsgEar a = ear("a");
        RtEnv.MsgEar b = ear("b");
        RtEnv.listen(a);
        RtEnv.listen(b);
        // Listening to a twice still gives one delivery, and the b-then-a order shows that
        // re-listening moves a to the end.
        RtEnv.listen(a);
        RtEnv.fire(RtEnv.Msg.mk("paid", 7));
        RtEnv.fire(null);
        // Nothing arrives before idle(), since deliveries are posted to the main looper;
        // fire(null) adds no entry.
        assertTrue(heard.isEmpty());
        idle();
        assertEquals(Arrays.asList("b:paid=7", "a:paid=7"), heard);

        RtEnv.unlisten(b);
        RtEnv.fire(RtEnv.Msg.mk("x", null));
        idle();
        assertEquals("a:x=null", heard.get(2));
        assertEquals(3, heard.size());

        RtEnv.listen(b);
        // unlisten(null) removes every listener: the next message reaches no one and the count
        // stays at 3.
        RtEnv.unlisten(null);
        RtEnv.fire(RtEnv.Msg.mk("y", 1));
        idle();
        assertEquals(3, heard.size());

        RtEnv.listen(a);
        idle();
        // clear() drops the listeners as well as the stored values.
        RtEnv.clear();
        RtEnv.fire(RtEnv.Msg.mk("z", 1));
        idle();
        assertEquals(3, heard.size());
    }

    @Test
    public void backgroundTaskRunsOffMainAndReportsOutcomeOnMain() throws Exception {
        final RuntimeException boom = new RuntimeException("boom");
        final List<Object> done = Collections.synchronizedList(new ArrayList<>());
        RtEnv.doInBackground(() -> heard.add(Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker"),
                e -> done.add(e == null ? "ok " + heard : e));
        assertTrue(OrderScreens.settleUntil(() -> done.size() == 1));
        RtEnv.doInBackground(() -> { throw boom; }, e -> done.add(e));
        // A null task never invokes its callback, while a null callback still lets the task run.
        RtEnv.doInBackground(null, e -> done.add("null task"));
        RtEnv.doInBackground(() -> heard.add("no callback"), null);
        assertTrue(OrderScreens.settleUntil(() -> done.size() == 2 && heard.size() == 2));
        // One more settle gives a late callback from the null task the chance to show up before
        // the list is checked.
        OrderScreens.settle();
        assertEquals(Arrays.asList("ok [worker]", boom), done);
        assertEquals("no callback", heard.get(1));
    }
}
