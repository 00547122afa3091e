/*
 * Acts on the option picked in the confirmation dialog: the first radio sends the SMS directly,
 * and the other two open the SMS app in two modes. The dialog is closed afterwards.
 */
package com.solsatra.android2d.iap.billings.sms;

import android.view.View;
import android.widget.RadioButton;

class ConfirmClickListener implements View.OnClickListener {

	final ConfirmDialogThread	dialogThread;
	final RadioButton		firstOption;
	final RadioButton		secondOption;
	final RadioButton		thirdOption;

	ConfirmClickListener(ConfirmDialogThread dialogThread, RadioButton firstOption, RadioButton secondOption, RadioButton thirdOption) {
		this.dialogThread = dialogThread;
		this.firstOption = firstOption;
		this.secondOption = secondOption;
		this.thirdOption = thirdOption;
	}

	@Override
	public void onClick(View view) {
		// Each option is tested on its own, so if none is checked the dialog still closes without
		// sending anything.
		if (this.firstOption.isChecked()) {
			this.dialogThread.billing.sendSmsAsync();
		}

		if (this.secondOption.isChecked()) {
			this.dialogThread.billing.launchSmsApp(1, this.dialogThread.message);
		}

		if (this.thirdOption.isChecked()) {
			this.dialogThread.billing.launchSmsApp(2, "");
		}

		this.dialogThread.billing.dialog.dismiss();
		this.dialogThread.billing.dialogPending = false;
	}
	
}
