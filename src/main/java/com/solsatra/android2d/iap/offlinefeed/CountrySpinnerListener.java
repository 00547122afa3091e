/*
 * Keeps the store list in step with the country list: each time a country is selected, the store
 * spinner is refilled with the names for that country and reset to its first entry.
 */
package com.solsatra.android2d.iap.offlinefeed;

import android.view.View;
import android.widget.AdapterView;

class CountrySpinnerListener implements AdapterView.OnItemSelectedListener
{
    final StoreDialogThread dialogThread;

    CountrySpinnerListener(StoreDialogThread counterPartInstance)
    {
        dialogThread = counterPartInstance;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent,
            View view, int position, long id)
    {
        // StoreDialogThread assigns storeSpinner only after it attaches this listener, so the
        // field may still be null here.
        if (dialogThread.owner.storeSpinner != null)
        {
            dialogThread.owner.populateSpinner(
                    dialogThread.owner.storeSpinner,
                    dialogThread.owner.getNamesByCountry(
                            dialogThread.owner.countrySpinner
                            .getSelectedItem().toString()));
            dialogThread.owner.storeSpinner.setSelection(0);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
