/*
 * Dialog button handler that ends the game through the Start activity's exitGame, whichever button
 * index it receives.
 */
package com.solsatra.android.GloftANPH;

import android.content.DialogInterface;

class DialogRestartListener implements DialogInterface.OnClickListener
{
    final Start activity;

    DialogRestartListener(final Start a)
    {
        super();
        this.activity = a;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.activity.exitGame();
    }
}
