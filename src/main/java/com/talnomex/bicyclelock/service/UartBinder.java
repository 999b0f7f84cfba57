package com.talnomex.bicyclelock.service;

import android.os.Binder;

/**
 * Gives bound clients in the same process direct access to the UartService instance.
 */
public class UartBinder extends Binder {
	final UartService service;

	public UartBinder(UartService s) {
		this.service = s;
	}

	public UartService getService() {
		return this.service;
	}
}
