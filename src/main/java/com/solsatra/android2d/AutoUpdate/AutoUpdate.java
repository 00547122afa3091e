/*
 * Asks a remote server whether a newer build exists and downloads and installs it.
 * CheckVersionUpdateStatus prepares the download folder, throttles repeat calls and skips offline
 * checks. On a background thread it rewrites the lvl, igpcode and ver query values and the
 * telephony placeholders in the URL, posts to it, and sorts the reply into updateStatus and
 * downloadLink. Link and size are then saved in the "AUTOUPDATE" preferences, and
 * start_Update_Game later hands the link to ApkInstaller, whose callbacks use getStatus to decide
 * how the app leaves. The status and link keys carry the current MIDlet-Version.
 */
package com.solsatra.android2d.AutoUpdate;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.solsatra.android.GloftANPH.MainActivity;
import com.solsatra.android.GloftANPH.Start;
import com.solsatra.android.wrapper.Utils;

import app.update.dialog.DialogTextSize;
import app.update.dialog.DownloadPaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.microedition.midlet.MIDlet;

public class AutoUpdate {

    /**
     * Telephony values cached across checks: InitDeviceValues reads each string from the system
     * only while it is null, so later checks reuse the first values.
     */
    public static String networkOperator = null;
    public static String networkOperatorName = null;
    public static String simOperator = null;
    public static String simOperatorName = null;
    public static String networkCountryIso = null;
    public static String simCountryIso = null;
    public static boolean networkRoaming = false;

    /**
     * Outcome of the last completed check: 0 when the server replied "0", 1 when the reply held a
     * link, -1 for any other reply, and -6 before any check completes.
     */
    public static int updateStatus = -6;
    public static String downloadLink = "";
    public static int gameLaunches = 0;
    public static boolean downloading = false;

    /**
     * Set only once a check has passed the connectivity test, so an offline call does not open a
     * new 20-second window.
     */
    public static long lastCheckTime = 0;

