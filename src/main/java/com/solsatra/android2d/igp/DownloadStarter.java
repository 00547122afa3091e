/*
 * Background step that waits for a download link, then either starts the download or closes the
 * download activity with a result code. It polls getDownloadLinkResult up to six times, four
 * seconds apart. With server checking on, it opens a GET connection to read the content length,
 * then binds the static progress widgets and launches a DownloadFiles task. A failure sets result
 * 102, and a link found with server checking off sets 101. finishRequested is checked twice, so a
 * close requested in the meantime stops the task from starting.
 */
package com.solsatra.android2d.igp;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsatra.android.GloftANPH.R;

import java.net.HttpURLConnection;
import java.net.URL;

class DownloadStarter implements Runnable {

    final IGPDownloadFreemium downloader;

    DownloadStarter(IGPDownloadFreemium igpdownloadfreemium) {
        downloader = igpdownloadfreemium;
    }
    
    @Override
    public void run() {
        // Cleared first, so the download reads as inactive until a poll succeeds; only a
        // successful poll sets it again.
        IGPDownloadFreemium.downloadActive = false;
        int k = 0;
        
        // Six polls of 4 seconds each allow about 24 seconds before giving up; an interrupt only
        // cuts one wait short and the loop goes on.
        while (k < 6) {
            k++;
            
            try {
                Thread.sleep(4000);
            }
            catch (InterruptedException ie) {}
            
            if (IGPDownloadFreemium.getDownloadLinkResult()) {
                IGPDownloadFreemium.downloadActive = true;
                break;
            }
        }
        
        if (IGPDownloadFreemium.downloadActive) {
            if (IGPConfig.verifyServer) {
                if (!IGPDownloadFreemium.finishRequested) {
                    try {
                        HttpURLConnection httpConn = (HttpURLConnection) (new URL(IGPDownloadFreemium.downloadUrl))
                                .openConnection();
                        httpConn.setRequestMethod("GET");
                        httpConn.setConnectTimeout(60000);
                        httpConn.setReadTimeout(180000);
                        httpConn.setDoOutput(false);
                        httpConn.connect();
                        // Only the length header is used; a missing length reads as -1 and, like
                        // 0, counts as failure below.
                        IGPDownloadFreemium.downloadSize = httpConn.getContentLength();
                        httpConn.disconnect();
                        
                        if (IGPDownloadFreemium.downloadSize > 0) {
                            // With event logging on and no WiFi, the download dialog is shown
                            // again on the UI thread instead of starting the download.
                            if (IGPConfig.logEvents
                                    && !IGPUtils.IsWifiAlive(IGPDownloadFreemium.currentActivity))
                                IGPDownloadFreemium.currentActivity
                                        .runOnUiThread(new DownloadRetryRunnable(this));
                            else {
                                IGPDownloadFreemium.secondaryProgressBar = (ProgressBar) downloader
                                        .findViewById(R.id.progress_bar);
                                IGPDownloadFreemium.downloadProgressBar = (ProgressBar) downloader
                                        .findViewById(R.id.progress_bar1);
                                IGPDownloadFreemium.progressText = (TextView) downloader
                                        .findViewById(R.id.progressText);
                                
                                String downloadLink = IGPDownloadFreemium.downloadUrl;
                                IGPDownloadFreemium.fileName = null;
                                IGPDownloadFreemium.storagePath = downloader
                                        .getTempDownloadPath();
                                
                                // Same file-name rule as the start button: the text after the last
                                // slash, or null when there is no slash.
                                int pos = downloadLink.lastIndexOf('/');
                                
                                if (pos != -1)
                                    IGPDownloadFreemium.fileName = downloadLink
                                            .substring(pos + 1,
                                                    downloadLink.length());
                                
                                // Checked again because connecting and reading headers can take up
                                // to 60 s plus read time, and a close may have been requested
                                // meanwhile.
                                if (!IGPDownloadFreemium.finishRequested) {
                                    IGPDownloadFreemium.downloadTask = new DownloadFiles(
                                            IGPDownloadFreemium.storagePath,
                                            IGPDownloadFreemium.fileName,
                                            downloader);
                                    IGPDownloadFreemium.downloadTask
                                            .execute(downloadLink);
                                }
                            }
                        } else
                            throw new Exception();
                    } catch (Exception ex) {
                        // Any failure, including a size of zero or less, ends here and closes the
                        // activity with 102.
                        downloader.setResult(102);
                        downloader.finish();
                    }
                }
            } else {
                downloader.setResult(101);
                downloader.finish();
            }
        } else {
            downloader.setResult(102);
            downloader.finish();
        }
    }
}
