/*
 * Wrapper flag: after the splash the profiles load (loading screen) before the first menu. Off in this
 * build: onCreate2 has loaded them already, so the splash leads to the first menu.
 */
package app.iap;

public class LaunchConfig {
    public static boolean loadProfileFirst = false;
}
