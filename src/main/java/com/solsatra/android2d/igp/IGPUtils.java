/*
 * Static helpers for the in-game promotion screens: they read and write promotion display settings
 * in the activity's preferences, cache installed package names, manage files under the app's
 * external files directory and open links in a browser. A feed download works through shared
 * static state: gettingFeedIGP starts an IgpRequestTask thread, the caller polls
 * isFinishGetFeedIGP and then isFinishLoadingIGP, and UpdateGetFeed and InitGetFeed reset the
 * flags and the start time those polls read. Installed-game checks only see packages cached by an
 * earlier GetGLGameInstalled call. SetNewIGPGameShowed, HaveNewIGPGameShowed and
 * ResetNewIGPGameShowed work as a set over the same NEW and OLD mix-state keys.
 */
package com.solsatra.android2d.igp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

import com.solsatra.android.GloftANPH.GLUtils.SUtils;
import com.solsatra.android.GloftANPH.SMS;
import com.solsatra.android.GloftANPH.UtilsWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.igp.ui.GameItem;

public class IGPUtils {
    /**
     * Names of installed packages that start with the com.solsatra.android prefix, filled by
     * GetGLGameInstalled; it stays null until then, so every installed check answers false.
     */
    private static ArrayList<String> installedGamePackages;

    public static String[] productCodes = {
            "750", "702", "704", "706", "708", "710", "712", "714", "372", "716", "334", "368", "722", "724",
            "730", "732", "734", "736", "738", "740", "340", "744", "746", "748", "362"
    };

    /**
     * Feed state shared by gettingFeedIGP, UpdateGetFeed and the polling methods; feedReady
     * decides whether isFinishGetFeedIGP opens the loading screen and whether isFinishLoadingIGP
     * waits for it.
     */
    static boolean feedReady = false;
    static boolean showInterstitial = false;
    private static boolean showAdsInterstitial = false;
    private static boolean loadingShown = false;
    static boolean feedFinished = false;
    static int runGameOfflineAndTimeOut = 0;
    /**
     * Start of the 5000 ms feed timeout in isFinishGetFeedIGP; UpdateGetFeed stamps the current
     * time and InitGetFeed sets it to zero.
     */
    public static long feedStartTime = 0L;
    /**
     * Loading-screen arguments saved by gettingFeedIGP and handed to IGPLoading.onInitIGPLoading
     * once the feed is ready.
     */
    private static int loadingType = 0;
    private static Thread feedThread = null;
    private static boolean loadingFlagL = false;
    private static boolean loadingFlagM = false;
    public static String buyGamePreferenceKey = "PREFERENCES_BUY_GAME";

    /**
     * Finishes each IGP activity whose static reference is set; the references themselves are left
     * in place.
     */
    public static void CLEAR_IGP_ACTIVITIES() {
        if (IGPScreenshot.activity != null) {
            IGPScreenshot.activity.finish();
        }

        if (IGP.currentActivity != null) {
            IGP.currentActivity.finish();
        }

        if (IGPLoading.activity != null) {
            IGPLoading.activity.finish();
        }

        if (IGPDownloadFreemium.currentActivity != null) {
            IGPDownloadFreemium.currentActivity.finish();
        }
    }

