/*
 * Click handler that starts the purchase from the confirmation dialog: for credit-card billing it
 * first copies the payment method picked in the radio group onto the item's Billing and
 * CrmRequest, then it sends the request for IAPLib.instance.packageId and packageType with the
 * owning ConfirmationDialogThread's timeout and cancels the shared dialog.
 */
package com.solsatra.android2d.iap;

import android.view.View;
import android.widget.RadioGroup;

import com.solsatra.android2d.iap.billings.Billing;
import com.solsatra.android2d.iap.utils.CrmRequest;
import com.solsatra.android2d.iap.utils.SUtils;

class ConfirmClickListener implements View.OnClickListener {
	
	ConfirmClickListener(ConfirmationDialogThread confirmationdialogthread, boolean isCCPayment)
    {
       owner = confirmationdialogthread;
       ccBilling = isCCPayment;
    }

	private final ConfirmationDialogThread owner;
	private final boolean ccBilling;
	
	@Override
	public void onClick(View arg0) {
		// ccBilling is the isCCBilling value ConfirmationDialogThread computed, which also chose
		// the layout that holds these radio buttons.
		if (ccBilling)
		{
			CrmRequest crmreq = (CrmRequest)IAPLib.instance.serverInfo.getProfile().getItemsByType(IAPLib.instance.packageType.toLowerCase()).get(IAPLib.instance.packageId);
			Billing billing = crmreq.getBilling();
			RadioGroup rg = (RadioGroup)IAPLib.instance.dialog.findViewById(R.id.radio_group);
			// With no button checked this is -1, no branch matches and neither object's payment
			// type changes.
			int id = rg.getCheckedRadioButtonId();
			// Each branch writes the same resource string to both objects, so Billing and
			// CrmRequest stay in step.
			if (id == R.id.radio_credit_card)
			{
				billing.setPaymentType(SUtils.getStringRS(2131232087));
	            crmreq.setPaymentType(SUtils.getStringRS(2131232087));
			}
			else if (id == R.id.radio_paypal)
			{
				billing.setPaymentType(SUtils.getStringRS(2131232089));
	            crmreq.setPaymentType(SUtils.getStringRS(2131232089));
			}
			else if (id == R.id.radio_amazon)
			{
				billing.setPaymentType(SUtils.getStringRS(2131232086));
	            crmreq.setPaymentType(SUtils.getStringRS(2131232086));
			}
		}
		// The request is sent before the dialog is cancelled, using the timeout given to
		// ConfirmationDialogThread's constructor.
		IAPLib.SendRequestExec(IAPLib.instance.packageId, IAPLib.instance.packageType, ((ConfirmationDialogThread)owner).timeout);
    	IAPLib.instance.dialog.cancel();	
	}

}
