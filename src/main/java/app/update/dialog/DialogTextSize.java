/*
 * Shared title text size in sp for DownloadingDialog; zero means the layout's own size is kept.
 */
package app.update.dialog;

public class DialogTextSize {
    public static float textSize = 0.0f;
}
