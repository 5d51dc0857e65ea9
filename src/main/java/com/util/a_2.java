package com.util;

/**
 * Build-wide switches that the other classes read.
 */
public class a_2
{
	/** Debug logging on */
	public static boolean g = com.quanonia.karisma.BuildConfig.DEBUG;
	/** The application's package name */
	public static String j = com.quanonia.karisma.BuildConfig.RESOURCES_PACKAGE_NAME;
}
