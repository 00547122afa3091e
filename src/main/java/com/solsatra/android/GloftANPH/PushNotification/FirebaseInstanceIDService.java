/*
 * Responds to a Firebase token refresh by fetching the current instance token and discarding the
 * returned value.
 */
package com.solsatra.android.GloftANPH.PushNotification;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

	@Override
	public void onTokenRefresh() {
		FirebaseInstanceId.getInstance().getToken();
	}

}
