/*
 * Does the same close for CaptureActivity: it rotates the cancel icon, finishes the activity and
 * plays the zoom transition.
 */
package com.talnomex.bicyclelock.activity;

import android.view.View;

import com.talnomex.bicyclelock.R;

class CaptureClickListener implements View.OnClickListener {
	
	final CaptureActivity activity;
	
	CaptureClickListener(final CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.cancelIcon.setAnimation(activity.rotateAnimation);
		activity.cancelIcon.startAnimation(activity.rotateAnimation);
		
		// finish comes first, and the transition override follows it so that it applies to this
		// exit.
		activity.finish();
		activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}

}
