/*
 * Callback that receives UART data already decoded into a string.
 */
package com.talnomex.bicyclelock.activity;

public interface UartDataCallback {
	public void onDataReceived(String data);
}
