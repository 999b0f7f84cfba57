package com.talnomex.bicyclelock.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.talnomex.bicyclelock.prefs.UserPrefs;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
	
	final DeviceActivity activity;
	
	DeviceScanCallback(final DeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		Log.i("==DeviceActivity==",device.getAddress()+";"+device.getName());
		// Only the saved lock's scan result starts a ConnectThread, and only while connectThread
		// is null. Other devices are only logged.
		if(null == activity.connectThread
				&& device.getAddress().equals(UserPrefs.getInstance().getDevSerial())){
			activity.connectThread = new ConnectThread(activity,device);
			activity.connectThread.start();
		}
	}
}
