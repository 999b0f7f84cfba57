/*
 * Runs the QR scanner screen under Robolectric with a shadow camera. setUp creates the preview
 * surface by hand. Each test feeds synthetic 640 by 480 frames and runs the main looper until the
 * screen finishes. The tests then check the text it returns, the vibration, and that the close
 * icon finishes it.
 */
package com.talnomex.bicyclelock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talnomex.bicyclelock.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CaptureActivityTest.OpenedCamera.class)
public class CaptureActivityTest {
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    /**
     * Robolectric's camera, remembering the one the scanner opened so the test can play its
     * preview frames.
     */
    @Implements(Camera.class)
    public static class OpenedCamera extends ShadowCamera {
        static Camera last;

        @Implementation
        protected static Camera open() {
            last = ShadowCamera.open();
            return last;
        }
    }

    /**
     * Plays the beep's media for the player.
     */
    public static class BeepInfo implements ShadowMediaPlayer.MediaInfoProvider {
        @Override
        public ShadowMediaPlayer.MediaInfo get(DataSource source) {
            // 150 ms long with no preparation delay, so the beep's player is ready at once.
            return new ShadowMediaPlayer.MediaInfo(150, 0);
        }
    }

    private ActivityController<CaptureActivity> controller;
    private CaptureActivity activity;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(new BeepInfo());
        controller = Robolectric.buildActivity(CaptureActivity.class);
        activity = controller.setup().get();
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
        // The fake surface never reports creation by itself, so each registered callback is called
        // here; the tests then expect OpenedCamera.last to be the camera the scanner opened.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * A 640x480 camera frame: a QR code of the text on white, or plain grey for null.
     */
    private static byte[] frame(String text) throws Exception {
        // 640 x 480 x 3 / 2 = 460800 bytes: a 307200-byte luminance plane followed by chroma
        // bytes, which CaptureHandler never reads.
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        // Mid grey 0x80 holds nothing to find; white 0xFF becomes the quiet zone around the code.
        Arrays.fill(frame, text == null ? (byte) 0x80 : (byte) 0xFF);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    if (code.get(x, y)) {
                        // Centred, since (640 - 300) / 2 = 170 and (480 - 300) / 2 = 90: the code
                        // spans rows 90..389 and columns 170..469 of the luminance plane only.
                        frame[(y + 90) * WIDTH + x + 170] = 0;
                    }
                }
            }
        }
        return frame;
    }

    /**
     * Plays the camera: hands it the frame until the scanner finishes, or five seconds pass.
     */
    private void showUntilFinished(byte[] frame) throws InterruptedException {
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            // PreviewFrameCallback passes a frame on only while a request is pending, so the
            // repeats cover each later request.
            shadowOf(OpenedCamera.last).invokePreviewCallback(frame);
            // Gives the decode thread time, then delivers its succeeded or failed message on the
            // main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void assertReturned(String text) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(text, shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void aQrCodeInTheFrameIsReturnedWithABeepAndVibration() throws Exception {
        showUntilFinished(frame("LOCK-42"));
        assertReturned("LOCK-42");
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The scanner vibrates for 200 ms on a successful decode.
        assertEquals(200L, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void aFrameWithoutACodeAsksForTheNextFrame() throws Exception {
        // A grey frame first; its failure message waits until showUntilFinished runs the looper,
        // and that failure is what requests the frame holding the code.
        shadowOf(OpenedCamera.last).invokePreviewCallback(frame(null));
        showUntilFinished(frame("LOCK-43"));
        assertReturned("LOCK-43");
    }

    @Test
    public void closeIconFinishes() {
        activity.findViewById(R.id.iv_c_scancancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
