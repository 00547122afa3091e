/*
 * Click handler for the confirmation dialog's terms button that opens the terms and conditions
 * dialog with the profile's terms label, the IAPLib.GetTermsAndConditions text and a title
 * localized to IAPLib's language.
 */
package com.solsatra.android2d.iap;

import android.view.View;

import com.solsatra.android2d.iap.billings.Billing;
import com.solsatra.android2d.iap.utils.CrmRequest;
import com.solsatra.android2d.iap.utils.SUtils;

class TermsClickListener implements View.OnClickListener {
	
	TermsClickListener(ConfirmationDialogThread confirmationdialogthread)
    {
       owner = confirmationdialogthread;
    }

	private final ConfirmationDialogThread owner;
	
	@Override
	public void onClick(View arg0) {
		// The flag is set here and cleared by DismissClickListener, DismissKeyListener or a newly
		// built confirmation dialog, so taps while it is true do nothing.
		if (!IAPLib.termDialogNotShown)
		{
	    	IAPLib.termDialogNotShown = true;
	    	CrmRequest crmreq = (CrmRequest)IAPLib.instance.serverInfo.getProfile().getItemsByType(IAPLib.instance.packageType.toLowerCase()).get(IAPLib.instance.packageId);
	    	Billing obj = crmreq.getBilling();
	    	int confirmationType = obj.getConfirmationType();
	    	String lang = IAPLib.getLanguage();
	    	String title = SUtils.getLocalizedString(2131230948, lang);
	    	// Confirmation type 17 swaps the title for a different localized string; any other
	    	// type keeps the first one.
	    	if (confirmationType == 17)
	    	{
	    		title = SUtils.getLocalizedString(2131230945, lang);
	    	}
	 		IAPLib.showTermAndConditionDialog(IAPLib.getShopProfile().getTermsButtonLabel(), IAPLib.GetTermsAndConditions(), title);
		}
	}

}
