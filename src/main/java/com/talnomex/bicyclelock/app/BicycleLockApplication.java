package com.talnomex.bicyclelock.app;

import android.app.Application;
import android.content.ServiceConnection;

import com.talnomex.bicyclelock.service.UartService;

/**
 * Holds the bound UartService for the screens that use it.
 */
public class BicycleLockApplication extends Application {
    private static BicycleLockApplication instance;

    /**
     * The bound service, or null while it is not bound.
     */
    public UartService service;

    public final ServiceConnection serviceConnection = new UartServiceConnection(this);

    public static BicycleLockApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
