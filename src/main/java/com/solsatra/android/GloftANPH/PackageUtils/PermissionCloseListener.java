/*
 * Click handler for the continue button of PermissionRationaleTask when cancelable is true. It
 * records choice 1 in PermissionPlugin.dialogChoice.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.content.DialogInterface;

class PermissionCloseListener implements DialogInterface.OnClickListener
{
    final PermissionRationaleTask owner;

    PermissionCloseListener(PermissionRationaleTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        PermissionPlugin.dialogChoice = 1; // closed
    }
}
