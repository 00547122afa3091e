/*
 * Static bridge methods the game calls for Android services: alerts, language settings, device and
 * package info, manifest properties and auto-update control, mostly by delegating to helper
 * classes. As an activity plugin it acts only in onCreate, where it starts the popup bridge with
 * the activity and its view and passes the activity to native code. ShowAlert blocks its caller
 * until the dialog is shown on the UI thread, and alertDialog tracks whether that dialog is still
 * open. Checking_MasterVer exits the app when the manifest master version lacks the built-in
 * value.
 */
package com.solsatra.android.GloftANPH;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solsatra.android.GloftANPH.GLUtils.DefReader;
import com.solsatra.android.GloftANPH.GLUtils.Device;
import com.solsatra.android.GloftANPH.GLUtils.SUtils;
import com.solsatra.android.GloftANPH.PackageUtils.AndroidUtils;
import com.solsatra.android.wrapper.Utils;
import com.solsatra.android2d.AutoUpdate.AutoUpdate;

import app.iap.lifecycle.plugins.ActivityPlugin;

public class AndroidLayerUtils implements ActivityPlugin {
    /**
     * Set when ShowAlert shows a dialog and cleared when its button is pressed. IsAlertVisible
     * reads it.
     */
    public static AlertDialog alertDialog;

    public AndroidLayerUtils() {}

    @Override
    public void onStart() {}

    @Override
    public void onResume() {}

    @Override
    public void onPause() {}

    @Override
    public void onCreate(Activity parent, ViewGroup view) {
        // The cast throws ClassCastException unless the host view is a RelativeLayout.
        PopUpsBridgeClass.InitBridgeLibrary(parent, (RelativeLayout) view);
        NativeSetActivity(parent);
    }

    @Override
    public void onDestroy() {}

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static void SetWrapperLanguage(String language) {
        // Remaps two codes: "la" becomes "es" and "pt" becomes "br". Every other code passes
        // through as given, and the mapped code goes to both the wrapper and the game.
        if (language.equals("la")) {
            language = "es";
        } else if (language.equals("pt")) {
            language = "br";
        }
        // The wrapper is only updated when SMSModel has no code or a different one, ignoring case.
        // For example, stored "ES" with input "la" skips the wrapper call, because "la" maps to
        // "es". The game language is set every time.
        if (SMSModel.languageCode == null || SMSModel.languageCode == "" || !SMSModel.languageCode.equalsIgnoreCase(language)) {
            DemoUnlock.setWrapperLanguage(language);
        }
        Utils.setGameLanguage(language);
    }

    public static void SetAnonymousIdForSMS(String buttonLabel) {
        SMSModel.buttonLabel = buttonLabel;
        DemoUnlock.setAnonymousCredentialForDIGP(buttonLabel);
    }

