/*
 * Builds the purchase confirmation dialog for the item that IAPLib.instance.packageType and
 * packageId select, storing it in IAPLib.instance.dialog. Texts start from the item's Billing, are
 * replaced by localized strings for credit-card billing and by the Billing's Wp labels when
 * IAPLib.useWPIAP is set; the layout then decides the description view, line limits, width and
 * whether a terms button appears. The click and key listeners made here act on that same shared
 * dialog field, and ConfirmClickListener also reads this thread's timeout. run builds and
 * configures the dialog but never calls show; DialogShowThread2 in this package waits for the
 * field and shows it.
 */
package com.solsatra.android2d.iap;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solsatra.android2d.iap.billings.Billing;
import com.solsatra.android2d.iap.utils.CrmRequest;
import com.solsatra.android2d.iap.utils.SUtils;

final class ConfirmationDialogThread extends Thread {

    /**
     * billingType and productId are used only to ask IAPLib.GetBillingType which billing applies;
     * timeout is kept for ConfirmClickListener.
     */
    ConfirmationDialogThread(int billingType, String productId, long timeout) {
        this.billingType = billingType;
        this.productId = productId;
        this.timeout = timeout;
    }

    public void run() {
    	
    	// Items are grouped by lowercased package type and keyed by package id;
    	// ConfirmClickListener and TermsClickListener repeat this lookup.
    	CrmRequest crmreq = (CrmRequest) IAPLib.instance.serverInfo.getProfile().getItemsByType(IAPLib.instance.packageType.toLowerCase()).get(IAPLib.instance.packageId);
    	Billing billObj = crmreq.getBilling();
    	String confirmation_message = billObj.getConfirmationMessage();
        String cancel_btn_label = billObj.getCancelButtonLabel();
        String perform_btn_label = billObj.getBuyButtonLabel() ;
    	String terms_conditions_button = IAPLib.instance.serverInfo.getProfile().getTermsButtonLabel();
    	
    	
    	int billing = IAPLib.GetBillingType(billingType, productId);
    	// This flag picks the localized texts, the payment-method layout below and the
    	// payment-type branch in ConfirmClickListener.
    	boolean isCCBilling = IAPLib.isCCBilling(billing);
    	
    	
        SUtils.getStringRS(2131232087);
        
        if (isCCBilling)
        {
        	confirmation_message = SUtils.getLocalizedString(2131231001);
        	cancel_btn_label = SUtils.getLocalizedString(2131230948);
	        perform_btn_label = SUtils.getLocalizedString(2131230944);
        }
        
        String logourl;
        String paypal_price;
    	
        logourl = "";
        paypal_price = "";
    	
        // Runs after the credit-card block, so with useWPIAP set the Wp labels win over the
        // localized ones.
        if(IAPLib.useWPIAP)
        {
        	billObj.getThumbnailUrl();
        	logourl = billObj.getLogoUrl();
        	paypal_price = billObj.getPaypalPrice();
        	perform_btn_label = billObj.getWpBuyButtonLabel();
        	cancel_btn_label = billObj.getWpCancelButtonLabel();
        }
        // Drops every "|" and turns each literal backslash-n pair into the platform line
        // separator; for example A|B\nC, with a real backslash and n, becomes AB, a line break,
        // then C.
        String s = confirmation_message.replace("|","").replace("\\n", System.getProperty("line.separator"));
        // When either button label is null no dialog is built and the else branch sends the
        // request directly.
        if(s != null && perform_btn_label != null && cancel_btn_label != null) {
        	
        	int layoutID = 0;
	    	layoutID = IAPLib.getOSConfirmationLayout(crmreq);
	    	
	    	// Portrait allows 10 description lines; any other orientation allows 7.
	    	int confirmation_text_lines = 0;
	    	if(SUtils.getContext().getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT)
	        {
	        	confirmation_text_lines = 10; 
	        }
	        else
	        {
	        	confirmation_text_lines = 7;
	        }
	    	
	    	// The new Dialog replaces any earlier one in the shared field that the listeners
	    	// created below cancel or read.
	    	IAPLib.instance.dialog = null;
	    	IAPLib.instance.dialog = new Dialog(IAPLib.instance.mainActivity);

            // Android requires window features to be requested before content is set, so this must
            // precede setContentView.
            IAPLib.instance.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            IAPLib.instance.dialog.setContentView(layoutID); 

            TextView description = null;

            // For these two layout ids the extra description view shows the item name and the
            // Billing's restricted text becomes the main text.
            if (layoutID == 2130968615 || layoutID == 2130968616) {
                description = (TextView)IAPLib.instance.dialog.findViewById(R.id.confirmation_description_wp);
                description.setMaxLines(confirmation_text_lines);
				description.setTextSize(16.0F);
                description.setMovementMethod(ScrollingMovementMethod.getInstance());

                String name = billObj.getItemName();
                String restrictedText = billObj.getRestrictedText();

                description.setText(name);
                s = restrictedText;
            }
            else if (isCCBilling){
            	// credit card billing uses its own layout with a payment method choice
            	IAPLib.instance.dialog.setContentView(2130968617);
            	
            	RadioGroup	rgp;
            	RadioButton radio1, radio2;
            	RadioButton radio3;
            	
        			
        			rgp= (RadioGroup)IAPLib.instance.dialog.findViewById(R.id.radio_group);
        					
        			radio1 = (RadioButton)IAPLib.instance.dialog.findViewById(R.id.radio_credit_card);
        			radio2 = (RadioButton)IAPLib.instance.dialog.findViewById(R.id.radio_paypal);
        			radio3 = (RadioButton)IAPLib.instance.dialog.findViewById(R.id.radio_amazon);
        			
					// Buttons in one RadioGroup are exclusive, so checking PayPal, then Amazon,
					// then credit card leaves the last offered one selected: with PayPal and
					// Amazon offered, Amazon ends checked; options not offered are hidden, and if
					// none is offered none is checked.
					if (crmreq.hasPaymentType(SUtils.getStringRS(2131232089)) == true)
					{
						radio2.setText("PayPal");
						radio2.setChecked(true);
					}
					else
					{
						radio2.setVisibility(View.GONE);
					}
					if (crmreq.hasPaymentType(SUtils.getStringRS(2131232086)) == true)
					{
						radio3.setText("Amazon");
						radio3.setChecked(true);
	    			}
					else
					{
						radio3.setVisibility(View.GONE);
					}
					if (crmreq.hasPaymentType(SUtils.getStringRS(2131232087)) == true)
					{
						radio1.setText(SUtils.getLocalizedString(2131230953));
						radio1.setChecked(true);
	    			}
					else
					{
						radio1.setVisibility(View.GONE);
					}
					layoutID = 2130968617;
            }

            // Not cancelable, so back or an outside touch does not close it on its own; the back
            // key is handled by CancelKeyListener instead.
            IAPLib.instance.dialog.setCancelable(false);

            IAPLib.instance.dialog.setTitle(null);
            Button cancelButton = (Button)IAPLib.instance.dialog.findViewById(R.id.cancel_button);
            Button okButton = (Button)IAPLib.instance.dialog.findViewById(R.id.ok_button);
            cancelButton.setTextSize(16.0F);
            okButton.setTextSize(16.0F);

            int l = 0;
            TextView cd = (TextView)IAPLib.instance.dialog.findViewById(R.id.confirmation_description);
            LinearLayout drl = (LinearLayout)IAPLib.instance.dialog.findViewById(R.id.confirmation_dialog_root_layout);
            WindowManager wm = (WindowManager) SUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int displayWidth = display.getWidth();
            ViewGroup.LayoutParams layoutParams = drl.getLayoutParams();
            
            // Only landscape displays wider than 700 px get a fixed width: 90% for these three
            // layouts, 70% otherwise, e.g. 1280 px gives 1152 or 896.
            if (displayWidth > 700 && SUtils.getContext().getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                if (layoutID == 2130968620 || layoutID == 2130968614 || layoutID == 2130968616) {
                    l = displayWidth * 90 / 100;
                } else {
                    l = displayWidth * 70 / 100;
                }
                layoutParams.width = l; 
            }

            // For non-credit-card items with a limit other than null or "0", outside the two
            // restricted-text layouts, a non-empty limit display text replaces the message; only
            // "|" is stripped from it, not backslash-n pairs.
            if(!isCCBilling)
            {
	            String limit = crmreq.getLimit();
	
				if (limit != null && !limit.equals("0") && layoutID != 2130968616 && layoutID != 2130968615) {
					String displayText = billObj.getLimitDisplayText();
					if (!TextUtils.isEmpty(displayText)) {
						s = displayText.replace("|", "");
					}
				}
            }
			
            // These three layouts cap the description at 5 lines in either orientation.
            if (layoutID == 2130968620 || layoutID == 2130968614 || layoutID == 2130968616) {
                cd.setMaxLines(5);
            } else {
                cd.setMaxLines(confirmation_text_lines);
            }
             
			cd.setTextSize(16.0F);
            cd.setMovementMethod(ScrollingMovementMethod.getInstance());
            
            // IAPLib.CorrectTextConfirmation gets the final text, after the restricted or limit
            // replacement.
            s = IAPLib.CorrectTextConfirmation(s, crmreq);
            
            cd.setText(s);
            cancelButton.setText(cancel_btn_label);
            okButton.setText(perform_btn_label);
            // Clearing the transformation method shows the labels as given, without any caps
            // transformation a theme might apply.
            cancelButton.setTransformationMethod(null);
            okButton.setTransformationMethod(null);
            // With useWPIAP the PayPal price and logo URL read from the Billing go to IAPLib for
            // this screen.
            if(IAPLib.useWPIAP){ IAPLib.setTextForConfirmationScreenWP8(paypal_price, logourl); }
            cancelButton.setOnClickListener(new ConfirmClickListener(this,isCCBilling));
            okButton.setOnClickListener(new CancelClickListener2(this)); 
            // CancelKeyListener consumes every key and, on back-key release, cancels with result
            // 10 and error -100.
            IAPLib.instance.dialog.setOnKeyListener(new CancelKeyListener(this));

            // Only these three layouts get a terms button.
            if (layoutID == 2130968620 || layoutID == 2130968614 || layoutID == 2130968616) {
                Button termsButton = (Button)IAPLib.instance.dialog.findViewById(R.id.terms_conditions_button_wp);
                String limit = crmreq.getLimit();
                String displayText = null;
				// Short-circuiting keeps the limit terms label only when a limit other than null
				// or "0" is set and that label is non-empty; limit "0", for example, always gives
				// the profile's terms label.
				if ((limit == null || limit.equals("0")) || (TextUtils.isEmpty(displayText = IAPLib.instance.serverInfo.getProfile().getLimitTermsButtonLabel())))
				{
					displayText = terms_conditions_button;
				}
				
				displayText = displayText.replace("|","");
				
                termsButton.setTextSize(16.0F);
                termsButton.setText(displayText);
                termsButton.setTransformationMethod(null);
                // TermsClickListener opens the terms dialog only while this flag is false, so it
                // is reset each time a dialog is built.
                IAPLib.termDialogNotShown = false;
                termsButton.setOnClickListener(new TermsClickListener(this));
            }

        }
        else {
            // Without button labels the confirmation step is skipped and the request is sent at
            // once with timeout 0.
            IAPLib.SendRequestExec(IAPLib.instance.packageId, IAPLib.instance.packageType, 0L);
        }
    }

    private final int billingType;
    private final String productId;
    /**
     * Package-private so ConfirmClickListener can pass it to IAPLib.SendRequestExec.
     */
    final long timeout;




}
