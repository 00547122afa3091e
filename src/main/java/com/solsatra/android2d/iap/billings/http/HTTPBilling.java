/*
 * Handles billing over HTTP against a CRM server. checkLimit asks, on the calling thread, whether
 * a shop request may go ahead. startPurchase checks the stored codes and passes the purchase to a
 * PurchaseRequestThread. restoreItem sends a verification request and records what comes back.
 * checkLimit and restoreItem build an ampersand-joined query from resource strings and Links
 * values, send it through an XPlayer with a new nonce and poll every 50 ms until it is done; a
 * response with code 0 counts only if CheckMD5Hash passes with the IAP CRM key. Outcomes go out
 * through IAPLib status setters and RMS slots.
 */
package com.solsatra.android2d.iap.billings.http;

import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.IAP_CallBack;
import com.solsatra.android2d.iap.Links;
import com.solsatra.android2d.iap.billings.google.util.Base64;
import com.solsatra.android2d.iap.utils.CRMUtils;
import com.solsatra.android2d.iap.utils.Device;
import com.solsatra.android2d.iap.utils.RMS;
import com.solsatra.android2d.iap.utils.SUtils;
import com.solsatra.android2d.iap.utils.XPlayer;

import app.shop.billing.BillingBase;
import app.shop.feed.ShopEntry;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class HTTPBilling extends BillingBase {
	/**
	 * Delayed re-verifications left for a failed single-item verification. It is static, so all
	 * instances share it; restoreItem uses one per retry it schedules. It starts at 0, so there is
	 * no retry until RetryTask sets it.
	 */
	static int retryCount = 0;

	/**
	 * PurchaseRequestThread writes and reads these fields while it sends a purchase over the
	 * mobile network; waitingForWifi means Wi-Fi was turned off and must be turned back on.
	 */
	boolean waitingForWifi;
	long wifiWaitStart;
	/**
	 * How long, in milliseconds, to wait for a mobile connection after Wi-Fi is disabled.
	 */
	long wifiTimeoutMs;
	/**
	 * Set by PurchaseRequestThread when the mobile-connection wait runs past wifiTimeoutMs; while
	 * true, the purchase is reported as a device error.
	 */
	boolean wifiTimedOut;

	public HTTPBilling() {
		wifiWaitStart = 0;
		wifiTimeoutMs = 25000; // 25 sec
		wifiTimedOut = false;
		waitingForWifi = false;

		this.setBillingType(SUtils.getStringRS(2131232010));
	}

	@Override
	public int checkLimit(ShopEntry request) {
		// With no connectivity this returns 0, the same value the success path returns, and the
		// server is never contacted.
		if(!Device.hasConnectivity())
			return 0;

		int iRes = 0;

		// Uses the URL from Links first and falls back to IAPLib's CRM URL when that is null or
		// empty.
		String GetCRMUrl = Links.IAP_GetCRMUrl();
		if (GetCRMUrl == null || GetCRMUrl.equals(""))
			GetCRMUrl = IAPLib.GetCRMUrl();

		String param_request = "";
		try {
			// The request JSON is sent as Base64 of its UTF-8 bytes; if encoding fails the
			// parameter stays empty.
			param_request = Base64.encode(request.getJson().getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
		}

		BillingBase billing = request.getBilling();
		// Proxy settings come from the request's own billing object, not from this instance.
		XPlayer ply = new XPlayer(new Device(billing.getProxyServer(), billing.getProxyPort()), false);
		// Parameter names are resource strings; credentials and operator codes are RFC 3986
		// encoded, a null datacenter becomes empty, and the federation flag is 0 when federation
		// is initialized and 1 otherwise.
		String strReq = SUtils.getStringRS(2131232119) + "&"
								+ SUtils.getStringRS(2131232174) + "=" + billing.getCarrierName() + "&"
								+ SUtils.getStringRS(2131232193) + "="
								+ CRMUtils.EncodeUrlRFC3986(Links.IAP_GetAccessToken()) + "&"
								+ SUtils.getStringRS(2131232127) + "=" + param_request + "&"
								+ SUtils.getStringRS(2131232136) + "="
								+ CRMUtils.EncodeUrlRFC3986(Links.IAP_GetClientId())
								+ "&"
								+ SUtils.getStringRS(2131232139)
								+ "="
								+ (Links.IAP_GetDatacenter() == null ? "" : Links.IAP_GetDatacenter())
								+ "&"
								+ SUtils.getStringRS(2131232140)
								+ "=" + (Links.IAP_FederationIsInitialized() ? "0" : "1") + "&"
								+ SUtils.getStringRS(2131232138)
								+ "=" + CRMUtils.EncodeUrlRFC3986(Links.IAP_GetUserCredential()) + "&"
								+ SUtils.getStringRS(2131232125)
								+ "=" + CRMUtils.EncodeUrlRFC3986(Links.IAP_GetAnonymousCredential()) + "&"
								+ SUtils.getStringRS(2131232135)
								+ "=" + Links.IAP_GetDeviceId() + "&"
								+ SUtils.getStringRS(2131232123)
								+ "=" + CRMUtils.EncodeUrlRFC3986(XPlayer.getDevice().getOperatorCountryCode()) + "&"
								+ SUtils.getStringRS(2131232124)
								+ "=" + CRMUtils.EncodeUrlRFC3986(XPlayer.getDevice().getOperatorNetworkCode());

		ply.setNonce(CRMUtils.NounceGenerator());
		ply.sendRequest(GetCRMUrl, strReq, 1);

		// Blocks the caller and polls every 50 ms; the loop ends only when XPlayer reports the
		// request with the same prefix as done.
		while (!ply.isRequestDone(SUtils.getStringRS(2131232119))) {
			try {
				Thread.sleep(50);
			} catch (Exception e) {
			}
		}

		// Code 0 with a matching hash stores the shop user id in slot 48 and the platform id in
		// slot 46, which startPurchase later reads as platformId, and returns 0.
		if (ply.getResultCode() == 0) {
			if (CRMUtils.CheckMD5Hash(ply.getResponse(), ply.getResponseNonce(), ply.getResponseHash(), IAPLib.getIAPCRMKey())) {

				RMS.rms_SaveInfo(ply.getResponseValue("shop_user_id"), 48);
				RMS.rms_SaveInfo(ply.getResponseValue("platform_id"), 46);

			} else { // response hash mismatch
				// A hash mismatch sets result 3 with error -5 and returns -1000.
				IAPLib.setResult(3);
				IAPLib.setError(-5);
				iRes = -1000;
			}
		} else if ((ply.getResultCode() == 403) || (ply.getResultCode() == 429)) { // request limit reached

			// 403 or 429 is a limit reply: the server code goes to the limit callback, the message
			// and timing values go to IAPLib, and the HTTP status itself is returned. Callers can
			// therefore tell 0, -1000 and 403/429 apart.
			IAP_CallBack.IAP_OnLimitRequestCallback(ply.getResponseValue("code"));
			IAPLib.SetLimitationMessage(ply.getResponseValue("message"));
			IAPLib.SetLimitationNextTransactionTime(ply.getResponseValue("next_transaction_time"));
			IAPLib.SetLimitationSecondsBeforeNextTransaction(ply.getResponseValue("seconds_before_next_transaction"));
			iRes = ply.getResultCode();
		} else { // ERROR :: the request didn't return status code SUCCESS
			IAPLib.setResult(3);
			// Any other code sets an error mixed from the result code and the response's code, and
			// returns -1000.
			IAPLib.setError(SUtils.MixIAPErrorCode(String.valueOf(ply.getResultCode()), ply.getResponseValue("code")));
			iRes = -1000;
		}

		return iRes;
	}

	@Override
	public void startPurchase(String billingID) {
		// Reads every input on the calling thread, so the worker gets fixed values even if RMS or
		// IAPLib change later.
		String user = getAlias();
		String proxyServer = getProxyServer();
		String proxyPort = getProxyPort();
		String demoCode = IAPLib.getDemoCode();
		String unlockCode = IAPLib.getUnlockCode();
		String downloadCode = IAPLib.getDownloadCode();
		String platformId = RMS.rms_LoadInfo(46);
		String CRMUrl = getURL();
		String currentLastSentVirtualCurrency = String.valueOf(RMS.getLastVirtualCurrency());

		// A missing URL, user, demo code or unlock code fails with -5, and an invalid billing id
		// fails with -2; download code and platform id are not checked.
		if (!isValid(CRMUrl) || !isValid(user) || !isValid(demoCode) || !isValid(unlockCode))
			{ IAPLib.setResult(3); IAPLib.setError(-5); }
		else {
			if (!isValid(billingID))
				{ IAPLib.setResult(3); IAPLib.setError(-2); }
			else {
				// Result 1 is set before the thread starts, so the in-progress state is visible at
				// once.
				IAPLib.setResult(1);
				new PurchaseRequestThread(this, proxyServer, proxyPort, CRMUrl, billingID, user, demoCode, unlockCode,
						downloadCode, platformId, currentLastSentVirtualCurrency).start();
			}
		}
	}

	@Override
	public void verifyTransaction(boolean restoreAll) {
		// Passes empty store fields; when restoreAll is false, restoreItem uses stored values in
		// their place.
		restoreItem("", "", "", "", restoreAll);
	}

	@Override
	public void restoreItem(String storeCID, String storeName, String transactionPrice, String transactionCurrency, boolean restoreAll) {
		// Marks the operation as in progress before the blocking request.
		IAPLib.setResult(1);

		// Uses the last proxy saved in RMS, not this instance's proxy.
		XPlayer ply = new XPlayer(new Device(RMS.getLastProxyServer(), RMS.getLastProxyPort()), false);

		String GetCRMUrl = Links.IAP_GetCRMUrl();
		if (GetCRMUrl == null || GetCRMUrl.equals(""))
			GetCRMUrl = IAPLib.GetCRMUrl();

		// restoreAll decides where three fields come from. In single mode they are RMS slot 52
		// (sent under the same name checkLimit uses for the carrier name), IAPLib's last purchased
		// content id and its transaction id. In restore-all mode they are transactionPrice,
		// storeCID and storeName. The restore flag is sent as 1 or 0.
		String strReq = SUtils.getStringRS(2131232120) + "&" + SUtils.getStringRS(2131232174)
								+ "="
								+ (!restoreAll ? RMS.rms_LoadInfo(52) : transactionPrice)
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
								+ "=" + (restoreAll ? storeCID : IAPLib.GetLastContentIdPurchased()) + "&"
								+ SUtils.getStringRS(2131232169)
								+ "=" + (!restoreAll ? IAPLib.GetTransactionID() : storeName) + "&"
								+ SUtils.getStringRS(2131232139)
								+ "="
								+ (Links.IAP_GetDatacenter() == null ? "" : Links.IAP_GetDatacenter())
								+ "&"
								+ SUtils.getStringRS(2131232140)
								+ "=" + (Links.IAP_FederationIsInitialized() ? "0" : "1") + "&"
								+ SUtils.getStringRS(2131232138)
								+ "=" + CRMUtils.EncodeUrlRFC3986(Links.IAP_GetUserCredential()) + "&"
								+ SUtils.getStringRS(2131232125)
								+ "=" + CRMUtils.EncodeUrlRFC3986(Links.IAP_GetAnonymousCredential()) + "&"
								+ SUtils.getStringRS(2131232135)
								+ "=" + Links.IAP_GetDeviceId() + "&"
								+ SUtils.getStringRS(2131232172)
								+ "=" + (restoreAll ? 1 : 0) + "&"
								+ SUtils.getStringRS(2131232123)
								+ "=" + CRMUtils.EncodeUrlRFC3986(XPlayer.getDevice().getOperatorCountryCode()) + "&"
								+ SUtils.getStringRS(2131232124)
								+ "=" + CRMUtils.EncodeUrlRFC3986(XPlayer.getDevice().getOperatorNetworkCode());

		ply.setNonce(CRMUtils.NounceGenerator());
		ply.sendRequest(GetCRMUrl, strReq, 1);

		while (!ply.isRequestDone(SUtils.getStringRS(2131232120))) {
			try {
				Thread.sleep(50);
			} catch (Exception e) {
			}
		}

		if (ply.getResultCode() == 0) {
			if (CRMUtils.CheckMD5Hash(ply.getResponse(), ply.getResponseNonce(), ply.getResponseHash(), IAPLib.getIAPCRMKey())) {

				String transaction_id = "";
				try {
					// transaction_id stays empty if the response is not JSON or has no such key.
					transaction_id = new JSONObject(ply.getResponse()).getString("transaction_id");
				} catch (JSONException e) {
				}

				if (restoreAll) {
					// Restore-all passes the whole response to IAPLib and adds storeCID ->
					// transaction_id to the JSON map in RMS slot 60, starting a new map if the
					// stored text is not valid JSON. For example, {"a":"t1"} with storeCID b and
					// id t2 becomes {"a":"t1","b":"t2"}, and a repeated storeCID replaces its
					// entry.
					IAPLib.crmRestoreNCI(ply.getResponse());
					try {
						String wrongDBEntry = RMS.rms_LoadInfo(60);
						JSONObject objWrongDBEntry;

						if (SUtils.isJSONValid(wrongDBEntry))
							objWrongDBEntry = new JSONObject(wrongDBEntry);
						else
							objWrongDBEntry = new JSONObject();

						objWrongDBEntry.put(storeCID, transaction_id);

						RMS.rms_SaveInfo(objWrongDBEntry.toString(), 60);
					} catch (JSONException e) {
					}
				} else {
					// Single mode stores the id in slot 39, the slot PurchaseRequestThread filled,
					// sets result 7, clears status and saves IAPLib.getResult() as the pending
					// transaction result.
					RMS.rms_SaveInfo(transaction_id, 39);
					IAPLib.setResult(7);
					IAPLib.cleanStatus();
					RMS.savePendingTransactionResult("" + IAPLib.getResult());
				}

			} else { // response hash mismatch
				// In restore-all mode a failure leaves the status as it is; in single mode a hash
				// mismatch sets -5 and clears the pending result.
				if (!restoreAll) {
					IAPLib.setResult(3);
					IAPLib.setError(-5);
					RMS.savePendingTransactionResult("");
				}
			}
		} else { // ERROR :: the request didn't return status code SUCCESS

			if (!restoreAll) {
				// With RetryTask setting the count to 4, one purchase gets a first attempt plus up
				// to 4 retries, each 3 s apart. Result stays 1 until the last one fails.
				if (retryCount > 0) {
					// retry after a timeout
					retryCount--;
					Thread retryThread = new Thread(new DelayedRestoreTask(this));
					retryThread.start();
				} else { // no retries left, set error code and exit
					IAPLib.setResult(3);
					IAPLib.setError(SUtils.MixIAPErrorCode(String.valueOf(ply.getResultCode()), ply.getResponseValue("code")));
					RMS.savePendingTransactionResult("");
				}
			}
		}
	}

}
