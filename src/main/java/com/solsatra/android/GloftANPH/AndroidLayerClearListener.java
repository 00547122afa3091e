/*
 * Click listener for an alert dialog: pressing any button drops the shared
 * AndroidLayerUtils.alertDialog reference by setting it to null.
 */
package com.solsatra.android.GloftANPH;

import android.content.DialogInterface;

class AndroidLayerClearListener implements DialogInterface.OnClickListener
{
    AndroidLayerClearListener(AlertDialogTask owner)
        { this.owner = owner; }

    public void onClick(DialogInterface dialog, int id) 
        { AndroidLayerUtils.alertDialog = null; }

    final AlertDialogTask owner;
}
