/*
 * Builds the SMS confirmation dialog on the shared SMSBilling object and wires its buttons and
 * back key to the listeners in this package. The dialog is stored in billing.dialog, where the
 * listeners dismiss it and DialogShower shows it; run only creates it and never calls show. The
 * message passed in is displayed in the dialog and reused by ConfirmClickListener for the second
 * option.
 */
package com.solsatra.android2d.iap.billings.sms;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solsatra.android.GloftANPH.R;
import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.utils.SUtils;

class ConfirmDialogThread extends Thread {

	final SMSBilling		billing;
	final String	message;
	
	ConfirmDialogThread(SMSBilling billing, String message) {
		this.billing = billing;
		this.message = message;
	}

	@Override
	public void run() {
		int layoutId;
		if (IAPLib.getLanguage().equalsIgnoreCase("AR")) {
			layoutId = R.layout.gl_iap_confirm_old;
		} else {
			layoutId = R.layout.gl_iap_confirm;
		}

		// The dialog is not cancelable, even by touching outside it, so it closes only through the
		// two buttons or the key listener set at the end.
		this.billing.dialog = new Dialog(IAPLib.getMainActivity());
		// Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
		this.billing.dialog.requestWindowFeature(1);
		this.billing.dialog.setContentView(layoutId);
		this.billing.dialog.setCancelable(false);
		this.billing.dialog.setCanceledOnTouchOutside(false);

		Window window = this.billing.dialog.getWindow();
		android.view.WindowManager.LayoutParams layoutParams = window.getAttributes();
		WindowManager windowManager = (WindowManager) SUtils.getContext().getSystemService("window");
		window.getDecorView().setLayoutDirection(1);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		// Clearing the bit with value 2 removes WindowManager.LayoutParams.FLAG_DIM_BEHIND, so the
		// content behind the dialog is not dimmed.
		layoutParams.flags &= -3;
		window.setAttributes(layoutParams);

		// On wide landscape screens the dialog takes 90% of the width
		if ((screenWidth > 700)&& ((SUtils.getContext().getResources().getConfiguration()).orientation == 2)) {
			// For example, a 1280-pixel landscape screen gives 1280 * 90 / 100 = 1152, while a
			// 700-pixel screen keeps the default width.
			layoutParams.width = (screenWidth * 90 / 100);
		}

		String titleText = SUtils.getLocalizedString(R.string.confirm_title);
		String confirmText = SUtils.getLocalizedString(R.string.confirm_confirm);
		String cancelText = SUtils.getLocalizedString(R.string.confirm_cancel);
		String radio1Text = SUtils.getLocalizedString(R.string.confirm_radio_1);
		String radio2Text = SUtils.getLocalizedString(R.string.confirm_radio_2);
		String radio3Text = SUtils.getLocalizedString(R.string.confirm_radio_3);

		TextView txt_Title = ((TextView) this.billing.dialog.findViewById(R.id.confirm_title));
		// The title template's %s0 placeholder is replaced with the server number taken from
		// SMSBilling.
		txt_Title.setText(titleText.replace("%s0", this.billing.getServerNumber()));

		TextView txt_Message = ((TextView) this.billing.dialog.findViewById(R.id.confirm_message));
		txt_Message.setText(this.message);
		txt_Message.setTextIsSelectable(true);

		RadioGroup rdogroup = ((RadioGroup) this.billing.dialog.findViewById(R.id.confirm_radiogroup));

		final RadioButton rdo1 = ((RadioButton) this.billing.dialog.findViewById(R.id.confirm_radio_1));
		rdo1.setText(radio1Text);
		// The first option is preselected, so confirming without a change sends the SMS directly.
		rdo1.setChecked(true);

		final RadioButton rdo2 = ((RadioButton) this.billing.dialog.findViewById(R.id.confirm_radio_2));
		rdo2.setText(radio2Text);

		final RadioButton rdo3 = ((RadioButton) this.billing.dialog.findViewById(R.id.confirm_radio_3));
		rdo3.setText(radio3Text);

		Button btn_cancel = ((Button) this.billing.dialog.findViewById(R.id.confirm_cancel));
		btn_cancel.setText(cancelText);
		btn_cancel.setOnClickListener(new CancelClickListener(this));

		Button btn_confirm = ((Button) this.billing.dialog.findViewById(R.id.confirm_confirm));
		btn_confirm.setText(confirmText);
		btn_confirm.setOnClickListener(new ConfirmClickListener(this, rdo1, rdo2, rdo3));

		this.billing.dialog.setOnKeyListener(new DialogKeyListener(this));
	}
}
