/*
 * Main device screen. It scans for Bluetooth LE devices, switches the lock on or off by sending
 * fixed byte frames through the app-wide UartService, and shows the scan state with a bind
 * animation. onCreate builds the views, records a static instance, binds UartService through the
 * application's serviceConnection and registers gattReceiver for the GATT broadcast actions.
 * onResume asks for Bluetooth to be enabled and installs a new data callback. The helper objects
 * DeviceHandler, DeviceScanCallback, GattBroadcastReceiver and UartDataListener each receive this
 * activity, so they can reach package-visible fields such as connectThread, linked and the views.
 * onDestroy stops the scan, cancels the connect thread, unregisters the receiver and unbinds, in
 * that order.
 */
package com.talnomex.bicyclelock.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnomex.bicyclelock.R;
import com.talnomex.bicyclelock.app.BicycleLockApplication;
import com.talnomex.bicyclelock.base.BaseActivity;
import com.talnomex.bicyclelock.service.UartService;

public class DeviceActivity extends BaseActivity {
    /**
     * Supplies the shared UartService reference and the serviceConnection used both to bind and to
     * unbind.
     */
    BicycleLockApplication app;
    BluetoothAdapter bluetoothAdapter;
    /**
     * Cancelled and cleared here when the user stops scanning or the activity is destroyed.
     */
    ConnectThread connectThread;
    UartDataCallback dataCallback;
    ImageView linkStatusView;
    ImageView needleView;
    float needleAngle = 0.0f;
    ImageView startLinkButton;
    private TextView electricityText;
    private TextView onText;
    private TextView offText;
    /**
     * Reset to false when the user stops scanning from the link button.
     */
    boolean linked = false;
    AnimationDrawable bindAnimation = null;
    ImageView bindView = null;

    /**
     * Starting looks up the image view, installs the bind_anim background and plays it. Stopping
     * acts only if an earlier start stored both the view and the animation, so calling stop first
     * does nothing.
     */
    void showBindAnimation(boolean show) {
        if (show) {
            bindView = (ImageView) findViewById(R.id.iv_main_bind);
            bindView.setVisibility(View.VISIBLE);
            bindView.setBackgroundResource(R.drawable.bind_anim);
            bindAnimation = (AnimationDrawable) bindView.getBackground();
            bindAnimation.start();
        } else if (bindAnimation != null && bindView != null) {
            bindAnimation.stop();
            bindView.setVisibility(View.GONE);
        }
    }

    /**
     * DeviceHandler is built with this activity so it can act on the fields here.
     */
    Handler handler = new DeviceHandler(this);
    /**
     * True between the user's start and stop taps on the link button. onClick reads it to pick the
     * branch, and onDestroy reads it to decide whether a scan must be stopped.
     */
    private boolean scanning = false;
    /**
     * Records whether bindService succeeded, so onDestroy unbinds only a binding that was actually
     * made.
     */
    private boolean serviceBound = false;
    private BluetoothAdapter.LeScanCallback leScanCallback = new DeviceScanCallback(
            this);

    /**
     * The same leScanCallback object is passed to start and to stop, which is why it is kept in a
     * single field.
     */
    final void scanDevices(boolean enable) {
        if (enable)
            bluetoothAdapter.startLeScan(leScanCallback);
        else
            bluetoothAdapter.stopLeScan(leScanCallback);
    }

    /**
     * Set in onCreate; getInstance returns whichever DeviceActivity was created last.
     */
    private static DeviceActivity instance;

    static DeviceActivity getInstance() {
        return instance;
    }

    private void registerServices() {
        // BIND_AUTO_CREATE creates UartService if needed. The connection object belongs to the
        // application, so app must be set before this runs.
        serviceBound = bindService(new Intent(this, UartService.class), app.serviceConnection,
                BIND_AUTO_CREATE);
        // Registered with LocalBroadcastManager, so gattReceiver sees only in-app local broadcasts
        // of the five actions in createIntentFilter.
        LocalBroadcastManager.getInstance(this).registerReceiver(gattReceiver,
                createIntentFilter());
        Log.e("==DeviceActivity==", "service_init registerReceiver");
    }

    private void initViews() {
        needleView = (ImageView) findViewById(R.id.iv_ad_needle);
        linkStatusView = (ImageView) findViewById(R.id.iv_ad_linkstatus);
        electricityText = (TextView) findViewById(R.id.tv_ad_currentelectricity);
        startLinkButton = (ImageView) findViewById(R.id.iv_ad_startlink);
        onText = (TextView) findViewById(R.id.tv_ad_on);
        offText = (TextView) findViewById(R.id.tv_ad_off);
        startLinkButton.setOnClickListener(this);
        onText.setOnClickListener(this);
        offText.setOnClickListener(this);
    }

    private final BroadcastReceiver gattReceiver = new GattBroadcastReceiver(
            this);

