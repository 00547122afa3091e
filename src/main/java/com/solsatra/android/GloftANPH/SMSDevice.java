/*
 * Collects SIM, network and device identity for the billing code and keeps it in public fields.
 * Either constructor ends in initDeviceValues, which fills every field still null from
 * TelephonyManager and turns blank answers into a SIM-state error code, so values handed to the
 * second constructor take precedence. Static state is shared by all instances: the connectivity
 * and Wi-Fi managers, the user agent (set later on the UI thread) and the carrier, which each
 * initDeviceValues call replaces. SMSUtils must already hold a context, since every path reads it.
 */
package com.solsatra.android.GloftANPH;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.solsatra.android.wrapper.Utils;

import app.messages.MessageBuilder;

import java.io.File;
import java.util.Locale;

public class SMSDevice {

    public TelephonyManager telephonyManager;
    public String deviceId = null;
    public String operator = null;
    public String operatorName = null;
    public String simOperator = null;
    public String simOperatorName = null;
    public String phoneNumber = null;
    public String networkCountryIso = null;
    public String simCountryIso = null;
    public String mcc = null;
    public String mnc = null;
    public boolean roaming;
    public static String userAgent = null;
    /**
     * Pairs of a three-letter ISO language code and the short code getLanguage returns. Rows are
     * searched in order, so of two rows with the same key only the first is ever returned.
     */
    public static final String languageTable[][] = { { "eng", "en" }, { "fra", "fr" }, { "deu", "de" }, { "esl", "es" }, { "spa", "es" }, { "ita", "it" }, { "jpn", "jp" }, { "por", "br" }, { "por", "pt" } };
    public static SMSCarrier carrier;
    public static ConnectivityManager connectivityManager = null;
    public static WifiManager wifiManager = null;
    public static WebView webView;

    public SMSDevice() {
        initDeviceValues();
    }

    /**
     * mcc and mnc arrive as numbers and are turned into strings; simOperator becomes their
     * concatenation, for example 310 and 5 give "310" + "05" = "31005".
     */
    public SMSDevice(int mcc, int mnc, String s_operator, String s_operatorName, String s_number, String s_networkCountryIso, String s_simCountryIso, boolean s_isRoaming) {
        operator = s_operator;
        operatorName = s_operatorName;
        this.mcc = MessageBuilder.concatStringInt("", mcc);
        // MNC values 1 to 9 get a leading zero (5 becomes "05"); 0 and values of 10 or more are
        // written as they are (26 stays "26").
        this.mnc = (mnc <= 0 || mnc >= 10 ? MessageBuilder.startBuilder("") : MessageBuilder.startBuilder("0")).append(mnc).toString();
        // Localized text of the platform's own emergency_calls_only string resource, so the
        // no-service check below also matches when the operator label is in the device language.
        final String str_nosrv = SMSUtils.getContext().getResources().getString(Resources.getSystem().getIdentifier("emergency_calls_only", "string", "android"));
        
        // An operator label showing no service (unless airplane mode is on), emergency calls only,
        // the unknown-SIM code or a blank label counts as no network, and the codes are reset to
        // the "000" and "00" placeholders. A null s_operator would throw here.
        if ((operator.contains("No service") && !SMSModel.isAirplaneModeOn(SMSUtils.getContext().getApplicationContext()))|| operator.contains(str_nosrv) || operator.contains("SIM_ERROR_UNKNOWN") || operator.trim().equalsIgnoreCase("")) {
            SMSUtils.log("SMSDevice: Not a valid. Sim is No Service ");
            this.mcc = "000";
            this.mnc = "00";
        }

        // Pads a single digit left by the steps above; an mnc of 0 comes out of the earlier
        // formatting as "0" and becomes "00" here.
        if (this.mnc.length() == 1) this.mnc = MessageBuilder.startBuilder("0").append(this.mnc).toString();

        simOperator = this.mcc + this.mnc;
        simOperatorName = operatorName;
        phoneNumber = s_number;
        networkCountryIso = s_networkCountryIso;
        simCountryIso = s_simCountryIso;
        roaming = s_isRoaming;
        StringBuilder log = MessageBuilder.startBuilder("init device mcc: ");
        log.append(this.mcc);
        log.append(" mnc: ");
        MessageBuilder.appendFour(log, this.mnc, " s_operator:  ", s_operator, " s_operatorName: ");
        MessageBuilder.appendFour(log, s_operatorName, " s_number: ", s_number, " s_networkCountryIso: ");
        MessageBuilder.appendFour(log, s_networkCountryIso, " s_simCountryIso: ", s_simCountryIso, " s_isRoaming: ");
        log.append(s_isRoaming);
        SMSUtils.log(log.toString());
        // Runs last so that it only fills fields this constructor left null; roaming, though, is
        // overwritten there from TelephonyManager.
        initDeviceValues();
    }

