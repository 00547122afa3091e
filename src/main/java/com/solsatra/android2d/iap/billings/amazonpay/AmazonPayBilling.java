/*
 * Runs a purchase flow for one billing type against a proxy and a CRM server, blocking the caller
 * while each XPlayer request is polled every 50 ms. startPurchase fetches an auth token through
 * sendRequest, derives a signature and an encrypted value from it, then hands a web view launch to
 * the UI thread. checkLimit asks the CRM whether an entry may be bought, and restoreItem verifies
 * or restores a transaction. Outcomes go through IAPLib result and error codes, and result 7 is
 * also saved in RMS as a pending value that resumePendingTransaction can replay later.
 */
package com.solsatra.android2d.iap.billings.amazonpay;

import android.app.Activity;
import android.provider.Settings;

import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.IAP_CallBack;
import com.solsatra.android2d.iap.Links;
import com.solsatra.android2d.iap.billings.google.util.Base64;
import com.solsatra.android2d.iap.utils.CRMUtils;
import com.solsatra.android2d.iap.utils.Device;
import com.solsatra.android2d.iap.utils.MEncoder;
import com.solsatra.android2d.iap.utils.RMS;
import com.solsatra.android2d.iap.utils.SUtils;
import com.solsatra.android2d.iap.utils.XPlayer;

