/*
 * Background loop that re-requests the shop feed: every 2 seconds it checks that the last feed
 * request is old enough, the device has connectivity, IAPLib's result is 10 or 11 and no reload is
 * pending, and if so starts a StatusRefreshTask on a new thread. Any exception, including an
 * interrupt during sleep, ends the loop for good.
 */
package com.solsatra.android2d.iap;

import com.solsatra.android2d.iap.utils.Device;

import java.util.Objects;

final class ConnectivityPollThread extends Thread {

    public void run() {
        IAPLib.feedRefreshDone = true;
        
        while (true)
        {
            try {
            	// The interval is 420000 ms (7 minutes), cut to 5000 ms after a language change;
            	// with languageChanged set, a request 6 s old already qualifies.
            	long l = 420000L;
            	if(IAPLib.languageChanged)
            		l = 5000L;
                if ((System.currentTimeMillis() - IAPLib.feedRequestTime) > l && Device.hasConnectivity() && 
                		(IAPLib.instance.result == 10 || IAPLib.instance.result == 11) && !IAPLib.reloadFeedPending)
                {
                	if (Device.hasConnectivity())
                	{
	                	// Marked pending before the refresh thread starts, so later polls skip
	                	// while it stays set; the request time and language flag are reset only
	                	// after the start.
	                	IAPLib.reloadFeedPending = true;
	                	final Thread statusRefreshThread = new Thread(new StatusRefreshTask(Objects.requireNonNull(IAPLib.instance)));
	                	statusRefreshThread.start();
	                	IAPLib.feedRequestTime = System.currentTimeMillis();
	                	IAPLib.languageChanged = false;
                	}
                }
                Thread.sleep(2000L);
            }
            catch(Exception exception) {
                return;
            }
        }
    }
}
