package com.solsatra.android.GloftANPH.PackageUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * This class provides static methods that allow for easy query of the network connection state.
 * It also receives the broadcasts about changes in the network.
 */
public class UtilsNetworkStateReceiver extends BroadcastReceiver
{
	// Set once the native side has asked for the connection type (SUtils.initCheckConnectionType).
	public static boolean enabled = false;

	/**
	*  Checks the connectivity type for the current context.
	*  @param context the current activity context.
	*  @return network connection type, 0 if there is no connection.
	*/
	public static int CheckConnectionType(Context context) {
		int netInfoType;

		// A null context or no active connected network returns 0 at once, so the services below
		// are only queried while some network is up.
		if (context == null || hasConnectivity(context) == 0)
			return 0; // no connection

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// -1 means no connected network has been picked yet. It also falls to the default branch of
		// the switch below, which sends the lookup to the mobile network type.
		int networkType = -1; // no connected network found yet
		int networkSubType = 9;

		// From M on, all networks are walked. The first connected one is kept unless a connected
		// Wi-Fi network is found, which replaces it and ends the scan.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			Network[] networks = cm.getAllNetworks();
			int numberOfNetworks = 0;
			int numberOfActiveNetworks = 0;

			for (Network network : networks)
			{
				NetworkInfo networkInfo = cm.getNetworkInfo(network);
				if (networkInfo != null)
				{
					int connectionType = networkInfo.getType();
					numberOfNetworks++;

					if (networkInfo.isConnected())
						numberOfActiveNetworks++;
				}
			}

			// PRIORITY: WI-FI
			for (Network network : networks)
			{
				NetworkInfo networkInfo = cm.getNetworkInfo(network);
				if (networkInfo != null && networkInfo.isConnected())
				{
					int connectionType = networkInfo.getType();

					// The first connected network becomes the fallback if no Wi-Fi network turns
					// up.
					if (networkType == -1) // first element
					{
						networkType = connectionType;
						networkSubType = networkInfo.getSubtype();
					}

					if (connectionType == ConnectivityManager.TYPE_WIFI) // WI-FI
					{
						networkType = connectionType;
						break;
					}
				}
			}
		}
		else
		{
			// Before M, the first connected entry wins with its subtype, and Wi-Fi gets no
			// preference.
			NetworkInfo[] networks = cm.getAllNetworkInfo();

			for (NetworkInfo network : networks)
			{
				if (network != null && network.isConnected())
				{
					networkType = network.getType();
					networkSubType = network.getSubtype();
					break;
				}
			}
		}

		switch (networkType)
		{
			case ConnectivityManager.TYPE_WIFI: {
				netInfoType = 1;
				break;
			}
			case ConnectivityManager.TYPE_WIMAX: {
				netInfoType = 5;
				break;
			}
			case ConnectivityManager.TYPE_BLUETOOTH: { // Bluetooth tethering
				netInfoType = 2;
				break;
			}
			case ConnectivityManager.TYPE_DUMMY: {
				netInfoType = 3;
				break;
			}
			case ConnectivityManager.TYPE_ETHERNET: { // Ethernet or USB
				netInfoType = 4;
				break;
			}
			default: {
				netInfoType = 9;
				break;
			}
		}

		// Remaining types are resolved through the mobile network type
		if (netInfoType == 9)
		{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// networkSubType is filled in from the chosen network. When the chosen network is not
			// mobile, the telephony manager's current network type is used instead.
			switch (networkType == ConnectivityManager.TYPE_MOBILE ? networkSubType : tm.getNetworkType())
			{
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_IDEN: { // 2G
					netInfoType = 6;
					break;
				}
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP: { // 3G
					netInfoType = 7;
					break;
				}
				case TelephonyManager.NETWORK_TYPE_LTE:
				case 19: { // 4G
					netInfoType = 8;
					break;
				}
				// Unmatched mobile types leave the result at 9 (unknown). For example, Wi-Fi gives
				// 1 and LTE gives 8.
				default: {
					break;
				}
			}
		}
		if (netInfoType == 3)
			netInfoType = 9; // dummy connection is reported as unknown

		return netInfoType;
	}

	/**
	* Returns 1 if the application has any form of connectivity to the network, including data connection.
	*
	* @param context the current activity context.
	* @return 1 if connected, 0 otherwise.
	*/
	public static int hasConnectivity(Context context) {
		// context must be non-null because it is dereferenced directly. A missing service or no
		// active network gives 0.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		int connected = 0;
		if (cm != null) {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null) {
				connected = ni.isConnected() ? 1 : 0;
			}
		}
		return connected;
	}

	/**
	 * Called when the network connection changes; passes the new connection type to the native side.
	 *
	 * @param context the current activity context.
	 * @param intent the received intent.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Every connectivity broadcast recomputes the type and pushes it to the native side. The
		// intent's extras are not read.
		JNIBridge.SetConnectionType(CheckConnectionType(context));
	}
}
