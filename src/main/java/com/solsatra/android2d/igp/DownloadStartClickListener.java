/*
 * Starts a download when the dialog's start button is pressed. It binds the shared static progress
 * widgets from the download activity and derives the file name from the download URL. It then
 * creates a DownloadFiles task for the temp path, runs it on the URL and dismisses the dialog.
 */
package com.solsatra.android2d.igp;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsatra.android.GloftANPH.R;

class DownloadStartClickListener implements View.OnClickListener {
    
    final IGPDownloadFreemium downloader;
    final AlertDialog dialog;
    
    DownloadStartClickListener(IGPDownloadFreemium igpdaownloadfreemium, AlertDialog alertdialog) {
        downloader = igpdaownloadfreemium;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View v) {
        IGPDownloadFreemium.secondaryProgressBar = (ProgressBar) downloader.
                findViewById(R.id.progress_bar);
        
        IGPDownloadFreemium.downloadProgressBar = (ProgressBar) downloader.
                findViewById(R.id.progress_bar1);
        // On phones the bar is narrowed to two-thirds of the screen width, e.g. a 720 px screen
        // gives 480.
        if(!IGP.isTablet)
            IGPDownloadFreemium.downloadProgressBar.getLayoutParams().width = 2 * IGP.screenWidth / 3;
        
        IGPDownloadFreemium.progressText = (TextView) 
                downloader.findViewById(R.id.progressText);

        String downloadLink = IGPDownloadFreemium.downloadUrl;
        IGPDownloadFreemium.fileName = null;
        IGPDownloadFreemium.storagePath = downloader.getTempDownloadPath();

        // The name is the text after the last slash, e.g. .../files/game.apk gives game.apk; a URL
        // with no slash leaves fileName null.
        int pos = downloadLink.lastIndexOf('/');
        if (pos != -1) {
            IGPDownloadFreemium.fileName = downloadLink.substring(pos + 1,
                    downloadLink.length());
        }

        IGPDownloadFreemium.downloadTask = new DownloadFiles(
                IGPDownloadFreemium.storagePath,
                IGPDownloadFreemium.fileName,
                downloader);
        IGPDownloadFreemium.downloadTask.execute(downloadLink);

        dialog.dismiss();
    }
}
