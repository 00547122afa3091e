package com.solsatra.android2d.iap.billings.sms;

import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.utils.SUtils;

import java.util.Timer;
import java.util.TimerTask;

class SMSBilling$AwaitResponseTimer extends TimerTask {

	private static Timer timer = null;

	public static void start(long delay) {
		timer = new Timer();
		timer.schedule(new SMSBilling$AwaitResponseTimer(), delay);
	}

	public static void stop() {
		timer.cancel();
	}

	@Override
	public void run() {
		try {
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
