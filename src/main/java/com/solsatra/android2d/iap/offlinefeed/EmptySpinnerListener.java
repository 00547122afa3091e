/*
 * Selection listener that ignores every event; it is attached to the store spinner, whose choice
 * is read only when confirm starts StoreSelectionTask.
 */
package com.solsatra.android2d.iap.offlinefeed;

import android.view.View;
import android.widget.AdapterView;

class EmptySpinnerListener implements AdapterView.OnItemSelectedListener
{
    final StoreDialogThread dialogThread;

    EmptySpinnerListener(StoreDialogThread counterPartInstance)
    {
        dialogThread = counterPartInstance;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent,
            View view, int position, long id)
    {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
