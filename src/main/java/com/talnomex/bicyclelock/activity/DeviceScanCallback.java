package com.talnomex.bicyclelock.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
	
	final DeviceActivity activity;
	
	DeviceScanCallback(final DeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		Log.i("==DeviceActivity==",device.getAddress()+";"+device.getName());
		// Only the first scan result starts a ConnectThread. Later results are ignored while
		// connectThread is non-null, even if they come from another device.
		if(null == activity.connectThread){
			activity.connectThread = new ConnectThread(activity,device);
			activity.connectThread.start();
		}
	}
}
