/*
 * Holds a public static array of three identical code strings.
 */
package app.iap;

public class Codes {
    public static String[] values = {
            "1146", "1146", "1146"
    };
}
