/*
 * Builds the store picker dialog on the owning CRMStoreInfo and wires its widgets to the listener
 * classes, without showing it. The dialog, both spinners and the showing flag live on the owner,
 * and the listeners reach them through this thread's owner field. The country list is filled first
 * because the first store list is derived from the selected country. Confirm, cancel and back each
 * dismiss the dialog and set a result.
 */
package com.solsatra.android2d.iap.offlinefeed;

import android.app.Dialog;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.utils.SUtils;

class StoreDialogThread extends Thread
{
    final CRMStoreInfo owner;

    StoreDialogThread(CRMStoreInfo infoInstance)
    {
        owner = infoInstance;
    }

    @Override
    public void run()
    {
        owner.dialog = new Dialog(IAPLib.getMainActivity());
        owner.dialog.setContentView(R.layout.store_picker_layout);
        owner.dialog.setTitle(SUtils.getLocalizedString(R.string.country_picker_title));

        // disable the ability to cancel dialog from outside the dialog bounds
        owner.dialog.setCancelable(false);
        owner.dialog.setCanceledOnTouchOutside(false);

        final TextView title1 = (TextView) owner.dialog.findViewById(R.id.tvTitle1);
        title1.setText(SUtils.getLocalizedString(R.string.store_picker_title));

        final TextView title2 = (TextView) owner.dialog.findViewById(R.id.tvTitle2);
        title2.setText(SUtils.getLocalizedString(R.string.warning_text));

        // Selecting index 0 before the store list is built makes getSelectedItem below return the
        // first country.
        owner.countrySpinner = (Spinner) owner.dialog.findViewById(R.id.countries);
        owner.populateSpinner(owner.countrySpinner, owner.getCountries());
        owner.countrySpinner.setSelection(0);
        owner.countrySpinner.setOnItemSelectedListener(new CountrySpinnerListener(this));

        owner.storeSpinner = (Spinner) owner.dialog.findViewById(R.id.stores);

        // This gives the first store list; later changes arrive through CountrySpinnerListener.
        owner.populateSpinner(
                owner.storeSpinner,
                owner.getNamesByCountry(owner.countrySpinner.getSelectedItem()
                        .toString()));
        owner.storeSpinner.setOnItemSelectedListener(new EmptySpinnerListener(
                this));

        final Button confirmButton = (Button) owner.dialog
                .findViewById(R.id.confirm);
        confirmButton.setText(SUtils.getLocalizedString(R.string.confirm));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        final Button cancelButton = (Button) owner.dialog.findViewById(
                R.id.cancel);
        cancelButton.setText(SUtils.getLocalizedString(R.string.cancel));
        cancelButton.setOnClickListener(new CancelClickListener(this));

        // Because the dialog is not cancelable, the back key would not close it without this
        // listener.
        owner.dialog.setOnKeyListener(new BackKeyListener(this));
    }
}