    public static void ShowAlert(final String title, final String message, final String button) {
        // Callers must be off the UI thread. There, runOnUiThread would run r at once, its notify
        // would come before wait, and the wait would never end.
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
        // The caller holds r's monitor while posting, and the UI thread's synchronized (this)
        // blocks until r.wait releases it. That order makes sure the notify cannot be lost before
        // the wait starts.
        synchronized (r) {
            ((Activity) SUtils.getContext()).runOnUiThread(r);
            try {
                // An interrupt ends the wait silently, so the method can return before the dialog
                // is showing.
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

    public static native void NativeSetActivity(Activity activity);

    public static String getManufacturerModel() {
        return Build.MANUFACTURER + "_" + Build.MODEL;
    }

    public static boolean isWrapperParsingProfile() {
        return DemoUnlock.isParsingProfile();
    }

    public static String getUrlUpdate() {
        // A missing property comes back as "", never null.
        String url = Utils.getAppProperty(MainActivity.getActivityContext(), "URL-UPDATE");
        if (url == null) {
            url = "";
        }
        return url;
    }

    public static String getVersionGame() {
        String result;
        try {
            // Prefers the installed package's versionName. If the lookup throws, it falls back to
            // the Version-Push property, and a null or empty value from either source gives "".
            PackageInfo packageInfo = MainActivity.getActivityContext().getPackageManager().getPackageInfo(MainActivity.getActivityContext().getPackageName(), 0);
            result = packageInfo.versionName;
        } catch (Exception e) {
            result = Utils.getAppProperty(MainActivity.getActivityContext(), "Version-Push");
        }
        if (result != null && result.length() > 0) {
            return result;
        }
        return "";
    }

    public static boolean canStartDownloadGame() {
        String url = AutoUpdate.loadDownloadLink();
        // Blank links count as unavailable here, so "  " gives false.
        return url != null && url.trim().length() != 0;
    }

    public static boolean isNewVersionAvailableOnShop() {
        // Only null or exactly "" count as unavailable, so a whitespace-only link returns true
        // here but false from canStartDownloadGame.
        return (AutoUpdate.loadDownloadLink() == null || AutoUpdate.loadDownloadLink().equals("")) ? false : true;
    }

    public static boolean isAutoUpdateDownloading() {
        return AutoUpdate.isDownloading();
    }

    public static void startDownloadGame() {
        // Passes the stored link unchecked; canStartDownloadGame is the check for an empty link.
        AutoUpdate.start_Update_Game(AutoUpdate.loadDownloadLink());
    }

    public static int getDisplayRotation() {
        // Returns the default display's Surface rotation constant, 0 to 3, or -1 when no activity
        // is registered.
        MainActivity mainActivity = (MainActivity) MainActivity.getActivityContext();
        if (mainActivity != null) {
            return mainActivity.getWindowManager().getDefaultDisplay().getRotation();
        }
        return -1;
    }

    public static void showCantGoBack(String msg) {
        SUtils.ShowToastMessage(msg, 300);
    }

    public static void CheckVersionUpdateStatus(String url_update) {
        AutoUpdate.CheckVersionUpdateStatus(url_update);
    }

    public static void setAutoUpdateStatus(int status) {
        AutoUpdate.setStatus(status);
    }

    public static int getAutoUpdateStatus() {
        return AutoUpdate.getStatus();
    }

    public static void buttonsetting() {
        AutoUpdate.buttonsetting();
    }

    public static void setAutoUpdateLanguage(String language) {
        AutoUpdate.setGameLanguage(language);
    }

    public static String GetMasterVer_inJad() {
        // Unlike getUrlUpdate and getFieldContent, there is no fallback from null to "".
        String master_ver = Utils.getAppProperty("MASTER-VERSION");
        return master_ver;
    }

    public static String GetMasterVer_inSrc() {
        // Reads the built-in master version from DefReader with two fixed keys. Checking_MasterVer
        // compares against this value.
        String dPath = DefReader.getInstance().readValue("hGfbL8UA7o0Haf/0SsMo7w==", "19GmLfT99");
        return dPath;
    }

    // Exits the application when the MASTER-VERSION property does not contain the built-in value
    public static void Checking_MasterVer() {
        String c_IdtifierFrJad = GetMasterVer_inJad();
        String c_IdtifierFrCoding = GetMasterVer_inSrc();
        // A substring match is enough. For example, a property "X1.2.3Y" passes against a built-in
        // "1.2.3".
        int isPoss = c_IdtifierFrJad.indexOf(c_IdtifierFrCoding);
        if (isPoss == -1) {
            final MainActivity activity = (MainActivity) MainActivity.getActivityContext();
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(activity.getApplicationContext(), "MASTER-VERSION has been modified. Changing this field is STRICTLY FORBIDDEN from OEM/Client team! ", 0).show();
                    // The Handler is created on the UI thread, so the exit also runs there, 2000
                    // ms later, after the toast has had time to show.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            AndroidUtils.ExitApplication(false);
                        }
                    }, 2000);
                }
            });
        }
    }

    public static String getFieldContent(String field) {
        String ret = Utils.getAppProperty(MainActivity.getActivityContext(), field);
        if (ret == null) {
            ret = "";
        }
        return ret;
    }
}
