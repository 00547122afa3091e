/*
 * Runs on its own thread to look up the advertising ID through Google Play services. It stores the
 * ID and a status code in Device's static fields: 1 if limit-ad-tracking is on, otherwise 0.
 */
package com.solsatra.android.GloftANPH.GLUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

final class AdIdFetcher extends Thread {

	@Override
	public void run() {
		try {
			final AdvertisingIdClient.Info info = AdvertisingIdClient
					.getAdvertisingIdInfo(SUtils.getApplicationContext());
			if (info.isLimitAdTrackingEnabled()) {
				Device.googleAdIdStatus = 1;
			} else { // user has allowed apps to track usage
				Device.googleAdIdStatus = 0;
			}
			Device.googleAdId = info.getId();
		} catch (final com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
			Device.googleAdIdStatus = 2;
			Device.googleAdId = "";
		} catch (final Exception e) {
			// unknown error
			Device.googleAdIdStatus = 4;
			Device.googleAdId = "";
		}
	}
}
