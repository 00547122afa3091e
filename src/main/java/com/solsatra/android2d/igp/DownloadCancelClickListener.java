/*
 * Dialog button handler that cancels the dialog and clears the paused flag on the static download
 * task, which must already be set.
 */
package com.solsatra.android2d.igp;

import android.content.DialogInterface;

class DownloadCancelClickListener implements DialogInterface.OnClickListener{
    
    final IGPDownloadFreemium downloader;
    
    DownloadCancelClickListener(IGPDownloadFreemium igpdaownloadfreemium) {
        downloader = igpdaownloadfreemium;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

        IGPDownloadFreemium.downloadTask.paused = false;
    }
}
