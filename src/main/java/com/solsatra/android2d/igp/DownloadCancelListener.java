/*
 * Runs when the dialog is cancelled and, like the button handler, clears the paused flag on the
 * static download task, which must be set.
 */
package com.solsatra.android2d.igp;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
    
    final IGPDownloadFreemium downloader;
    
    DownloadCancelListener(IGPDownloadFreemium igpdaownloadfreemium) {
        downloader = igpdaownloadfreemium;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.cancel();
        IGPDownloadFreemium.downloadTask.paused = false;
    }
}
