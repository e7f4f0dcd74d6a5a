/*
 * Checks MainActivity's banner refresh cycle. There is one ad request at startup and one more for
 * each run of the refresh task. Pause cancels the timer and clears its field, resume creates a new
 * one, and stop leaves it cancelled. Requests are counted as log entries under the AdView tag, and
 * the private timer and task fields are read by reflection.
 */
package com.velnerix.kaleidoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;

public class BannerTest extends AppHarness {

    private static int adRequests() {
        return ShadowLog.getLogsForTag("AdView").size();
    }

    /**
     * A cancelled java.util.Timer throws IllegalStateException from schedule, so if scheduling
     * succeeds the timer is still alive. The 60-second delay keeps the empty task from running
     * during the test.
     */
    private static void assertCancelled(Timer timer) {
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60000);
            fail("the timer still runs");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void bannerAsksForAnAdOnStartAndOnEachTickWhileShown() {
        // This controller is built here rather than through start(), so the harness's stop does
        // not reach it, and the test pauses and stops it itself at the end.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, adRequests());
        TimerTask tick = ReflectionHelpers.getField(app.get(), "refreshTask");
        tick.run();
        // Drains the main looper, where the tick's request has to land before the second count can
        // see it.
        ShadowLooper.idleMainLooper();
        assertEquals(2, adRequests());

        Timer timer = ReflectionHelpers.getField(app.get(), "refreshTimer");
        app.pause();
        assertNull(ReflectionHelpers.getField(app.get(), "refreshTimer"));
        assertCancelled(timer);
        app.resume();
        timer = ReflectionHelpers.getField(app.get(), "refreshTimer");
        assertNotNull(timer);
        app.pause().stop();
        assertCancelled(timer);
    }
}
