/*
 * Handler for the continue button when cancelable is false. It records choice 1, the same value
 * PermissionCloseListener sets, so readers can't tell the two apart.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.content.DialogInterface;

class PermissionDenyListener implements DialogInterface.OnClickListener
{
    final PermissionRationaleTask owner;

    PermissionDenyListener(PermissionRationaleTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        PermissionPlugin.dialogChoice = 1; // closed
    }
}
