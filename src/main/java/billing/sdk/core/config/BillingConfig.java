/*
 * Wrapper flag: an SMS purchase needs a SIM.
 */
package billing.sdk.core.config;

public class BillingConfig {
    public static boolean allowWithoutSim = false;
}
