/*
 * DownloadStarter posts this to the UI thread to show the download dialog again through the
 * starter's downloader.
 */
package com.solsatra.android2d.igp;

class DownloadRetryRunnable implements Runnable {
    
    final DownloadStarter parent;
    
    DownloadRetryRunnable(DownloadStarter downloadstarter) {
        parent = downloadstarter;
    }
    
    @Override
    public void run() {
        parent.downloader.showDownloadDialog();
    }
}
