/*
 * Tests the device screen against Robolectric's Bluetooth shadows. setUp turns LE on and registers
 * a real UartService binder for binding. connect() presses start, lets the scan report a stranger
 * and then the saved lock, and gives the lock's GATT a service. Each test then checks toasts,
 * icons, bytes written to the GATT and heartbeat threads, polling other threads in 20 ms steps for
 * about five seconds.
 */
package com.talnomex.bicyclelock.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.talnomex.bicyclelock.R;
import com.talnomex.bicyclelock.app.BicycleLockApplication;
import com.talnomex.bicyclelock.prefs.FreshUserPrefs;
import com.talnomex.bicyclelock.service.UartService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DeviceActivityTest {
    /**
     * The saved lock's address; the scan must connect to this device and no other.
     */
    private static final String SERIAL = "00:11:22:33:44:55";
    /**
     * Reported before the saved lock; if the screen connected to it instead, the lock would have
     * no GATT and connect() would fail.
     */
    private static final String FOREIGN = "5A:00:00:00:00:07";
    /**
     * The frame the heartbeat writes; awaitHeartbeat waits until it is the latest write to the
     * GATT.
     */
    private static final byte[] HEARTBEAT = {'S', 'O', (byte) 0xEF, 0x10, 0x03, 0x00, 0x00, 0x45};

    private BicycleLockApplication app;
    private BluetoothAdapter adapter;
    private ActivityController<DeviceActivity> controller;
    private DeviceActivity activity;
    private BluetoothGatt gatt;

    /**
     * Plays the phone: Bluetooth LE on and enabled, and UartService bound when asked.
     */
    @Before
    public void setUp() throws Exception {
        app = (BicycleLockApplication) RuntimeEnvironment.getApplication();
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // A real UartService created through its lifecycle; its binder is what bindService hands
        // to the application's connection, which stores the service in app.service.
        UartService service = Robolectric.setupService(UartService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, UartService.class), service.onBind(null));
        FreshUserPrefs.get().setDevSerial(SERIAL);
        controller = Robolectric.buildActivity(DeviceActivity.class);
    }

    @After
    public void tearDown() {
        if (activity != null) {
            // Clearing the flag and interrupting the threads keeps any heartbeat thread of this
            // screen from running on after the test.
            activity.linked = false;
            for (HeartbeatThread heartbeat : heartbeats()) {
                heartbeat.interrupt();
            }
        }
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private static void idle() {
        // Runs the main-thread work queued so far, such as the service connection callback and
        // posts made from other threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A lock service with the write characteristic and the notify characteristic with its client
     * configuration descriptor.
     */
    private static BluetoothGattService uartService() {
        // Built from UartService's own UUIDs, so the lookups of the service and its two
        // characteristics succeed.
        BluetoothGattService uart = new BluetoothGattService(UartService.UART_SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        uart.addCharacteristic(new BluetoothGattCharacteristic(UartService.WRITE_CHAR_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UartService.NOTIFY_CHAR_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // The standard client configuration descriptor UUID; writing it enables notifications,
        // which one test checks as the latest write.
        notify.addDescriptor(new BluetoothGattDescriptor(
                UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        uart.addCharacteristic(notify);
        return uart;
    }

    /**
     * Starts the screen, presses start and lets the radio report another device, then the saved
     * lock; the lock then offers the given service.
     */
    private void connect(BluetoothGattService lockService) throws InterruptedException {
        activity = controller.setup().get();
        // Lets the binding reach UartServiceConnection, so app.service is set and initialized
        // before start is pressed.
        idle();
        activity.findViewById(R.id.iv_ad_startlink).performClick();
        // getSingleLeScanCallback expects exactly one running scan, so pressing start must have
        // started one.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(adapter.getRemoteDevice(FOREIGN), -70, new byte[0]);
        BluetoothDevice lock = adapter.getRemoteDevice(SERIAL);
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(lock, -60, new byte[0]);
        // ConnectThread.run holds the thread's monitor, so join would wait for ever on a stuck thread.
        for (int i = 0; i < 250 && activity.connectThread.isAlive(); i++) {
            Thread.sleep(20);
        }
        // Runs what the connect thread posted to the main thread before the tests read toasts and
        // views.
        idle();
        // The first GATT opened on the lock; if none was opened, connect() throws here.
        gatt = shadowOf(lock).getBluetoothGatts().get(0);
        // The service the lock's GATT reports when the screen discovers services; one test passes
        // a service without UART to check the refusal.
        shadowOf(gatt).addDiscoverableService(lockService);
    }

    private static int backgroundOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private List<HeartbeatThread> heartbeats() {
        List<HeartbeatThread> heartbeats = new ArrayList<>();
        // Only live threads are listed, so a heartbeat that ended is no longer counted, and one
        // from another screen is skipped by the activity check.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HeartbeatThread && ((HeartbeatThread) thread).activity == activity) {
                heartbeats.add((HeartbeatThread) thread);
            }
        }
        return heartbeats;
    }

    private void awaitHeartbeat() throws InterruptedException {
        // Polls up to 250 times 20 ms, about five seconds, for the heartbeat to be the latest
        // write; the final assert then reports the bytes seen if it never was.
        for (int i = 0; i < 250 && !Arrays.equals(HEARTBEAT, shadowOf(gatt).getLatestWrittenBytes()); i++) {
            Thread.sleep(20);
        }
        assertArrayEquals(HEARTBEAT, shadowOf(gatt).getLatestWrittenBytes());
    }

    private static void awaitToast(String text) throws InterruptedException {
        for (int i = 0; i < 250 && !ShadowToast.showedToast(text); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(text, ShadowToast.showedToast(text));
    }

    @Test
    public void withoutBleItBindsThenToastsAndFinishes() {
        // LE is switched off only after setUp, and the screen must still bind before it toasts and
        // finishes.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        activity = controller.setup().get();
        idle();
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(app.serviceConnection));
        assertNotNull(app.service);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.ble_not_supported)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bluetoothOffAsksToTurnItOnAndFinishesWhenDeclined() {
        shadowOf(adapter).setEnabled(false);
        activity = controller.setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        assertEquals(2, ask.requestCode);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingAfterStartStopsTheScanAndUnbinds() {
        activity = controller.setup().get();
        activity.findViewById(R.id.iv_ad_startlink).performClick();
        controller.pause().stop().destroy();
        // After destroy no scan callback may remain registered, and the application's connection
        // must have been unbound.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(app.serviceConnection));
    }

    @Test
    public void startConnectsTheSavedLockAndPressingAgainDisconnects() throws Exception {
        connect(uartService());
        // connect() already ran the posted work, so the success toast and the hidden bind icon are
        // visible here.
        assertTrue(ShadowToast.showedToast("连接成功！"));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_main_bind).getVisibility());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        shadowOf(gatt).notifyConnection(SERIAL);
        assertTrue(shadowOf(gatt).isConnected());

        // Pressing start a second time disconnects the GATT at once and shows the off icon.
        activity.findViewById(R.id.iv_ad_startlink).performClick();
        assertFalse(shadowOf(gatt).isConnected());
        assertEquals(R.drawable.ico_off, backgroundOf(activity.findViewById(R.id.iv_ad_startlink)));
    }

    @Test
    public void connectionStatusFollowsTheLock() throws Exception {
        connect(uartService());
        shadowOf(gatt).notifyConnection(SERIAL);
        idle();
        assertEquals(R.drawable.greenstatus, backgroundOf(activity.linkStatusView));

        shadowOf(gatt).notifyDisconnection(SERIAL);
        idle();
        assertEquals(R.drawable.redstatus, backgroundOf(activity.linkStatusView));
        assertEquals(R.drawable.ico_off, backgroundOf(activity.startLinkButton));
    }

    @Test
    public void discoveredLockGetsThePasscodeAndWhatItSendsIsToasted() throws Exception {
        BluetoothGattService uart = uartService();
        connect(uart);
        shadowOf(gatt).notifyConnection(SERIAL);
        activity.linked = false; // the heartbeat then ends before its first write
        idle();
        // The passcode reaches the write characteristic; the notification descriptor write is the
        // latest GATT write only because the heartbeat wrote nothing.
        assertArrayEquals("123456".getBytes(StandardCharsets.UTF_8),
                uart.getCharacteristic(UartService.WRITE_CHAR_UUID).getValue());
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("123456"));
        }

        BluetoothGattCharacteristic notify = uart.getCharacteristic(UartService.NOTIFY_CHAR_UUID);
        notify.setValue("电量80");
        // A notification from the lock; its text comes back as a toast, possibly through another
        // thread, so awaitToast polls for it.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        awaitToast("电量80");
    }

    @Test
    public void lockWithoutUartIsToldAndDisconnected() throws Exception {
        // A lock offering only the device information service, so the UART lookup fails.
        connect(new BluetoothGattService(UartService.DEVICE_INFO_SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY));
        shadowOf(gatt).notifyConnection(SERIAL);
        idle();
        // After pressing on, the screen must report the missing UART and disconnect.
        activity.findViewById(R.id.tv_ad_on).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("Device doesn't support UART. Disconnecting"));
        assertFalse(shadowOf(gatt).isConnected());
    }

    @Test
    public void onAndOffWriteTheirFrames() throws Exception {
        connect(uartService());
        shadowOf(gatt).notifyConnection(SERIAL);
        idle();
        // The heartbeat's first write is awaited so the link is fully up before on and off are
        // pressed.
        awaitHeartbeat();
        activity.findViewById(R.id.tv_ad_on).performClick();
        // Read right after the click with no wait, so the on frame is written on the main thread
        // during the click.
        assertArrayEquals(new byte[] {0x53, 0x4F, (byte) 0xEF, 0x10, 0x01, 0x00, 0x00, 0x45},
                shadowOf(gatt).getLatestWrittenBytes());
        activity.findViewById(R.id.tv_ad_off).performClick();
        assertArrayEquals(new byte[] {0x53, 0x4F, (byte) 0xEF, 0x10, 0x02, 0x00, 0x00, 0x45},
                shadowOf(gatt).getLatestWrittenBytes());
    }

    @Test
    public void oneHeartbeatRunsFromDiscoveryUntilStop() throws Exception {
        connect(uartService());
        shadowOf(gatt).notifyConnection(SERIAL);
        idle();
        awaitHeartbeat();
        List<HeartbeatThread> heartbeats = heartbeats();
        assertEquals(1, heartbeats.size());

        activity.findViewById(R.id.iv_ad_startlink).performClick();
        assertFalse(activity.linked);
        // Interrupted so a heartbeat waiting between writes sees linked cleared at once; it must
        // end within five seconds.
        heartbeats.get(0).interrupt();
        heartbeats.get(0).join(5000);
        assertFalse(heartbeats.get(0).isAlive());
    }
}
