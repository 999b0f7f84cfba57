/*
 * Sends a fixed 8-byte frame through the service every 120 seconds while activity.linked stays
 * true.
 */
package com.talnomex.bicyclelock.activity;

class HeartbeatThread extends Thread {
	
	final DeviceActivity activity;
	
	HeartbeatThread(final DeviceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		while(activity.linked){
			byte[] bytes = new byte[]{'S','O',(byte)0xef,0x10,0x03,0,0,0x45};
			activity.app.service.sendBytes(bytes);
			try {
				// 1000 * 120 ms is two minutes, so the loop exits up to two minutes after linked
				// turns false. An interrupt is only logged, and the loop goes on.
				sleep(1000 * 120);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		super.run();
	}
}
