/*
 * Dialog button handler that switches the shared model to layout 2130968660. Unlike the retry
 * listeners it has no null check, so Start.smsModel must already exist.
 */
package com.solsatra.android.GloftANPH;

import android.content.DialogInterface;

class FallbackDialogListener implements DialogInterface.OnClickListener
{
    final Start activity;

    FallbackDialogListener(final Start a)
    {
        super();
        this.activity = a;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        if (!SMS.is_launching_wrapper_from_game) {}
        Start.smsModel.setLayout(2130968660);
    }
}
