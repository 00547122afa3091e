/*
 * Handles purchase by SMS: sendSms packs the order fields into a bit string, encrypts and encodes
 * it, and sends it to the server number. The SMS goes either straight away on a SmsSenderThread or
 * after a confirmation dialog. Before that, checkLimit asks the CRM server whether a transaction
 * is allowed and stores the shop user id, SMS transaction id and platform id in RMS slots that
 * sendSms later reads. After sending, verify and restoreItem poll the CRM server for the
 * transaction result. Progress and failures are reported through IAPLib result and error codes
 * rather than return values, except for checkLimit's return code.
 */
package com.solsatra.android2d.iap.billings.sms;

import android.app.Dialog;

import com.solsatra.android.GloftANPH.MainActivity;
import com.solsatra.android.GloftANPH.UtilsWrapper;
import com.solsatra.android2d.iap.Constants;
import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.IAP_CallBack;
import com.solsatra.android2d.iap.Links;
import com.solsatra.android2d.iap.billings.google.util.Base64;
import com.solsatra.android2d.iap.utils.CRMUtils;
import com.solsatra.android2d.iap.utils.Crockford;
import com.solsatra.android2d.iap.utils.Device;
import com.solsatra.android2d.iap.utils.RMS;
import com.solsatra.android2d.iap.utils.SMSUtils;
import com.solsatra.android2d.iap.utils.SUtils;
import com.solsatra.android2d.iap.utils.XPlayer;
import com.solsatra.android2d.iap.utils.XXTEA;

