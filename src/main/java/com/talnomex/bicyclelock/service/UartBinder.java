/*
 * Binder handed to bound clients so they can reach the running UartService directly.
 */
package com.talnomex.bicyclelock.service;

import android.os.Binder;

public class UartBinder extends Binder {
	final UartService service;

	public UartBinder(UartService service) {
		this.service = service;
	}

	public UartService getService() {
		return this.service;
	}
}
