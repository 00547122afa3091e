/*
 * Limits the wrapper to listed devices. CheckPiracy reads comma-separated model and manufacturer
 * lists from Start's static fields. It accepts the device only if some index holds both its
 * exact model and its exact manufacturer. Otherwise it shows a blocking dialog in which every way
 * out closes the wrapper.
 */
package com.solsatra.android.GloftANPH;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;

public class SMSAntiPiracy {
    
    public static String supportedModels = "";
    public static String supportedManufacturers = "";

    /**
     * The lists are paired by index, only up to the shorter length, and entries are trimmed but
     * compared case-sensitively. Example: models "A, B" with manufacturers "M1" checks only the
     * pair (A, M1), so B is never accepted. An empty cached string splits into a single empty
     * entry.
     */
    public static boolean CheckPiracy() {
        supportedModels = Start.hepSupportedModel;
        supportedManufacturers = Start.hepSupportedManufacture;
        
        String[] devices_models = supportedModels.split(",");
        String[] devices_manufactures = supportedManufacturers.split(",");

        String current_manufacturer = Build.MANUFACTURER;
        String currentModel = Build.MODEL;

        int min = (devices_models.length < devices_manufactures.length)?devices_models.length:devices_manufactures.length;
        boolean allowed = false;
        
        SMSUtils.log("GameInstaller", "------------- Build.MANUFACTURER: " + current_manufacturer + " -----------------");
        SMSUtils.log("GameInstaller", "------------- Build.MODEL: " + currentModel + " -----------------");
        SMSUtils.log("GameInstaller", "------------- supportedManufactures: " + supportedManufacturers + " -----------------");
        SMSUtils.log("GameInstaller", "------------- supportedModels: " + supportedModels + " -----------------");

        for (int i = 0; i < min; i++) {
            String allowed_manufacturer = devices_manufactures[i].trim();
            String allowed_model = devices_models[i].trim();
            if (allowed_model.equals(currentModel)
                && allowed_manufacturer.equals(current_manufacturer)) {
                allowed = true;
                break;
            }
        }

        // A device with no matching pair gets the dialog, and false is returned.
        if (!allowed) {
            PaintMessagePiracy();
        }
        return allowed;
    }

    /**
     * Puts the raw supported-model string in place of (DEVICE_NAMES). The dialog cannot be
     * cancelled, so the Back key, a cancel or the OK button each call exitWrapper.
     */
    public static void PaintMessagePiracy() {
        String display_message = Start.activeInstance.getResources().
                                        getString(R.string.HEP_DEVICE_INVALID)
                                 .replace("(DEVICE_NAMES)", supportedModels);
        (new AlertDialog.Builder(Start.activeInstance))
            .setMessage(display_message)
            .setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                        KeyEvent arg2) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Start.activeInstance.exitWrapper();
                    }
                    // Returning false leaves the key to default handling, which does not dismiss
                    // the dialog because it is not cancelable.
                    return false;
                }
            })
            .setCancelable(false)
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    Start.activeInstance.exitWrapper();
                }
            })
            .setNeutralButton(Start.activeInstance.getResources().getString(
                                  R.string.COMMAND_OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Start.activeInstance.exitWrapper();
                }
            })
            .create()
            .show();
    }

}