    /**
     * The url must contain "&lvl=", "igpcode=" and "&ver=", each with another "&" somewhere after
     * its value; otherwise the split or substring in the thread throws, and the error is only
     * printed.
     */
    public static void CheckVersionUpdateStatus(final String url) {
        // The file name is derived from MIDlet-Name: "My Game" becomes "My Game.apk", then
        // "MyGame.apk" once spaces go, then keeps its letters, digits, dots and hyphens, and
        // finally becomes "MyGame.bin".
        String apkName = (MIDlet.getAppProperty(MIDlet.activity, "MIDlet-Name") + ".apk").replaceAll(" ", "");
        apkName = apkName.replaceAll("[^a-zA-Z0-9.-]", "_");
        apkName = apkName.replaceAll("\\.apk$", ".bin");
        // Uses the sdCard location when ExternalStorage reports one and a fixed path otherwise,
        // then appends this package's download folder.
        File raport = ExternalStorage.getAllStorageLocations().get("sdCard");
        DownloadPaths.path = raport != null ? raport.getPath() : "/storage/sdcard0";

        DownloadPaths.path = DownloadPaths.path + "/Android/data/" + Utils.getActivity().getApplicationContext().getPackageName() + "/files/download/";

        // Above API 22, the app's own external files directory replaces the path built above.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1)
            DownloadPaths.path = ""+Utils.getContext().getExternalFilesDir(null) + "/download/";

        final File apl = new File(DownloadPaths.path + apkName);

        // A leftover file with this name is deleted on every call, even when the throttle or the
        // connectivity test returns early below.
        if (apl.exists())
            apl.delete();

        gameLaunches = Utils.getPreferenceInt("PREFERENCE_KEY_GAME_LAUNCHES", 0, "AUTOUPDATE");

        // skip checks made less than 20 seconds after the previous one
        if (System.currentTimeMillis() - lastCheckTime < 20 * 1000) {
            return;
        }

        if (!Utils.hasConnectivity()) {
            updateLaunchCounter(gameLaunches);
            return;
        }

        lastCheckTime = System.currentTimeMillis();

        // The request runs on a new thread, so this method returns before updateStatus and
        // downloadLink change; callers must read them later.
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    // Replaces the lvl value with the SDK level and keeps everything from the next
                    // "&": on API 28, "…&lvl=XX&igpcode=A&ver=1&x=1" becomes
                    // "…&lvl=28&igpcode=A&ver=1&x=1".
                    String[] newUrl = url.trim().split("&lvl=");
                    newUrl[1] = Build.VERSION.SDK_INT + newUrl[1].substring(newUrl[1].indexOf("&"), newUrl[1].length());
                    
                    newUrl = ((newUrl[0] + "&lvl=" + newUrl[1]).split("igpcode="));
                    // The same splice puts the GAME-IGP-CODE property in place of the igpcode
                    // value.
                    String localigpcode = MIDlet.getAppProperty(MIDlet.activity,"GAME-IGP-CODE");
                    newUrl[1] = localigpcode + newUrl[1].substring(newUrl[1].indexOf("&"), newUrl[1].length());

                    newUrl = ((newUrl[0] + "igpcode=" + newUrl[1]).split("&ver="));
                    // The same splice puts the MIDlet-Version property in place of the ver value.
                    String localver = MIDlet.getAppProperty(MIDlet.activity,"MIDlet-Version");
                    newUrl[1] = localver + newUrl[1].substring(newUrl[1].indexOf("&"), newUrl[1].length());

                    String urlToConnect = newUrl[0] + "&ver=" + newUrl[1];

                    // Fills the telephony fields that the placeholder replacements below read.
                    InitDeviceValues();

                    urlToConnect = urlToConnect.replace("NETWORK_COUNTRY_ISO", networkCountryIso);
                    urlToConnect = urlToConnect.replace("NETWORK_OPERATOR_NAME", networkOperatorName);
                    // NETWORK_OPERATOR_NAME must be replaced before NETWORK_OPERATOR, because the
                    // shorter token is a prefix of the longer one; in the other order the URL
                    // would be left with a stray "_NAME". The SIM tokens follow the same order.
                    urlToConnect = urlToConnect.replace("NETWORK_OPERATOR", networkOperator);
                    urlToConnect = urlToConnect.replace("SIM_COUNTRY_ISO", simCountryIso);
                    urlToConnect = urlToConnect.replace("SIM_OPERATOR_NAME", simOperatorName);
                    urlToConnect = urlToConnect.replace("SIM_OPERATOR", simOperator);
                    urlToConnect = urlToConnect.replace("IS_NETWORK_ROAMING", "" + networkRoaming);
                    // Only spaces are escaped; other characters in operator names go into the URL
                    // as they are.
                    urlToConnect = urlToConnect.replaceAll(" ", "%20");

                    // All data travels in the query string; the POST sends no body, and connect
                    // and read each time out after 15 seconds.
                    HttpURLConnection connection = (HttpURLConnection) new URL(urlToConnect).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.connect();

                    String value = "";
                    // A non-200 reply leaves value empty, and that falls through to the -1 branch.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        value = convertStreamToString(connection.getInputStream());
                        connection.getHeaderField("X-Mandatory");
                    }

                    // Exactly "0" means no update. A reply with "http" anywhere becomes a link
                    // from that point on, so any text before it is dropped. Anything else, an
                    // empty reply included, gives -1.
                    if (value.equals("0")) {
                        updateStatus = 0;
                        downloadLink = "";
                        updateLaunchCounter(gameLaunches);
                    } else if (value.indexOf("http") >= 0) {
                        downloadLink = value.substring(value.indexOf("http"));
                        updateStatus = 1;
                        // A found update resets the launch counter to 0 in memory and in
                        // preferences.
                        gameLaunches = 0;
                        Utils.setPreference("PREFERENCE_KEY_GAME_LAUNCHES", 0, "AUTOUPDATE");
                    } else {
                        updateStatus = -1;
                        downloadLink = "";
                        updateLaunchCounter(gameLaunches);
                    }

