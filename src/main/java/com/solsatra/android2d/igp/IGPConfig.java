/*
 * Holds the package's settings as public static fields: the service address, game and package
 * identifiers, codes and on/off flags. All are mutable and get their values when the class is
 * first loaded.
 */
package com.solsatra.android2d.igp;

import com.solsatra.android.GloftANPH.UtilsWrapper;

public class IGPConfig {

    //Service URL
    public static String BASE_URL = "http://iap.shop.example/freemium/game/";

    public static String[] gameIds = {"1717", "1764", "1557"};
    /**
     * Fetched once, at class initialization, through UtilsWrapper.getAppProperty; later property
     * changes are not seen.
     */
    public static String phoneModel = UtilsWrapper.getAppProperty("PHONE-MODEL");
    public static String defaultCode = "1234";
    public static String backupCode = "1234";

    public static boolean testMode = false;
    public static boolean autoStart = true;
    public static boolean skipValidation = false;
    public static boolean forceUpdate = false;
    public static boolean showBanner = true;
    public static boolean debugEnabled = false;
    public static boolean retryOnFail = true;
    public static boolean useCache = true;
    public static boolean verifyServer = true;
    public static String productPrefix = "PSHF";
    public static boolean offlineAllowed = true;
    public static boolean logEvents = true;
    public static boolean legacyMode = false;
    public static boolean promoEnabled = false;
    public static boolean strictMode = false;
    public static String[] packageNames = {"com.solsatra.android.BAZA.GloftPDHM", "com.solsatra.android.GAND.GloftHA90", "com.solsatra.android.BAZA.GloftLBCR", "com.solsatra.android.GAND.GloftHA88"};
    public static boolean trialMode = false;
    public static boolean networkCheck = true;
    public static boolean analyticsOn = true;
    // The names other versions give to two of these flags
    public static String[] bazaarAppIds = packageNames;
    /**
     * Takes the value analyticsOn has at class load; unlike bazaarAppIds, which refers to the very
     * same array as packageNames, this boolean copy does not follow later changes to analyticsOn.
     */
    public static boolean useDynamicIGPMix = analyticsOn;
    public static boolean rewardsOn = false;


}
