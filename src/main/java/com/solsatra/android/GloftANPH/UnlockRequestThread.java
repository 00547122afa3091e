/*
 * Performs a purchase unlock request over mobile data and reports the result on the UI thread. run
 * creates the shared SMSDevice and SMSXPlayer, switches Wi-Fi off if it was on, and waits for
 * mobile data. It then sends the request with the seven stored strings, polls until the response
 * is handled, and turns Wi-Fi back on. The outcome becomes one code n, where 0 alone means
 * success. DialogCleaner is posted first, then UnlockSuccessThread for 0 or UnlockFailureThread
 * otherwise. The waits share lastEventTime and retryDelay with the Start activity.
 */
package com.solsatra.android.GloftANPH;

import app.iap.DialogCleaner;

class UnlockRequestThread extends Thread
{
    final Start activity;
    final String param1;
    final String param2;
    final String param3;
    final String param4;
    final String param5;
    final String param6;
    final String param7;
    boolean wifiDisabled; // Wi-Fi was switched off for this request

    UnlockRequestThread(final Start a, final String param1, final String param2, final String param3, final String param4, final String param5, final String param6, final String param7)
    {
        super();
        this.activity = a;
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
        this.param4 = param4;
        this.param5 = param5;
        this.param6 = param6;
        this.param7 = param7;
    }

    @Override
    public void run()
    {
        boolean b = true; // connection error until a request was sent
        // n starts at -1, so a request that was never sent ends as a failure.
        int n = -1;
        // Stays 0 unless the response code fails validation.
        int lastErrorCode = 0;

        SMSUtils.log("Creating device instance in oncreate");
        Start.smsDevice = new SMSDevice();
        SMSUtils.log("Creating xplayer instance in oncreate");
        Start.smsXPlayer = new SMSXPlayer(Start.smsDevice);
        // Wi-Fi is switched off before waiting for mobile data; lastEventTime marks the start of
        // the wait window.
        if (SMSDevice.IsWifiEnable()) {
            Start.smsDevice.disableWifi();
            this.activity.lastEventTime = System.currentTimeMillis();
            this.wifiDisabled = true;
        } else {
            this.wifiDisabled = false;
        }

        if (this.wifiDisabled) {
            // Each wait polls every 50 ms and stops after retryDelay ms from lastEventTime. With
            // retryDelay 5000, both waits together end about 5 s after Wi-Fi was turned off at
            // most, since neither resets the start time.
            while (Start.smsDevice.isWifiOn() && System.currentTimeMillis() - this.activity.lastEventTime <= this.activity.retryDelay) {
                SMSUtils.log("Disabling Wi-Fi");
                try {
                    Thread.sleep(50);
                }
                catch (Exception ex) {}
            }
            while (!Start.smsDevice.isMobileDataReady() && System.currentTimeMillis() - this.activity.lastEventTime <= this.activity.retryDelay) {
                SMSUtils.log("Waiting for transference on Phone Data Service");
                try {
                    Thread.sleep(50);
                } catch (Exception ex3) {}
            }
        }
        // Without connectivity no request is sent and b stays true.
        if (SMSDevice.hasConnectivity()) {
            Start.smsXPlayer.sendPurchaseRequest(this.param1, this.param2, this.param3, this.param4, this.param5, this.param6, this.param7);
            // Polls every 50 ms until handlePurchaseResponse returns true; unlike the Wi-Fi waits,
            // this loop has no time limit.
            while (!Start.smsXPlayer.handlePurchaseResponse()) {
                try {
                    Thread.sleep(50);
                }
                catch (Exception ex4) {}
            }
            b = false; // request was sent
        }
        // Wi-Fi is restored whether or not the request was sent. lastEventTime is reset so this
        // wait gets its own full retryDelay window.
        if (this.wifiDisabled) {
            Start.smsDevice.enableWifi();
            this.wifiDisabled = false;
            this.activity.lastEventTime = System.currentTimeMillis();
            while (Start.smsDevice.isWifiOff() && System.currentTimeMillis() - this.activity.lastEventTime <= this.activity.retryDelay) {
                SMSUtils.log("ENABLING Wi-Fi!!!");
                try {
                    Thread.sleep(50);
                }
                catch (Exception ex5) {}
            }
        }
        // Maps the outcome to n: an unsent request stays -1 and error -2 becomes -1. Any other
        // nonzero error passes through, so an error of 7 gives n = 7. A response that fails
        // validation or throws gives -5, and a valid one gives 0.
        if (b) {
            SMSUtils.log("IAP_ERROR_CONNECTION 1!!!");
        }
        else if (SMSXPlayer.getLastErrorCode() != 0) {
            if (SMSXPlayer.getLastErrorCode() == -2) {
                n = -1;
            }
            else {
                n = SMSXPlayer.getLastErrorCode();
            }
            SMSUtils.log("IAP_ERROR_CONNECTION 2!!! " + SMSXPlayer.getLastErrorCode());
        }
        else {
            try {
                final String responseCode = Start.smsXPlayer.getResponseCode();
                if (!SMSUtils.validateUnlockCode(responseCode)) {
                    SMSUtils.log("IAP_INVALID_REQUEST 2!!!");
                    lastErrorCode = -5;
                }
                else {
                    SMSUtils.log("SUCCESS 2!!!");
                }
                n = lastErrorCode;
            }
            catch (Exception ex6) {
                SMSUtils.log("Exception when verify Unlock code!!!");
                n = -5;
            }
        }
        SMSUtils.log(" HTTP ErrorCode = " + n);
        // Runnables posted with runOnUiThread from this thread run in posting order, so
        // DialogCleaner runs before the success or failure runnable.
        Start.activeInstance.runOnUiThread(new DialogCleaner(this.activity));
        if (n == 0) {
            Start.activeInstance.runOnUiThread(new UnlockSuccessThread(this));
        }
        else {
            Start.activeInstance.runOnUiThread(new UnlockFailureThread(this));
        }
    }
}