import app.shop.billing.BillingBase;
import app.shop.feed.ShopEntry;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSBilling
extends BillingBase {
    /**
     * Outgoing SMS text built by appendMessage in sendSms; SmsSenderThread reads it and removes
     * the GLOrder word from it after its first failed attempt.
     */
    String message;
    Dialog dialog;
    /**
     * Set before the confirm dialog is posted, so a second showWaitDialog call that arrives before
     * the dialog is visible does not post another one.
     */
    boolean dialogPending = false;
    /**
     * Static so retries on new SmsSenderThread instances share one count; sendSms resets it to 0
     * for each new order.
     */
    static int retryCount = 0;
    /**
     * Cached from checkLimit's server response; sendSms falls back to RMS slot 46 when this is not
     * valid.
     */
    private String platformId;
    /**
     * Static and created by the constructor only while it is null, so instances share one
     * receiver; AwaitResponseTimer unregisters it.
     */
    public static SmsReceiver smsReceiver;
    private final int modeFirst = 1;
    private final int modeSecond = 2;

    public SMSBilling() {
        this.setBillingType(SUtils.getStringRS(2131232054));
        if (smsReceiver == null) smsReceiver = new SmsReceiver(this);
    }

	/**
	 * Builds and sends the order SMS for serviceCode. The SMS flags and the IAP_PREFS[0] entry are
	 * reset first, so a success left over from a previous order is not seen. Validation failures
	 * then stop with result 3 and error -5 (missing key part, transaction identifier, platform id
	 * or service id) or -2 (missing serviceCode), and nothing is sent.
	 */
	private void sendSms(String serviceCode) {
		IAPLib.setSendSMSStarted(true);
		IAPLib.setSMSSent(false);
		RMS.rmsSave(Constants.IAP_PREFS[0], "0");
		this.message = "";
		if (!this.isValid(this.platformId)) {
			this.platformId = RMS.rms_LoadInfo(46);
		}
		String iAP_MID = this.getAlias();
		String iAP_KeyPart = IAPLib.getDemoCode();
		String iAP_TransactionIdentifier = IAPLib.getUnlockCode();
		String iAP_platformId = this.platformId;
		String iAP_ServiceId = this.getServiceId();
		String iAP_Language = IAPLib.getLanguage().toUpperCase(Locale.US);
		String iAP_UpdateCode = null;
		// A missing download code becomes "0", and that value also keeps the update-code field out
		// of the payload below.
		if (IAPLib.getDownloadCode() == null || IAPLib.getDownloadCode().equals("")) {
			iAP_UpdateCode = "0";
		} else {
			iAP_UpdateCode = IAPLib.getDownloadCode();
		}
		String iAP_HardwareID = Device.getDeviceId();
		String iAP_DeviceID = XPlayer.getDevice().getHdidfv();
		String iAP_VirtualCurrency = String.valueOf(RMS.getLastVirtualCurrency());
		int iAP_Counter = RMS.getSMSCounter();
		String iAP_SMSCounter = "ct" + iAP_Counter;
		String iAP_Nci = RMS.rms_LoadInfo(44);
		if (iAP_Nci == null || iAP_Nci.equals("")) {
			iAP_Nci = "0";
		}
		String iAP_ShopUserID = RMS.rms_LoadInfo(48);
		String iAP_SmsTrxId = RMS.rms_LoadInfo(55);
		// An empty language falls back to the device locale's language; upper-casing with
		// Locale.US keeps the case mapping the same on every device locale, e.g. Turkish.
		if (iAP_Language == null || iAP_Language.equals("")) {
			iAP_Language = Locale.getDefault().getLanguage().toUpperCase(Locale.US);
		}
		if (!this.isValid(iAP_KeyPart) || !this.isValid(iAP_TransactionIdentifier) || !this.isValid(iAP_platformId) || !this.isValid(iAP_ServiceId)) {
			IAPLib.setResult(3);
			IAPLib.setError(-5);
			return;
		}
		if (!this.isValid(serviceCode)) {
			IAPLib.setResult(3);
			IAPLib.setError(-2);
			return;
		}
		// The payload starts with eight fixed bits whose last two depend on the type code: "7"
		// gives 10000000 and any other code gives 10000001. Each later field is appended by
		// SMSUtils.generateBinaryString with its six-character tag, in a fixed order.
		String bynaryString = this.getTypeCode().equals("7") ? "100000" + "00" : "100000" + "01";
		bynaryString = bynaryString + SMSUtils.generateBinaryString("000000", iAP_KeyPart);
		bynaryString = bynaryString + SMSUtils.generateBinaryString("011011", iAP_TransactionIdentifier);
		bynaryString = bynaryString + SMSUtils.generateBinaryString("000010", iAP_platformId);
		bynaryString = bynaryString + SMSUtils.generateBinaryString("000011", iAP_ServiceId);
		bynaryString = bynaryString + SMSUtils.generateBinaryString("000100", iAP_Language);
		bynaryString = bynaryString + SMSUtils.generateBinaryString("000101", "32");
		bynaryString = bynaryString + SMSUtils.generateBinaryString("010000", serviceCode);
		// The update code is only sent when a real download code exists.
		if (!iAP_UpdateCode.equals("0")) {
			bynaryString = bynaryString + SMSUtils.generateBinaryString("000111", iAP_UpdateCode);
		}
		// When Get_HDIDFV_Update() is not 2, the hardware id is sent under the tag from
		// SMSUtils.getIMEIType (111111 when that returns null); if there is no hardware id, the
		// device id is sent under 011001. When it is 2, only the device id is sent. At most one
		// identifier is added, and the literal string "null" counts as missing.
		if (IAPLib.Get_HDIDFV_Update() != 2) {
			if (iAP_HardwareID != null && !iAP_HardwareID.equals("null")) {
				String iAP_Imei_Type = SMSUtils.getIMEIType(iAP_HardwareID);
				if (iAP_Imei_Type == null) {
					iAP_Imei_Type = "111111";
				}
				bynaryString = bynaryString + SMSUtils.generateBinaryString(iAP_Imei_Type, iAP_HardwareID);
			} else if (iAP_DeviceID != null && !iAP_DeviceID.equals("null")) {
				bynaryString = bynaryString + SMSUtils.generateBinaryString("011001", iAP_DeviceID);
			}
		}
		if (iAP_DeviceID != null && !iAP_DeviceID.equals("null") && IAPLib.Get_HDIDFV_Update() == 2) {
			bynaryString = bynaryString + SMSUtils.generateBinaryString("011001", iAP_DeviceID);
		}
		bynaryString = bynaryString + SMSUtils.generateBinaryString("001110", iAP_VirtualCurrency);
		bynaryString = bynaryString + SMSUtils.generateBinaryString("001111", String.valueOf(iAP_Counter));
		bynaryString = bynaryString + SMSUtils.generateBinaryString("010110", String.valueOf(iAP_Nci));
		// The shop user id and SMS transaction id come from the slots that checkLimit fills; each
		// is left out when empty.
		if (iAP_ShopUserID != null && !iAP_ShopUserID.equals("")) {
			bynaryString = bynaryString + SMSUtils.generateBinaryString("011000", iAP_ShopUserID);
		}
		if (iAP_SmsTrxId != null && !iAP_SmsTrxId.equals("")) {
			bynaryString = bynaryString + SMSUtils.generateBinaryString("011101", iAP_SmsTrxId);
		}
		// Pads with zero bits up to a whole number of bytes before conversion and encryption, e.g.
		// a 70-bit string gets two zeros to reach 72.
		if (bynaryString.length() % 8 != 0) {
			do {
				bynaryString = bynaryString + "0";
			} while (bynaryString.length() % 8 != 0);
		}
		// The key is looked up by a resource string, given as hex and turned into bytes; the
		// encrypted bytes are then encoded by Crockford into the text placed in the message.
		byte[] keyHex = XXTEA.GetByteArrayFromHexString(IAPLib.GetIAPKey(SUtils.getStringRS(2131232249)));
		byte[] encrypted = XXTEA.XXTEA_Encrypt(SMSUtils.BinaryStringToByteArray(bynaryString), keyHex);
		Crockford crockToEncode = new Crockford();
		byte[] encoded = crockToEncode.encode(encrypted);
		String crockToDecode = "" + new String(encoded);
		// The message is alias, GLOrder and the encoded order separated by single spaces, e.g.
		// alias AB gives "AB GLOrder <code>". A null alias is skipped by appendMessage, and trim
		// drops the trailing space.
		this.appendMessage(iAP_MID);
		this.appendMessage("GLOrder");
		this.appendMessage(crockToDecode);
		this.message = this.message.trim();
		IAPLib.setSMSBeingSent(true);
		IAPLib.setResult(1);
		retryCount = 0;
		// With the SMS flow enabled, the user sees a confirm dialog holding the message; otherwise
		// the SMS is sent at once on a background thread.
		if (this.isSmsFlowEnabled()) {
			this.showWaitDialog(this.message);
		} else {
			this.sendSmsAsync();
		}
	}

    /**
     * Adds str plus a separating space; null is ignored, so a missing alias leaves no gap.
     */
    private void appendMessage(String str) {
        if (str != null) {
            this.message = this.message + str + " ";
        }
    }

    /**
     * Collects the remainders of repeated halving, least significant first, then reverses them,
     * e.g. 6 gives 011 and then 110; zero or a negative input gives an empty string.
     */
    static String LongToBinary(long l) {
        String out = "";
        while (l > 0) {
            if (l % 2 == 0) {
                out = out + "0";
            } else if (l % 2 == 1) {
                out = out + "1";
            }
            l /= 2;
        }
        return new StringBuilder(out).reverse().toString();
    }

    /**
     * Each call starts a fresh SmsSenderThread; SmsSenderThread also calls this for its single
     * retry.
     */
    final void sendSmsAsync() {
        SmsSenderThread sendSmsThread = new SmsSenderThread(this);
        sendSmsThread.start();
    }

    /**
     * Opens the device SMS composer on a separate thread; SmsIntentThread uses mode to choose
     * whether it targets the server number.
     */
    void launchSmsApp(int mode, String message4Console) {
        SmsIntentThread smsThread = new SmsIntentThread(this, mode, message4Console);
        smsThread.start();
    }

    /**
     * Turns dots and colons into spaces, splits on spaces and keeps tokens of exactly seven
     * characters wrapped in parentheses, which gives a five-character code. Returns the first
     * candidate that SUtils.isValidUnlockCode accepts against the stored code; otherwise the last
     * candidate found, or an empty string if there is none. E.g. "Code: (AB12C)." splits into
     * "Code", "" and "(AB12C)" and yields AB12C.
     */
    public static String parseUnlockCode(String sms) {
        String[] smsParts = sms.replace('.', ' ').replace(':', ' ').split(" ");
        String unlockCode = "";
        String temp = RMS.getUnlockCodeStored();
        for (int i = 0; i < smsParts.length; ++i) {
            if (!smsParts[i].startsWith("(") || !smsParts[i].endsWith(")") || smsParts[i].length() != 7) continue;
            unlockCode = smsParts[i].substring(1, smsParts[i].length() - 1);
            if (temp == null || temp.length() <= 0 || !SUtils.isValidUnlockCode(unlockCode, temp)) continue;
            return unlockCode;
        }
        return unlockCode;
    }

    /**
     * Persists the purchase details into RMS slots 28, 30 to 33 and 46, plus 36 when IsUseWPIAP()
     * is true, so getPurchaseData can restore them.
     */
    @Override
    public void initPurchase(String platform) {
        RMS.rms_SaveInfo(platform, 28);
        RMS.rms_SaveInfo(this.getAlias(), 30);
        RMS.rms_SaveInfo(this.getServerNumber(), 31);
        RMS.rms_SaveInfo(this.getServiceId(), 32);
        RMS.rms_SaveInfo(this.getTypeCode(), 33);
        RMS.rms_SaveInfo(IAPLib.getShopProfile().getPlatformId(), 46);
        if (IAPLib.IsUseWPIAP()) {
            RMS.rms_SaveInfo(this.getWpIapInfo(), 36);
        }
    }

    /**
     * Does nothing while a dialog is showing or already pending; otherwise posts
     * ConfirmDialogThread with transactionCode to the UI thread and starts a UiThreadPoster,
     * swallowing any exception.
     */
    public void showWaitDialog(final String transactionCode) {
        if ((this.dialog == null || !this.dialog.isShowing()) && !this.dialogPending) {
            this.dialogPending = true;
            try {
                IAPLib.getMainActivity().runOnUiThread(new ConfirmDialogThread(this, transactionCode));
                (new UiThreadPoster(this)).start();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Inverse of initPurchase: reloads alias, server number, service id and type code from the
     * same slots and returns the platform saved in slot 28.
     */
    @Override
    public String getPurchaseData() {
        this.setAlias(RMS.rms_LoadInfo(30));
        this.setServerNumber(RMS.rms_LoadInfo(31));
        this.setServiceId(RMS.rms_LoadInfo(32));
        this.setTypeCode(RMS.rms_LoadInfo(33));
        return RMS.rms_LoadInfo(28);
    }

    /**
     * If GetProfilesStatus contains no "0", it finishes at once with result 7 and clears the
     * status, with no request. Otherwise it fetches a tracking id and stores it in slot 39 (empty
     * if the body lacks it). It then starts CrmRequestRunnable on a new thread. A non-zero
     * response code sets result 2 instead.
     */
    @Override
    public void verify() {
        if (IAPLib.GetProfilesStatus().indexOf("0") == -1) {
            IAPLib.setResult(7);
            IAPLib.cleanStatus();
        } else {
            XPlayer player = new XPlayer(new Device(RMS.getLastProxyServer(), RMS.getLastProxyPort()), false);
            player.sendRequest(SUtils.getStringRS(2131232052), SUtils.getStringRS(2131232118) + "&" + SUtils.getStringRS(2131232128) + "&" + SUtils.getStringRS(2131232057) + "=" + RMS.rms_LoadInfo(55), 0);
            // Busy-waits in 50 ms steps with no timeout, so the calling thread blocks until
            // XPlayer reports the response ready.
            while (!player.isResponseReady(SUtils.getStringRS(2131232118))) {
                try {
                    Thread.sleep(50L);
                } catch (Exception e) {
                    // empty catch block
                }
            }
            if (player.getResponseCode() == 0){
                String transactionId = "";
                try {
                    JSONObject json = new JSONObject(player.getResponseBody());
                    transactionId = json.getString("tracking_id");
                } catch (JSONException e) {}
                RMS.rms_SaveInfo(transactionId, 39);
                new Thread(new CrmRequestRunnable(this)).start();
            } else {
                IAPLib.setResult(2);
            }
        }
    }

    /**
     * True when the flow is 45 or when the JAD property named by the resource string is "1"; the
     * null check keeps equals from running on a missing property.
     */
    public boolean isSmsFlowEnabled() {
        return this.getFlow() == 45 || SUtils.getJADProperty(SUtils.getStringRS(2131232108)) != null && SUtils.getJADProperty(SUtils.getStringRS(2131232108)).equals("1");
    }

    /**
     * Asks the CRM server whether crmRequest may go ahead. Returns 0 when it may, the response
     * code for a 403 or 429 limit answer, or -1000 for a bad signature or any other error. Without
     * connectivity it only clears slot 55 and returns 0, so sendSms then leaves out the SMS
     * transaction id.
     */
    @Override
    public int checkLimit(ShopEntry crmRequest) {
        int nResult = 0;
        if (!Device.hasConnectivity()) {
            RMS.rms_SaveInfo("", 55);
        } else {
            // Uses the CRM URL from Links, falling back to IAPLib's when that is empty.
            String baseUrl = Links.IAP_GetCRMUrl();
            if (baseUrl == null || baseUrl.equals("")) {
                baseUrl = IAPLib.GetCRMUrl();
            }

            // The entry's JSON is sent as Base64 of its UTF-8 bytes; every Java platform supports
            // UTF-8, so the empty default stays unused.
            String requestPayloadEncoded = "";
            try {
                requestPayloadEncoded = Base64.encode(crmRequest.getJson().getBytes("utf-8"));
            } catch (UnsupportedEncodingException e) {}

            BillingBase sBilling = crmRequest.getBilling();
            XPlayer p = new XPlayer(new Device(sBilling.getProxyServer(), sBilling.getProxyPort()), false);
            // Builds a query string with resource-named keys. Credentials, client id and device
            // data go through RFC 3986 encoding, and a missing datacenter becomes empty. The
            // federation flag is "0" when initialized and "1" otherwise.
            String data = SUtils.getStringRS(2131232119) + "&" +
                            SUtils.getStringRS(2131232174) + "=" +
                            sBilling.getCarrierName() + "&" +
                            SUtils.getStringRS(2131232193) + "=" +
                            CRMUtils.EncodeUrlRFC3986(Links.IAP_GetAccessToken()) + "&" +
                            SUtils.getStringRS(2131232127) + "=" +
                            requestPayloadEncoded + "&" +
                            SUtils.getStringRS(2131232136) + "=" +
                            CRMUtils.EncodeUrlRFC3986(Links.IAP_GetClientId()) + "&" +
                            SUtils.getStringRS(2131232139) + "=" +
                            (Links.IAP_GetDatacenter() == null ? "" : Links.IAP_GetDatacenter()) + "&" +
                            SUtils.getStringRS(2131232140) + "=" +
                            (Links.IAP_FederationIsInitialized() ? "0" : "1") + "&" +
                            SUtils.getStringRS(2131232138) + "=" +
                            CRMUtils.EncodeUrlRFC3986(Links.IAP_GetUserCredential()) + "&" +
                            SUtils.getStringRS(2131232125) + "=" +
                            CRMUtils.EncodeUrlRFC3986(Links.IAP_GetAnonymousCredential()) + "&" +
                            SUtils.getStringRS(2131232135) + "=" +
                            Links.IAP_GetDeviceId() + "&" +
                            SUtils.getStringRS(2131232123) + "=" +
                            CRMUtils.EncodeUrlRFC3986(XPlayer.getDevice().getDeviceModel()) + "&" +
                            SUtils.getStringRS(2131232124) + "=" +
                            CRMUtils.EncodeUrlRFC3986(XPlayer.getDevice().getDeviceFirmware());


			// A fresh nonce is set before sending; the response nonce is checked together with the
			// body and hash below.
			p.setNonce(CRMUtils.NounceGenerator());
			p.sendRequest(baseUrl, data, 1);

			while (!p.isResponseReady(SUtils.getStringRS(2131232119))) {
				try {
					Thread.sleep(50L);
				} catch (Exception e) {
				}
			}

			// Code 0 counts as success only when CheckMD5Hash accepts the response nonce, body and
			// hash with the CRM key; otherwise the result is -1000 with error -5.
			if (p.getResponseCode() == 0) {
				String receivedMd5 = p.getResponseNonce();
				String concatnaredPayload = p.getResponseBody();
				String receivedDto = p.getResponseHash();
				String md5Stringified = IAPLib.getIAPCRMKey();

				if (!CRMUtils.CheckMD5Hash(concatnaredPayload, receivedMd5, receivedDto, md5Stringified)) {
					nResult = -1000;
					IAPLib.setResult(3);
					IAPLib.setError(-5);
				} else {
 					// These values feed the next sendSms payload: the shop user id goes to slot 48
 					// and the SMS transaction id to slot 55. The platform id goes to the field and
 					// slot 46, plus a resource-keyed entry when it is valid.
 					RMS.rms_SaveInfo(p.getResponseValue("shop_user_id"), 48);

					RMS.rms_SaveInfo(p.getResponseValue("sms_trx_id"), 55);

					this.platformId = p.getResponseValue("platform_id");
					if (SUtils.isValidString(this.platformId)) {
						RMS.rmsSave(SUtils.getStringRS(2131232024), this.platformId);
					}
					RMS.rms_SaveInfo(this.platformId, 46);
				}
			} else if ((p.getResponseCode() == 403) || (p.getResponseCode() == 429)){
				// Limit answers pass the server's code, message and next-transaction timing to the
				// callback and IAPLib, and return the response code without setting an error.
				nResult = p.getResponseCode();
				IAP_CallBack.IAP_OnLimitRequestCallback(p.getResponseValue("code"));
				IAPLib.SetLimitationMessage(p.getResponseValue("message"));
				IAPLib.SetLimitationNextTransactionTime(p.getResponseValue("next_transaction_time"));
				IAPLib.SetLimitationSecondsBeforeNextTransaction(p.getResponseValue("seconds_before_next_transaction"));
			} else {
				// Any other code gives -1000 with an error that SUtils.MixIAPErrorCode combines
				// from the response code and the server's code.
				nResult = -1000;
				IAPLib.setResult(3);
				int localErrorCode = SUtils.MixIAPErrorCode(String.valueOf(p.getResponseCode()), p.getResponseValue("code"));
				IAPLib.setError(localErrorCode);

			}
		}
        return nResult;
    }

    /**
     * Refreshes the permission state and requests SEND_SMS and READ_PHONE_STATE; it sends only
     * when both permission flags are set, passing msisdn to sendSms as its service code. If either
     * permission is missing, it reports error -16 and clears the IAP_PREFS[0] entry. Nothing is
     * sent here when IsUseWPIAP() is true. smsReceiverRegistered is cleared first, so
     * AwaitResponseTimer searches the inbox only if it is set again.
     */
    @Override
    public void startPurchase(String msisdn) {
        IAPLib.smsReceiverRegistered = false;
        String sendSmsPerm = "android.permission.SEND_SMS";
        String accessPhoneStatePerm = "android.permission.READ_PHONE_STATE";
        String[] permissionToCheck = new String[]{sendSmsPerm, accessPhoneStatePerm};

        UtilsWrapper.updateStatusListPermission();
        UtilsWrapper.checkAndRequestPermission(permissionToCheck, MainActivity.getActivityContext());
        boolean shouldDoWork = UtilsWrapper.hasSendSmsPermission && UtilsWrapper.hasPhonePermission;

        if (shouldDoWork) {
            if (!IAPLib.IsUseWPIAP()) sendSms(msisdn);
            return;
        } else {
            IAPLib.setSMSSent(false);
            IAPLib.setResult(3);
            IAPLib.setError(-16);
            RMS.rmsSave(Constants.IAP_PREFS[0], "0");
        }

        return;
    }

    /**
     * Queries the CRM server for a transaction in one of two modes. With
     * is_restore_or_query_transaction false, it checks the current purchase from stored values
     * (slot 52, the last content id, the current transaction id) and ignores the string arguments.
     * With true, it uses package_name, sms_trx_id and shop_user_id. Only the purchase mode reports
     * failures; restore mode leaves the result at the 1 set before the request.
     */
    @Override
    public void restoreItem(String package_name, String sms_trx_id, String shop_user_id, String product_mid, boolean is_restore_or_query_transaction) {

        // In purchase mode, a GetProfilesStatus with no "0" finishes at once with result 7, as in
        // verify.
        if ((!is_restore_or_query_transaction) && IAPLib.GetProfilesStatus().indexOf("0") == -1) {
            IAPLib.setResult(7);
            IAPLib.cleanStatus();
        } else {
            IAPLib.setResult(1);
            XPlayer p = new XPlayer(new Device(RMS.getLastProxyServer(), RMS.getLastProxyPort()), false);
            String baseUrl = Links.IAP_GetCRMUrl();
            if (baseUrl == null || baseUrl.equals("")) {
                baseUrl = IAPLib.GetCRMUrl();
            }
            String reqParam = SUtils.getStringRS(2131232120) + "&" +
                                SUtils.getStringRS(2131232174) + "=" +
                                (is_restore_or_query_transaction ? shop_user_id : RMS.rms_LoadInfo(52)) + "&" +
                                SUtils.getStringRS(2131232193) + "=" +
                                CRMUtils.EncodeUrlRFC3986(Links.IAP_GetAccessToken()) + "&" +
                                SUtils.getStringRS(2131232136) + "=" +
                                CRMUtils.EncodeUrlRFC3986(Links.IAP_GetClientId()) + "&" +
                                SUtils.getStringRS(2131232126) + "=" +
                                (is_restore_or_query_transaction ? package_name : IAPLib.GetLastContentIdPurchased()) + "&" +
                                SUtils.getStringRS(2131232169) + "=" +
                                (is_restore_or_query_transaction? sms_trx_id : IAPLib.GetTransactionID()) + "&" +
                                SUtils.getStringRS(2131232139) + "=" +
                                (Links.IAP_GetDatacenter() == null ? "" : Links.IAP_GetDatacenter()) + "&" +
                                SUtils.getStringRS(2131232140) + "=" +
                                (Links.IAP_FederationIsInitialized() ? "0" : "1") + "&" +
                                SUtils.getStringRS(2131232138) + "=" +
                                CRMUtils.EncodeUrlRFC3986(Links.IAP_GetUserCredential()) + "&" +
                                SUtils.getStringRS(2131232125) + "=" +
                                CRMUtils.EncodeUrlRFC3986(Links.IAP_GetAnonymousCredential()) + "&" +
                                SUtils.getStringRS(2131232135) + "=" +
                                Links.IAP_GetDeviceId() + "&" +
                                SUtils.getStringRS(2131232172) + "=" +
                                (is_restore_or_query_transaction ? 1 : 0) + "&" +
                                SUtils.getStringRS(2131232123) + "=" +
                                CRMUtils.EncodeUrlRFC3986(XPlayer.getDevice().getDeviceModel()) + "&" +
                                SUtils.getStringRS(2131232124) + "=" +
                                CRMUtils.EncodeUrlRFC3986(XPlayer.getDevice().getDeviceFirmware());
			p.setNonce(CRMUtils.NounceGenerator());
			p.sendRequest(baseUrl, reqParam, 1);

			// Same unbounded 50 ms polling as in verify.
			while (!p.isResponseReady(SUtils.getStringRS(2131232120))) {
				try {
					Thread.sleep(50L);
				} catch (Exception e) {
				}
			}

			if (p.getResponseCode() == 0) {
				String md5 = p.getResponseNonce();
				String dto = p.getResponseBody();
				String dt_sig = p.getResponseHash();
				String md5_key = IAPLib.getIAPCRMKey();

				// A response that fails CheckMD5Hash is dropped; only purchase mode reports it, as
				// error -5.
				if (!CRMUtils.CheckMD5Hash(dto, md5, dt_sig, md5_key)) {
					if (!is_restore_or_query_transaction) {
						IAPLib.setResult(3);
						IAPLib.setError(-5);
					}
				} else {
					// trxID stays empty if the body has no transaction_id.
					String trxID = "";
					try {
						JSONObject json_body = new JSONObject(p.getResponseBody());
						trxID = json_body.getString("transaction_id");
					} catch (JSONException e) {
					}

					if (is_restore_or_query_transaction) {
						IAPLib.crmRestoreNCI(p.getResponseBody());

						// remember the transaction id of each restored package
						try {
							// Slot 60 holds a JSON object that maps package name to transaction
							// id. An invalid stored value starts a new object, and an existing key
							// is overwritten.
							String ncl = RMS.rms_LoadInfo(60);
							JSONObject list;
							if (SUtils.isJSONValid(ncl))
								list = new JSONObject(ncl);
							else
								list = new JSONObject();

							list.put(package_name, trxID);
							RMS.rms_SaveInfo(list.toString(), 60);
						} catch (JSONException e) {
						}
					} else {
						// Purchase mode stores the transaction id, finishes with result 7, and
						// saves that result as the pending transaction result.
						RMS.rms_SaveInfo(trxID, 39);

						IAPLib.setResult(7);
						IAPLib.cleanStatus();

						RMS.savePendingTransactionResult("" + IAPLib.getResult());
					}
				}
			} else if (!is_restore_or_query_transaction) {
				// A failed request sets result 2 only in purchase mode.
				IAPLib.setResult(2);
			}
        }
    }

    /**
     * Calls restoreItem with empty strings; in purchase mode (false) these are unused because
     * stored values are read, while restore mode would send them empty.
     */
    @Override
    public void verifyTransaction(boolean is_restore_traction) {
        restoreItem("","","","",is_restore_traction);
    }

    /**
     * One-shot timeout for the SMS reply: start schedules run after delay milliseconds on a new
     * Timer kept in the static field, and stop cancels the most recently started Timer.
     */
    static class AwaitResponseTimer extends TimerTask {

    	private static Timer timer = null;

    	public static void start(long delay) {
    		timer = new Timer();
    		timer.schedule(new AwaitResponseTimer(), delay);
    	}

    	public static void stop() {
    		timer.cancel();
    	}

    	@Override
    	public void run() {
    		try {
    			// unregisterReceiver throws when the receiver is not registered; the exception is
    			// ignored so the result below is still set.
    			SUtils.getContext().unregisterReceiver(SMSBilling.smsReceiver);
    		} catch (Exception e) {}

    		// result 2 unless the receiver was registered and the code was found in the inbox
    		if(IAPLib.smsReceiverRegistered && SUtils.searchForCodeFromInbox())
    		{
    			// do nothing
    		} else {
    			IAPLib.setResult(2);
    		}

    		if (IAPLib.getResult() != 12 ){
    		}
    	}
    }
}
