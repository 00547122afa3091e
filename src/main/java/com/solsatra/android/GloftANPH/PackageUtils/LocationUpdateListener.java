/*
 * Listens for location and provider changes and writes the outcome into LocationPlugin's shared
 * static fields. After each callback it pushes the whole set to native code through
 * JNIBridge.SetUserLocation. locationStatus is 0 while a provider is usable, 1 after the provider
 * is disabled, and 2 when it is out of service or temporarily unavailable. Whenever no location is
 * available, resetLocationValues clears the coordinates before they are sent.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {

    @Override
    public void onLocationChanged(Location location)
    {
        LocationPlugin.locationStatus = 0;

        // A null location clears the values, but the status stays 0.
        if (location != null)
        {
            Location loc = LocationPlugin.getLocationToTrack(location);
            LocationPlugin.latitude = loc.getLatitude();
            LocationPlugin.longitude = loc.getLongitude();
            LocationPlugin.accuracy = loc.getAccuracy();
            // Age is a string of milliseconds since the fix time. For example, a fix stamped 7,500
            // ms read when the clock says 10,000 ms gives "2500".
            LocationPlugin.locationAge = String.valueOf(System.currentTimeMillis() - loc.getTime());
        }
        else
            LocationPlugin.resetLocationValues();

        JNIBridge.SetUserLocation(LocationPlugin.locationStatus,LocationPlugin.latitude,LocationPlugin.longitude,LocationPlugin.accuracy,LocationPlugin.locationAge);

    }

    @Override
    public void onProviderDisabled(String provider)
    {
        LocationPlugin.locationStatus = 1;
        LocationPlugin.resetLocationValues();
        JNIBridge.SetUserLocation(LocationPlugin.locationStatus,LocationPlugin.latitude,LocationPlugin.longitude,LocationPlugin.accuracy,LocationPlugin.locationAge);
    }

    @Override
    public void onProviderEnabled(String provider)
    {
        // Whichever provider was enabled, the network provider's last known fix is what gets
        // passed through getLocationToTrack and reported.
        LocationPlugin.locationStatus = 0;

        // use the last known network location
        Location networkLocation = LocationPlugin.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        if (networkLocation != null)
        {
            Location loc = LocationPlugin.getLocationToTrack(networkLocation);
            LocationPlugin.latitude = loc.getLatitude();
            LocationPlugin.longitude = loc.getLongitude();
            LocationPlugin.accuracy = loc.getAccuracy();
            LocationPlugin.locationAge = String.valueOf(System.currentTimeMillis() - loc.getTime());
        }
        else
            LocationPlugin.resetLocationValues();

        JNIBridge.SetUserLocation(LocationPlugin.locationStatus,LocationPlugin.latitude,LocationPlugin.longitude,LocationPlugin.accuracy,LocationPlugin.locationAge);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
        if (status == LocationProvider.OUT_OF_SERVICE || status == LocationProvider.TEMPORARILY_UNAVAILABLE)
        {
            LocationPlugin.locationStatus = 2;
            LocationPlugin.resetLocationValues();
            JNIBridge.SetUserLocation(LocationPlugin.locationStatus,LocationPlugin.latitude,LocationPlugin.longitude,LocationPlugin.accuracy,LocationPlugin.locationAge);
        }
        else
        {
            // Any other status restores 0 and resends the values already stored, without reading a
            // new location.
            LocationPlugin.locationStatus = 0;
            JNIBridge.SetUserLocation(LocationPlugin.locationStatus,LocationPlugin.latitude,LocationPlugin.longitude,LocationPlugin.accuracy,LocationPlugin.locationAge);
        }
    }
}
