/*
 * The values LoadProfile sends to the game-availability check: the SIM's operator codes, the user
 * agent and the product, and the query built from them.
 */
package app.iap;

public class AvailabilityParams {
    public static String mcc = "";
    public static String mnc = "";
    public static String userAgent = "";
    public static String product = "";
    public static String query = "";
}
