/*
 * Handles the cancel button of the SMS confirmation dialog by closing the dialog, clearing
 * billing.dialogPending, and reporting an IAPLib result that depends on RMS.isRedeemUnlocked.
 */
package com.solsatra.android2d.iap.billings.sms;

import android.view.View;

import com.solsatra.android2d.iap.Constants;
import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.utils.RMS;

class CancelClickListener implements View.OnClickListener {

	final ConfirmDialogThread	dialogThread;

	CancelClickListener(ConfirmDialogThread dialogThread) {
		this.dialogThread = dialogThread;
	}

	@Override
	public void onClick(View view) {
		this.dialogThread.billing.dialog.dismiss();
		this.dialogThread.billing.dialogPending = false;
		// Without redeem unlocked, the first stored key is reset to "0" before result 3 and error
		// -24 are set.
		if (!RMS.isRedeemUnlocked()) {
			RMS.rmsSave(Constants.stringTable[0], "0");
			IAPLib.setResult(3);
			IAPLib.setError(-24);
			return;
		} else {
			IAPLib.setResult(2);
		}
	}
	
}
