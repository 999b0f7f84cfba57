/*
 * Bound service that owns a single Bluetooth LE GATT connection to a lock with a custom UART
 * service. A client binds through UartBinder, calls initialize, then connect with an address.
 * UartGattCallback turns GATT events into local broadcasts by way of this class's helpers and its
 * shared bluetoothGatt and connectionState fields. Outgoing bytes go to the WRITE_CHAR_UUID
 * characteristic. sendPasscode also turns on notifications from NOTIFY_CHAR_UUID, whose values
 * arrive as ACTION_DATA_AVAILABLE with EXTRA_BYTE_VALUE. close releases the GATT, and unbinding
 * calls it too.
 */
package com.talnomex.bicyclelock.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.UUID;

public class UartService extends Service {
	final static String TAG = UartService.class.getSimpleName();
	/**
	 * Standard 16-bit assigned numbers expanded into the Bluetooth base UUID, as are the other
	 * standard UUIDs below.
	 */
	public final static UUID TX_POWER_SERVICE_UUID = UUID
			.fromString("00001804-0000-1000-8000-00805f9b34fb");
	/**
	 * 特征值，发送电量
	 */
	public final static UUID TX_POWER_LEVEL_UUID = UUID
			.fromString("00002a07-0000-1000-8000-00805f9b34fb");
	/**
	 * 特征值，固件版本
	 */
	public final static UUID FIRMWARE_REVISION_UUID = UUID
			.fromString("00002a26-0000-1000-8000-00805f9b34fb");
	/**
	 * 设备信息服务
	 */
	public final static UUID DEVICE_INFO_SERVICE_UUID = UUID
			.fromString("0000180a-0000-1000-8000-00805f9b34fb");
	/**
	 * This is the same UUID as NOTIFY_CHAR_UUID. Only characteristics with this UUID carry their
	 * bytes in broadcastCharacteristic.
	 */
	public final static UUID CHARACTERISTIC_DATA_UUID = UUID
			.fromString("0003CDD1-0000-1000-8000-00805F9B0131");
	/**
	 * 从方向传来的数据
	 */
	public final static UUID NOTIFY_CHAR_UUID = UUID
			.fromString("0003CDD1-0000-1000-8000-00805F9B0131");
	/**
	 * 控制方向
	 */
	public final static UUID WRITE_CHAR_UUID = UUID
			.fromString("0003CDD2-0000-1000-8000-00805F9B0131");
	/**
	 * UART服务
	 */
	public final static UUID UART_SERVICE_UUID = UUID
			.fromString("0003CDD0-0000-1000-8000-00805F9B0131");

	/**
	 * Holds 0, 1 or 2. The callback writes BluetoothProfile constants, which use the same numbers,
	 * so both writers agree.
	 */
	int connectionState = STATE_DISCONNECTED;

	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Package-visible so the callback can read it. Null before the first connect and after close.
	 */
	BluetoothGatt bluetoothGatt;
	/**
	 * Address of the current GATT. connect compares against it to decide whether to reuse that
	 * GATT.
	 */
	private String deviceAddress;

	private static final int STATE_DISCONNECTED = 0;
	private static final int STATE_CONNECTING = 1;
	private static final int STATE_CONNECTED = 2;

	public static final String ACTION_GATT_CONNECTED = "com.talnomex.bicyclelock.ACTION_GATT_CONNECTED";
	public static final String ACTION_GATT_DISCONNECTED = "com.talnomex.bicyclelock.ACTION_GATT_DISCONNECTED";
	public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.talnomex.bicyclelock.ACTION_GATT_SERVICES_DISCOVERED";
	public static final String ACTION_DATA_AVAILABLE = "com.talnomex.bicyclelock.ACTION_DATA_AVAILABLE";
	public static final String EXTRA_BYTE_VALUE = "com.talnomex.bicyclelock.EXTRA_DATA";
	public static final String EXTRA_BYTE_UUID_VALUE = "com.talnomex.bicyclelock.EXTRA_BYTE_UUID_VALUE";
	/**
	 * Broadcast when the UART service or one of its needed characteristics is missing on the
	 * connected device.
	 */
	public static final String DEVICE_DOES_NOT_SUPPORT_UART = "com.talnomex.bicyclelock.DEVICE_DOES_NOT_SUPPORT_UART";
	
