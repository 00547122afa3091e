/*
 * Treats a released back key on the confirmation dialog like the cancel button, and consumes every
 * key event by returning true.
 */
package com.solsatra.android2d.iap.billings.sms;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.solsatra.android2d.iap.Constants;
import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.utils.RMS;

class DialogKeyListener implements DialogInterface.OnKeyListener {

	final ConfirmDialogThread	dialogThread;

	DialogKeyListener(ConfirmDialogThread dialogThread) {
		this.dialogThread = dialogThread;
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		// Key code 4 is KeyEvent.KEYCODE_BACK and action 1 is ACTION_UP, so only the release
		// cancels, once per press.
		if((keyCode == 4) && (event.getAction() == 1)) {
			this.dialogThread.billing.dialog.dismiss();
			this.dialogThread.billing.dialogPending = false;
			if (!RMS.isRedeemUnlocked()) {
				RMS.rmsSave(Constants.stringTable[0], "0");
				IAPLib.setResult(3);
				IAPLib.setError(-24);
				return true;
			} else {
				IAPLib.setResult(2);
			}
		}
		
		return true;
	}
	
}
