/*
 * After a 100 ms pause, builds the shared device and profile player. It then loads profiles over
 * the network when the connection is good, or otherwise from the cache or the defaults, applying
 * any pending profile override on that offline path. SMSModel.loadingTnBProfile ends false on
 * every exit.
 */
package com.solsatra.android.GloftANPH;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class SMSTnBProfileLoader implements Runnable
{
    public void run()
    {
        try
        {
            Thread.sleep(100);
            ConnectivityManager cm = null;
            SMSUtils.log("loadTnBProfile Creating device instance in initProfile");
            SMSModel.smsDevice = new SMSDevice();
            SMSUtils.log("loadTnBProfile Creating xplayer instance in initProfile");
            SMSModel.profileXPlayer = new SMSXPlayer(SMSModel.smsDevice);
            cm = (ConnectivityManager)Start.activeInstance.getSystemService(Start.CONNECTIVITY_SERVICE);

            NetworkInfo iNet = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mNet = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            boolean connected = ((iNet != null && iNet.isAvailable() && iNet.isConnected()) || (mNet != null && mNet.isAvailable() && mNet.isConnected()));

            SMSUtils.log("loadTnBProfile set s_loadProfilesSuccess false on initProfile ");
            // Reset first, so only a network load that reports success leaves it true.
            SMSModel.hasCachedProfile = false;

            // Any one of these sends loading to the cache or the defaults: no connected Wi-Fi or
            // mobile network, airplane mode, network type 0 or 1, a missing or empty SIM operator,
            // or a slow connection.
            if (!connected || SMSModel.isAirplaneModeOn(Start.activeInstance.getApplicationContext()) || SMSModel.smsDevice.getNetworkType() == 1 ||
                SMSModel.smsDevice.getNetworkType() == 0 || SMSModel.simOperator == null ||
                SMSModel.simOperator.equalsIgnoreCase("") || !SMSModel.hasFastConnection())
            {
                if (SMSModel.isProfileCached())
                {
                    // With a cache, the override is applied before the cached profile loads;
                    // without one, it is applied after the default profile loads.
                    if (SMSModel.pendingProfileOverride)
                    {
                        SMSModel.profileOverrideApplied = true;
                        SMSModel.profileManager.applyProfileOverride();
                    }
                    SMSModel.profileManager.loadProfileFromCached();
                }
                else 
                {
                    SMSModel.profileManager.loadDefaultProfile();
                    if (SMSModel.pendingProfileOverride)
                    {
                        SMSModel.profileOverrideApplied = true;
                        SMSModel.profileManager.applyProfileOverride();
                    }
                }
            }
            else
            {
                SMSModel.hasCachedProfile = SMSModel.profileManager.loadProfiles(SMSModel.profileXPlayer);
                SMSUtils.log("loadTnBProfile set s_loadProfilesSuccess 2 " + SMSModel.hasCachedProfile);
            }

            SMSModel.loadingTnBProfile = false; // done
        }
        catch ( InterruptedException e )
        {
            SMSModel.loadingTnBProfile = false; // done
        }
        finally
        {
            // The finally block clears the flag on every exit, exceptions included.
            SMSModel.loadingTnBProfile = false;
        }
    }
}
