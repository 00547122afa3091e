/*
 * Key handler for the confirmation dialog that runs the same cancel steps as CancelClickListener2:
 * cancel the shared dialog, set result 10 and error -100, then fire the purchase-request-cancel
 * callback.
 */
package com.solsatra.android2d.iap;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CancelKeyListener implements android.content.DialogInterface.OnKeyListener  {
	
	CancelKeyListener(ConfirmationDialogThread confirmationdialogthread)
    {
       owner = confirmationdialogthread;
    }

	private final ConfirmationDialogThread owner;
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Key code 4 is KeyEvent.KEYCODE_BACK and action 1 is ACTION_UP, so one back press cancels
		// once, on release, rather than on both its down and up events.
		if(keyCode == 4 && event.getAction() == 1)
        {
            IAPLib.instance.dialog.cancel();
            IAPLib.setResult(10);
            IAPLib.setError(-100);
            IAP_CallBack.IAP_OnPurchaseRequestCancelCallback();
        }
        // Returning true for every key consumes them all, so keys other than back do nothing while
        // the dialog is up.
        return true;
	}


}
