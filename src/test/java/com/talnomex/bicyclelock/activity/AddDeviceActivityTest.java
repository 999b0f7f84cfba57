/*
 * Checks the add-device screen under Robolectric. It shows the saved serial and its title. Saving
 * stores the entry, marks first launch and shows a toast. Both the cancel icon and the title bar's
 * back button finish the screen.
 */
package com.talnomex.bicyclelock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.talnomex.bicyclelock.R;
import com.talnomex.bicyclelock.prefs.FreshUserPrefs;
import com.talnomex.bicyclelock.prefs.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceActivityTest {

    @Test
    public void showsSavesAndCloses() throws Exception {
        UserPrefs prefs = FreshUserPrefs.get();
        prefs.setDevSerial("00:11:22:33:44:55");
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        EditText serial = (EditText) add.findViewById(R.id.et_aad_serial);
        assertEquals("00:11:22:33:44:55", serial.getText().toString());
        assertEquals("添加设备", ((TextView) add.findViewById(R.id.tv_mid_text)).getText().toString());

        // An empty entry is still saved as it is, so the stored serial becomes empty instead of
        // keeping the old value.
        serial.setText("");
        add.findViewById(R.id.tv_aad_add).performClick();
        assertEquals("", prefs.getDevSerial());
        // The flag lives in the userinfo shared preferences, read here directly rather than
        // through UserPrefs.
        assertTrue(add.getSharedPreferences("userinfo", Context.MODE_PRIVATE)
                .getBoolean("first_launch", false));
        assertTrue(ShadowToast.showedToast("成功添加设备，请进入设备界面开启连接。"));

        add.findViewById(R.id.iv_add_scancancel).performClick();
        assertTrue(add.isFinishing());
        // A fresh screen, since the first is already finishing and could not show that the back
        // button finishes it.
        AddDeviceActivity back = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        back.findViewById(R.id.ib_left).performClick();
        assertTrue(back.isFinishing());
    }
}
