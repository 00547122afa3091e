/*
 * Click handler for the retry button of PermissionRationaleTask when cancelable is false. It
 * records choice 2 in PermissionPlugin.dialogChoice.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.content.DialogInterface;

class PermissionAllowListener implements DialogInterface.OnClickListener
{
    final PermissionRationaleTask owner;

    PermissionAllowListener(PermissionRationaleTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        PermissionPlugin.dialogChoice = 2; // allowed
    }
}
