/*
 * Holds static, mutable switches and constants read by the download, dialog and tracking classes,
 * so a change made anywhere affects every reader in the process.
 */
package app.igp.ui;

import com.solsatra.android2d.igp.IGP;

public class IGPConfig {
    public static String baseUrl = "https://iap.shop.example/freemium/game/";
    public static String[] productIds = {"1717", "1764", "1557"};

    static {
        IGP.getAppProperty("PHONE-MODEL");
    }

    public static boolean offlineMode       = false;
    public static boolean skipVerification  = false ;
    public static boolean cancelOnFinish    = true  ;
    public static boolean forceUpdate       = false ;
    public static boolean showBanner        = true  ;
    public static boolean hideDialogs       = false ;
    public static boolean askFirst          = true  ;
    /**
     * Read by the close, back-key and wapshop listeners to decide whether to finish the screenshot
     * screen.
     */
    public static boolean finishOnClose     = true ;

    /**
     * When false, DownloadStarter finishes with 101 even after finding a link; warnOn3G makes it
     * ask for confirmation when wifi is absent.
     */
    public static boolean downloadEnabled = true;
    public static boolean warnOn3G = true;

    public static String appCode = "1234";

    public static boolean wapshopDisabled = false;

    public static boolean debugFlag = false ;
    public static String[] knownPackages = {"com.solsatra.android.BAZA.GloftPDHM","com.solsatra.android.GAND.GloftHA90", "com.solsatra.android.BAZA.GloftLBCR", "com.solsatra.android.GAND.GloftHA88"};

    public static boolean checkedFlag = false ;

    /**
     * trackingEnabled decides whether events are sent at all; trackingDetailed decides whether
     * their purchase ids are filled in or left at 0.
     */
    public static boolean trackingEnabled = true;
    public static boolean trackingDetailed = true;

    public static boolean customFlag     = false ;
    public static String customTitle  = "";
    public static String customMessage= "";

    public static boolean extraFlagW = false ;
    public static boolean extraFlagX = false ;

}