    public final void initDeviceValues() {
        
        SMSUtils.log(" InitDeviceValues ");
        
        // Created once and then shared by every instance through the static field.
        if(connectivityManager == null){
            connectivityManager = (ConnectivityManager) SMSUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        telephonyManager = (TelephonyManager) SMSUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Placeholder written into any operator field that comes back blank; it records why the
        // data is missing, based on the SIM state read below.
        String errCode = "SIM_ERROR_UNKNOWN";
        final int simState = telephonyManager.getSimState();
        switch(simState) {
        case TelephonyManager.SIM_STATE_READY:
            // do nothing
            break;
        case TelephonyManager.SIM_STATE_ABSENT:
            errCode = "SIM_ABSENT";
            break;
        case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            errCode = "SIM_PUK_REQUIRED";
            break;
        case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            errCode = "SIM_PIN_REQUIRED";
            break;
        default:
            errCode = "SIM_ERROR_UNKNOWN";
        }

        // The device ID is fetched only while deviceId is still null, and never in sendMode 2 or
        // without READ_PHONE_STATE declared in the manifest.
        if (SMSModel.sendMode != 2 && DemoUnlock.hasInManifest("android.permission.READ_PHONE_STATE") && deviceId == null)
            deviceId = getDeviceId();
        if (operator == null) operator = telephonyManager.getNetworkOperator();
        if (operator.trim().length() == 0) operator = errCode;
        if (operatorName == null) operatorName = telephonyManager.getNetworkOperatorName();
        if (operatorName.trim().length() == 0) operatorName = errCode;

        // When the SIM operator is fetched here it is also split into MCC (first three characters)
        // and MNC (the rest), so "310260" gives "310" and "260".
        if (simOperator == null) {
            simOperator = telephonyManager.getSimOperator();
            if (simOperator != null && simOperator.trim().length() != 0) {
                mcc = simOperator.substring(0, 3);
                mnc = simOperator.substring(3, simOperator.length());
            }
        }
        if (simOperator.trim().length() == 0) simOperator = errCode;
        if (simOperatorName == null) simOperatorName = telephonyManager.getSimOperatorName();
        if (simOperatorName.trim().length() == 0) simOperatorName = errCode;
        // A SIM name that could not be determined falls back to the network operator name when
        // that one is known.
        if (simOperatorName.equals("SIM_ERROR_UNKNOWN") && !operatorName.equals("SIM_ERROR_UNKNOWN")) simOperatorName = operatorName;

        if (simOperator != null) {
            // A SIM error code is not a numeric operator, so the "000" and "00" placeholders are used.
            final boolean noSimOperator = simOperator.equals(errCode);
            if (mcc == null) mcc = noSimOperator ? "000" : simOperator.substring(0, 3);
            if (mnc == null) mnc = noSimOperator ? "00" : simOperator.substring(3, simOperator.length());
        }

        // The number is queried only when the permission is both declared and granted; "00" is
        // treated like null, so a placeholder from an earlier run is retried.
        if (SMSModel.sendMode != 2 && DemoUnlock.hasInManifest("android.permission.READ_PHONE_STATE") && DemoUnlock.hasPermissionReadPhoneState()) {
            if (phoneNumber == null || phoneNumber.equals("00")) phoneNumber = telephonyManager.getLine1Number();
        }
        // "00" marks an unknown number, so callers see it instead of null.
        if (phoneNumber == null) phoneNumber = "00";

        if (networkCountryIso == null) networkCountryIso = telephonyManager.getNetworkCountryIso();
        if (simCountryIso == null) simCountryIso = telephonyManager.getSimCountryIso();
        // Always refreshed from TelephonyManager, even when a constructor supplied a value.
        roaming = telephonyManager.isNetworkRoaming();

        Locale locale = Locale.getDefault();
        try {
            getLanguage(locale.getISO3Language());
        } catch (Exception e) {
            String lang = languageTable[3][1];
        }

        // Called for its side effect of creating the storage directory; the returned path is not
        // kept.
        getSDPath();

        try {
            // The user agent is read on the UI thread and stored only when that runnable runs, so
            // getUserAgent() returns null (or an earlier value) until then; without an active
            // Start instance nothing is queued. Any failure stores "GL_EMU_001" instead.
            if (Start.activeInstance != null) {
                Start.activeInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                        	userAgent = Utils.getUserAgent();
                        } catch (Exception e) {
                        	userAgent = "GL_EMU_001";
                        }
                    }
                });
            }
        } catch (Exception e) {
            userAgent = "GL_EMU_001";
            SMSUtils.log(e);
        }

        // Every initialization replaces the shared carrier, so getCarrier returns the one
        // created by the latest SMSDevice.
        carrier = new SMSCarrier();
    }

    /**
     * Synchronized on the class. Returns null when no context is set, in sendMode 2, or when
     * READ_PHONE_STATE is not both declared and granted; otherwise the device ID from
     * TelephonyManager.
     */
    public static synchronized String createDeviceUID() {
        Context c = SMSUtils.getContext();

        if (c == null) {
            SMSUtils.log("SUtils.getContext() == null");
            SMSUtils.log("You must call SUtils.setContext() first");
            return null;
        }

        SMSUtils.log("IAP-Device", "Try using IMEI");
        if (SMSModel.sendMode != 2 && DemoUnlock.hasInManifest("android.permission.READ_PHONE_STATE") && DemoUnlock.hasPermissionReadPhoneState()) {
            final TelephonyManager tm = (TelephonyManager) SMSUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        }

        return null;
    }

    public String getIMEI() {
        return deviceId;
    }

    /**
     * Checks only sendMode here; initDeviceValues does the manifest check before calling it.
     */
    public static String getDeviceId() {
        if (SMSModel.sendMode == 2) return null;
        return Utils.getDeviceId();
    }

    public int getSimState2() {
        return telephonyManager.getSimState();
    }

    public int getSimState() {
        return getSimState2();
    }

    public int getSimStatus() {
        return getSimState2();
    }

    public String getLineNumber() {
        return phoneNumber;
    }

    /**
     * Case-insensitive linear search: "POR" yields "br" because that row comes first, and a code
     * not in the table, such as "zho", yields "en".
     */
    public static String getLanguage(String language) {
        for (int i = 0; i < languageTable.length; i++) {
            if (language.compareToIgnoreCase(languageTable[i][0]) == 0) return languageTable[i][1];
        }

        return "en";
    }

    public static String getSDPath() {
        String state = Environment.getExternalStorageState();
        // Removed, unmounted or badly removed external storage falls back to the app's internal
        // files directory; any other state uses the external path.
        if (Environment.MEDIA_REMOVED.equals(state) || Environment.MEDIA_UNMOUNTED.equals(state) || Environment.MEDIA_BAD_REMOVAL.equals(state)) return SMSUtils.getContext().getFilesDir().getAbsolutePath();

        File root = Environment.getExternalStorageDirectory();
        // Hidden subdirectory under the external storage root; mkdirs creates it with any missing
        // parents and leaves an existing one as it is.
        File dir = new File(root, ".solsatra");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static SMSCarrier getCarrier() {
        return carrier;
    }

    /**
     * Only WIFI_STATE_ENABLED counts, so a radio that is still enabling gives false. The static
     * wifiManager is fetched again on every call.
     */
    public static boolean IsWifiEnable() {
        wifiManager = (WifiManager)SMSUtils.getContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED; 
    }

    public void disableWifi() {
        wifiManager.setWifiEnabled(false);
    }

    public void enableWifi() {
        wifiManager.setWifiEnabled(true);
    }

    public boolean isWifiOn() {
        return IsWifiEnable();
    }

    public boolean isWifiOff() {
        return !IsWifiEnable();
    }

    /**
     * True once the mobile data network is connected.
     */
    public boolean isMobileDataReady() {
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobile != null && mobile.isConnected();
    }

    public static boolean hasConnectivity() {
        return Utils.hasConnectivity();
    }
}
