/*
 * Refreshes the shop feed and records the outcome in IAPLib's result and error. It may first
 * download services when limitationType matches one of five resource strings, notes the
 * elapsed-realtime base, then loads the shop named by lib.shopName; a non-empty profile restarts
 * the promo countdown and resumes the last module state, while each failure path sets a result and
 * error pair.
 */
package com.solsatra.android2d.iap;

import android.os.SystemClock;

import com.solsatra.android2d.iap.utils.Device;
import com.solsatra.android2d.iap.utils.SUtils;

class StatusRefreshTask implements Runnable
{
  final IAPLib lib;

  StatusRefreshTask(IAPLib iapLib)
  {
    lib = iapLib;
  }

  public void run()
  {
    try
    {
    	// A null limitationType throws here and ends in the catch with result 11 and error -6.
    	if (Device.hasConnectivity() && (IAPLib.limitationType.equals(SUtils.getStringRS(2131232016)) || IAPLib.limitationType.equals(SUtils.getStringRS(2131232014)) || IAPLib.limitationType.equals(SUtils.getStringRS(2131232012)) || IAPLib.limitationType.equals(SUtils.getStringRS(2131232013)) || IAPLib.limitationType.equals(SUtils.getStringRS(2131232029))))
  		{
  			IAPLib.downloadHKServices();
  		}
    	
      // Recorded before loadShop runs, so any time spent loading comes after this base.
      IAPLib.elapsedRealtimeBase = SystemClock.elapsedRealtime();
      if (lib.serverInfo.loadShop(lib.shopName)) {
        // An empty profile gives result 11 with error -18 when credit card is disabled and the SIM
        // operator does not parse as a number (-1), otherwise error -7.
        if (!lib.serverInfo.getProfile().isEmpty())
        {
          IAPLib.promoCountDownBase = SUtils.computeCountDownTime(IAPLib.GetPromoEndTime(), IAPLib.GetServerTime());
          IAPLib.resumeLastModuleStateAfterRefreshFeed();
        }
        else if (!IAPLib.isCreditCardEnabled() && SUtils.parseIntNumber(Device.getSimOperator1()) == -1)
        {
          IAPLib.setResult(11);
          IAPLib.setError(-18);
        }
        else
        {
          IAPLib.setResult(11);
          IAPLib.setError(-7);
        }
      }
      else if (IAPLib.retryCount > 0 && SUtils.parseIntNumber(Device.getSimOperator1()) != -1)
      {
        // A failed load with retries left and a numeric SIM operator gives result 4 with error 0.
        IAPLib.setResult(4);
        IAPLib.setError(0);
      }
      else
      {
        // Otherwise result 11, with error -20 when offline and -6 when connected.
        IAPLib.setResult(11);
        if (!Device.hasConnectivity())
          IAPLib.setError(-20);
        else
          IAPLib.setError(-6);
      }
    }
    catch (Exception unused)
    {
      IAPLib.setResult(11);
      IAPLib.setError(-6);
    }
  }
}
