/*
 * Stand-in for the token-refresh service of the older Firebase instance-id SDK, which is not served in any
 * version (the served firebase-iid has no such class): the member the program overrides. The system binds
 * nothing to it.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

	/** Called when the instance id token is refreshed. */
	public void onTokenRefresh() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
