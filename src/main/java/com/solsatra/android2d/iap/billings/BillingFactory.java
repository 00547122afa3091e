/*
 * Maps a provider name to a new Billing implementation. It compares the name, ignoring case,
 * against provider names held as string resources, in a fixed order. An unrecognised name yields
 * null.
 */
package com.solsatra.android2d.iap.billings;

import com.solsatra.android.GloftANPH.R;
import com.solsatra.android2d.iap.billings.amazonpay.AmazonPayBilling;
import com.solsatra.android2d.iap.billings.http.HTTPBilling;
import com.solsatra.android2d.iap.billings.paypal.PayPalBilling;
import com.solsatra.android2d.iap.billings.shenzhoufu.ShenzhoufuBilling;
import com.solsatra.android2d.iap.billings.sms.SMSBilling;
import com.solsatra.android2d.iap.billings.ump.UMPBilling;
import com.solsatra.android2d.iap.billings.worldpay.WorldPayBilling;
import com.solsatra.android2d.iap.utils.SUtils;

import app.sdk.shop.iap.billing.cc.CCBilling;
import app.shop.billing.BillingBase;

public class BillingFactory {
	/**
	 * providerName must be non-null, since equalsIgnoreCase is called on it. Each call builds a
	 * fresh instance, so "HTTPBILLING" matching the k_HTTPBilling text would return a new
	 * HTTPBilling.
	 */
	public static BillingBase CreateBilling(String providerName) {
		// Checks run top to bottom, so if two resources held the same text, the earlier provider
		// would win.
		if (providerName.equalsIgnoreCase(SUtils.getStringRS(R.string.k_SMSBilling)))
			return new SMSBilling();
		else if (providerName.equalsIgnoreCase(SUtils.getStringRS(R.string.k_HTTPBilling)))
			return new HTTPBilling();
		else if (providerName.equalsIgnoreCase(SUtils.getStringRS(R.string.k_CCBilling)))
			return new CCBilling();
		else if (providerName.equalsIgnoreCase(SUtils.getStringRS(R.string.k_UMPBilling)))
			return new UMPBilling();
		else if (providerName.equalsIgnoreCase(SUtils.getStringRS(R.string.k_ShenzhoufuBilling)))
			return new ShenzhoufuBilling();
		else if (providerName.equalsIgnoreCase(SUtils.getStringRS(R.string.k_WAPCCBilling)))
			return new WorldPayBilling();
		else if (providerName.equalsIgnoreCase(SUtils.getStringRS(R.string.k_WAPPayPalBilling)))
			return new PayPalBilling();
		else if (providerName.equalsIgnoreCase(SUtils.getStringRS(R.string.k_WAPAmazonBilling)))
			return new AmazonPayBilling();
		else
			return null;
	}
}
