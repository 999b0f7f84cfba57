/*
 * Runs on the UI thread after a disconnected broadcast. It sets the link status view to the red
 * drawable and the link button to its off image.
 */
package com.talnomex.bicyclelock.activity;

import com.talnomex.bicyclelock.R;

class DisconnectedStatusRunnable implements Runnable {
	
	final GattBroadcastReceiver receiver;
	
	DisconnectedStatusRunnable(final GattBroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.activity.linkStatusView.setBackgroundResource(R.drawable.redstatus);	
		receiver.activity.startLinkButton.setBackgroundResource(R.drawable.ico_off);
	}
}
