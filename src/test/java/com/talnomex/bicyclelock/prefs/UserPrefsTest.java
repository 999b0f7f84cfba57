/*
 * Checks that UserPrefs stores the device serial and the first-launch flag in the "userinfo"
 * shared preferences under the keys "dev_seriar" and "first_launch". It reads that file directly,
 * which pins those key names.
 */
package com.talnomex.bicyclelock.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {

    @Test
    public void serialAndFirstLaunchLiveInUserinfoUnderTheirOldKeys() throws Exception {
        // FreshUserPrefs clears the cached singleton so that it is rebuilt on this test's
        // application. The serial starts out unset, as null.
        UserPrefs prefs = FreshUserPrefs.get();
        assertNull(prefs.getDevSerial());

        prefs.setDevSerial("00:11:22:33:44:55");
        prefs.setFirstLaunch(true);

        SharedPreferences stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        assertEquals("00:11:22:33:44:55", stored.getString("dev_seriar", null));
        assertTrue(stored.getBoolean("first_launch", false));
        assertEquals("00:11:22:33:44:55", prefs.getDevSerial());
    }
}
