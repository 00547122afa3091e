/*
 * When the dialog is cancelled, cancels it and finishes the download activity, so cancelling the
 * dialog ends the download screen.
 */
package com.solsatra.android2d.igp;

import android.content.DialogInterface;

class DownloadFinishCancelListener implements
        DialogInterface.OnCancelListener {
    
    final IGPDownloadFreemium downloader;
    
    DownloadFinishCancelListener(IGPDownloadFreemium igpdaownloadfreemium) {
        downloader = igpdaownloadfreemium;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.cancel();
        downloader.finish();
    }
}
