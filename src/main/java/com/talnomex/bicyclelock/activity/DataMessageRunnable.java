package com.talnomex.bicyclelock.activity;

class DataMessageRunnable implements Runnable {
	
	final UartDataListener listener;
	
	private final String data;
	
	DataMessageRunnable(final UartDataListener listener, final String data) {
		this.listener = listener;
		this.data = data;
	}

	@Override
	public void run() {
		// The string is sent as obj of a what-1 message.
		listener.activity.handler.obtainMessage(1, data).sendToTarget();
	}
}
