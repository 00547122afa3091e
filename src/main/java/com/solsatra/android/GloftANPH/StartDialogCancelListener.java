/*
 * Exits the game whenever the dialog is cancelled.
 */
package com.solsatra.android.GloftANPH;

import android.content.DialogInterface;

final class StartDialogCancelListener implements DialogInterface.OnCancelListener
{
    public void onCancel(DialogInterface dialog)
        { Start.activeInstance.exitGame(); }
}