                    setStatusUpdate(updateStatus);

                    // Link and size are saved after every completed check, empty link included.
                    // The size request opens a second connection on this same thread; with an
                    // empty link, new URL("") throws, so the stored size becomes -1.
                    saveDownloadLink(downloadLink);

                    saveDownloadSize(downloadLink);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        t.start();
    }

    /**
     * Any blank operator value is replaced by a label for the SIM state: with no SIM card a blank
     * operator becomes "SIM_ABSENT", and a ready SIM or any other unlisted state gives
     * "SIM_ERROR_UNKNOWN".
     */
    public static void InitDeviceValues() {

        TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String ret = null;
        int simState = tm.getSimState();
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                ret = "SIM_ABSENT";
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                ret = "SIM_PIN_REQUIRED";
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                ret = "SIM_PUK_REQUIRED";
                break;
            default:
                ret = "SIM_ERROR_UNKNOWN";
        }

        // A replaced label is stored in the field, so it stays in use on later calls, because the
        // field is no longer null.
        networkOperator = networkOperator == null ? tm.getNetworkOperator() : networkOperator;
        networkOperator = networkOperator.trim().length() == 0 ? ret : networkOperator;

        networkOperatorName = networkOperatorName == null ? tm.getNetworkOperatorName() : networkOperatorName;
        networkOperatorName = networkOperatorName.trim().length() == 0 ? ret : networkOperatorName;

        simOperator = simOperator == null ? tm.getSimOperator() : simOperator;
        simOperator = simOperator.trim().length() == 0 ? ret : simOperator;

        simOperatorName = simOperatorName == null ? tm.getSimOperatorName() : simOperatorName;
        simOperatorName = simOperatorName.trim().length() == 0 ? ret : simOperatorName;

        // Country codes get no blank check and may stay empty.
        networkCountryIso = networkCountryIso == null ? tm.getNetworkCountryIso() : networkCountryIso;
        simCountryIso = simCountryIso == null ? tm.getSimCountryIso() : simCountryIso;

        // Roaming is read again on every call, unlike the cached strings.
        networkRoaming = tm.isNetworkRoaming();
    }

    public static void buttonsetting() {
        // FLAG_ACTIVITY_NEW_TASK lets the wireless settings screen start from a context that is
        // not an activity.
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getContext().startActivity(intent);
    }

    /**
     * Reads the whole stream as UTF-8 and joins its lines without their line breaks, so a reply of
     * "0\n" becomes "0" and matches the "0" check. A null stream gives "". The stream is closed in
     * every case, and read errors come back as IOException.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        String value = "";
        if (is != null) {
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException(e);
            } finally {
                is.close();
            }
            value = sb.toString();
        }

        return value;
    }

    /**
     * Any IS_DEMO extra on the launch intent counts, whatever its value.
     */
    public static boolean isDemoGame() {
        Intent intent = MIDlet.activity.getIntent();
        return intent.hasExtra("IS_DEMO");
    }

    /**
     * The key includes MIDlet-Version, so a link saved under one version is not read by another;
     * it returns null when none is saved.
     */
    public static String loadDownloadLink() {
        String link = Utils.getPreferenceString("PREFERENCE_DOWNLOAD_LINK" + MIDlet.getAppProperty(MIDlet.activity,"MIDlet-Version"), null, "AUTOUPDATE");
        return link;
    }

    /**
     * Null, empty, whitespace-only and the literal text "null" all count as missing.
     */
    public static boolean isInfoInvalid(String info) {
        return info == null || info.length() == 0 || info.equals("null") || info.trim().length() == 0 ? true : false;
    }

    /**
     * Falls back to the saved link when the argument is missing, then cuts the link to start at
     * its first "http"; whichever link is used must be non-null and contain "http".
     */
    public static void start_Update_Game(@SuppressWarnings("hiding") final String downloadLink) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                String link = downloadLink;
                ApkInstaller aki = new ApkInstaller(MainActivity.instance, true);
                if (AutoUpdate.isInfoInvalid(link)) {
                    link = AutoUpdate.loadDownloadLink();
                }

                aki.downloadAndInstall(link.substring(link.indexOf("http")), new ApkInstaller.InstallListener() {

                    @Override
                    public void onDownloadEnded() {
                        downloading = false;
                        // Statuses 2, 3 and 5 end the process once the download finishes; for any
                        // other status the game keeps running.
                        if (getStatus() == 2 || getStatus() == 3 || getStatus() == 5) {
                            System.exit(0);
                        }
                    }


                    @Override
                    public void onInstallStarted(String info) {
                        if (getStatus() == 2 || getStatus() == 3 || getStatus() == 5) {
                            // From Android 9 on, the Start activity is finished rather than the
                            // process being killed.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                                Start.activeInstance.finish();
                            } else {
                                System.exit(0);
                            }
                        } else {
                            Start.activeInstance.exitFromGame();
                        }
                    }


                });

            }
        });
        t.start();
    }

    public static boolean isDownloading() {
        return downloading;
    }

    public static void setDownloadDialogTitleFontSize(float txtSize) {
        DialogTextSize.textSize = txtSize;
    }

    public static void updateLaunchCounter(int gameLaunches) {
        Utils.setPreference("PREFERENCE_KEY_GAME_LAUNCHES", 0, "AUTOUPDATE");
    }

    public static void saveDownloadLink(String downloadlink) {
        Utils.setPreference("PREFERENCE_DOWNLOAD_LINK" + MIDlet.getAppProperty(MIDlet.activity,"MIDlet-Version"), downloadlink, "AUTOUPDATE");
    }

    /**
     * Sends a POST to the link and stores the Content-Length it reports, which is -1 when the
     * header is absent. A failed connection also leaves -1, while a missing entry reads back as 0
     * through loadDownloadSize.
     */
    public static void saveDownloadSize(String downloadlink) {
        int downloadsize = -1;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(downloadlink).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.connect();
            downloadsize = connection.getContentLength();
        } catch (IOException e) {
            // the size stays -1 when it cannot be read
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        Utils.setPreference("PREFERENCE_DOWNLOAD_SIZE", downloadsize, "AUTOUPDATE");
    }

    public static int loadDownloadSize() {
        int downloadsize = Utils.getPreferenceInt("PREFERENCE_DOWNLOAD_SIZE", 0, "AUTOUPDATE");
        return downloadsize;
    }

    public static void setStatusUpdate(int newStatus) {
    }

    public static void setStatus(int status) {
        Utils.setPreference("PREFERENCE_UPATE_STATUS_" + MIDlet.getAppProperty(MIDlet.activity,"MIDlet-Version"), status, "AUTOUPDATE");
    }

    public static int getStatus() {
        String ver = MIDlet.getAppProperty(MIDlet.activity,"MIDlet-Version");
        // A stored blocking value of 3 for this version overrides the stored status, so getStatus
        // reports 3 and the download callbacks then end the app. Both preferences default to 0.
        int blockedState = Utils.getPreferenceInt("PREFERENCE_VERSION_BLOCKING_FORCE_TO_UPDATE_" + ver, 0, "AUTOUPDATE");
        if (blockedState == 3) {
            return 3;
        }

        int status = Utils.getPreferenceInt("PREFERENCE_UPATE_STATUS_" + ver, 0, "AUTOUPDATE");
        Utils.getPreferenceInt("PREFERENCE_KEY_GAME_LAUNCHES", 0, "AUTOUPDATE");

        return status;
    }

    /**
     * Matches case-insensitively: "CN" becomes "ZH", while "ES_LATAM" and "LA" become "EC". Other
     * codes pass unchanged, so "fr" stays "fr". A null lang throws.
     */
    public static void setGameLanguage(String lang) {
        lang = lang.equalsIgnoreCase("CN") ? "ZH" : lang;
        if (lang.equalsIgnoreCase("ES_LATAM") || lang.equalsIgnoreCase("LA")) {
            lang = "EC";
        }
        ApkInstaller.gameLanguage = lang;
    }
}