	/**
	 * One callback instance, passed to every connectGatt call.
	 */
	private final BluetoothGattCallback gattCallback = new UartGattCallback(
			this);
	/**
	 * Attaches the characteristic's value only when its UUID equals CHARACTERISTIC_DATA_UUID. For
	 * example, a notification from 0003CDD1 carries its bytes, but a write confirmation for
	 * 0003CDD2 carries only the action. LocalBroadcastManager delivers only to receivers inside
	 * this app's process.
	 */
	final void broadcastCharacteristic(final String action,
			final BluetoothGattCharacteristic characteristic) {
		final Intent intent = new Intent(action);
		if (CHARACTERISTIC_DATA_UUID.equals(characteristic.getUuid())) {
			intent.putExtra(EXTRA_BYTE_VALUE, characteristic.getValue());
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	void broadcastUpdate(final String action) {
		final Intent intent = new Intent(action);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	private void logError(String msg) {
		Log.e(TAG, msg);
	}

	/**
	 * 发送原始字节
	 * 
	 * @param bytes
	 */
	// 发送数据时用
	public void sendBytes(byte[] bytes) {
		if (bluetoothGatt == null) {
			return;
		}
		BluetoothGattService mService = bluetoothGatt
				.getService(UART_SERVICE_UUID);
		logError("mBluetoothGatt null" + bluetoothGatt);
		if (mService == null) {
			logError("Rx service not found!");
			broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
			return;
		}
		BluetoothGattCharacteristic RxChar = mService
				.getCharacteristic(WRITE_CHAR_UUID);
		if (RxChar == null) {
			logError("Rx charateristic not found!");
			broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
			return;
		}
		// 同样的原理，使用getCharacteristic方法取得服务的特征值
		RxChar.setValue(bytes);// 实现发送数据字节数组中的消息
		boolean status = bluetoothGatt.writeCharacteristic(RxChar);
		// 写特征值参须有写入特征值的功能,否则出错
		Log.d(TAG, "write TXchar - status=" + status);

	}

	/**
	 * Must succeed before connect, which refuses to run while bluetoothAdapter is null. The
	 * manager is cached across calls, but the adapter is fetched again on each call.
	 */
	public boolean initialize() {
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}

		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}

		return true;
	}

	/**
	 * Returns true once an attempt has started, not once connected; ACTION_GATT_CONNECTED follows
	 * later. Reconnecting to the same address after disconnect reuses its GATT, while a different
	 * address closes the old GATT and opens a new one.
	 */
	public boolean connect(String address) {
		if (bluetoothAdapter == null || address == null) {
			Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}

		if (deviceAddress != null && address.equals(deviceAddress)
				&& bluetoothGatt != null) {
			Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
			if (bluetoothGatt.connect()) {
				connectionState = STATE_CONNECTING;
				return true;
			} else {
				return false;
			}
		}

		// Android throws IllegalArgumentException here for a malformed address string.
		final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			Log.w(TAG, "Device not found.  Unable to connect.");
			return false;
		}
		// We want to directly connect to the device, so we are
		// setting the autoConnect parameter to false. A GATT left open for another address is
		// closed first.
		close();
		// autoConnect false asks for a direct connection attempt rather than waiting in the
		// background for the device.
		bluetoothGatt = device.connectGatt(this, false, gattCallback);
		Log.d(TAG, "Trying to create a new connection.");
		// Set only after close, because close clears deviceAddress.
		deviceAddress = address;
		connectionState = STATE_CONNECTING;
		return true;
	}

	/**
	 * Keeps the GATT open, so a later connect to the same address can reuse it. The disconnected
	 * broadcast comes through the callback.
	 */
	public void disconnect() {
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		bluetoothGatt.disconnect();
	}

	/**
	 * Needs a non-null bluetoothGatt, which is dereferenced at once. A missing service is only
	 * logged, while a missing write characteristic also broadcasts DEVICE_DOES_NOT_SUPPORT_UART.
	 */
	public void writeTxData(byte[] msg) {
		BluetoothGattService mService = bluetoothGatt
				.getService(UART_SERVICE_UUID);
		if (mService != null) {
			Log.i(TAG,
					"Service BluetoothGattService UUID found: "
							+ mService.getUuid().toString());

			BluetoothGattCharacteristic TxChar = mService
					.getCharacteristic(WRITE_CHAR_UUID);
			Log.i(TAG, "Service characteristic UUID found: " + TxChar);
			if (TxChar == null) {
				logError("Tx charateristic not found!");
				broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
				return;
			}
			TxChar.setValue(msg);// 实现发送数据字节数组中的消息
			boolean status = bluetoothGatt.writeCharacteristic(TxChar);

			Log.d(TAG, "write TXchar - status=" + status);
		} else {
			Log.i(TAG, "Service characteristic not found for UUID: "
					+ UART_SERVICE_UUID);
		}

	}

