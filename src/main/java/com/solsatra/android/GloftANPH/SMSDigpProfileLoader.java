/*
 * After a 100 ms pause, and only when SMSModel.useTnBPromo is set, builds the shared device and
 * DIGP player. It then loads DIGP profiles from the network when the connection is good, or
 * otherwise from the cache or the defaults. SMSModel.loadingDigpProfile is cleared when the work
 * ends or when the pause is interrupted.
 */
package com.solsatra.android.GloftANPH;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class SMSDigpProfileLoader implements Runnable
{
    public void run()
    {
        try
        {
            Thread.sleep(100);

            if (SMSModel.useTnBPromo)
            {
                SMSUtils.log("loadDIGPProfileInPromoBuild Creating device instance");
                SMSModel.smsDevice = new SMSDevice();
                SMSUtils.log("loadDIGPProfileInPromoBuild Creating xplayer instance");
                SMSModel.digpXPlayer = new SMSXPlayer(SMSModel.smsDevice);
                ConnectivityManager cm = (ConnectivityManager)Start.activeInstance.getSystemService(Start.CONNECTIVITY_SERVICE);
                NetworkInfo iNet = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mNet = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // Wi-Fi and mobile each count only when present, available and connected.
                boolean connected = ((iNet != null && iNet.isAvailable() && iNet.isConnected()) || (mNet != null && mNet.isAvailable() && mNet.isConnected()));

                // Reset first, so only a network load that reports success leaves it true; the
                // cache and default paths keep it false.
                SMSModel.hasDigpCache = false;

                // Any single condition forces the offline path: no connected network, airplane
                // mode, network type 0 or 1, a missing or empty SIM operator, or a slow
                // connection. For example, Wi-Fi connected with airplane mode on still uses the
                // cache or the defaults.
                if (!connected || SMSModel.isAirplaneModeOn(Start.activeInstance.getApplicationContext()) || SMSModel.smsDevice.getNetworkType() == 1 ||
                    SMSModel.smsDevice.getNetworkType() == 0 || SMSModel.simOperator == null ||
                    SMSModel.simOperator.equalsIgnoreCase("") || !SMSModel.hasFastConnection())
                {
                    // check if profile is cached
                    if (SMSModel.isDIGPProfileCachedForPromoBuild())
                    {
                        SMSModel.profileManager.loadDigpProfileFromCache();
                    }
                    else
                    {
                        SMSModel.profileManager.loadDefaultDigpProfile();
                    }
                }
                else
                {
                    SMSModel.hasDigpCache = SMSModel.profileManager.loadDigpProfiles(SMSModel.digpXPlayer);
                    SMSUtils.log("loadDIGPProfileInPromoBuild s_loadDIGPProfilesForPromoBuilSuccess " + SMSModel.hasDigpCache);
                }
            }

            SMSModel.loadingDigpProfile = false;
        }
        catch ( InterruptedException e )
        {
            // An interrupted pause skips all loading but still clears the flag.
            SMSModel.loadingDigpProfile = false;
        }
    }
}
