/*
 * Runs a web-view purchase flow for the IAP layer. startPurchase fetches a transaction id with a
 * blocking request, builds a hashed and XOR-encoded code plus a header map, and hands them to
 * PayPalWebViewThread, which opens a web view. checkLimit and restoreItem post nonce-signed CRM
 * requests through XPlayer, wait until they finish, and verify the response with CheckMD5Hash and
 * the CRM key. Outcomes are reported through IAPLib result and error codes and stored in RMS.
 * Success paths save "7" as a pending result, which consumePendingResult later applies once and
 * clears.
 */
package com.solsatra.android2d.iap.billings.paypal;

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

public class PayPalBilling extends BillingBase{
	
	/**
	 * Set to the billing object in startPurchase. PayPalWebViewThread passes this field, not its
	 * own billing field, to MyWebView, so it must be assigned before that thread runs.
	 */
	public static PayPalBilling instance = null; 

	public PayPalBilling()
	{
		String pName = SUtils.getStringRS(2131232089);
		setBillingType(pName);
	}
	
		
	/**
	 * Sends requestParams through a new XPlayer built from the last stored proxy server and port,
	 * then blocks the calling thread, checking every 50 ms, until the request finishes. It returns
	 * the raw response only when the result code is 0 and null for any other code, so callers
	 * treat null as failure.
	 */
	public String executeSyncRequest(String requestParams) 
	{
		String proxyServer = RMS.getLastProxyServer();
		String proxyPort = RMS.getLastProxyPort();
		XPlayer smsCommunication = new XPlayer(new Device(proxyServer, proxyPort), true);
		smsCommunication.sendRequest(requestParams, null, 0);
		
		// Poll until the request completes
		while (!smsCommunication.isRequestDone(null)) {
			try {
				Thread.sleep(50);
			} catch (Exception e) {
			}
		}
		
		if(smsCommunication.getResultCode() != 0)				
			return null;
		else
			return smsCommunication.getResponse();
	}
	
	/**
	 * Confirms the stored WAP purchase id with the server. The result is set to 1 before the
	 * blocking request, then to 7 on success or 3 on failure.
	 */
	@Override
	public void onWapPurchaseDone() 
	{
		String proxyServer = RMS.getLastProxyServer();
		String proxyPort = RMS.getLastProxyPort();
		String URL = SUtils.getStringRS(2131232261);
		String param = SUtils.getStringRS(2131232168) + "=" + RMS.getWAPPurchaseID();

		IAPLib.setResult(1);

		XPlayer smsCommunication = new XPlayer(new Device(proxyServer, proxyPort),true);
		smsCommunication.sendRequest(URL, param, 0);

		// Poll until the request completes
		while (!smsCommunication.isRequestDone(null)) {
			try {
				Thread.sleep(50);
			} catch (Exception e) {
			}
		}

		if (smsCommunication.getResultCode() != 0)
		{
			IAPLib.setResult(3);
			
			// A failure code other than -1000 while the device is online is reported as error -1
			// and keeps the stored purchase id and pending result, so hasPendingWapPurchase still
			// returns true. A -1000 code or no connectivity reports the raw code and clears both
			// stored values.
			if(smsCommunication.getResultCode() != -1000 && Device.hasConnectivity() )
				IAPLib.setError(-1);
			else{
				IAPLib.setError(smsCommunication.getResultCode());
				RMS.saveWAPPurchaseID("");
				RMS.savePendingTransactionResult("");					
			}
		
		}
		else
		{
			IAPLib.setResult(7);
			// Stores "7" so that consumePendingResult can apply this success later.
			RMS.savePendingTransactionResult(IAPLib.getResult()+"");
		}
	}

	/**
	 * True only when a non-null, non-empty WAP purchase id is stored; onWapPurchaseDone clears the
	 * id on some failures.
	 */
	public boolean hasPendingWapPurchase() 
	{
		String PurchaseID = RMS.getWAPPurchaseID();
		return PurchaseID != null && !PurchaseID.equals("");
	}

