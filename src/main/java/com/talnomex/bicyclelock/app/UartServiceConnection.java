package com.talnomex.bicyclelock.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.talnomex.bicyclelock.service.UartBinder;

/**
 * Keeps the application's service field in step with the UartService binding.
 */
class UartServiceConnection implements ServiceConnection {

    final BicycleLockApplication app;

    UartServiceConnection(final BicycleLockApplication app) {
        this.app = app;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        app.service = ((UartBinder) binder).getService();
        // connect() refuses to run until initialize() has found the adapter.
        if (!app.service.initialize()) {
            Log.e("==BicycleLockApplication==", "Unable to initialize Bluetooth");
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        app.service = null;
    }
}
