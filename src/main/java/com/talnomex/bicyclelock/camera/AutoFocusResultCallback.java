package com.talnomex.bicyclelock.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Tells the handler that asked for auto focus, after a pause, so that it can focus again.
 */
class AutoFocusResultCallback implements Camera.AutoFocusCallback {
    /**
     * Milliseconds between two focus runs.
     */
    private static final long AUTO_FOCUS_INTERVAL = 1500L;

    final CameraManager manager;

    AutoFocusResultCallback(final CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Handler handler = manager.autoFocusHandler;
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(manager.autoFocusMessage, success),
                    AUTO_FOCUS_INTERVAL);
            manager.autoFocusHandler = null;
        }
    }
}
