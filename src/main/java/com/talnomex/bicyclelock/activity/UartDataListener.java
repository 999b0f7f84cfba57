/*
 * Hands each received string to a new thread. That thread's DataMessageRunnable posts the string
 * to the activity handler as a what-1 message, which shows it as a toast.
 */
package com.talnomex.bicyclelock.activity;

class UartDataListener implements UartDataCallback {
	
	final DeviceActivity activity;
	
	UartDataListener(final DeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataReceived(String data) {
		DataMessageRunnable runnable = new DataMessageRunnable(this,data);
		Thread t = new Thread(runnable);
		t.start();
	}
}
