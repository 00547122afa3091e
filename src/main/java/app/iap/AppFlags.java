/*
 * Wrapper flag: back may leave the demo-ended screen (SMSModel.canGoBack).
 */
package app.iap;

public class AppFlags {
    public static boolean allowBack = true;
}
