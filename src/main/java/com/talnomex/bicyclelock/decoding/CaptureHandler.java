package com.talnomex.bicyclelock.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.talnomex.bicyclelock.activity.CaptureActivity;
import com.talnomex.bicyclelock.camera.CameraManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Handles the scanner's messages. The one made on the main thread runs the preview and hands each
 * result to the activity; the one that DecodeThread makes on its own looper decodes the frames.
 */
public final class CaptureHandler extends Handler {
    static final int AUTO_FOCUS = 1;
    static final int DECODE = 2;
    static final int DECODE_SUCCEEDED = 3;
    static final int DECODE_FAILED = 4;
    static final int QUIT = 5;

    private final CaptureActivity activity;
    private DecodeThread decodeThread;
    private ScanState state;
    private MultiFormatReader multiFormatReader;

    /**
     * Starts the decode thread and the preview, and asks for the first frame. Null formats mean
     * the defaults that DecodeThread chooses.
     */
    public CaptureHandler(CaptureActivity activity, Vector decodeFormats, String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
                activity.getViewfinderView());
        decodeThread.start();
        CameraManager.get().startPreview();
        state = ScanState.PREVIEW;
        CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
        CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
        activity.drawViewfinder();
    }

    /**
     * Decodes frames on the calling thread's looper with the given hints.
     */
    CaptureHandler(CaptureActivity activity, Hashtable hints) {
        this.activity = activity;
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case AUTO_FOCUS:
                // Focus keeps running while the preview is being decoded.
                if (state == ScanState.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case DECODE:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case DECODE_SUCCEEDED:
                state = ScanState.SUCCESS;
                activity.handleDecode((Result) message.obj, null);
                break;
            case DECODE_FAILED:
                // Nothing was found in that frame: try the next one.
                state = ScanState.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
                break;
            case QUIT:
                Looper.myLooper().quit();
                break;
            default:
                break;
        }
    }

    /**
     * Reads a code from the frame's luminance plane and answers the activity's handler with the
     * Result or a failure.
     */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                width, height, false);
        try {
            result = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // No code in this frame.
        } finally {
            multiFormatReader.reset();
        }
        if (result != null) {
            Message.obtain(activity.getHandler(), DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            Message.obtain(activity.getHandler(), DECODE_FAILED).sendToTarget();
        }
    }

    /**
     * Stops the preview and the decode thread, waits for that thread to end and drops the answers
     * still queued.
     */
    public void quit() {
        state = ScanState.DONE;
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // Go on closing.
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
