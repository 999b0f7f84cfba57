/*
 * Passes on the one frame that CameraManager.requestPreviewFrame asked for, with its preview size,
 * then clears the handler so each request yields at most one message.
 */
package com.talnomex.bicyclelock.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Hands one preview frame to the handler that asked for it.
 */
class PreviewFrameCallback implements Camera.PreviewCallback {

    final CameraManager manager;

    PreviewFrameCallback(final CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Handler handler = manager.previewHandler;
        // Null after stopPreview or after a frame was sent, so late frames are dropped.
        if (handler != null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            handler.obtainMessage(manager.previewMessage, size.width, size.height, data)
                    .sendToTarget();
            manager.previewHandler = null;
        }
    }
}
