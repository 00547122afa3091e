/*
 * Purchase switches SMS reads: whether stateInitIGP may load the billing profiles, and whether
 * buying is refused without a SIM card.
 */
package app.iap;

public class IapSettings {
    public static boolean enableProfile = true;
    public static boolean noBuyWithoutSim = true;
}
