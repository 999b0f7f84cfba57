/*
 * Runs a camera preview that scans codes and hands the decoded text back to the calling activity.
 * The camera opens only once a preview surface exists. onResume either opens it at once when
 * hasSurface is already true or registers for surfaceCreated, and initCamera then creates the
 * CaptureHandler that drives decoding. handleDecode takes each result, beeps and vibrates, returns
 * non-empty text under the "result" extra with RESULT_OK and finishes. onPause quits the handler
 * and closes the camera, so the next onResume starts the cycle again.
 */
package com.talnomex.bicyclelock.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.talnomex.bicyclelock.R;
import com.talnomex.bicyclelock.camera.CameraManager;
import com.talnomex.bicyclelock.decoding.CaptureHandler;
import com.talnomex.bicyclelock.decoding.InactivityTimer;
import com.talnomex.bicyclelock.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * Initial the camera
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Created by initCamera only after the camera opens, and cleared in onPause. getHandler
     * returns null while no camera is open.
     */
    private CaptureHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True while the preview surface exists: surfaceCreated sets it and surfaceDestroyed clears
     * it. onResume reads it to choose between opening the camera now or waiting for the callback.
     */
    private boolean hasSurface;
    /**
     * Always null when passed to CaptureHandler, since onResume resets both and nothing else in
     * this class sets them.
     */
    private Vector decodeFormats;
    private String characterSet;
    ImageView cancelIcon;
    RotateAnimation rotateAnimation;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.camera);
        // CameraManager must be initialised here before CameraManager.get() is used in initCamera
        // and onPause.
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        cancelIcon = (ImageView) findViewById(R.id.iv_c_scancancel);
        rotateAnimation = new RotateAnimation(0.0f, 90.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null)
            mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.quit();
            // Dropping the handler before the camera closes makes the next initCamera build a
            // fresh one.
            handler = null;
        }
        CameraManager.get().closeCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Beeps only in normal ringer mode. Silent or vibrate mode leaves playBeep false, so
        // initBeepSound creates no player, but vibration still happens.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
        cancelIcon.setOnClickListener(new CaptureClickListener(this));
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // If opening fails with an IOException or a RuntimeException, the method returns without
        // creating a handler. No decoding starts then, and getHandler stays null.
        try {
            CameraManager.get().openCamera(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // Keeps an existing handler if this runs again before onPause has cleared it.
        if (handler == null) {
            handler = new CaptureHandler(CaptureActivity.this, decodeFormats,
                    characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against opening the camera twice if surfaceCreated arrives while hasSurface is
        // already true.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    // Determine the result of the scan
    public void handleDecode(com.google.zxing.Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();

        String strResult = result.getText();
        // Empty text shows a failure toast and sets no result. The activity finishes in both
        // branches, so in that case the caller gets the default canceled result.
        if (strResult.equals("")) {
            Toast.makeText(CaptureActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // The caller reads the decoded text from the "result" extra.
            bundle.putString("result", strResult);
            resultIntent.putExtras(bundle);
            this.setResult(RESULT_OK, resultIntent);
        }


        CaptureActivity.this.finish();
    }

    //使用震动和铃声的条件
    private void initBeepSound() {
        // Creates the player at most once. Later resumes reuse it, because mediaPlayer is set back
        // to null only when loading fails.
        if (playBeep && mediaPlayer == null) {
            // Play the beep on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                // Both channels play at a tenth of full volume.
                mediaPlayer.setVolume(0.10f, 0.10f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // After a load failure the player is dropped; playBeepAndVibrate then skips the
                // sound but still vibrates.
                mediaPlayer = null;
            }
        }
    }

    /**
     * Vibration length in milliseconds.
     */
    private static final long VIBRATE_DURATION = 200L;

    // Play a sound and vibrate(震动)
    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * 监听声音结束
     */
    private final MediaPlayer.OnCompletionListener beepListener = new PlaybackCompletionListener(
            this);

}
