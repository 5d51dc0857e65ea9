/*
 * Plain public fields, filled in and read as one object; the ints hold display size, core count,
 * processor speed and available RAM.
 */
package com.velraria.application;

/**
 * Device facts that DeviceManager.getAndroidDeviceInformation hands to the engine.
 */
public class DeviceInfo
{
	public String androidVersion;
	public String deviceModel;
	public int displayWidth;
	public int displayHeight;
	public String GPU_extensions;
	public String GPU_renderer;
	public String GPU_vendor;
	public String GPU_version;
	public int processorCores;
	public String processorName;
	public int processorSpeed;
	public int availableRAM;
}
