/*
 * Runs one purchase in the background. If Wi-Fi is on, it turns Wi-Fi off and waits for a mobile
 * connection, sends the purchase through XPlayer and polls until it is done. It then turns Wi-Fi
 * back on and waits for connectivity before reporting. It shares the Wi-Fi wait fields with the
 * HTTPBilling that started it. A verified purchase saves its transaction id and starts RetryTask;
 * each failure sets IAPLib result 3 with an error code.
 */
package com.solsatra.android2d.iap.billings.http;

import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.utils.Device;
import com.solsatra.android2d.iap.utils.RMS;
import com.solsatra.android2d.iap.utils.XPlayer;

class PurchaseRequestThread extends Thread {
	final HTTPBilling billing;
	final String host;
	final String port;
	final String url;
	final String contentId;
	final String userId;
	final String demoCode;
	final String unlockCode;
	final String downloadCode;
	final String platformId;
	final String lastVirtualCurrency;

	PurchaseRequestThread(HTTPBilling billing, String host, String port, String url, String contentId, String userId, String demoCode,
			String unlockCode, String downloadCode, String platformId, String lastVirtualCurrency) {
		super();
		this.billing = billing;
		this.host = host;
		this.port = port;
		this.url = url;
		this.contentId = contentId;
		this.userId = userId;
		this.demoCode = demoCode;
		this.unlockCode = unlockCode;
		this.downloadCode = downloadCode;
		this.platformId = platformId;
		this.lastVirtualCurrency = lastVirtualCurrency;
	}

	@Override
	public void run() {
		XPlayer ver = new XPlayer(new Device(host, port), true);
		Device dev = XPlayer.getDevice();
		boolean deviceError = false;

		if (Device.IsWifiEnable()) {
			dev.disableWifi();
			billing.wifiWaitStart = System.currentTimeMillis();
			billing.waitingForWifi = true;
		} else
			billing.waitingForWifi = false;

		// The first loop spins without sleeping until the disconnect finishes; the second ends on
		// a mobile connection or after more than wifiTimeoutMs (25 s by default) since
		// wifiWaitStart.
		if (billing.waitingForWifi) {
			// wait for the wifi switch to finish
			while (dev.isWifiDisconnecting()) {
			}

			// wait for the mobile connection, or give up after the timeout
			while (!dev.isMobileConnected() && !billing.wifiTimedOut)
				if (System.currentTimeMillis() - billing.wifiWaitStart > billing.wifiTimeoutMs)
					billing.wifiTimedOut = true;

			// give some time for the device to actually reconnect
			if (!billing.wifiTimedOut) {
				try {
					Thread.sleep(500);
				} catch (Exception e) {
				}
			}
		}

		// With no connectivity or a timed-out wait, the request is skipped and error -1 is
		// reported once Wi-Fi is back.
		if (!Device.hasConnectivity() || billing.wifiTimedOut)
			deviceError = true;
		else {
			ver.sendPurchaseRequest(url, contentId, userId, demoCode, unlockCode, downloadCode, platformId, lastVirtualCurrency);
	
			while (!ver.isPurchaseDone()) {
				try {
					Thread.sleep(50);
				} catch (Exception exception) {
				}
			}
		}
		
		// Wi-Fi is restored before any result is set, so callers see the outcome only after
		// connectivity returns.
		if (billing.waitingForWifi) {
			dev.enableWifi();
			billing.waitingForWifi = false;
			billing.wifiWaitStart = System.currentTimeMillis();

			// block here till device connectivity gets back up
			while (!Device.hasConnectivity()) {
				try {
					Thread.sleep(50);
				} catch (Exception e) {
				}
			}

			// give some time for the device to actually reconnect
			try {
				Thread.sleep(500);
			} catch (Exception e) {
			}
		}

		if (deviceError) {
			IAPLib.setResult(3);
			IAPLib.setError(-1);
		} else {
			// Code -2 becomes error -1, code 8 in flow 39 becomes -23, and any other non-zero code
			// is passed through; each of these clears the pending transaction result.
			if (ver.getResultCode() != 0) {
				IAPLib.setResult(3);
				if (ver.getResultCode() == -2)
					IAPLib.setError(-1);
				else
					if(billing.getFlow() == 39 && ver.getResultCode() == 8)
						IAPLib.setError(-23);
					else
						IAPLib.setError(ver.getResultCode());
				RMS.savePendingTransactionResult("");
			} else
				try {
					// A response that fails IAPLib.verifyRequest, or throws, gives error -5; only
					// a verified one stores its transaction id in slot 39 for the follow-up
					// verification.
					if (!IAPLib.verifyRequest(ver.getPurchaseResponse())) {
						IAPLib.setResult(3);
						IAPLib.setError(-5);
					} else {
						RMS.rms_SaveInfo(ver.getTransactionId(), 39);

						Thread retryThread = new Thread(new RetryTask(this));
						retryThread.start();
					}
				} catch (Exception e) {
					IAPLib.setResult(3);
					IAPLib.setError(-5);
				}
		}
	}

}
