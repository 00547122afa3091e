/*
 * Wrapper flag: the wrapper's screens follow the language of the chosen profile.
 */
package app.iap.sms.data;

public class AppConfig {
    public static boolean wrapperEnabled = true;
}
