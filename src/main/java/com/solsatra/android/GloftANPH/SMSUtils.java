/*
 * Helpers of the SMS wrapper: log, preferences (one preferences file, through SUtils), text files
 * read from the assets (through SUtils), the SMS config fields, the encoded demo counters, the
 * unlock token and code (android2d's SUtils), and a few lookups the screens and receivers need.
 */
package com.solsatra.android.GloftANPH;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.solsatra.android.GloftANPH.GLUtils.SUtils;
import com.solsatra.android2d.iap.IAPLib;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import javax.microedition.midlet.MIDlet;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.iap.SMSProfile;

public class SMSUtils extends SUtils {
    static final String PREFERENCES_FILE = "SMSPreferences";

    public static boolean logEnabled = true;
    public static boolean debugMode;
    public static boolean profileParsed;
    /**
     * Read from the asset smsConfigs ("Name:Value" lines) when set, else from the app properties.
     */
    public static boolean useTxtFileConfigs;
    static HashMap<String, String> smsConfigs = new HashMap<String, String>();
    public static String platformId;
    public static String buyGameKey = "";
    public static String billTypeKey = "";
    /**
     * Pairs of browser package and component to open links with, tried in order.
     */
    public static String[] preferredBrowsers = new String[0];
    /**
     * Countries with their own ads demo-time text, and those texts' string ids, index for index.
     */
    public static String[] adsCountryCodes = new String[0];
    public static int[] adsDemoTimeTextIds = new int[0];
    public static String[] adsMatchCountries = adsCountryCodes;
    public static int[] adsMatchTextIds = adsDemoTimeTextIds;

    // Demo counters are stored encoded; decode reads what encode wrote.
    static final int INT_KEY = 0x2F6A5C93;
    static final long LONG_KEY = 0x2F6A5C93D14B7E05L;

    public static void log(String message) {
        if (logEnabled)
            Log.d("SMS", message);
    }

    public static void log(String tag, String message) {
        if (logEnabled)
            Log.d(tag, message);
    }

