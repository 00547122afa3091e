/*
 * A smaller set of the same static helpers: a blocking alert, device region, the update URL
 * property and auto-update control. Every lifecycle callback is empty and onActivityResult never
 * consumes a result, so as a plugin it does nothing. Its only state is alertDialog, set by
 * ShowAlert and cleared by the dialog's button.
 */
package com.solsatra.android.GloftANPH;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.GloftANPH.GLUtils.Device;
import com.solsatra.android.GloftANPH.GLUtils.SUtils;
import com.solsatra.android.wrapper.Utils;
import com.solsatra.android2d.AutoUpdate.AutoUpdate;

import app.iap.lifecycle.plugins.ActivityPlugin;

public class AndroidUtil implements ActivityPlugin {
    /**
     * Separate from the AndroidLayerUtils field of the same name, so this IsAlertVisible sees only
     * dialogs opened by this class's ShowAlert.
     */
    public static AlertDialog alertDialog;

    public AndroidUtil() {}

    @Override
    public void onStart() {}

    @Override
    public void onResume() {}

    @Override
    public void onPause() {}

    @Override
    public void onCreate(Activity parent, ViewGroup view) {}

    @Override
    public void onDestroy() {}

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static void ShowAlert(final String title, final String message, final String button) {
        final Runnable r = new Runnable() {
            public void run() {
                alertDialog = new AlertDialog.Builder(SUtils.getContext()).setTitle(title).setMessage(message).setCancelable(false).setPositiveButton(button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        alertDialog = null;
                    }
                }).show();
                synchronized (this) {
                    notify();
                }
            }
        };
        // The same handshake as in AndroidLayerUtils. Holding r's monitor while posting keeps the
        // UI thread's notify from happening before wait, and calling this on the UI thread would
        // block forever.
        synchronized (r) {
            ((Activity) SUtils.getContext()).runOnUiThread(r);
            try {
                r.wait();
            } catch (InterruptedException e) {
            }
        }
    }

    public static boolean IsAlertVisible() {
        return alertDialog != null;
    }

    public static String GetDeviceRegion() {
        return Device.retrieveDeviceRegion();
    }

    public static String getUrlUpdate() {
        String url = Utils.getAppProperty(MainActivity.getActivityContext(), "URL-UPDATE");
        // Null from the property lookup becomes "".
        if (url == null) {
            url = "";
        }
        return url;
    }

    public static void CheckVersionUpdateStatus(String url_update) {
        AutoUpdate.CheckVersionUpdateStatus(url_update);
    }

    public static int getAutoUpdateStatus() {
        return AutoUpdate.getStatus();
    }

    public static void setAutoUpdateLanguage(String language) {
        AutoUpdate.setGameLanguage(language);
    }

    public static void startAutoUpdateGame() {
        // Starts the update with the stored download link without checking that one is present.
        AutoUpdate.start_Update_Game(AutoUpdate.loadDownloadLink());
    }
}
