/*
 * Shows a splash layout. Two seconds after creation, it runs StartMainRunnable with this activity
 * to move on.
 */
package com.talnomex.bicyclelock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.talnomex.bicyclelock.R;

public class LeadActivity extends Activity {
    private boolean navigated = false;
    private boolean finishing = false;
    String pendingTarget = null;

    private void scheduleStart() {
        Handler handler = new Handler();
        // The delay is in milliseconds. The Handler posts to the looper of the thread that created
        // it.
        handler.postDelayed(new StartMainRunnable(this), 2000L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead);
        scheduleStart();
    }
}
