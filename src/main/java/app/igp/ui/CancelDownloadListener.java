/*
 * Cancels the running APK download, if one was started, and closes the download screen.
 */
package app.igp.ui;

import android.view.View;

import com.solsatra.android2d.igp.IGPDownloadFreemium;

public class CancelDownloadListener implements View.OnClickListener {

    public final IGPDownloadFreemium freemium;

    public CancelDownloadListener(IGPDownloadFreemium freemium) {
        this.freemium = freemium;
    }

    @Override
    public void onClick(View v) {
        if (IGPDownloadFreemium.downloadTask != null) {
            // Passing true interrupts the worker thread, and the download loop also stops on
            // isCancelled.
            IGPDownloadFreemium.downloadTask.cancel(true);
        }
        freemium.finish();
    }
}
