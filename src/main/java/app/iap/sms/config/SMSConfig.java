/*
 * SMS wrapper settings that SMSModel.onCreate2 sets or reads: a forced SIM country, the Latam
 * flow, isMsgReceived (set: onCreate2 leaves the profiles to the loading screen; the silent
 * profile download clears it, so onCreate2 loads them), and the two features resources can
 * switch off.
 */
package app.iap.sms.config;

public class SMSConfig {
    public static String forcedCountryIso = null;
    public static boolean isLatam;
    public static boolean isMsgReceived = true;
    public static boolean latamNoSimFlow;
    public static boolean readSmsPermissionEnabled = true;
    public static boolean silentBillingEnabled = true;
}
