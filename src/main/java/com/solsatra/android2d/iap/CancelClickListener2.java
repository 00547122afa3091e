/*
 * Click handler on the confirmation dialog that cancels IAPLib.instance.dialog, records result 10
 * with error -100 through IAPLib, and then fires IAP_CallBack's purchase-request-cancel callback,
 * so the result is set before the callback runs.
 */
package com.solsatra.android2d.iap;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
	
	CancelClickListener2(ConfirmationDialogThread confirmationdialogthread)
    {
       owner = confirmationdialogthread;
    }

	private final ConfirmationDialogThread owner;
	
	@Override
	public void onClick(View arg0) {
		IAPLib.instance.dialog.cancel();
        IAPLib.setResult(10);
        IAPLib.setError(-100);
        IAP_CallBack.IAP_OnPurchaseRequestCancelCallback();
	}

}
