/*
 * All the state is static and shared by the tasks and the listener. EnableUserLocation records the
 * request and runs LocationInitTask on the UI thread. initUserLocation replaces any earlier
 * listener and subscribes to network-provider updates. Pausing stops the updates; after a resume
 * they restart only while the request stands. DisableUserLocation drops the request and stops
 * them.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;

import com.solsatra.android.GloftANPH.PackageUtils.PluginSystem.Plugin;

/**
 * Reports the user's location to the native side while it has asked for it. Status is 0 ok,
 * 1 provider disabled (or no permission), 2 out of service.
 */
public class LocationPlugin implements Plugin
{
	public static Activity activity = null;
	public static LocationManager locationManager = null;
	static LocationUpdateListener listener = null;

	/**
	 * Begins as 1, the disabled status, before any update arrives.
	 */
	public static int locationStatus = 1;
	public static double latitude = 0;
	public static double longitude = 0;
	public static float accuracy = 0;
	public static String locationAge = "";

	/**
	 * Survives a pause, so onPostResume knows whether to subscribe again.
	 */
	static boolean requested = false;

	@Override
	public void attach(Activity activity, ViewGroup view)
	{
		LocationPlugin.activity = activity;
	}

	public static void EnableUserLocation()
	{
		requested = true;
		activity.runOnUiThread(new LocationInitTask());
	}

	public static void DisableUserLocation()
	{
		requested = false;
		stopUpdates();
	}

	static void initUserLocation()
	{
		// Stopping first keeps a second call from leaving the earlier listener registered.
		stopUpdates();
		locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		listener = new LocationUpdateListener();
		try
		{
			// Updates at most once a minute (60000 ms), with no minimum distance.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 0, listener);
			// The listener is told the provider is enabled right after it registers. If
			// registration throws, for example without location permission, it is told the
			// provider is disabled instead.
			listener.onProviderEnabled(LocationManager.NETWORK_PROVIDER);
		}
		catch (Exception e)
		{
			listener.onProviderDisabled(LocationManager.NETWORK_PROVIDER);
		}
	}

	static void stopUpdates()
	{
		if (locationManager != null && listener != null)
			locationManager.removeUpdates(listener);
		// The listener is dropped even when no manager exists yet.
		listener = null;
	}

	/**
	 * The newer of the given location and the last GPS fix.
	 */
	static Location getLocationToTrack(Location location)
	{
		Location gps = null;
		try
		{
			// Any exception leaves gps null, so the given location is returned.
			gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		catch (Exception e)
		{
		}
		// Example: a GPS fix at time 5000 beats a given location at 4000. With equal times, the
		// given location wins. The given location must not be null.
		return gps != null && gps.getTime() > location.getTime() ? gps : location;
	}

	static void resetLocationValues()
	{
		latitude = 0;
		longitude = 0;
		accuracy = 0;
		locationAge = "";
	}

	@Override
	public void onPause()
	{
		// Stopping updates while paused leaves requested set, so the subscription can return.
		stopUpdates();
	}

	@Override
	public void onPostPause() {}

	@Override
	public void onResume() {}

	@Override
	public void onPostResume()
	{
		if (requested)
			initUserLocation();
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}
}
