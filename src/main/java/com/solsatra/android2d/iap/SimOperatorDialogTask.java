/*
 * Runnable that only calls IAPLib.showInputSimOperatorDialog, so the call can be posted to run
 * later.
 */
package com.solsatra.android2d.iap;

final class SimOperatorDialogTask implements Runnable {

    @Override
    public void run() {
        IAPLib.showInputSimOperatorDialog();
    }
}
