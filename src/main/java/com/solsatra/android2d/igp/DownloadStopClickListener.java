/*
 * Dialog button that stops the download: it cancels the static task, allowing interruption, if one
 * exists, then finishes the download activity either way.
 */
package com.solsatra.android2d.igp;

import android.content.DialogInterface;

class DownloadStopClickListener implements DialogInterface.OnClickListener {

    final IGPDownloadFreemium downloader;
    
    DownloadStopClickListener(IGPDownloadFreemium igpdaownloadfreemium) {
        downloader = igpdaownloadfreemium;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (IGPDownloadFreemium.downloadTask != null) {
            IGPDownloadFreemium.downloadTask.cancel(true);
        }
        downloader.finish();
    }
}
