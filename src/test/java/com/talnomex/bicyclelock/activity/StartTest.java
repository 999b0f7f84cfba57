/*
 * Checks the launch path. After two seconds of main-looper time, the lead screen starts
 * MainActivity and finishes itself. MainActivity built from that same intent then opens on tab
 * "1", which shows DeviceActivity.
 */
package com.talnomex.bicyclelock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void leadOpensMainWithTheDeviceTabFirst() {
        LeadActivity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
        // Advancing the main looper's clock by 2000 ms lets the delayed switch to MainActivity run
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(lead).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(lead.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("1", main.getTabHost().getCurrentTabTag());
        assertEquals(DeviceActivity.class.getName(), shadowOf(shadowOf(main.getTabHost())
                .getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
    }
}
