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
		// The round trip through a char array gives an equal string, which is sent as obj of a
		// what-1 message.
		char[] sartChar = data.toCharArray(); 
		listener.activity.handler.obtainMessage(1, String.valueOf(sartChar)).sendToTarget();
	}
}
