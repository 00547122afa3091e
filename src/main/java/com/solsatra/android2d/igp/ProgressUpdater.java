/*
 * UI update for the download screen: hides the secondary bar, shows the download bar and its text,
 * then sets the given progress and label.
 */
package com.solsatra.android2d.igp;

import android.view.View;

final class ProgressUpdater implements Runnable {
    
    final int progress;
    final String text;

    ProgressUpdater(int p, String t) {
        progress = p;
        text = t;
    }
    
    @Override
    public void run() {
        // The secondary bar must already be bound, because it is used without a null check.
        IGPDownloadFreemium.secondaryProgressBar.setVisibility(View.GONE);
        
        if(IGPDownloadFreemium.downloadProgressBar != null) {
            IGPDownloadFreemium.downloadProgressBar.setVisibility(View.VISIBLE);
            IGPDownloadFreemium.progressText.setVisibility(View.VISIBLE);
            IGPDownloadFreemium.downloadProgressBar.setProgress(progress);
        }
        
        try {
            if(IGPDownloadFreemium.progressText != null)
                IGPDownloadFreemium.progressText.setText(text);
        }
        catch(Exception ex) {}
    }
}
