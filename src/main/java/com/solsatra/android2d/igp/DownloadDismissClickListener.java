package com.solsatra.android2d.igp;

import android.app.AlertDialog;
import android.view.View;

/**
 * View click handler that cancels the given alert dialog and then finishes the download activity,
 * closing the download screen without starting a download.
 */
class DownloadDismissClickListener implements View.OnClickListener {
    
    final IGPDownloadFreemium downloader;
    final AlertDialog dialog;
    
    DownloadDismissClickListener(IGPDownloadFreemium igpdaownloadfreemium, AlertDialog alertdialog) {
        downloader = igpdaownloadfreemium;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        downloader.finish();
    }
}
