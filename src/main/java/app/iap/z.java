/*
 * Switch DemoUnlock.getTheGame reads: while set, a phone whose SIM is unknown or absent gets a
 * "network not available" toast instead of the buy screen.
 */
package app.iap;

public class z {
    public static boolean g = true;
}
