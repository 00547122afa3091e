package com.solsatra.android.GloftANPH;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener
{
    final Start activity;

    RetryDialogListener(final Start a)
    {
        super();
        this.activity = a;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        if (Start.smsModel != null) {
            if (!SMS.wrapperActive) {}
            Start.smsModel.setLayout(2130968660);
        }
    }
}
