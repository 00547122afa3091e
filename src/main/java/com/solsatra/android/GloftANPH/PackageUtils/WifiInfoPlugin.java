/*
 * Runs periodic WiFi scanning for native code and formats WiFi data as JSON. attach must come
 * first, because every system-service call here goes through the stored activity.
 * EnableWifiScanner schedules the shared WifiScanTask at a fixed rate, starting at once.
 * InitializeWifiScanner checks WiFi support, WiFi state and location permission, sets
 * scannerStatus, and registers one WifiScanReceiver. DisableWifiScanner cancels the schedule,
 * unregisters the receiver and reports -1 with an empty JSON object.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import com.solsatra.android.GloftANPH.PackageUtils.PluginSystem.Plugin;

public class WifiInfoPlugin implements Plugin
{
	private static Activity activity = null;
	static WifiManager wifiManager = null;
	private static WifiScanReceiver scanReceiver = null;

	static ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	private static ScheduledFuture scanTask = null;
	private static long scanIntervalSeconds = 60;

	/**
	 * Status codes: -1 disabled, 0 ready, 1 location permission missing, 2 WiFi not enabled, and 3
	 * WiFi unsupported or setup threw.
	 */
	static int scannerStatus = -1;
	static volatile boolean enabled = false;
	/**
	 * scanActive starts true. onPause sets it true, and onPostResume and DisableWifiScanner set it
	 * false.
	 */
	static volatile boolean scanActive = true;
	private static volatile boolean receiverRegistered = false;

	private final static Runnable scanRunnable = new WifiScanTask();

	@Override
	public void attach(Activity activity, ViewGroup viewGroup)
	{
		WifiInfoPlugin.activity = activity;
	}

	@Override
	public void onResume()
	{
	}

	@Override
	public void onPostResume()
	{
		scanActive = false;
	}

	@Override
	public void onPause()
	{
		scanActive = true;
	}

	@Override
	public void onPostPause()
	{
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent returningIntent)
	{
		return false;
	}

	public static void AppendCurrentWifiInfo(JSONObject jsonObject, WifiInfo wifiInfo)
	{
		// Adds the SSID and BSSID of the currently connected WiFi
		try
		{
			ConnectivityManager conn = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			JSONObject jsonConnectedWifi = new JSONObject();
			// bModified starts as the connection state, so while WiFi isn't connected neither SSID
			// nor BSSID is added and connected_wifi is not written.
			boolean bModified = wifi.isConnected();

			if (!wifiInfo.getSSID().isEmpty() && bModified)
			{
				jsonConnectedWifi.put("SSID", wifiInfo.getSSID());
				bModified = true;
			}
			if (!wifiInfo.getBSSID().isEmpty() && bModified)
			{
				jsonConnectedWifi.put("BSSID", wifiInfo.getBSSID());
				bModified = true;
			}

			// connected_wifi is put last, so any exception before this line leaves jsonObject
			// untouched.
			if (bModified)
				jsonObject.put("connected_wifi", jsonConnectedWifi);
		}
		catch (Exception e)
		{
		}
	}

	public static void AppendScannedWifiInfo(JSONObject jsonObject, List<ScanResult> wifiList)
	{
		try
		{
			// The sort has its own try, so if ScanResultComparator fails the list is still written
			// in its current order.
			Collections.sort(wifiList, new ScanResultComparator());
		}
		catch(Exception e){}

		try
		{
			JSONArray jsonWifiList = new JSONArray();
			boolean bPush = false;

			Iterator<ScanResult> iterator = wifiList.iterator();
			while (iterator.hasNext())
			{
				ScanResult scanResult = iterator.next();

				JSONObject jsonWifiObject = new JSONObject();
				// An entry is written only if its SSID, BSSID or venue name is non-empty. For
				// example, one with an empty SSID and a BSSID is written with the BSSID alone.
				boolean bModified = false;

				if (!scanResult.SSID.isEmpty())
				{
					jsonWifiObject.put("SSID", scanResult.SSID);
					bModified = true;
				}
				if (!scanResult.BSSID.isEmpty())
				{
					jsonWifiObject.put("BSSID", scanResult.BSSID);
					bModified = true;
				}

				// venueName is read only on API 23 and later, the level where ScanResult provides
				// it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					String venueName = scanResult.venueName.toString();
					if (!venueName.isEmpty())
					{
						jsonWifiObject.put("Venue", venueName);
						bModified = true;
					}
				}

				if (bModified)
				{
					jsonWifiList.put(jsonWifiObject);
					bPush = true;
				}
			}

			if (bPush)
			{
				// When no entry was written, or an exception stopped the loop, this key is left
				// out. accumulate does not replace an existing available_wifis value: an existing
				// JSONArray gets this array appended as one element, and any other existing value
				// is combined with it into a new array.
				jsonObject.accumulate("available_wifis", jsonWifiList);
			}
		}
		catch (Exception e)
		{
		}
	}

	static void InitializeWifiScanner()
	{
		if (!enabled)
		{
			// Scanner disabled
			scannerStatus = -1;
			return;
		}

		try
		{
			// The WiFi manager is fetched once from the application context and cached in the
			// static field.
			if (wifiManager == null)
				wifiManager = (WifiManager)activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

			// The order of checks decides which status wins. For example, WiFi off with location
			// permission also missing reports 2.
			if (wifiManager == null)
			{
				// WiFi devices not supported
				scannerStatus = 3;
				return;
			}

            else if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED)
            {
	            // WiFi device is not enabled
	            scannerStatus = 2;
	            return;
            }

			else if (!PermissionPlugin.isLocationPermissionEnabled())
			{
				// Location disabled
				scannerStatus = 1;
				return;
			}

			else
			{
				// Initializing receiver
				if (!receiverRegistered)
				{
					// The receiver is created and registered only when none is registered, so
					// repeated initialization keeps a single registration.
					scanReceiver = new WifiScanReceiver();
					RegisterScannerReceiver();
				}

				// All ok, device initialized
				scannerStatus = 0;
			}
		}
		catch (Exception e)
		{
			// WiFi devices not supported
			scannerStatus = 3;
		}
	}

	public static void EnableWifiScanner()
	{
		enabled = true;
		// scanTask guards against scheduling twice, so a repeat call only sets enabled again.
		if (scanTask == null)
			scanTask = scheduler.scheduleAtFixedRate(scanRunnable, 0, scanIntervalSeconds, TimeUnit.SECONDS);
	}

	public static void DisableWifiScanner()
	{
		if (scanTask != null)
		{
			scanTask.cancel(true);
			scanTask = null;
		}

		// The receiver is unregistered while enabled is still true, which its guard requires.
		// enabled itself is not cleared here.
		UnregisterScannerReceiver();

		scanActive = false;
		scannerStatus = -1;

		JNIBridge.SetWifiScannerResult(scannerStatus, "{}");
	}

	public static int GetWifiScannerStatus()
	{
		return scannerStatus;
	}

	private static void RegisterScannerReceiver()
	{
		if (!enabled || wifiManager == null || scanReceiver == null || receiverRegistered)
			return;

		// Register the broadcast receiver
		activity.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		receiverRegistered = true;
	}

	private static void UnregisterScannerReceiver()
	{
		if (!enabled || !receiverRegistered || wifiManager == null || scanReceiver == null || !receiverRegistered)
			return;

		// Unregister the broadcast receiver
		activity.unregisterReceiver(scanReceiver);
		receiverRegistered = false;
	}
}
