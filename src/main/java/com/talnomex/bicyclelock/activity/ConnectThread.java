/*
 * Background thread that connects the service to a scanned Bluetooth LE device whose address
 * matches the saved device serial. On success it stops scanning, records the link in
 * activity.linked, posts a what-0 message to the activity handler and runs ConnectedUpdateRunnable
 * on the UI thread.
 */
package com.talnomex.bicyclelock.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.talnomex.bicyclelock.prefs.UserPrefs;

class ConnectThread extends Thread {
	final DeviceActivity activity;
	public ConnectThread(final DeviceActivity activity,final BluetoothDevice device){
		this.activity = activity;
		this.device = device;
		stopped = false;
	}
	
	private BluetoothDevice remoteDevice;
	BluetoothDevice device;
	
	/**
	 * Volatile so that cancel, called from another thread, is seen by the run loop at its next
	 * check.
	 */
	volatile boolean stopped;
	
	public void cancel(){
		stopped = true;
	}

	@Override
	public synchronized void run() {
		while(!stopped){
			remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getAddress());
			
			String serial = device.getAddress();
			if(serial.equals(UserPrefs.getInstance().getDevSerial())){
				activity.scanDevices(false);
				// A failed connect leaves stopped false, so the loop tries again on its next pass.
				activity.linked = activity.app.service.connect(serial);
				if(activity.linked){
					activity.handler.obtainMessage(0, "连接成功！").sendToTarget();
					stopped = true;
					DeviceActivity.getInstance().runOnUiThread(new ConnectedUpdateRunnable(this));
				}
			}
		}
	}
}
