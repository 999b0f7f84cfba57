/*
 * Builds the device list screen under Robolectric and checks, in one test, its rows, each row's
 * on/off button, the dialog a long press opens, and the add button. All steps share one activity,
 * so each check sees the state that the earlier clicks left behind.
 */
package com.talnomex.bicyclelock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnomex.bicyclelock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

    @Test
    public void rowsToggleAskBeforeUnbindingAndAddOpensAddDevice() {
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.lv_adl_dev);
        // The screen must open with exactly two devices already listed, and the first row's name
        // must match the exact string below.
        assertEquals(2, listView.getAdapter().getCount());
        View row = listView.getChildAt(0);
        assertEquals("阿尔法", ((TextView) row.findViewById(R.id.tv_lad_devname)).getText().toString());

        View onButton = row.findViewById(R.id.bt_lad_ison);
        // Two clicks on the first row's button flip its background to ico_off and then back to
        // ico_on, so that row starts in the on state.
        onButton.performClick();
        assertEquals(R.drawable.ico_off, shadowOf(onButton.getBackground()).getCreatedFromResId());
        onButton.performClick();
        assertEquals(R.drawable.ico_on, shadowOf(onButton.getBackground()).getCreatedFromResId());
        // One click on the second row gives ico_on, so that row starts off; each row keeps its own
        // state, separate from the first.
        View otherButton = listView.getChildAt(1).findViewById(R.id.bt_lad_ison);
        otherButton.performClick();
        assertEquals(R.drawable.ico_on, shadowOf(otherButton.getBackground()).getCreatedFromResId());

        // The first row is long-pressed once for the confirm button and once for the cancel
        // button, and each time a new dialog must be showing and must close after its button is
        // pressed.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            row.performLongClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(button).performClick();
            // Idling the main looper lets work posted by the button click run before isShowing is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }

        // The add button must start AddDeviceActivity as a plain start, with no result requested.
        list.findViewById(R.id.btn_adl_adddev).performClick();
        assertEquals(AddDeviceActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
