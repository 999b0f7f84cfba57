/*
 * Handles a click on AddDeviceActivity's cancel icon. It starts the icon's rotation animation,
 * then closes the activity with a zoom transition.
 */
package com.talnomex.bicyclelock.activity;

import android.view.View;

import com.talnomex.bicyclelock.R;

class AddDeviceClickListener implements View.OnClickListener {
	
	final AddDeviceActivity activity;
	
	AddDeviceClickListener(final AddDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.cancelIcon.setAnimation(activity.rotateAnimation);
		activity.cancelIcon.startAnimation(activity.rotateAnimation);
		
		activity.finish();
		// Called right after finish so that the zoom animations apply to this exit.
		activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}

}
