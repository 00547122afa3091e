/*
 * Cancels its dialog and clears the static paused flag, which lets ApkDownloadTask write its held
 * chunk and keep reading.
 */
package app.igp.ui;

import android.app.Dialog;
import android.view.View;

import com.solsatra.android2d.igp.IGPDownloadFreemium;

public class ResumeDownloadListener implements View.OnClickListener {

    public final Dialog dialog;

    public ResumeDownloadListener(IGPDownloadFreemium freemium, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        IGPDownloadFreemium.downloadTask.paused = false;
    }
}
