/*
 * Receives Android's GATT events for the service's connection and relays them into UartService
 * through its package-private fields and broadcast helpers. A connect or disconnect updates the
 * service's connectionState and sends the matching local broadcast, and a connect also starts
 * service discovery. Successful reads, all notifications and successful writes go out as
 * ACTION_DATA_AVAILABLE through broadcastCharacteristic. Discovery broadcasts its own action and
 * logs the services and characteristics found.
 */
package com.talnomex.bicyclelock.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import java.util.List;

class UartGattCallback extends BluetoothGattCallback {

	final UartService uartService;

	UartGattCallback(UartService uartService) {
		this.uartService = uartService;
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {

		// Only connected and disconnected are handled; intermediate states such as connecting
		// leave connectionState unchanged. The stored BluetoothProfile values, 2 and 0, match the
		// service's own state constants.
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			uartService.connectionState = BluetoothProfile.STATE_CONNECTED;
			// Connected is broadcast before discovery starts, so receivers cannot use the UART
			// characteristics yet; ACTION_GATT_SERVICES_DISCOVERED signals when they can.
			uartService.broadcastUpdate(UartService.ACTION_GATT_CONNECTED);
			Log.i(UartService.TAG, "Connected to GATT server.");
			// Attempts to discover services after successful connection.
			Log.i(UartService.TAG, "Attempting to start service discovery:"
					+ uartService.bluetoothGatt.discoverServices());

		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			uartService.connectionState = BluetoothProfile.STATE_DISCONNECTED;
			Log.i(UartService.TAG, "Disconnected from GATT server.");
			uartService.broadcastUpdate(UartService.ACTION_GATT_DISCONNECTED);
		}
	}

	@Override
	// 读取特征值
	public void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			// broadcastCharacteristic adds the bytes only for CHARACTERISTIC_DATA_UUID.
			uartService.broadcastCharacteristic(UartService.ACTION_DATA_AVAILABLE,
					characteristic);
		}

	}

	@Override
	// 改变特征值
	public void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		// Notifications carry no status, so each one is forwarded. Those from NOTIFY_CHAR_UUID
		// include their bytes, because it equals CHARACTERISTIC_DATA_UUID.
		uartService.broadcastCharacteristic(UartService.ACTION_DATA_AVAILABLE,
				characteristic);
	}

	// 写入特征值后回调，写入成功时把数据通知客户端。
	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		// Failed writes produce no broadcast. Successful ones broadcast ACTION_DATA_AVAILABLE
		// without bytes, since the write UUID is not CHARACTERISTIC_DATA_UUID.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			uartService.broadcastCharacteristic(UartService.ACTION_DATA_AVAILABLE,
					characteristic);
		}
	}

	@Override
	// New services discovered
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			Log.w(UartService.TAG, "mBluetoothGatt = " + uartService.bluetoothGatt);
			// Sent before the UART service is checked, so it goes out even when the lock lacks
			// that service; the service's write methods detect that case later.
			uartService.broadcastUpdate(UartService.ACTION_GATT_SERVICES_DISCOVERED);
			List<BluetoothGattService> mBluetoothGattServices = uartService.bluetoothGatt
					.getServices();
			// Lists every service and each of its characteristics in the log, for diagnosis only;
			// no state changes here.
			for (int i = 0; i < mBluetoothGattServices.size(); i++) {
				Log.e("AAAAA", "1:BluetoothGattService UUID=:"
						+ mBluetoothGattServices.get(i).getUuid());
				List<BluetoothGattCharacteristic> mBluetoothGattCharacteristic = mBluetoothGattServices
						.get(i).getCharacteristics();
				for (int j = 0; j < mBluetoothGattCharacteristic.size(); j++) {
					Log.e("a",
							"2:   BluetoothGattCharacteristic UUID=:"
									+ mBluetoothGattCharacteristic.get(j).getUuid());
				}
			}
			// This lookup only decides which message gets logged.
			BluetoothGattService mService = uartService.bluetoothGatt
					.getService(UartService.UART_SERVICE_UUID);
			if (mService != null) {
				Log.i(UartService.TAG, "Service characteristic UUID found: "
						+ mService.getUuid().toString());
			} else {
				Log.i(UartService.TAG, "Service characteristic not found for UUID: "
						+ UartService.UART_SERVICE_UUID);
			}
		} else {
			// A failed discovery sends no broadcast, so receivers waiting for
			// ACTION_GATT_SERVICES_DISCOVERED hear nothing.
			Log.w(UartService.TAG, "onServicesDiscovered received: " + status);
		}
	}

}
