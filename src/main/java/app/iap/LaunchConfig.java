/*
 * Wrapper flag: after the splash the profiles load (loading screen) before the first menu.
 */
package app.iap;

public class LaunchConfig {
    public static boolean loadProfileFirst = true;
}
