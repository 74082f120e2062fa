package com.dratelin.exceptions;

/**
 * Thrown when the Bluetooth state can't be read: the device has no Bluetooth adapter (or no
 * Bluetooth service), so beacon scanning can't run on it.
 */
public class BluetoothStateException extends Exception {

    public BluetoothStateException(String message) {
        super(message);
    }
}
