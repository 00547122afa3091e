/*
 * Gives the running thread a Looper before IAPLib.CheckPendingVerification and then loops on it,
 * so run does not return until that Looper quits.
 */
package com.solsatra.android2d.iap;

import android.os.Looper;

final class PendingVerificationRunnable implements Runnable {


    public void run() {
        Looper.prepare();
        IAPLib.CheckPendingVerification();
        Looper.loop();
    }
}
