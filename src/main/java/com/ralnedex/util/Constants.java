/*
 * Static, mutable and shared by every screen; they stay empty until set, and AppHost clears them
 * before each run.
 */
package com.ralnedex.util;

/** The device's registration, which every API request carries. */
public class Constants {
	public static String regNo = "";
	public static String apiKey = "";
	public static String apiPassword = "";
}
