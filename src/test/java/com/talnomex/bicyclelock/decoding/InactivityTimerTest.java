/*
 * Checks InactivityTimer against a plain activity, using the main looper's fake clock. The
 * activity finishes five idle minutes after the last onActivity call. After shutdown, it is still
 * not finishing six minutes later.
 */
package com.talnomex.bicyclelock.decoding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InactivityTimerTest {

    private static void idleMinutes(long minutes) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    @Test
    public void finishesFiveIdleMinutesAfterTheLastActivityUnlessShutDown() {
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        InactivityTimer timer = new InactivityTimer(scanner);
        // By the check below, 4 + 4 = 8 minutes have passed since construction but only 4 since
        // onActivity, so the call restarted the countdown. One more minute then reaches five.
        idleMinutes(4);
        timer.onActivity();
        idleMinutes(4);
        assertFalse(scanner.isFinishing());
        idleMinutes(1);
        assertTrue(scanner.isFinishing());

        Activity closed = Robolectric.buildActivity(Activity.class).setup().get();
        new InactivityTimer(closed).shutdown();
        idleMinutes(6);
        assertFalse(closed.isFinishing());
    }
}
