/*
 * Holds one mutable static string naming a download directory path.
 */
package app.update.dialog;

public class DownloadPaths {
    public static String path = "/Android/data/com.solsatra.android/files/download/";
}
