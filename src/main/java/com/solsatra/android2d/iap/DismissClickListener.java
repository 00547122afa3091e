/*
 * Dismisses the dialog and clears IAPLib.termDialogNotShown, which TermsClickListener requires to
 * be false before it opens the terms dialog again.
 */
package com.solsatra.android2d.iap;

import android.content.DialogInterface;

final class DismissClickListener
    implements android.content.DialogInterface.OnClickListener
{

    DismissClickListener()
    {
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        IAPLib.termDialogNotShown = false;
    }
}