import app.shop.billing.BillingBase;
import app.shop.feed.ShopEntry;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AmazonPayBilling extends BillingBase {
	
	/**
	 * Set by startPurchase and read by AmazonWebViewThread.run, which passes this static
	 * reference, not its own billing field, to the web view.
	 */
	public static AmazonPayBilling instance = null;

	public AmazonPayBilling() {
		setBillingType(SUtils.getStringRS(2131232086));
	}

	// Blocks until the request is done; returns null on error
	public String sendRequest(String query) {
		// Uses the last proxy saved in RMS, whereas checkLimit uses the proxy of the entry's own
		// billing.
		String p = RMS.getLastProxyServer();
		String port = RMS.getLastProxyPort();
		
		XPlayer response = new XPlayer(new Device(p, port), true);
		response.sendRequest(query, null, 0);
		
		// Waits on the calling thread in 50 ms steps with no timeout, so calling this on the UI
		// thread would freeze it; interruptions are ignored and polling goes on.
		while (response.isRequestDone(null) == false) {
			try {
				Thread.sleep(50);
			} catch (Exception e) {
			}
		}
		
		// Every nonzero code collapses to null, so callers cannot tell one failure from another.
		if (response.getResultCode() != 0) return null;

		return response.getResponse();
	}
	
	@Override
	public void onWapPurchaseDone() {

		String p = RMS.getLastProxyServer();
		String port = RMS.getLastProxyPort();
		String url = SUtils.getStringRS(2131232261);
		String p1 = SUtils.getStringRS(2131232168) + "=" + RMS.getWAPPurchaseID();
		// Result 1 is set before the request, so it holds while the call is still in flight.
		IAPLib.setResult(1);
		
		XPlayer response = new XPlayer(new Device(p, port), true);
		response.sendRequest(url, p1, 0);
		
		while (response.isRequestDone(null) == false) {
			try {
				Thread.sleep(50);
			} catch (Exception e) {
			}
		}
		
		if (response.getResultCode() != 0) {
			IAPLib.setResult(3);
			// A -1000 code or lost connectivity clears the stored purchase id and pending result,
			// so hasWapPurchaseId then returns false; any other failure reports error -1 and keeps
			// the id.
			if (response.getResultCode() == -1000 || !Device.hasConnectivity()) {
				IAPLib.setError(response.getResultCode());
				RMS.saveWAPPurchaseID("");
				RMS.savePendingTransactionResult("");
			} else IAPLib.setError(-1);
		} else {
			IAPLib.setResult(7);
			// Persists the string "7", the only value resumePendingTransaction accepts.
			RMS.savePendingTransactionResult("" + IAPLib.getResult());
		}
	}
	
	// A stored WAP purchase id means the purchase has not been fully processed yet
	public boolean hasWapPurchaseId() {
		String transactionId = RMS.getWAPPurchaseID();
		return transactionId != null && !transactionId.equals("");
	}
	
	// Restores a successful result that was saved as pending
	public boolean resumePendingTransaction() {
		String res = RMS.getPendingTransactionResult();
		
		// Only a saved "7" counts; any other stored value is left in place. Clearing it afterwards
		// makes a second call return false.
		if (res != null && res.equals("7")) {
						
			IAPLib.setResult(SUtils.parseIntNumber(res));
			RMS.savePendingTransactionResult(""); // remove backup result
			return true;
		}
		
		return false;
	}
	
	@Override
	public int checkLimit(ShopEntry cr) {
		// A null or empty URL from Links falls back to IAPLib's default.
		String crm = Links.IAP_GetCRMUrl();
		if (crm == null || crm.equals(""))
			crm = IAPLib.GetCRMUrl();
		String encodedValue = "";
        try {
        	// The entry's JSON is sent as Base64 of its UTF-8 bytes; UTF-8 is always supported in
        	// Java, so the empty fallback is not reached in practice.
        	encodedValue = Base64.encode(cr.getJson().getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {}

		String result_crm = null;
		// Returned for every failure other than a limitation response, including a bad response
		// hash.
		int result_int = -1000;
		
		BillingBase b = cr.getBilling();

		XPlayer response = new XPlayer(new Device(b.getProxyServer(), b.getProxyPort()), false);

		// A fixed leading token followed by key=value pairs; tokens, credentials, client id and
		// device strings are RFC 3986 encoded, while carrier name, datacenter and device id go in
		// as they are. The federation field is inverted: "0" when federation is initialized, "1"
		// otherwise.
		String p1 = SUtils.getStringRS(2131232119)
		+ "&"
		+ SUtils.getStringRS(2131232174)
		+ "="
		+ b.getCarrierName()
		+ "&"
		+ SUtils.getStringRS(2131232193)
		+ "="
		+ CRMUtils.EncodeUrlRFC3986(Links.IAP_GetAccessToken())
		+ "&"
		+ SUtils.getStringRS(2131232127)
		+ "="
		+ encodedValue
		+ "&"
		+ SUtils.getStringRS(2131232136)
		+ "="
		+ CRMUtils.EncodeUrlRFC3986(Links.IAP_GetClientId())
		+ "&"
		+ SUtils.getStringRS(2131232139)
		+ "="
		+ (Links.IAP_GetDatacenter() == null ? "" : Links.IAP_GetDatacenter())
		+ "&"
		+ SUtils.getStringRS(2131232140)
		+ "="
		+ (Links.IAP_FederationIsInitialized() ? "0" : "1")
		+ "&"
		+ SUtils.getStringRS(2131232138)
		+ "="
		+ CRMUtils.EncodeUrlRFC3986(Links.IAP_GetUserCredential())
		+ "&"
		+ SUtils.getStringRS(2131232125)
		+ "="
		+ CRMUtils.EncodeUrlRFC3986(Links.IAP_GetAnonymousCredential())
		+ "&"
		+ SUtils.getStringRS(2131232135)
		+ "="
		+ Links.IAP_GetDeviceId()
		+ "&"
		+ SUtils.getStringRS(2131232123)
		+ "="
		+ CRMUtils.EncodeUrlRFC3986(XPlayer.getDevice().getDeviceModel())
		+ "&"
		+ SUtils.getStringRS(2131232124)
		+ "="
		+ CRMUtils.EncodeUrlRFC3986(XPlayer.getDevice().getDeviceFirmware());

		// The nonce must be set before sending, because the response is later checked against the
		// nonce it echoes back.
		response.setNonce(CRMUtils.NounceGenerator()); // anti-replay protection

		response.sendRequest(crm, p1, 1);

		while (response.isRequestDone(SUtils.getStringRS(2131232119)) == false) {
			try {
				Thread.sleep(50);
			} catch (Exception e) {
			}
		}

		if (response.getResultCode() == 0) {
			// A response is accepted only if its hash matches the body, the returned nonce and
			// IAPLib's CRM key; on a mismatch the result becomes 3 with error -5 and -1000 is
			// returned.
			boolean crmHashOK = CRMUtils.CheckMD5Hash(response.getResponse(), response
					.getResponseNonce(), response.getResponseHash(), IAPLib.getIAPCRMKey());
			if (!crmHashOK) {
				IAPLib.setResult(3);
				IAPLib.setError(-5);
				result_crm = null;
			} else {
				result_crm = response.getResponse();
			}

		} else if (response.getResultCode() == 403 || response.getResultCode() == 429) { 
			// limitation response
			IAP_CallBack.IAP_OnLimitRequestCallback(response.getResponseValue("code"));
			IAPLib.SetLimitationMessage(response.getResponseValue("message"));
			IAPLib.SetLimitationNextTransactionTime(response.getResponseValue("next_transaction_time")); // save next_transaction_time
			IAPLib.SetLimitationSecondsBeforeNextTransaction(response.getResponseValue("seconds_before_next_transaction")); // save seconds_before_next_transaction
			
			// For 403 or 429 the status itself is returned, e.g. 429, and this branch leaves
			// IAPLib's result and error unchanged.
			result_crm = null;
			result_int = response.getResultCode();
		
		} else {
			IAPLib.setResult(3);
			// Other failures merge the HTTP status and the server's code field into one error
			// value.
			IAPLib.setError(SUtils.MixIAPErrorCode(String.valueOf(response.getResultCode()), response.getResponseValue("code")));
			result_crm = null;
		}

		if (result_crm != null) {
			String shop_user_id = response.getResponseValue("shop_user_id");
			String platform_id = response.getResponseValue("platform_id");
		
			// On success the shop user id and platform id go to RMS slots 48 and 46 before 0 is
			// returned.
			RMS.rms_SaveInfo(shop_user_id, 48);
			RMS.rms_SaveInfo(platform_id, 46);
			
			result_int = 0;
		}

		return result_int;
	}
	
	@Override
	public void startPurchase(String billingCode) {

		// Any exception in this block is swallowed, leaving IAPLib's result as it was.
		try {
			// Must be set before the web view step, which reads this static field.
			instance = this;

			String fm_id = String.valueOf(RMS.getLastVirtualCurrency());
			String mcc_mnc = String.valueOf(RMS.rms_LoadInfo(54));

			// The same URL is later reused as the web view's base query.
			String crm = getURL() + "crmdriven=1&pockethd=1&lang_id="
					+ IAPLib.getLanguage() + "&country_id=" + SUtils.getCountryId();
			String reply = sendRequest(crm);

			if (reply == null) {
				IAPLib.setResult(3);
				IAPLib.setError(-1);
			} else {
				// Strips two characters from each end of the reply; a reply shorter than four
				// characters throws, and the catch then ends the method with no result set.
				String auth = reply.substring(2, reply.length() - 2);
				String hdid = Device.getDeviceId();
				String fv = XPlayer.getDevice().getHdidfv();
				String logName = SUtils
						.getJADProperty(SUtils.getStringRS(2131232112));
				// A missing JAD property becomes "0", as does a null user name below.
				if (logName == null)
					logName = "0";
				String demoCode = IAPLib.getDemoCode();
				String userName = (Links.IAP_GetUserName() != null ? Links
						.IAP_GetUserName() : "0");
				String dc = Links.IAP_GetDatacenter() == null ? "" : Links
						.IAP_GetDatacenter();

				// Joins login name, user name, billing code, one device id and a fixed resource
				// string with underscores; fv is used when Get_HDIDFV_Update() is 2, otherwise
				// hdid.
				String key = logName + "_" + userName + "_" + billingCode
						+ "_"
						+ (IAPLib.Get_HDIDFV_Update() == 2 ? fv : hdid)
						+ "_" + SUtils.getStringRS(2131231987);

				String sigKey = SUtils.getMD5String(key);
				// The key is the first 16 characters of the MD5 of the signature; the data is the
				// signature minus its first six characters, followed by the auth token.
				String encKey = SUtils.getMD5String(sigKey).substring(0, 16);
				String encData = sigKey.substring(6, sigKey.length()) + auth;

				MEncoder enc = new MEncoder(encKey, encData);
				// Encrypts a fixed resource string plus the Android ID and sends the hex result as
				// one parameter.
				String sProxy = MEncoder.bytesToHex(enc.encrypt(SUtils.getStringRS(2131231988)
						+ Settings.Secure.getString(SUtils.getContext().getContentResolver(),
								Settings.Secure.ANDROID_ID)));

				HashMap<String, String> m = new HashMap<String, String>();

				m.put(SUtils.getStringRS(2131232215), String
						.valueOf(logName));
				m.put(SUtils.getStringRS(2131232216), userName);
				m.put(SUtils.getStringRS(2131232236), sProxy);
				m.put(SUtils.getStringRS(2131232217), Links
						.IAP_GetAnonymousCredential());
				m.put(SUtils.getStringRS(2131232210), Links
						.IAP_GetUserCredential());
				m.put(SUtils.getStringRS(2131232213), Links
						.IAP_GetClientId());
				m.put(SUtils.getStringRS(2131232214),
						dc);
				// Mode 2 sends only fv, mode 0 only hdid, and any other value sends both.
				if (IAPLib.Get_HDIDFV_Update() != 2)
					m.put(SUtils.getStringRS(2131232221), hdid);
				if (IAPLib.Get_HDIDFV_Update() != 0)
					m.put(SUtils.getStringRS(2131232220), fv);
				m.put(SUtils.getStringRS(2131232206), fm_id);
				// Next, the map and values go to AmazonWebViewThread, and runOnUiThread calls its
				// run method on the UI thread, so no separate thread is started.
				m.put(SUtils.getStringRS(2131232229), mcc_mnc);

				((Activity) SUtils.getContext()).runOnUiThread(new AmazonWebViewThread (this, crm, logName, userName, billingCode, sigKey, demoCode, m));
			}
		
		} catch (Exception e) {
		}
	}
	
	@Override
	public void restoreItem(String contentId, String fm_id, String mcc_mnc, String paymentPrice, boolean bRestore) {

		XPlayer response = new XPlayer(new Device(RMS.getLastProxyServer(), RMS.getLastProxyPort()), false);

		String crm = Links.IAP_GetCRMUrl();
		if (crm == null || crm.equals(""))
			crm = IAPLib.GetCRMUrl();

		// With bRestore the caller's carrier, content id and fm_id are sent; otherwise the carrier
		// in RMS slot 52, the last purchased content id and the current transaction id are used.
		// The restore flag goes out as "1" or "0".
		String p1 = SUtils.getStringRS(2131232120) + "&"
		+ SUtils.getStringRS(2131232174)
		+ "="
		+ (bRestore ? mcc_mnc : RMS.rms_LoadInfo(52))
		+ "&"
		+ SUtils.getStringRS(2131232193)
		+ "="
		+ CRMUtils.EncodeUrlRFC3986(Links.IAP_GetAccessToken())
		+ "&"
		+ SUtils.getStringRS(2131232136)
		+ "="
		+ CRMUtils.EncodeUrlRFC3986(Links.IAP_GetClientId())
		+ "&"
		+ SUtils.getStringRS(2131232126)
		+ "="
		+ (bRestore ? contentId : IAPLib
				.GetLastContentIdPurchased())
		+ "&"
		+ SUtils.getStringRS(2131232169)
		+ "="
		+ (bRestore ? fm_id
				: String.valueOf(IAPLib.GetTransactionID()))
		+ "&"
		+ SUtils.getStringRS(2131232139)
		+ "="
		+ (Links.IAP_GetDatacenter() == null ? "" : Links
				.IAP_GetDatacenter())
		+ "&"
		+ SUtils.getStringRS(2131232140)
		+ "="
		+ (Links.IAP_FederationIsInitialized() ? "0" : "1")
		+ "&"
		+ SUtils.getStringRS(2131232138)
		+ "="
		+ CRMUtils.EncodeUrlRFC3986(Links.IAP_GetUserCredential())
		+ "&"
		+ SUtils.getStringRS(2131232125)
		+ "="
		+ CRMUtils.EncodeUrlRFC3986(Links.IAP_GetAnonymousCredential())
		+ "&"
		+ SUtils.getStringRS(2131232135)
		+ "="
		+ Links.IAP_GetDeviceId()
		+ "&"
		+ SUtils.getStringRS(2131232172)
		+ "="
		+ (bRestore ? "1" : "0")

		+ "&"
		+ SUtils.getStringRS(2131232123)
		+ "="
		+ CRMUtils.EncodeUrlRFC3986(XPlayer.getDevice().getDeviceModel())
		+ "&"
		+ SUtils.getStringRS(2131232124)
		+ "="
		+ CRMUtils.EncodeUrlRFC3986(XPlayer.getDevice().getDeviceFirmware());

		response.setNonce(CRMUtils.NounceGenerator()); // anti-replay protection

		response.sendRequest(crm, p1, 1);

		while (response.isRequestDone(SUtils.getStringRS(2131232120)) == false) {
			try {
				Thread.sleep(50);
			} catch (Exception e) {
			}
		}

		if (response.getResultCode() == 0) {
			boolean crmHashOK = CRMUtils.CheckMD5Hash(response.getResponse(), response
					.getResponseNonce(), response.getResponseHash(), IAPLib.getIAPCRMKey());

			if (!crmHashOK) {
				// Hash failures during a restore are silent; only a normal verification reports
				// result 3 with error -5.
				if (!bRestore) {
					IAPLib.setResult(3);
					IAPLib.setError(-5);
				}
			} else {
				String rawResp = response.getResponse();
				
				String transactionId = "";
				try {
					JSONObject jsonObject = new JSONObject(rawResp);
					// A missing or unparsable transaction_id leaves it empty, and that empty value
					// is still stored below.
					transactionId = jsonObject.getString("transaction_id");
				} catch (JSONException e) {
				}

				if (bRestore) {
					IAPLib.crmRestoreNCI(rawResp);

					try {
						// store the aggregated purchase ids in the form
						// {contentId: transactionId, etc.}
						JSONObject aggPurchaseIds;
						String aggPurchaseIdsStr = RMS
								.rms_LoadInfo(60);
						// Invalid or absent stored JSON starts a fresh map; an existing contentId
						// key is overwritten, so each content id keeps only its latest transaction
						// id.
						if (SUtils.isJSONValid(aggPurchaseIdsStr))
							aggPurchaseIds = new JSONObject(aggPurchaseIdsStr);
						else
							aggPurchaseIds = new JSONObject();
						aggPurchaseIds.put(contentId, transactionId);
						RMS.rms_SaveInfo(aggPurchaseIds.toString(),
								60);
					} catch (JSONException e) {
					}
				} else {
                    // Normal verification saves the transaction id to slot 39, sets result 7 and
                    // persists the result after cleanStatus.
                    RMS.rms_SaveInfo(transactionId,
                            39);

                    IAPLib.setResult(7);
					IAPLib.cleanStatus();
					RMS.savePendingTransactionResult("" + IAPLib.getResult());
				}
			}
		} else if (!bRestore) {
			// Server or network failures are reported only when not restoring.
			IAPLib.setResult(3);
			IAPLib.setError(SUtils.MixIAPErrorCode(String.valueOf(response.getResultCode()), response.getResponseValue("code")));
		}
	}
	@Override
	public void verifyTransaction(boolean bRestore) {
		// The empty arguments are sent only when bRestore is true; otherwise restoreItem uses
		// stored values.
		restoreItem("","","","",bRestore);
	}
}