    /**
     * A hash that agrees with equalsIgnoreCase: each char is folded the way equalsIgnoreCase
     * compares it. A null text gives 0.
     */
    public static int hashIgnoreCase(String text) {
        if (text == null) {
            return 0;
        }
        int hash = 0;
        for (int i = 0; i < text.length(); i++) {
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(text.charAt(i)));
        }
        return hash;
    }

    public static void log(Throwable t) {
        if (logEnabled)
            Log.d("SMS", "", t);
    }

    public static void logWindowMessage(Context context, String message) {
        SUtils.logWindowMessage(context, message);
    }

    public static Context getContext() {
        return UtilsWrapper.getContext();
    }

    /**
     * The game's activity, null until the game has started.
     */
    public static Activity getGameInstance() {
        return MIDlet.activity;
    }

    public static void ShowToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static boolean getPreferenceBoolean(String key) {
        return getPreferenceBoolean(key, false);
    }

    public static boolean getPreferenceBoolean(String key, boolean defaultValue) {
        return getPreferenceBoolean(key, defaultValue, PREFERENCES_FILE);
    }

    public static int getPreferenceInt(String key, int defaultValue) {
        return getPreferenceInt(key, defaultValue, PREFERENCES_FILE);
    }

    public static long getPreferenceLong(String key, long defaultValue) {
        return getPreferenceLong(key, defaultValue, PREFERENCES_FILE);
    }

    public static String getPreferenceString(String key) {
        return getPreferenceString(key, "");
    }

    public static String getPreferenceString(String key, String defaultValue) {
        return getPreferenceString(key, defaultValue, PREFERENCES_FILE);
    }

    public static void setPreference(String key, Object value) {
        setPreference(key, value, PREFERENCES_FILE);
    }

    public static int encodeInt(int value) {
        return value ^ INT_KEY;
    }

    public static int decodeInt(int value) {
        return value ^ INT_KEY;
    }

    public static long encodeLong(long value) {
        return value ^ LONG_KEY;
    }

    public static long decodeLong(long value) {
        return value ^ LONG_KEY;
    }

    public static String TokenGenerator() {
        return com.solsatra.android2d.iap.utils.SUtils.TokenGenerator();
    }

    public static String UnlockCodeGenerator(String token) {
        return com.solsatra.android2d.iap.utils.SUtils.UnlockCodeGenerator(token);
    }

    /**
     * True when the message holds the unlock code derived from this device's token, the code the
     * code-entry screen (SMSModel.confirmUnlockCode) accepts.
     */
    public static boolean validateUnlockCode(String message) {
        return message != null && message.contains(UnlockCodeGenerator(getPreferenceString("PREFERENCES_UNIQUE_CODE")));
    }

    /**
     * True when the message carries a download link (the reply to a promoted game's purchase).
     */
    public static boolean validateIGPDownloadLink(String message) {
        return message != null && message.contains("http");
    }

    /**
     * The asset's text cut at each separator; null when it can't be read.
     */
    public static String[] readTextFile(String filename, String encoding, String separator) {
        String[] lines = readTextFile(filename, encoding);
        if (lines == null || separator.equals("\n"))
            return lines;
        return TextUtils.join("\n", lines).split(separator);
    }

    public static String[] objectArrayToStringArray(Object[] objects) {
        return SUtils.objectArrayToStringArray(objects);
    }

    public static void loadSMSConfigInfo() {
        smsConfigs.clear();
        String[] lines = useTxtFileConfigs ? readTextFile("smsConfigs", "UTF-8", "\n") : null;
        if (lines == null)
            return;
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon > 0)
                smsConfigs.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
        }
    }

    public static void initSMSConfigInfo() {
        platformId = getSMSConfigField("SMS_PLATFORMID");
    }

    public static String getSMSConfigField(String name) {
        return useTxtFileConfigs ? smsConfigs.get(name) : MIDlet.getAppProperty(getContext(), name);
    }

    public static String getGameType() {
        return IAPLib.getGameType();
    }

    /**
     * Zero or more for a mixed-audience game, -1 otherwise.
     */
    public static int isMixedGame() {
        return getGameType().indexOf("mixed");
    }

    public static boolean isIndiaRegionCountry() {
        return SMSModel.CheckIndiaRegion();
    }

    public static boolean isTrackingAgeAvailable() {
        return !SMSModel.isAgeRestricted;
    }

    public static boolean isUsingWIFI() {
        return CheckConnectionType() == 1;
    }

    /**
     * Mobile data (types 6 to 9 of SUtils.CheckConnectionType).
     */
    public static boolean isUsing3G() {
        return CheckConnectionType() >= 6;
    }


    /**
     * Reads a reply of the profile server. Its root &lt;profiles&gt; holds &lt;profile&gt;
     * elements, one per profile, the promo one marked type="promo"; none at all means the server
     * has no profile for the SIM. A profile lists its properties by SMSProfile index as
     * &lt;property index="n"&gt;, index 0 (the id) first. A property holds its value as text, or,
     * where the index keeps several values (2: country name, dial code, ISO code, MCC list and a
     * last field; 14: language code and the texts of that language), one &lt;value&gt; element
     * per value; index 14 repeats once per language. Returns the first profile that is not the
     * promo one, or null.
     */
    public static SMSProfile parseXmlProfile(String xml) {
        return parseXmlProfile(xml, false);
    }

    /**
     * The promo profile when promo is true, otherwise the first other one; null when the reply
     * holds none or does not parse.
     */
    public static SMSProfile parseXmlProfile(String xml, boolean promo) {
        try {
            NodeList profiles = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getElementsByTagName("profile");
            for (int i = 0; i < profiles.getLength(); i++) {
                Element profile = (Element) profiles.item(i);
                if (profile.getAttribute("type").equals("promo") != promo) {
                    continue;
                }
                SMSProfile result = null;
                NodeList properties = profile.getElementsByTagName("property");
                for (int j = 0; j < properties.getLength(); j++) {
                    Element property = (Element) properties.item(j);
                    int index = Integer.parseInt(property.getAttribute("index"));
                    NodeList values = property.getElementsByTagName("value");
                    String[] texts = new String[values.getLength()];
                    for (int k = 0; k < texts.length; k++) {
                        texts[k] = values.item(k).getTextContent();
                    }
                    if (index == 0) {
                        result = new SMSProfile(property.getTextContent());
                    } else if (texts.length > 0) {
                        result.setProperty(index, texts);
                    } else {
                        result.setProperty(index, property.getTextContent());
                    }
                }
                return result;
            }
        } catch (Exception e) {
            log(e);
        }
        return null;
    }

    /**
     * The reply to a DIGP request (ptype=digp) has the same form; its profile is the DIGP one.
     */
    public static SMSProfile parseXmlDIGPProfile(String xml) {
        return parseXmlProfile(xml, false);
    }
}
