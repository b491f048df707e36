/*
 * Robolectric tests of TimerActivity's timed sequence, driven by advancing the paused main
 * looper's clock. For about 2 s a "Get ready!" text shows, then a 5-minute warm-up, then work/rest
 * rounds, with a water break after round 12 and after the last round, then a 60 s cool-down and
 * "Thank you". The test writes the public fields day, T and Tw to skip ahead.
 */
package com.dorvorio.wotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TimerActivityTest {
    private static void waitSeconds(double seconds) {
        // Truncates to whole milliseconds: 2.1 s becomes 2100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    private static void assertWord(TimerActivity timer, String word) {
        assertEquals(View.VISIBLE, timer.warmUptext.getVisibility());
        assertEquals(word, timer.warmUptext.getText().toString());
    }

    /** A Tuesday session: start text, warm-up, rounds, a water break after round 12, cool-down. */
    @Test
    public void tuesdaySessionRunsThroughToCoolDown() {
        TimerActivity timer = Robolectric.buildActivity(TimerActivity.class).setup().get();
        // Set after setup, yet Tuesday's round lengths are expected, so the test relies on day
        // being read only when rounds begin.
        timer.day = Calendar.TUESDAY;
        assertEquals(View.VISIBLE, timer.startText.getVisibility());
        assertEquals("Get ready!", timer.startText.getText().toString());
        assertEquals(View.GONE, timer.timerText.getVisibility());

        waitSeconds(2.1);
        assertEquals(View.GONE, timer.startText.getVisibility());
        assertWord(timer, "WARM UP!");
        // At 2.1 s the 5:00 warm-up is 0.1 s in, so it shows 04:59.
        assertEquals("04:59", timer.timerText.getText().toString());

        // Warm-up ends at 302 s; the first Tuesday round is 30 s work, 30 s rest.
        waitSeconds(300);
        assertEquals(30000, timer.workOutMillisInFuture);
        assertEquals(30000, timer.restOutMillisInFuture);
        assertEquals(View.VISIBLE, timer.timerCircle.getVisibility());
        assertEquals(View.GONE, timer.warmUptext.getVisibility());
        // At 302.1 s the 30 s work count is 0.1 s in and shows 29.
        assertEquals("29", timer.timerText.getText().toString());

        // Round 12 (40 s work, 30 s rest) ends at 432 s, and the water break follows.
        timer.T = 11;
        timer.Tw = 11;
        waitSeconds(138);
        assertEquals(12, timer.Tw);
        assertWord(timer, "HYDRATE!");

        // The break counts its 90 s down to 1 at 521 s.
        waitSeconds(81);
        assertEquals("1", timer.timerText.getText().toString());

        // Round 36, Tuesday's last, ends at 592 s; a water break and the cool-down follow.
        timer.T = 35;
        timer.Tw = 35;
        waitSeconds(79);
        assertEquals(36, timer.Tw);
        assertWord(timer, "HYDRATE!");
        waitSeconds(90);
        assertWord(timer, "COOL DOWN!");
        // At 690.1 s the break ended at 682 s, so the cool-down is 8 s in and shows 00:52.
        assertTrue(timer.timerText.getText().toString().startsWith("00:5"));
        waitSeconds(60);
        assertEquals("Thank you", timer.timerText.getText().toString());
    }

    @Test
    public void leavingTheScreenStopsTheTimers() {
        ActivityController<TimerActivity> controller =
                Robolectric.buildActivity(TimerActivity.class).setup();
        // After the activity is destroyed, its 2-second switch must never run, so the start text
        // stays visible.
        controller.pause().stop().destroy();
        waitSeconds(3);
        assertEquals(View.VISIBLE, controller.get().startText.getVisibility());
    }
}
