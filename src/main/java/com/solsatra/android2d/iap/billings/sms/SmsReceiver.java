/*
 * Examines incoming SMS after a billing SMS was sent and settles the purchase from their text.
 * onReceive acts only when the SMS-sent flag is set, the item is still locked and the result is
 * 12. A body whose unlock code passes IAPLib.verifyRequest marks the item unlocked and starts
 * verification, while a body carrying a known error code ends the purchase as failed. Both paths
 * stop the response timer and unregister this receiver.
 */
package com.solsatra.android2d.iap.billings.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.solsatra.android2d.iap.Constants;
import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.utils.Device;
import com.solsatra.android2d.iap.utils.RMS;
import com.solsatra.android2d.iap.utils.SUtils;

public class SmsReceiver extends BroadcastReceiver {

	final SMSBilling		billing;

	SmsReceiver(SMSBilling billing) {
		this.billing = billing;
	}

	/**
	 * Reads the code after the last "#E-" tag and returns it only when the unlock text after it,
	 * reversed, matches IAPLib.getUnlockCode; otherwise, or on any exception, it returns 0. For
	 * example, "#E-5-ABCDE" gives error text "-5", because the slice starts at the first dash, and
	 * unlock text "ABCDE", which reverses to "EDCBA"; on a match the result is -5.
	 */
	public int parseCodeFromMessage(String message) {
		int errorCode = 0;
		int tag = message.lastIndexOf("#E-");
		if ((message.length() < tag + 10)) {
			return errorCode;
		}

		int tagLenth = tag + 10;

		try {
			String errorCodeSubString = message.substring(tag, tagLenth);
			int errorCodeIndex = errorCodeSubString.indexOf("-");
			int unlockCodeIndex = errorCodeSubString.lastIndexOf("-");
			if (errorCodeIndex < unlockCodeIndex) {
				String rawErrorCode = errorCodeSubString.substring(errorCodeIndex, errorCodeIndex + 2);
				String rawUnlockCode = errorCodeSubString.substring(unlockCodeIndex + 1, unlockCodeIndex + 6);
				// The unlock code in the message is written in reverse order
				String reverseUnlockCode = "" + rawUnlockCode.charAt(4) + rawUnlockCode.charAt(3)
						+ rawUnlockCode.charAt(2) + rawUnlockCode.charAt(1) + rawUnlockCode.charAt(0);
				if (reverseUnlockCode.equalsIgnoreCase(IAPLib.getUnlockCode())) {
					errorCode = Integer.parseInt(rawErrorCode);
				}
			} else {
				return errorCode;
			}

		} catch (Exception ex) {

		}

		return errorCode;
	}

	public boolean isKnownCode(int aErrorCode) {
		boolean result = false;
		for (int i = 0; i < Constants.errorCodes.length; ++i) {
			if (Constants.errorCodes[i] == aErrorCode) {
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	public void onReceive(Context applicationContext, Intent intent) {
		try {
			Bundle extras;
			Object[] pdXRecord;
			SmsMessage[] pdXRecordsList;
			SmsMessage tempSMS;
			String msgBody;
			String unlockCodeFromMessage;
			int fail_code;

			if (SUtils.getContext() == null) {
				SUtils.setContext(applicationContext);
			}

			if (IAPLib.getResult() != 12) {
			}

			if (RMS.isSMSSent() && !RMS.itemUnlocked() && (IAPLib.getResult() == 12)
					&& !((extras = intent.getExtras()) == null)) {
				pdXRecordsList = new SmsMessage[(pdXRecord = ((Object[]) extras.get("pdus"))).length];
				for (int i = 0; i < pdXRecordsList.length; i++) {
					// Each PDU is decoded and handled on its own, and the loop returns at the
					// first verified unlock code.
					tempSMS = pdXRecordsList[i] = SmsMessage.createFromPdu((byte[]) pdXRecord[i]);
					msgBody = tempSMS.getMessageBody();
					unlockCodeFromMessage = SMSBilling.parseUnlockCode(msgBody);
					if ((!unlockCodeFromMessage.equals("") && IAPLib.verifyRequest(unlockCodeFromMessage))) {
						RMS.rmsSave(Constants.stringTable[5], "1");
						RMS.rms_SaveInfo(SUtils.parseTransactionID(msgBody), 0x27);

						SMSBilling.AwaitResponseTimer.stop();
						try {
							// unregisterReceiver throws if the receiver is no longer registered,
							// so that failure is ignored.
							SUtils.getContext().unregisterReceiver(this);
						} catch (Exception ex) {

						}

						if (!Device.hasConnectivity()) {
							IAPLib.setResult(7);
							IAPLib.cleanStatus();

							return;
						}

						new Thread(new TransactionCheckRunnable(this)).start();

						return;
					}

					fail_code = parseCodeFromMessage(msgBody);
					if (!(fail_code == 0) && isKnownCode(fail_code)) {
						IAPLib.setSMSSent(false);
						IAPLib.setResult(3);
						IAPLib.setError(-14);
						RMS.rmsSave(Constants.stringTable[0], "0");
						SMSBilling.AwaitResponseTimer.stop();

						try {
							SUtils.getContext().unregisterReceiver(this);
						} catch (Exception ex) {

						}
					}
				}

				return;
			}
		} catch (Exception ex) {

		}
	}
	
}
