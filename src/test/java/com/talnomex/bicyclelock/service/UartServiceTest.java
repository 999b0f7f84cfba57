/*
 * Checks UartService's connection rules against Robolectric's Bluetooth shadows. Connect fails
 * before initialize or with a null address. A write and a disconnect with no GATT open throw
 * nothing. A repeat connect to the same address keeps its GATT, while a different address closes
 * the old one. Unbinding closes the GATT, so the next connect opens a new one.
 */
package com.talnomex.bicyclelock.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UartServiceTest {
    private static final String SERIAL = "00:11:22:33:44:55";

    @Test
    public void refusesToConnectBeforeInitializeOrWithoutAddressAndIgnoresWritesWithoutGatt() {
        UartService service = Robolectric.setupService(UartService.class);
        // Before initialize, connect returns false even for a well-formed address.
        assertFalse(service.connect(SERIAL));
        assertTrue(service.initialize());
        assertFalse(service.connect(null));
        service.sendBytes(new byte[] {1});
        service.disconnect();
        // Neither the write nor the disconnect creates a GATT.
        assertNull(service.bluetoothGatt);
    }

    @Test
    public void sameAddressReusesTheGattAnotherOrUnbindClosesIt() {
        UartService service = Robolectric.setupService(UartService.class);
        service.initialize();
        assertTrue(service.connect("5A:00:00:00:00:07"));
        BluetoothGatt other = service.bluetoothGatt;
        assertTrue(service.connect(SERIAL));
        // Switching to another address must close the GATT that was opened for the first one.
        assertTrue(shadowOf(other).isClosed());
        BluetoothGatt first = service.bluetoothGatt;
        assertTrue(service.connect(SERIAL));
        assertSame(first, service.bluetoothGatt);

        // After onUnbind closes the GATT, connecting to the same address must create a new object
        // instead of reusing the closed one.
        service.onUnbind(new Intent());
        assertTrue(shadowOf(first).isClosed());
        assertTrue(service.connect(SERIAL));
        assertNotSame(first, service.bluetoothGatt);
    }
}
