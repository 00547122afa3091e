/*
 * Stand-in for the advertising-id client of the Google Play services SDK, which is not served here:
 * the members the program calls. The services are absent, so every lookup fails as it does on a
 * phone without them.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;

public class AdvertisingIdClient {

	public static Info getAdvertisingIdInfo(Context context) throws IOException, GooglePlayServicesNotAvailableException {
		throw new GooglePlayServicesNotAvailableException(1);
	}

	public static final class Info {
		public String getId() {
			return "";
		}

		public boolean isLimitAdTrackingEnabled() {
			return true;
		}
	}
}
