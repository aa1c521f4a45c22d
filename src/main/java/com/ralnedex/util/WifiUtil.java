/*
 * Reads the Wi-Fi MAC address through the WifiManager of the application context rather than that
 * of the caller's context.
 */
package com.ralnedex.util;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiUtil {
	/** The Wi-Fi MAC address, or "" when the device gives none. */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		String mac = wifi.getConnectionInfo().getMacAddress();
		return mac == null ? "" : mac;
	}
}
