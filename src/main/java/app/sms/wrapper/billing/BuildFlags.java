/*
 * Wrapper flag: the buy buttons check the SIM (with Start.checkSimState) before buying.
 */
package app.sms.wrapper.billing;

public class BuildFlags {
    public static boolean networkCheckEnabled = true;
}
