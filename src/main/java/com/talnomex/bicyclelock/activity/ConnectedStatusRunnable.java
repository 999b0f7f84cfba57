/*
 * Switches DeviceActivity's link status view to the green drawable. GattBroadcastReceiver posts
 * this with runOnUiThread when it gets a connected broadcast.
 */
package com.talnomex.bicyclelock.activity;

import com.talnomex.bicyclelock.R;

class ConnectedStatusRunnable implements Runnable {
	
	final GattBroadcastReceiver receiver;
	
	ConnectedStatusRunnable(final GattBroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.activity.linkStatusView.setBackground(receiver.activity.getResources().getDrawable(R.drawable.greenstatus));
	}
}