	/**
	 * Clearing deviceAddress makes the next connect always create a new GATT instead of reusing
	 * one.
	 */
	public void close() {
		if (bluetoothGatt != null) {
			Log.w(TAG, "mBluetoothGatt closed");
			deviceAddress = null;
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
	}

	/**
	 * Follows the same steps and precondition as writeTxData, for raw bytes.
	 */
	public void writeTxBytes(byte[] bytes) {
		BluetoothGattService mService = bluetoothGatt
				.getService(UART_SERVICE_UUID);
		if (mService != null) {
			Log.i(TAG,
					"Service BluetoothGattService UUID found: "
							+ mService.getUuid().toString());

			BluetoothGattCharacteristic TxChar = mService
					.getCharacteristic(WRITE_CHAR_UUID);
			Log.i(TAG, "Service characteristic UUID found: " + TxChar);
			if (TxChar == null) {
				logError("Tx charateristic not found!");
				broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
				return;
			}
			TxChar.setValue(bytes);// 实现发送数据字节数组中的消息
			boolean status = bluetoothGatt.writeCharacteristic(TxChar);

			Log.d(TAG, "write TXchar - status=" + status);
		} else {
			Log.i(TAG, "Service characteristic not found for UUID: "
					+ UART_SERVICE_UUID);
		}

	}

	// 发送指令数据"123456"
	public void sendPasscode() {
		// Needs a non-null bluetoothGatt. Notifications are enabled when writeCharacteristic
		// returns true, which means the write was started, not that the lock has confirmed it.
		BluetoothGattService mService = bluetoothGatt
				.getService(UART_SERVICE_UUID);
		if (mService != null) {
			Log.i(TAG,
					"Service BluetoothGattService UUID found: "
							+ mService.getUuid().toString());

			BluetoothGattCharacteristic TxChar = mService
					.getCharacteristic(WRITE_CHAR_UUID);
			Log.i(TAG, "Service characteristic UUID found: " + TxChar);
			if (TxChar == null) {
				logError("Tx charateristic not found!");
				broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
				return;
			}
			// 同样的原理，使用getCharacteristic方法取得服务的特征值
			TxChar.setValue("123456");// 实现发送数据字节数组中的消息
			Log.i(TAG, "passcode");
			boolean status = bluetoothGatt.writeCharacteristic(TxChar);

			Log.d(TAG, "write TXchar - status=" + status);
			if (status) {
				enableNotifications();// 写入成功后，将该特征值的Notifications置可用状态。
			}
		} else {
			Log.i(TAG, "Service characteristic not found for UUID: "
					+ UART_SERVICE_UUID);
		}
	}

	/**
	 * Precondition: a GATT exists. Sets the notification flag on this side and writes the notify
	 * characteristic's client configuration descriptor, so the lock sends its notifications.
	 */
	public void enableNotifications() {
		BluetoothGattService mService = bluetoothGatt
				.getService(UART_SERVICE_UUID);
		if (mService == null) {
			logError("Rx service not found!");
			broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
			return;
		}
		BluetoothGattCharacteristic TxChar = mService
				.getCharacteristic(NOTIFY_CHAR_UUID);
		if (TxChar == null) {
			logError("Tx charateristic not found!");
			broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
			return;
		}
		// Only turns on local delivery of notifications; the lock starts sending them only after
		// the descriptor write below.
		bluetoothGatt.setCharacteristicNotification(TxChar, true);
		// The standard 0x2902 Client Characteristic Configuration descriptor, into which the
		// enable-notification value is written.
		BluetoothGattDescriptor descriptor = TxChar.getDescriptor(UUID
				.fromString("00002902-0000-1000-8000-00805f9b34fb"));
		descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		bluetoothGatt.writeDescriptor(descriptor);
		// 以上代码表示使能通知
	}

	/**
	 * The same binder is returned to every client that binds.
	 */
	private final IBinder binder = new UartBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// After using a given device, you should make sure that
		// BluetoothGatt.close() is called
		// such that resources are cleaned up properly. In this particular example,
		// close() is
		// invoked when the UI is disconnected from the Service.
		close();
		return super.onUnbind(intent);
	}

}
