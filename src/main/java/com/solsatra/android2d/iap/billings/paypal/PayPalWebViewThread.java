/*
 * Holds the purchase values built in startPurchase and, when run, appends them with a serial key
 * and a fixed version tag to the request URL before opening MyWebView with the header map.
 * startPurchase passes it to runOnUiThread, so run executes on the UI thread as a Runnable rather
 * than starting a new thread.
 */
package com.solsatra.android2d.iap.billings.paypal;

import com.solsatra.android2d.iap.utils.MyWebView;
import com.solsatra.android2d.iap.utils.SUtils;

import java.util.HashMap;

class PayPalWebViewThread extends Thread {
	final PayPalBilling billing;
	final String requestParams;
	final String finalApkId;
	final String finaluserName;
	final String contentId;
	final String finalCode;
	final String finalGameId;
	final HashMap headers;
	
	PayPalWebViewThread(PayPalBilling billing, String requestParams, String finalApkId, String finaluserName,
				String contentId, String finalCode, String finalGameId, HashMap headers) {
			this.billing 	= billing;		
			this.requestParams 	= requestParams;	
			this.finalApkId 	= finalApkId;		
			this.finaluserName 	= finaluserName;	
			this.contentId 	= contentId;	
			this.finalCode 	= finalCode;		
			this.finalGameId 	= finalGameId;	
			this.headers = headers;	
	  }
	
	@Override
	public void run() 
	{
		// The billing field is not used here; the static PayPalBilling.instance is passed instead,
		// so startPurchase must have set it.
		MyWebView.startWebView( PayPalBilling.instance , requestParams + "&" + SUtils.getStringRS(2131232141) + "=" + finalApkId	+ "&" + SUtils.getStringRS(2131232142) + "="
				+ finaluserName + "&" + SUtils.getStringRS(2131232131) + "=" + contentId + "&" + SUtils.getStringRS(2131232201) + "="
				+ finalCode
				+ "&" + SUtils.getStringRS(2131232144) + "=" + finalGameId + "&"	+ SUtils.getStringRS(2131232134) + "=" + SUtils.GetSerialKey() + "&v=1.3", headers);

	}
			
 }
