/*
 * Moves from LeadActivity to MainActivity. It starts MainActivity, finishes LeadActivity so that
 * back does not return to it, and applies the push slide transition.
 */
package com.talnomex.bicyclelock.activity;

import android.content.Intent;

import com.talnomex.bicyclelock.R;

class StartMainRunnable implements Runnable {
	
	final LeadActivity activity;
	
	StartMainRunnable(final LeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity,MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
}
