package com.velraria.application;

/**
 * The type of MainActivity's bluetoothManager, which nothing in this version sets.
 */
public class BluetoothManager
{
}
