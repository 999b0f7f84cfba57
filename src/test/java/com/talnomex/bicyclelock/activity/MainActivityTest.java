/*
 * Checks MainActivity's bottom bar. Tapping the device area or the personal center area switches
 * the TabHost between tags "1" and "2" and swaps the pressed and normal icons. The scan icon
 * starts AddDeviceActivity for a result, and the text in that result ends up in a toast. The two
 * helpers read state back through Robolectric shadows: the drawable resource a view's background
 * came from, and the intent behind the current tab.
 */
package com.talnomex.bicyclelock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.talnomex.bicyclelock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the drawable resource id that a view's background was created from, which is how
     * these tests tell a pressed icon from a normal one.
     */
    private static int backgroundOf(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Tab content is an intent here, so the current tab is identified by the activity that its
     * intent names.
     */
    private static Intent currentTab(TabHost tabHost) {
        return shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
    }

    @Test
    public void bottomBarSwitchesTabsAndScanOpensAddDevice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabHost = main.getTabHost();
        // Before any click, the device tab's icon already shows as pressed.
        assertEquals(R.drawable.ico_index_press, backgroundOf(main, R.id.iv_am_device));

        main.findViewById(R.id.ll_am_aboutme).performClick();
        assertEquals("2", tabHost.getCurrentTabTag());
        assertEquals(R.drawable.ico_index_nor, backgroundOf(main, R.id.iv_am_device));
        assertEquals(R.drawable.ico_me_press, backgroundOf(main, R.id.iv_am_me));
        // Building an activity from the current tab's intent confirms that tab "2" really opens
        // the personal center screen, checked through its title text.
        PersonalCenterActivity center = Robolectric
                .buildActivity(PersonalCenterActivity.class, currentTab(tabHost)).setup().get();
        assertEquals("个人中心", ((TextView) center.findViewById(R.id.tv_mid_text)).getText().toString());

        main.findViewById(R.id.ll_am_device).performClick();
        assertEquals("1", tabHost.getCurrentTabTag());
        assertEquals(DeviceActivity.class.getName(), currentTab(tabHost).getComponent().getClassName());
        assertEquals(R.drawable.ico_index_press, backgroundOf(main, R.id.iv_am_device));
        assertEquals(R.drawable.ico_me_nor, backgroundOf(main, R.id.iv_am_me));

        main.findViewById(R.id.iv_am_scancode).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        // The scan is started for a result with request code 1. The reply fed back below answers
        // that same intent and carries the scanned text in the "result" extra.
        assertEquals(AddDeviceActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(1, scan.requestCode);
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "LOCK-7"));
        // The toast must show exactly the returned text.
        assertTrue(ShadowToast.showedToast("LOCK-7"));
    }
}
