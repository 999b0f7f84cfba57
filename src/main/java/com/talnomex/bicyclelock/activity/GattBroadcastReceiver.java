/*
 * Receives the service's GATT broadcasts for DeviceActivity and acts on the action string. Connect
 * and disconnect changes are posted to the UI thread as status runnables. Service discovery sends
 * the passcode and starts a heartbeat. Data is decoded as UTF-8 and passed to
 * activity.dataCallback, and a device without UART gets a toast and is disconnected.
 */
package com.talnomex.bicyclelock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

class GattBroadcastReceiver extends BroadcastReceiver {
	
	final DeviceActivity activity;
	
	GattBroadcastReceiver(final DeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.e("==DeviceActivity==","onReceive action= " + action);
		
		// Each check is a separate if, and since the action strings differ, an action matches at
		// most one of them.
		if (action.equals("com.talnomex.bicyclelock.ACTION_GATT_CONNECTED")) {
			DeviceActivity.getInstance().runOnUiThread(new ConnectedStatusRunnable(this));
		}

		if (action.equals("com.talnomex.bicyclelock.ACTION_GATT_DISCONNECTED")) {

			DeviceActivity.getInstance().runOnUiThread(new DisconnectedStatusRunnable(this));
		}

		if (action.equals("com.talnomex.bicyclelock.ACTION_GATT_SERVICES_DISCOVERED")) {
			Log.i("==DeviceActivity==","onReceive action=ACTION_GATT_SERVICES_DISCOVERED " + action);
			// UART is enabled and the heartbeat started once services are discovered; app.service
			// must be non-null at this point.
			activity.app.service.sendPasscode();
			// Each discovery broadcast starts one more HeartbeatThread, and each one runs while
			// activity.linked is true.
			new HeartbeatThread(activity).start();
		}

		if (action.equals("com.talnomex.bicyclelock.ACTION_DATA_AVAILABLE")) {
			byte[] receivedData = intent.getByteArrayExtra("com.talnomex.bicyclelock.EXTRA_DATA");
			// If the extra is missing, text stays null and the callback is skipped. An empty array
			// becomes an empty string, which is still passed on.
			String text = null;
			if (receivedData != null) {
				Log.i("==DeviceActivity==",receivedData.length+"");
				try {
					for (int i = 0; i < receivedData.length; i++) {
						Log.i("==DeviceActivity==",receivedData[i] + "");
					}
					// Every Java platform supports the UTF-8 charset, so the catch is not expected
					// to run.
					text = new String(receivedData, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if (text != null) {
				activity.dataCallback.onDataReceived(text);
			}
		}

		if (action.equals("com.talnomex.bicyclelock.DEVICE_DOES_NOT_SUPPORT_UART")) {
			Toast.makeText(activity,"Device doesn't support UART. Disconnecting",Toast.LENGTH_SHORT).show();
			activity.app.service.disconnect();
		}
	}
}
