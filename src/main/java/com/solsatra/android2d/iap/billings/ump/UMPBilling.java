package com.solsatra.android2d.iap.billings.ump;

import com.solsatra.android.GloftANPH.R;
import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.utils.CRMUtils;
import com.solsatra.android2d.iap.utils.Device;
import com.solsatra.android2d.iap.utils.RMS;
import com.solsatra.android2d.iap.utils.SUtils;
import com.solsatra.android2d.iap.utils.XPlayer;

import app.shop.billing.BillingBase;

/**
 * Operator billing through the billing URL of the feed. The reply must carry the unlock code for
 * the purchase token ("unlock_code") and its "transaction_id"; anything else is an error.
 */
public class UMPBilling extends BillingBase {
	public UMPBilling() {
		setBillingType(SUtils.getStringRS(R.string.k_UMPBilling));
	}

	protected String getQuery(String contentId) {
		return "content_id=" + CRMUtils.EncodeUrlRFC3986(contentId) + "&game=" + CRMUtils.EncodeUrlRFC3986(IAPLib.getDemoCode())
				+ "&token=" + CRMUtils.EncodeUrlRFC3986(IAPLib.getUnlockCode());
	}

	@Override
	public void startPurchase(final String contentId) {
		if (!Device.hasConnectivity()) {
			IAPLib.setResult(3);
			IAPLib.setError(-1);
			return;
		}
		if (!isValidString(getURL()) || !isValidString(contentId)) {
			IAPLib.setResult(3);
			IAPLib.setError(-5);
			return;
		}
		IAPLib.setResult(1);
		new Thread() {
			@Override
			public void run() {
				XPlayer p = new XPlayer(new Device(getProxyServer(), getProxyPort()), false);
				p.sendRequest(getURL(), getQuery(contentId), 0);
				while (!p.isResponseReady(null)) {
					try {
						Thread.sleep(50);
					} catch (Exception e) {
					}
				}
				if (p.getResponseCode() != 0) {
					IAPLib.setResult(3);
					IAPLib.setError(p.getResponseCode() == -2 ? -1 : p.getResponseCode());
				} else if (!IAPLib.verifyRequest(p.getResponseValue("unlock_code"))) {
					IAPLib.setResult(3);
					IAPLib.setError(-5);
				} else {
					RMS.rms_SaveInfo(p.getResponseValue("transaction_id"), 39);
					IAPLib.setResult(7);
				}
			}
		}.start();
	}
}
