/*
 * Cancel handler for the freemium dialog. Any cancellation of the dialog also finishes the
 * freemium screen, so the screen never stays open without it.
 */
package app.igp.ui;

import android.content.DialogInterface;

import com.solsatra.android2d.igp.IGPDownloadFreemium;

public class DownloadFreemiumCancelListener implements DialogInterface.OnCancelListener {
    public final IGPDownloadFreemium freemium;

    public DownloadFreemiumCancelListener(IGPDownloadFreemium freemium) {
        this.freemium = freemium;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.cancel();
        freemium.finish();
    }
}
