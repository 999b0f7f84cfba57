package com.talnomex.bicyclelock.decoding;

import android.app.Activity;
import android.os.Handler;

/**
 * Finishes the activity when it has seen no activity for five minutes.
 */
public final class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler();
    private final FinishListener finishListener;

    /**
     * Starts the countdown.
     */
    public InactivityTimer(Activity activity) {
        finishListener = new FinishListener(activity);
        onActivity();
    }

    /**
     * Starts the countdown again from the beginning.
     */
    public void onActivity() {
        handler.removeCallbacks(finishListener);
        handler.postDelayed(finishListener, INACTIVITY_DELAY_MS);
    }

    /**
     * Stops the countdown.
     */
    public void shutdown() {
        handler.removeCallbacks(finishListener);
    }
}