    /**
     * Each action string must match the sender's exactly; an action not listed here never reaches
     * gattReceiver.
     */
    private static IntentFilter createIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talnomex.bicyclelock.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.talnomex.bicyclelock.ACTION_GATT_DISCONNECTED");
        intentFilter
                .addAction("com.talnomex.bicyclelock.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.talnomex.bicyclelock.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.talnomex.bicyclelock.DEVICE_DOES_NOT_SUPPORT_UART");
        return intentFilter;
    }

    @Override
    protected void onBack() {

    }

    @Override
    protected void initContent(Bundle arg0) {

    }

    /**
     * A null callback is ignored and the current one stays in place.
     */
    public void setDataCallback(UartDataCallback callback) {
        if (callback != null)
            dataCallback = callback;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitleBar() {
        // Replaces BaseActivity's title bar setup. It hides the back button and edit icon and sets
        // a fixed title, but still routes left and right clicks to this activity's onClick.
        titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
            leftButton = (ImageButton) findViewById(R.id.ib_left);
            titleText = (TextView) findViewById(R.id.tv_mid_text);
            rightText = (TextView) findViewById(R.id.tv_right);
            editIcon = (ImageView) findViewById(R.id.iv_mid_edit);
            leftButton.setVisibility(View.GONE);
            editIcon.setVisibility(View.GONE);
            titleText.setText("设备");
            leftButton.setOnClickListener(this);
            rightText.setOnClickListener(this);
        }
    }

    public void openAddDevice() {
        startActivity(new Intent(this, AddDeviceActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the Bluetooth enable request sent from onResume. Refusing it closes
        // this screen.
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this, "Bluetooth has turned on ", Toast.LENGTH_SHORT).show();

                } else {
                    Log.d("==DeviceActivity==", "BT not enabled");
                    Toast.makeText(this, "Problem in BT Turning ON ", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                Log.e("==DeviceActivity==", "wrong request code");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_ad_startlink: {
                // scanning decides the branch. Starting scans, shows ico_on, and starts the bind
                // animation. Stopping undoes these, ends the heartbeat, cancels any connect
                // thread and disconnects the service.
                if (!scanning) {
                    scanDevices(true);
                    startLinkButton
                            .setBackgroundResource(R.drawable.ico_on);
                    scanning = true;
                    showBindAnimation(true);
                } else {
                    scanDevices(false);
                    startLinkButton
                            .setBackgroundResource(R.drawable.ico_off);
                    scanning = false;
                    linked = false;
                    if (connectThread != null) {
                        connectThread.cancel();
                        connectThread = null;
                    }
                    // The service may not be available yet, so each use of app.service is
                    // null-checked.
                    if (app.service != null)
                        app.service.disconnect();
                    showBindAnimation(false);
                }
                break;
            }
            case R.id.tv_ad_on: {
                // 8-byte frame for sendBytes; it differs from the off frame only in the fifth
                // byte (0x01 here, 0x02 for off).
                byte data[] = {0x53, 0x4F, (byte) 0xEF, 0x10, 0x01, 0x00,
                        0x00, 0x45};
                // Without a service, the tap sends nothing and gives no feedback.
                if (app.service != null)
                    app.service.sendBytes(data);
                break;
            }
            case R.id.tv_ad_off: {
                byte data[] = {0x53, 0x4F, (byte) 0xEF, 0x10, 0x02, 0x00,
                        0x00, 0x45};
                if (app.service != null)
                    app.service.sendBytes(data);
                break;
            }
            case R.id.btn_adl_adddev:
                openAddDevice();
                break;
            default:
                break;
        }
        // BaseActivity's onClick runs after every case, the default one included.
        super.onClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("==DeviceActivity==", "onCreate");
        setContentView(R.layout.activity_device);
        initTitleBar();
        initViews();
        instance = this;
        // app must be assigned before registerServices, which reads app.serviceConnection.
        app = (BicycleLockApplication) this.getApplication();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Binding and receiver registration happen before the Bluetooth checks. A screen that
        // finishes below is therefore already bound and registered, and relies on onDestroy to
        // undo both.
        registerServices();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG)
                    .show();
            // Calling finish inside onCreate skips onResume, which would otherwise dereference the
            // null adapter.
            finish();
        } else {
            if (!this.getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_BLUETOOTH_LE)) {
                Toast.makeText(this, R.string.ble_not_supported,
                        Toast.LENGTH_SHORT).show();
                finish();
            }
            if (bluetoothAdapter == null) {
                Toast.makeText(this, R.string.ble_not_supported,
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stop any scan and cancel any connect thread first, then unregister gattReceiver and
        // unbind the service.
        if (scanning)
            scanDevices(false);
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (gattReceiver != null)
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(gattReceiver);
        if (serviceBound)
            unbindService(app.serviceConnection);
        Log.i("==DeviceActivity==", "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.i("==DeviceActivity==", "onPause");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        Log.i("==DeviceActivity==", "onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("==DeviceActivity==", "onResume");
        // Ensures Bluetooth is enabled on the device. If Bluetooth is not
        // currently enabled,
        // fire an intent to display a dialog asking the user to grant
        // permission to enable it.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBTIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The user's answer arrives in onActivityResult under request code 2.
            startActivityForResult(enableBTIntent, 2);
        }
        // Each resume replaces dataCallback with a new UartDataListener.
        setDataCallback(new UartDataListener(this));
    }

    @Override
    protected void onStart() {
        Log.i("==DeviceActivity==", "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.i("==DeviceActivity==", "onStop");
        super.onStop();
    }

}
