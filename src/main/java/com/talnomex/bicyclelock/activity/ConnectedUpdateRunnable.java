/*
 * ConnectThread runs this on the UI thread after a successful connect, to call
 * showBindAnimation(false).
 */
package com.talnomex.bicyclelock.activity;

class ConnectedUpdateRunnable implements Runnable {
	final ConnectThread thread;
	
	ConnectedUpdateRunnable(final ConnectThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.activity.showBindAnimation(false);
	}
}
