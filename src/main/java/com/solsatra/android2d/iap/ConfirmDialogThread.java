/*
 * Builds the in-app purchase confirmation dialog and stores it in IAPLib.instance.dialog without
 * showing it; DialogShowThread waits for that field to be set and then calls show. The text comes
 * from localized strings chosen by IAPLib.instance.language, and the visible lines and width
 * follow the screen. The buttons and the Back key are wired to PurchaseClickListener,
 * CancelClickListener and BackKeyListener, which share IAPLib's dialog and this thread's billing.
 */
package com.solsatra.android2d.iap;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.method.ScrollingMovementMethod;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsatra.android2d.iap.billings.Billing;
import com.solsatra.android2d.iap.utils.SUtils;

final class ConfirmDialogThread extends Thread {

        final Billing billing;

        ConfirmDialogThread(Billing billing) {
            this.billing = billing;
        }

        public void run() {
            String content;
            String okButton;
            String cancelButton;
            // The language match ignores case, so "AR" or "ar" picks the Arabic strings; a null
            // language falls through to the default set.
            if (IAPLib.instance.language != null
                    && IAPLib.instance.language.equalsIgnoreCase("ar")) {
                content = SUtils
                        .getLocalizedString(R.string.IDS_IAP_CONFIRM_DIALOG_SHORT_AR);
                okButton = SUtils
                        .getLocalizedString(R.string.IDS_IAP_BUTTON_CONFIRM_AR);
                cancelButton = SUtils
                        .getLocalizedString(R.string.IDS_IAP_BUTTON_CANCEL_AR);
            } else {
                content = SUtils
                        .getLocalizedString(R.string.IDS_IAP_CONFIRM_DIALOG_SHORT);
                okButton = SUtils
                        .getLocalizedString(R.string.IDS_IAP_BUTTON_CONFIRM);
                cancelButton = SUtils
                        .getLocalizedString(R.string.IDS_IAP_BUTTON_CANCEL);
            }
            // For Thai, every '|' is removed from the message text before display.
            if (IAPLib.instance.language != null
                    && IAPLib.instance.language.equalsIgnoreCase("th")) {
                content = content.replace("|", "");
            }
            int nLines = 10;
            int screenOrientation = SUtils.getContext().getResources()
                    .getConfiguration().orientation;
            // Portrait allows 10 visible lines; landscape and any other orientation value allow 7.
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                nLines = 10;
            } else {
                nLines = 7;
            }
            // The old dialog reference is dropped first, and a new Dialog is built on
            // IAPLib.instance.context.
            IAPLib.instance.dialog = null;
            IAPLib.instance.dialog = new Dialog(IAPLib.instance.context);
            IAPLib.instance.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            IAPLib.instance.dialog.setContentView(R.layout.dialog_confirmation);
            // The dialog is not cancelable, so Back and outside touches don't close it on their
            // own; BackKeyListener handles Back instead.
            IAPLib.instance.dialog.setCancelable(false);
            IAPLib.instance.dialog.setTitle(null);

            Button BTN_Cancel = (Button) IAPLib.instance.dialog
                    .findViewById(R.id.IAP_Btn_Cancel);
            Button BTN_Confirm = (Button) IAPLib.instance.dialog
                    .findViewById(R.id.IAP_Btn_Confirm);
            TextView content_helper = (TextView) IAPLib.instance.dialog
                    .findViewById(R.id.IAP_helperContent);
            LinearLayout dialog_layout = (LinearLayout) IAPLib.instance.dialog
                    .findViewById(R.id.IAP_ContentAll);
            LinearLayout content_layout = (LinearLayout) IAPLib.instance.dialog
                    .findViewById(R.id.IAP_ContentData);

            WindowManager wm = (WindowManager) SUtils.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams mParams = dialog_layout
                    .getLayoutParams();

            // On landscape screens wider than 700 pixels the dialog takes 70% of the width (1280
            // gives 896); otherwise its layout width is left unchanged.
            if (width > 700
                    && SUtils.getContext().getResources()
                            .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                mParams.width = (width * 70) / 100;

            content_helper.setMaxLines(nLines);
            content_helper.setTextSize(16);
            // The scrolling movement method lets text beyond nLines be scrolled inside the
            // TextView.
            content_helper.setMovementMethod(ScrollingMovementMethod
                    .getInstance());

            content_helper.setText(content);
            BTN_Confirm.setText(okButton);
            BTN_Cancel.setText(cancelButton);

            // Clearing the transformation method shows the labels exactly as localized, without a
            // theme's all-caps transformation.
            BTN_Confirm.setTransformationMethod(null);
            BTN_Cancel.setTransformationMethod(null);

            BTN_Confirm
                    .setOnClickListener(new PurchaseClickListener(this));
            BTN_Cancel.setOnClickListener(new CancelClickListener(this));

            IAPLib.instance.dialog
                    .setOnKeyListener(new BackKeyListener(this));
        }
    }