	/**
	 * Applies a stored pending result only when it is exactly "7", the value written on the
	 * success paths, then clears it so it is applied once. Any other stored value is left in place
	 * and false is returned.
	 */
	public boolean consumePendingResult() 
	{
		String PendingString = RMS.getPendingTransactionResult();
		if (PendingString != null && PendingString.equals("7")) {
			IAPLib.setResult(SUtils.parseIntNumber(PendingString));
			RMS.savePendingTransactionResult("");
			return true;
		}
		return false;
	}
	
	/**
	 * Asks the CRM server whether the shop entry may be bought. It returns 0 on success, 403 or
	 * 429 when the server reports a limit, and -1000 for any other failure or a failed response
	 * hash.
	 */
	@Override
	public int checkLimit(ShopEntry crmRequest) {
		int query_status = 0;

		// Falls back to IAPLib's CRM URL when Links gives null or an empty string.
		String crmurl = Links.IAP_GetCRMUrl();
		if (crmurl == null || crmurl.equals("")) {
			crmurl = IAPLib.GetCRMUrl();
		}

		String requestEnc = "";
		// The entry JSON is sent as Base64 of its UTF-8 bytes; if encoding fails, the field stays
		// empty.
		try {
			requestEnc = Base64.encode(crmRequest.getJson().getBytes("utf-8"));
		} catch (UnsupportedEncodingException e1) {
		}


		// Carrier name and proxy come from the entry's own billing object, not from RMS as in the
		// other requests.
		BillingBase billing = crmRequest.getBilling();
		String Id = billing.getCarrierName();
		String host = billing.getProxyServer();
		String port = billing.getProxyPort();

		XPlayer smsCommunication = new XPlayer(new Device(host, port), false);

		// Fields are joined as key=value pairs with '&'. Text values from Links and the device are
		// RFC 3986 encoded, while the carrier id, encoded request, datacenter and device id are
		// appended unchanged. The federation flag is 0 when federation is initialized and 1
		// otherwise, and a null datacenter becomes empty.
		String requestParams = SUtils.getStringRS(2131232119) + "&"+ SUtils.getStringRS(2131232174) + "="
									+ Id + "&"
									+ SUtils.getStringRS(2131232193) + "="+ CRMUtils.EncodeUrlRFC3986(Links.IAP_GetAccessToken()) + "&"
									+ SUtils.getStringRS(2131232127) + "="+ requestEnc+ "&"
									+ SUtils.getStringRS(2131232136) + "=" + CRMUtils.EncodeUrlRFC3986(Links.IAP_GetClientId())+ "&"
									+ SUtils.getStringRS(2131232139) + "=" + (Links.IAP_GetDatacenter()== null ? ""	: Links.IAP_GetDatacenter()) + "&"
									+ SUtils.getStringRS(2131232140)+ "=" + (Links.IAP_FederationIsInitialized() ? "0" + "" : "1"+ "") + "&"
									+ SUtils.getStringRS(2131232138) + "=" + CRMUtils.EncodeUrlRFC3986(Links.IAP_GetUserCredential())+ "&"
									+ SUtils.getStringRS(2131232125) + "=" + CRMUtils.EncodeUrlRFC3986(Links.IAP_GetAnonymousCredential())+ "&"
									+ SUtils.getStringRS(2131232135) + "=" + Links.IAP_GetDeviceId()+ "&"
									+ SUtils.getStringRS(2131232123) + "="+ CRMUtils.EncodeUrlRFC3986(XPlayer.getDevice().getDeviceModel())+ "&"
									+ SUtils.getStringRS(2131232124) + "="+ CRMUtils.EncodeUrlRFC3986(XPlayer.getDevice().getDeviceFirmware());

		// A new nonce is set before sending; the response carries a nonce and hash that
		// CheckMD5Hash verifies with the CRM key.
		smsCommunication.setNonce(CRMUtils.NounceGenerator());
		smsCommunication.sendRequest(crmurl, requestParams, 1);

		// Poll until the request completes
		while (!smsCommunication.isRequestDone(SUtils.getStringRS(2131232119))) {
			try {
				Thread.sleep(50);
			} catch (Exception e) {
			}
		}

		if (smsCommunication.getResultCode() != 0) 
		{
			// For limit codes, the response's code, message and next-transaction timing are passed
			// to the callback and IAPLib, without setting result 3.
			if (smsCommunication.getResultCode() == 403 || smsCommunication.getResultCode() == 429) 
			{
				IAP_CallBack.IAP_OnLimitRequestCallback(smsCommunication.getResponseValue("code"));
				IAPLib.SetLimitationMessage(smsCommunication.getResponseValue("message"));
				IAPLib.SetLimitationNextTransactionTime(smsCommunication.getResponseValue("next_transaction_time"));
				IAPLib.SetLimitationSecondsBeforeNextTransaction(smsCommunication.getResponseValue("seconds_before_next_transaction"));
				query_status = smsCommunication.getResultCode();
			} 
			else 
			{
				IAPLib.setResult(3);
				// The error merges the numeric result code with the response's code value through
				// MixIAPErrorCode.
				IAPLib.setError(SUtils.MixIAPErrorCode(smsCommunication.getResultCode() + "", smsCommunication.getResponseValue("code")));
				query_status = -1000;
			}

		} else if (!CRMUtils.CheckMD5Hash(smsCommunication.getResponse(),smsCommunication.getResponseNonce(), smsCommunication.getResponseHash(),IAPLib.getIAPCRMKey())) 
		{
			// A response that fails the hash check is rejected with error -5 even though the
			// request itself succeeded.
			IAPLib.setResult(3);
			IAPLib.setError(-5);
			query_status = -1000;

		} else 
		{
			// startPurchase later reads RMS slot 54 for its platform id, not the slots written
			// here.
			RMS.rms_SaveInfo(smsCommunication.getResponseValue("shop_user_id"),48);
			RMS.rms_SaveInfo(smsCommunication.getResponseValue("platform_id"),46);
			query_status = 0; // return code == 0 --> success
		}

		return query_status;
	}
	
