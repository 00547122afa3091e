package com.solsatra.android2d.iap.billings.shenzhoufu;

import com.solsatra.android.GloftANPH.R;
import com.solsatra.android2d.iap.billings.ump.UMPBilling;
import com.solsatra.android2d.iap.utils.CRMUtils;
import com.solsatra.android2d.iap.utils.SUtils;

/**
 * Prepaid card billing: the card data given by IAPLib.SetCardInfo go with the purchase request,
 * which is sent and checked as the UMP one.
 */
public class ShenzhoufuBilling extends UMPBilling {
	String cardSerial = "";
	String cardPassword = "";
	int cardValue;
	int cardProvider;

	public ShenzhoufuBilling() {
		setBillingType(SUtils.getStringRS(R.string.k_ShenzhoufuBilling));
	}

	public void setCardInfo(String serial, String password, int value, int provider) {
		cardSerial = serial;
		cardPassword = password;
		cardValue = value;
		cardProvider = provider;
	}

	@Override
	protected String getQuery(String contentId) {
		return super.getQuery(contentId) + "&card_serial=" + CRMUtils.EncodeUrlRFC3986(cardSerial) + "&card_password="
				+ CRMUtils.EncodeUrlRFC3986(cardPassword) + "&card_value=" + cardValue + "&card_provider=" + cardProvider;
	}
}
