/*
 * Handles the settings button of PermissionRationaleTask's dialog. It records choice 3 in
 * PermissionPlugin.dialogChoice, then opens the app-details settings screen for this package from
 * PermissionPlugin.currentActivity.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenAppSettingsListener implements DialogInterface.OnClickListener
{
    final PermissionRationaleTask owner;

    OpenAppSettingsListener(PermissionRationaleTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The choice is stored before any launch, so it is set even if both launches fail.
        PermissionPlugin.dialogChoice = 3; // settings opened
        try
        {
            Intent settingsIntent = new Intent();
            settingsIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            settingsIntent.setData(Uri.parse("package:com.solsatra.android.GloftANPH"));
            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PermissionPlugin.currentActivity.startActivity(settingsIntent);
        }
        catch (Exception e)
        {
            // If the details screen can't be started, the general application settings list is
            // opened instead. An exception from this second launch propagates to the caller.
            Intent willNotBeFound = new Intent();
            willNotBeFound.setAction(android.provider.Settings.ACTION_APPLICATION_SETTINGS);
            willNotBeFound.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PermissionPlugin.currentActivity.startActivity(willNotBeFound);
        }
    }
}
