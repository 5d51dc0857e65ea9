package com.util;

/**
 * Build-wide switches that the other classes read.
 */
public class AppConfig
{
	/** Debug logging on */
	public static boolean debugLog = com.quanonia.karisma.BuildConfig.DEBUG;
	/** The application's package name */
	public static String packageName = com.quanonia.karisma.BuildConfig.RESOURCES_PACKAGE_NAME;
}
