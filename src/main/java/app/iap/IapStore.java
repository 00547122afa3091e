/*
 * Holds the promo code that SMS.stateBuyIGP picked from Codes.values for the page being bought.
 */
package app.iap;

public class IapStore {
    public static String selectedPromo;
}
