/*
 * Click handler for PermissionDialogTask's OK button. It sets PermissionPlugin.dialogDismissed to
 * true, and this class never resets it.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.content.DialogInterface;

class PermissionOkListener implements DialogInterface.OnClickListener
{
    final PermissionDialogTask owner;

    PermissionOkListener(PermissionDialogTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        PermissionPlugin.dialogDismissed = true;
    }
}