    /**
     * Copies a file within the external files directory, with both names relative to it; an
     * existing target is deleted first, and a missing source does nothing.
     */
    public static void CopyFile(String inputName, String outputName) {
        File i = new File(GetStorePath() + "/" + inputName);
        File o = new File(GetStorePath() + "/" + outputName);

        if (i.exists()) {
            if (o.exists())
                o.delete();

            // Any I/O error is swallowed, so a failed copy can leave a partial or missing target
            // with no signal to the caller.
            try {
                InputStream in = new FileInputStream(i);
                try {
                    OutputStream out = new FileOutputStream(o);
                    try {
                        byte[] buf = new byte[1024];
                        int len;
                        // Copies in 1 KB chunks until read returns -1 at end of stream; each
                        // nested finally closes its stream even when a write fails.
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Finishes the IGP activities first, then hands the exit to SMS.ExitWrapper.
     */
    public static void FORCE_CLOSE_APP() {
        CLEAR_IGP_ACTIVITIES();
        SMS.ExitWrapper();
    }

    /**
     * Rebuilds the cache from scratch on each call; a null context, package manager or package
     * list leaves the previous cache untouched.
     */
    public static void GetGLGameInstalled(Context context) {
        if (context == null)
            return;

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null)
            return;

        List packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        if (packages == null)
            return;

        int iTotalPackages = packages.size();
        installedGamePackages = new ArrayList<String>();
        ApplicationInfo packageInfo;

        for (int i = 0; i < iTotalPackages; i++) {
            try {
                packageInfo = (ApplicationInfo) packages.get(i);
                String packageName = packageInfo.packageName;
                if (packageName.startsWith("com.solsatra.android")) {
                    installedGamePackages.add(packageName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String GetMarketingSite() {
        return SUtils.getActivity().getPreferences(0).getString("IGP_MARKETING_SITE", "");
    }

    /**
     * Loads the counter into the static field, or 0 when the key is absent.
     */
    public static void GetRunGameOfflineAndTimeOut(SharedPreferences preferences) {
        runGameOfflineAndTimeOut = preferences.getInt("numRunGameOfflineAndTimeOut", 0);
    }

    /**
     * All file helpers resolve names against this directory; IGP files go into its igpCode
     * subfolder, which createdSDPath creates.
     */
    public static String GetStorePath() {
        return SUtils.getContext().getExternalFilesDir(null).getAbsolutePath();
    }

    public static boolean HasConnectivity() {
        return (SUtils.hasConnectivity() > 0);
    }

    /**
     * True only when the stored NEW mix state is non-empty and differs from OLD: NEW "v2" with OLD
     * "v1" gives true, and NEW "" gives false. The answer is also saved under IGP_MIX_STATE.
     */
    public static boolean HaveNewIGPGameShowed() {
        boolean value = false;
        SharedPreferences preferences = SUtils.getActivity().getPreferences(0);
        String crrtIGPMixState = preferences.getString("IGP_MIX_STATE_NEW", "");
        String oldIGPMixState = preferences.getString("IGP_MIX_STATE_OLD", "");

        if (!crrtIGPMixState.equals(oldIGPMixState)) {
            if (!crrtIGPMixState.equals(""))
                value = true;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IGP_MIX_STATE", value);
        editor.commit();
        return value;
    }

    public static boolean HaveResetNumRunGame() {
        return SUtils.getActivity().getPreferences(0).getBoolean("IGP_MIX_RESTART_DISPLAY", false);
    }

    public static Bitmap ImproveBitmap(Context context, Bitmap b, int resId) {
        return b;
    }

    /**
     * With the start time at zero, the elapsed time in isFinishGetFeedIGP equals the current epoch
     * milliseconds, far above 5000, so the next poll treats the feed as timed out at once.
     */
    public static void InitGetFeed() {
        feedStartTime = 0L;
    }

    /**
     * Keeps only the text after the last slash, so ".../img/icon.png" checks
     * "<store>/<igpCode>/icon.png"; any exception, such as one from a null url, yields false.
     */
    public static boolean IsFileExisted(String url) {
        boolean bExisted = false;
        try {
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            bExisted = new File(GetStorePath() + "/" + IGP.igpCode + "/" + fileName).exists();
        } catch (Exception e) {
        }

        return bExisted;
    }

    /**
     * True when retry-on-fail is configured and SMS reports itself as not living;
     * isFinishGetFeedIGP then ends the wait without the loading screen.
     */
    public static boolean IsForceStop() {
        return (IGPConfig.retryOnFail && !SMS.IsSMSLiving());
    }

    /**
     * The profile's screenshot entries hold the package names that IGPXmlParser reads from
     * package_name elements. A game counts as available when any of those packages is installed or
     * SMS records it as bought by name. A profile with no entries gives false, because the
     * purchase check runs only inside the loop.
     */
    public static boolean IsGameAvailable(IGPMixProfile game) {
        boolean bAvailable = false;

        if (game == null) {
            return bAvailable;
        }

        int iScreenshots = game.getScreenshots().size();

        for (int i = 0; i < iScreenshots; i++) {
            if (checkGLPackageInstalled(game.getScreenshot(i)) || SMS.isIGPGameBought(game.getName())) {
                bAvailable = true;
                break;
            }
        }

        return bAvailable;
    }

    /**
     * Same package scan as IsGameAvailable, without the purchase check.
     */
    public static boolean IsGameInstalled(IGPMixProfile game) {
        boolean bInstalled = false;

        if (game == null) {
            return bInstalled;
        }

        int iScreenshots = game.getScreenshots().size();

        for (int i = 0; i < iScreenshots; i++) {
            if (checkGLPackageInstalled(game.getScreenshot(i))) {
                bInstalled = true;
                break;
            }
        }

        return bInstalled;
    }

    /**
     * B's screenshot page asks with the GameItem that IGP built from the profile at the same index.
     */
    public static boolean IsGameAvailable(GameItem game) {
        return game != null && IsGameAvailable(IGP.gameProfiles.get(game.position));
    }

    public static boolean IsGameInstalled(GameItem game) {
        return game != null && IsGameInstalled(IGP.gameProfiles.get(game.position));
    }

    public static boolean IsLatamSim() {
        return false;
    }

    /**
     * Needs both a connected Wi-Fi network from ConnectivityManager and Wi-Fi enabled in
     * WifiManager; missing Wi-Fi network info counts as not connected.
     */
    public static boolean IsWifiAlive(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        boolean bWifiAlive = false;
        if (connManager != null) {
            if (connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
                bWifiAlive = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
            }
        }

        bWifiAlive = (wifiManager.isWifiEnabled() && bWifiAlive);

        return bWifiAlive;
    }

    public static void PauseDemoIGP() {
    }

    /**
     * Uses the same paths as CopyFile and deletes the target first; the boolean from renameTo is
     * ignored, so a failed rename gives no signal.
     */
    public static void RenameFile(String inputName, String outputName) {
        File i = new File(GetStorePath() + "/" + inputName);
        File o = new File(GetStorePath() + "/" + outputName);

        if (i.exists()) {
            if (o.exists())
                o.delete();
            i.renameTo(o);
        }
    }

    /**
     * Copies NEW into OLD, so HaveNewIGPGameShowed answers false until SetNewIGPGameShowed stores
     * a different state.
     */
    public static void ResetNewIGPGameShowed() {
        SharedPreferences preferences = SUtils.getActivity().getPreferences(0);
        String oldIGPMixState = preferences.getString("IGP_MIX_STATE_NEW", "");

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("IGP_MIX_STATE_OLD", oldIGPMixState);
        editor.putBoolean("IGP_MIX_STATE", false);
        editor.commit();
    }

    public static void SetNewIGPGameShowed(String crrtIGPMixState) {
        SharedPreferences preferences = SUtils.getActivity().getPreferences(0);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("IGP_MIX_STATE_NEW", crrtIGPMixState);
        // OLD is read from the stored preferences, not from the pending editor, so the put above
        // does not change it.
        String oldIGPMixState = preferences.getString("IGP_MIX_STATE_OLD", "");

        // On a first run with the state "default", OLD is seeded to match, so the default state
        // never reports as new: OLD "" and NEW "default" leave HaveNewIGPGameShowed false.
        if (oldIGPMixState.equals("") && crrtIGPMixState.equals("default")) {
            editor.putString("IGP_MIX_STATE_OLD", "default");
        }

        editor.putBoolean("IGP_MIX_STATE", false);
        editor.commit();
    }

    /**
     * Marks the feed finished and restarts the timeout clock; because feedReady is cleared, the
     * next isFinishGetFeedIGP returns true without opening the loading screen.
     */
    public static void UpdateGetFeed() {
        feedReady = false;
        showInterstitial = false;
        loadingShown = false;
        feedFinished = true;
        feedStartTime = System.currentTimeMillis();
    }

    /**
     * Linear scan of the cached package names; false when GetGLGameInstalled has not run.
     */
    private static boolean checkGLPackageInstalled(String pkg) {
        if (installedGamePackages == null) {
            return false;
        }

        boolean exists = false;
        int iTotalPackages = installedGamePackages.size();

        for (int i = 0; i < iTotalPackages; i++) {
            if (installedGamePackages.get(i).equals(pkg)) {
                exists = true;
                break;
            }
        }

        return exists;
    }

    /**
     * Reads the whole stream as UTF-8 in 16384-char chunks; the stream is closed even when reading
     * throws, and a null stream yields "".
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        if (is != null) {
            StringBuffer sb = new StringBuffer("");
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                char[] buffer = new char[16384];
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    sb.append(new String(buffer, 0, n));
                }
            } finally {
                is.close();
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * Creates the igpCode subfolder used by IsFileExisted, including any missing parents; a failed
     * mkdirs is not reported.
     */
    public static void createdSDPath() {
        File file = new File(GetStorePath() + "/" + IGP.igpCode);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Builds a request link from the app properties GAME-IGP-CODE and Version-Push, from device
     * system properties, and from buffer_name as the lg value. Values are appended as they are, so
     * a missing property appears as the text null through string concatenation.
     */
    public static String generateLinkGetValueShowIGP(String buffer_name) {
        String strUrl = "";
        String strGameCode = IGP.getAppProperty("GAME-IGP-CODE");
        String strVersionPush = IGP.getAppProperty("Version-Push");
        String strVersion = System.getProperty("microedition.device.version");

        String strDevice = System.getProperty("microedition.device");
        if (strDevice != null)
            strDevice = strDevice.replaceAll(" ", "%20");                           // encode spaces in the device name
        String strIMEI = "";
        try {
            strIMEI = System.getProperty("IMEI");
        } catch (Exception e) {
        }
        // When the IMEI property is missing, the Serial property is used instead.
        if (strIMEI == null || strIMEI == "") {
            strIMEI = "";
            try {
                strIMEI = System.getProperty("Serial");
            } catch (Exception e) {
            }
        }

        strUrl = "https://ads.example" + "/redir/appleads.php"
                + "?game_code=" + strGameCode
                + "&udid=" + strIMEI
                + "&d=" + strDevice
                + "&f=" + strVersion
                + "&lg=" + buffer_name
                + "&digp=1"
                + "&game_ver=" + strVersionPush;

        return strUrl;
    }

    /**
     * Missing or empty text gives -1, a negative number gives -1, and 0 or more is returned as is,
     * so "0" gives 0. Non-numeric text throws NumberFormatException from parseInt.
     */
    public static int getBlankDisplayFeedValue() {
        int value = -1;
        SharedPreferences preferences = SUtils.getActivity().getPreferences(0);
        String strValue = preferences.getString("IGP_MIX_BLANK_DISPLAY", "");

        if (strValue != null && !strValue.equals("")) {
            value = Integer.parseInt(strValue);
            if (value < 0) {
                value = -1;
            }
        }

        return value;
    }

    /**
     * A stored value of 0 or less, including an absent key, falls back to 3.
     */
    public static int getFirstTimesShowWelcomeDisplay() {
        int ftDisplay = 0;
        SharedPreferences preferences = SUtils.getActivity().getPreferences(0);
        ftDisplay = preferences.getInt("USE_IGP_PHD_FIRST_TIMES_WELCOME_DISPLAY", 0);

        if (ftDisplay <= 0) {
            ftDisplay = 3;
        }

        return ftDisplay;
    }

    /**
     * Reads the first line of the raw resource serialkey; a missing resource, a read error or an
     * empty file (readLine returns null) falls back to IGPConfig.backupCode.
     */
    public static String getIGPDownloadCode() {
        String igpCode = IGPConfig.backupCode;
        try {
            int id = UtilsWrapper.getContext().getResources().getIdentifier("serialkey", "raw", UtilsWrapper.getContext().getPackageName());
            InputStream inputStream = UtilsWrapper.getContext().getResources().openRawResource(id);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            igpCode = reader.readLine();
            inputStream.close();
            reader.close();
        } catch (Exception e) {
        }

        if (igpCode == null)
            igpCode = IGPConfig.backupCode;

        return igpCode;
    }

    /**
     * Builds a four-digit string. nextInt(9) gives digits 0 to 8, and the first digit is redrawn
     * while it is 0, so results run from "1000" to "8888" and never start with zero.
     */
    public static String getIGPDownloadSecurityCode() {
        Random random = new SecureRandom();
        String securityCode = "";
        int tmp;

        for (int i = 0; i < 4; i++) {
            tmp = random.nextInt(9);
            while (i == 0 && tmp == 0) {
                tmp = random.nextInt(9);
            }
            securityCode += tmp;
        }
        return securityCode;
    }

    /**
     * Works like getBlankDisplayFeedValue, but 0 also maps to -1, so only a positive count is
     * returned: "3" gives 3 and "0" gives -1.
     */
    public static int getIntertitialDisplayFeedValue() {
        int value = -1;
        SharedPreferences preferences = SUtils.getActivity().getPreferences(0);
        String strValue = preferences.getString("IGP_MIX_ADS_INTERSTITIAL_DISPLAY", "");

        if (strValue != null && !strValue.equals("")) {
            value = Integer.parseInt(strValue);
            if (value <= 0) {
                value = -1;
            }
        }

        return value;
    }

    /**
     * Missing, empty or "embedded" gives -1, "disabled" gives 0, and a number above 0 is returned:
     * "2" gives 2 and "-4" gives -1. Other text throws from parseInt.
     */
    public static int getWelcomeDisplayFeedValue() {
        int value = -1;
        SharedPreferences preferences = SUtils.getActivity().getPreferences(0);
        String strValue = preferences.getString("IGP_MIX_WELCOME_DISPLAY", "");

        if (strValue == null || strValue.equals("") || strValue.compareTo("embedded") == 0) {
            return value;
        }

        if (strValue.compareTo("disabled") == 0) {
            value = 0;
            return value;
        }

        value = Integer.parseInt(strValue);
        if (value <= 0) {
            value = -1;
        }
        return value;
    }

    /**
     * Saves the loading-screen arguments and runs IgpRequestTask on a new thread. feedFinished is
     * cleared but feedStartTime is not, so the 5000 ms timeout counts from the last UpdateGetFeed
     * or InitGetFeed.
     */
    public static void gettingFeedIGP(int type, boolean flagL, boolean flagM, String _strFeedURL) {
        feedFinished = false;
        loadingType = type;
        loadingFlagM = flagM;
        loadingFlagL = flagL;

        feedThread = new Thread(new IgpRequestTask(_strFeedURL));
        feedThread.start();
    }

    /**
     * Returns true once the feed is finished or more than 5000 ms have passed since feedStartTime.
     * When the feed is ready, the loading screen opens on the first such poll only, guarded by
     * loadingShown.
     */
    public static boolean isFinishGetFeedIGP() {
        boolean bResult = false;
        long time = System.currentTimeMillis() - feedStartTime;

        if ((feedFinished) || (time > 5000)) {
            if (feedReady) {
                if (!loadingShown) {
                    // A force stop ends the wait without opening the loading screen or setting
                    // loadingShown, so a later poll checks again.
                    if (IGPUtils.IsForceStop())
                        return true;

                    IGPUtils.PauseDemoIGP();

                    // A negative loading type is clamped to 0 before it reaches IGPLoading.
                    if (loadingType < 0) {
                        loadingType = 0;
                    }

                    IGPLoading.onInitIGPLoading(SUtils.getActivity(), loadingType, loadingFlagL, loadingFlagM);
                    loadingShown = true;
                }
            }
            // Drops the thread reference only; the running thread is not stopped.
            feedThread = null;
            bResult = true;
        }

        return bResult;
    }

    /**
     * True at once when no feed is ready; otherwise it mirrors IGPLoading.loadingDone, so callers
     * poll it after isFinishGetFeedIGP.
     */
    public static boolean isFinishLoadingIGP() {
        boolean bResult = true;

        if (feedReady) {
            bResult = IGPLoading.loadingDone;
        }
        return bResult;
    }

    public static boolean isShowAdsInterstitial() {
        return showAdsInterstitial;
    }

    public static boolean isShowInterstitial() {
        return showInterstitial;
    }

    /**
     * Maps each char through normalizeChar; null and "" are returned unchanged, and the length
     * never changes.
     */
    public static String normalize(String string) {
        if ((string == null) || ("".equals(string))) {
            return string;
        }

        char[] char_array = string.toCharArray();
        char[] normalized_char_array = new char[char_array.length];

        for (int i = 0; i < normalized_char_array.length; i++) {
            normalized_char_array[i] = normalizeChar(char_array[i]);
        }

        return new String(normalized_char_array);
    }

    /**
     * Only the listed uppercase accented letters change; lowercase and all other characters pass
     * through, so "ÉTÉ" becomes "ETE" but "été" stays as is.
     */
    public static char normalizeChar(char c) {
        switch (c) {
            case 'À':
            case 'Â':
            case 'Ä':
                c = 'A';
                break;
            case 'È':
            case 'É':
            case 'Ê':
            case 'Ë':
                c = 'E';
                break;
            case 'Î':
            case 'Ï':
                c = 'I';
                break;
            case 'Ô':
                c = 'O';
                break;
            case 'Ù':
            case 'Û':
            case 'Ü':
                c = 'U';
                break;
            case 'Ÿ':
                c = 'Y';
                break;
        }
        return c;
    }

    /**
     * Opens the URL with ACTION_VIEW in a new task, retrying once with a fresh intent if the first
     * start throws; a second failure is ignored.
     */
    public static void onGotoWapshop(Activity activity, String urlf) {
        Intent i = new Intent("android.intent.action.VIEW", Uri.parse(urlf));
        try {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        } catch (Exception ex) {
            try {
                i = new Intent("android.intent.action.VIEW", Uri.parse(urlf));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(i);
            } catch (Exception exc) {
            }
        }
        // In trial mode the app is closed through FORCE_CLOSE_APP whether or not the link opened.
        if (IGPConfig.trialMode) {
            FORCE_CLOSE_APP();
        }
    }

    /**
     * Opens the link in a browser, as onGotoWapshop does but without the trial-mode close.
     */
    public static void openBrowser(Activity activity, String url) {
        try {
            Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        } catch (Exception ex) {
        }
    }

    /**
     * Portrait, or landscape locked while auto-rotation is off and sensor landscape otherwise, as
     * IGP and IGPLoading set it.
     */
    public static void setActivityOrientation(Activity activity, boolean portrait) {
        // ACCELEROMETER_ROTATION is read with a default of 0, so an unreadable setting locks the
        // screen in landscape.
        if (portrait)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else if (Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * The app's resources in the promotion's language (an IGP language code such as "FR").
     */
    public static Resources getLocalizedResources(Context context, String lang) {
        // Works on a copy of the current configuration, so the app's own resources keep their
        // locale; the code is lowercased, so "FR" becomes locale "fr".
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(lang.toLowerCase()));
        return context.createConfigurationContext(config).getResources();
    }

    public static void setFirstTimesShowWelcomeDisplay(int ftDisplay) {
        SharedPreferences preferences = SUtils.getActivity().getPreferences(0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("USE_IGP_PHD_FIRST_TIMES_WELCOME_DISPLAY", ftDisplay);

        editor.commit();
    }

    public static void setShowAdsInterstitial(boolean isShow) {
        showAdsInterstitial = isShow;
    }

    /**
     * Takes the three display values in the order welcome, ads interstitial, blank, as
     * ReadWelcomeDisplayInIGPMix returns them; the array needs at least three entries.
     */
    public static void setWelcomeDisplayFeedValue(String[] crrtIGPMixState) {
        SharedPreferences preferences = SUtils.getActivity().getPreferences(0);
        SharedPreferences.Editor editor = preferences.edit();
        String oldWelcomeDisplay = preferences.getString("IGP_MIX_WELCOME_DISPLAY", "");
        String oldAdsInterstitialDisplay = preferences.getString("IGP_MIX_ADS_INTERSTITIAL_DISPLAY", "");
        String oldBlankDisplay = preferences.getString("IGP_MIX_BLANK_DISPLAY", "");

        // Nothing is flagged when both the new and the stored interstitial values are empty or not
        // positive (stored "" and new "0"), or when all three values equal the stored ones.
        // parseInt runs only on non-empty text and throws on non-numeric text.
        if ((crrtIGPMixState[1].equals("") || Integer.parseInt(crrtIGPMixState[1]) <= 0)
                && (oldAdsInterstitialDisplay.equals("") || Integer.parseInt(oldAdsInterstitialDisplay) <= 0)) {

        } else if (oldWelcomeDisplay.equals(crrtIGPMixState[0])
                && oldAdsInterstitialDisplay.equals(crrtIGPMixState[1])
                && oldBlankDisplay.equals(crrtIGPMixState[2])) {

        } else {
            // Any other change, such as the interstitial value going from "3" to "4", sets
            // IGP_MIX_RESTART_DISPLAY, which HaveResetNumRunGame reads until unResetNumRunGame
            // clears it.
            Log.d("USE_IGP_PHD", "IGPUtils::setWelcomeDisplayFeedValue() ---> Need to be reset NumRunGame");
            editor.putBoolean("IGP_MIX_RESTART_DISPLAY", true);
        }

        // The new values are stored in every case, so the next call compares against them.
        editor.putString("IGP_MIX_WELCOME_DISPLAY", crrtIGPMixState[0]);
        editor.putString("IGP_MIX_ADS_INTERSTITIAL_DISPLAY", crrtIGPMixState[1]);
        editor.putString("IGP_MIX_BLANK_DISPLAY", crrtIGPMixState[2]);
        editor.commit();
    }

    public static void unResetNumRunGame() {
        SharedPreferences preferences = SUtils.getActivity().getPreferences(0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IGP_MIX_RESTART_DISPLAY", false);
        editor.commit();
    }
}