	/**
	 * Builds the request from getURL plus fixed flags, language and country, and fetches a
	 * transaction id synchronously. On null it sets result 3 and error -1; otherwise it derives
	 * the code values, fills the header map and opens the web view on the UI thread. Any exception
	 * is caught, leaving the result unchanged.
	 */
	@Override
	public void startPurchase(String contentId) 
	{
		
		try {
			instance = this;
			String virtualCurrency = RMS.getLastVirtualCurrency() + "";
			String PlatformId = RMS.rms_LoadInfo(54) + "";
		
			String requestParams = getURL() + "crmdriven=" + "1" + "&pockethd=" + "1" + "&lang_id=" + IAPLib.getLanguage() + "&country_id=" + SUtils.getCountryId();

			String transactionId = executeSyncRequest(requestParams);

			if (transactionId == null) {
				IAPLib.setResult(3);
				IAPLib.setError(-1);
				return;
			} else {
				// Drops two characters from each end of the response. For example, a 12-character
				// response keeps characters 2 to 9, and a response shorter than 4 characters
				// throws and is caught below.
				transactionId = transactionId.substring(2, transactionId.length() - 2);
				String finalCode;
				
				String finaldeviceIDWithStatus;
				String finalpocketDeviceID = Device.getDeviceId();
				String finalAndroidDeviceID = XPlayer.getDevice().getHdidfv();
				
				String finalApkId = SUtils.getJADProperty(SUtils.getStringRS(2131232112));
				if (finalApkId == null)
					finalApkId = "0";

				String finalGameId = IAPLib.getDemoCode();
				String finaluserName = Links.IAP_GetUserName() == null ? "0" : Links.IAP_GetUserName() ;
				String Datacenter = Links.IAP_GetDatacenter() == null ? "" : Links.IAP_GetDatacenter();
				// A Get_HDIDFV_Update value of 2 selects the Android id for the hash; any other
				// value uses the pocket device id.
				finaldeviceIDWithStatus = IAPLib.Get_HDIDFV_Update() == 2 ? finalAndroidDeviceID : finalpocketDeviceID;
				finalCode = SUtils.getMD5String(finalApkId + "_" + finaluserName + "_" + contentId + "_" + finaldeviceIDWithStatus + "_" + SUtils.getStringRS(2131231987));
				// xfinalCode is the first 16 characters of the MD5 of finalCode, which is itself
				// an MD5 over the apk id, user name, content id, chosen device id and a resource
				// string joined by underscores.
				String xfinalCode = SUtils.getMD5String(finalCode).substring(0, 16);
				// The transaction id is prefixed with finalCode minus its first six characters; if
				// finalCode is 32 characters long, 26 remain.
				String final_transactionId = finalCode.substring(6, finalCode.length()) + transactionId;
				// The XOR key joins a resource string with the device's ANDROID_ID; MEncoder
				// encodes with it, and the result is sent as hex.
				String XOR_Key = SUtils.getStringRS(2131231988) + Settings.Secure.getString(SUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
				MEncoder xorEnc = new MEncoder(xfinalCode, final_transactionId);
				byte[] encBuf = xorEnc.encode(XOR_Key);
				String encodedCode = MEncoder.bytesToHex(encBuf);

				HashMap parameters = new HashMap();
				parameters.put(SUtils.getStringRS(2131232215), finalApkId);
				parameters.put(SUtils.getStringRS(2131232216), finaluserName);
				parameters.put(SUtils.getStringRS(2131232236), encodedCode);
				parameters.put(SUtils.getStringRS(2131232217), Links.IAP_GetAnonymousCredential());
				parameters.put(SUtils.getStringRS(2131232210), Links.IAP_GetUserCredential());
				parameters.put(SUtils.getStringRS(2131232213), Links.IAP_GetClientId());
				parameters.put(SUtils.getStringRS(2131232214), Datacenter );

				// The device ids sent depend on Get_HDIDFV_Update: 0 sends only the pocket id, 2
				// only the Android id, and any other value sends both.
				if( IAPLib.Get_HDIDFV_Update() != 2 )
					parameters.put(SUtils.getStringRS(2131232221),finalpocketDeviceID );
				
				if( IAPLib.Get_HDIDFV_Update() != 0 )
					parameters.put(SUtils.getStringRS(2131232220),finalAndroidDeviceID );
				

				parameters.put(SUtils.getStringRS(2131232206), virtualCurrency);
				parameters.put(SUtils.getStringRS(2131232229), PlatformId);

				((Activity) SUtils.getContext()).runOnUiThread(new PayPalWebViewThread(this, requestParams, finalApkId,
					finaluserName, contentId, finalCode, finalGameId, parameters));
			}
		} catch (Exception e) {
		}
	}

    /**
     * Sends a CRM request that either confirms the last purchase (restore false) or restores a
     * given content id and transaction (restore true). With restore true, failures leave IAPLib's
     * result at 1 and set no error; with restore false, they set result 3.
     */
    @Override
    public void restoreItem(String nci, String transaction_id, String userName, String purchase_text, boolean restore) 
    {
    	IAPLib.setResult(1);

		XPlayer smsCommunication = new XPlayer(new Device(RMS.getLastProxyServer(), RMS.getLastProxyPort()), false);

		String crmurl = Links.IAP_GetCRMUrl();
		if (crmurl == null || crmurl.equals(""))
			crmurl = IAPLib.GetCRMUrl();

		// The restore flag selects each value. When restoring, the user name, content id and
		// transaction id come from the arguments; otherwise they come from RMS slot 52, the last
		// purchased content id and the current transaction id. The restore field is sent as 1 or
		// 0.
		String requestParams = SUtils.getStringRS(2131232120) + "&"
							    + SUtils.getStringRS(2131232174) + "="+ (restore ? userName : RMS.rms_LoadInfo(52)) + "&"
							    + SUtils.getStringRS(2131232193) + "="+ CRMUtils.EncodeUrlRFC3986(Links.IAP_GetAccessToken()) + "&"
							    + SUtils.getStringRS(2131232136) + "=" + CRMUtils.EncodeUrlRFC3986(Links.IAP_GetClientId()) + "&"
							    + SUtils.getStringRS(2131232126) + "=" + (restore? nci : IAPLib.GetLastContentIdPurchased()) + "&"
							    + SUtils.getStringRS(2131232169) + "="+ (!restore ? IAPLib.GetTransactionID() : transaction_id) + "&"
							    + SUtils.getStringRS(2131232139)+ "=" + (Links.IAP_GetDatacenter() == null ? "": Links.IAP_GetDatacenter()) + "&"
							    + SUtils.getStringRS(2131232140) + "=" + (Links.IAP_FederationIsInitialized() ? "0" + "": "1" + "") + "&"
							    + SUtils.getStringRS(2131232138)+ "=" + CRMUtils.EncodeUrlRFC3986(Links.IAP_GetUserCredential()) + "&"
							    + SUtils.getStringRS(2131232125)+ "="	+ CRMUtils.EncodeUrlRFC3986(Links.IAP_GetAnonymousCredential()) + "&"
							    + SUtils.getStringRS(2131232135)+ "=" + Links.IAP_GetDeviceId() +"&"
							    + SUtils.getStringRS(2131232172) + "="+ (restore ? 1 + "" : 0 + "") + "&"
							    + SUtils.getStringRS(2131232123) + "="+ CRMUtils.EncodeUrlRFC3986(XPlayer.getDevice().getDeviceModel()) + "&"
							    + SUtils.getStringRS(2131232124) + "="+ CRMUtils.EncodeUrlRFC3986(XPlayer.getDevice().getDeviceFirmware());

		smsCommunication.setNonce(CRMUtils.NounceGenerator());
		smsCommunication.sendRequest(crmurl, requestParams, 1);

		while (!smsCommunication.isRequestDone(SUtils.getStringRS(2131232120))) {
			try {
				Thread.sleep(50);
			} catch (Exception e) {
			}
		}

		if (smsCommunication.getResultCode() == 0) 
		{
			if (!CRMUtils.CheckMD5Hash(smsCommunication.getResponse(), smsCommunication
					.getResponseNonce(), smsCommunication.getResponseHash(), IAPLib.getIAPCRMKey())) 
			{
				if(!restore)
				{
					IAPLib.setResult(3);
					IAPLib.setError(-5);
				}
			} 
			else 
			{
				// trxid stays empty if the response is not JSON or lacks transaction_id.
				String trxid = "";
				try {
					JSONObject jsonReq = new JSONObject(smsCommunication.getResponse());
					trxid = jsonReq.getString("transaction_id");
				} catch (JSONException e) {
				}
				
				if(restore)
				{
					IAPLib.crmRestoreNCI(smsCommunication.getResponse());

					try 
					{
						JSONObject purchasesList;
						// Slot 60 holds a JSON object mapping content ids to transaction ids.
						// Invalid stored JSON is replaced by an empty object, and an existing
						// entry for the same id is overwritten.
						String cifsVal = RMS.rms_LoadInfo(60);
						if( SUtils.isJSONValid(cifsVal) )
							purchasesList = new JSONObject( cifsVal);
						else
							purchasesList = new JSONObject();
						
						purchasesList.put(nci, trxid);

						RMS.rms_SaveInfo(purchasesList.toString(), 60);
					} catch (JSONException e) {
					}
				}
				else
				{
					// On a confirmed purchase, the transaction id is saved to slot 39 and result 7
					// is saved as pending, for consumePendingResult to apply later.
					RMS.rms_SaveInfo(trxid, 39);

					IAPLib.setResult(7);
					IAPLib.cleanStatus();
					
					RMS.savePendingTransactionResult(IAPLib.getResult() + "");
				}

			}
		} else {
			if(!restore)
			{
				IAPLib.setResult(3);
				IAPLib.setError(SUtils.MixIAPErrorCode(smsCommunication.getResultCode() + "", smsCommunication.getResponseValue("code")));
			}
		}
    }

    /**
     * bForce becomes the restore flag with empty strings for every value. True therefore sends an
     * empty content id, transaction id and user name, while false uses the stored purchase data.
     */
    @Override
    public void verifyTransaction(boolean bForce) 
    {
    	restoreItem("", "", "", "", bForce);
    }
}
