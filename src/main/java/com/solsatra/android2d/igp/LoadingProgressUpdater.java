package com.solsatra.android2d.igp;

/**
 * Shows the static loading step on the loading screen's bar, scaled to a maximum of 11, e.g. step
 * 5 fills 5/11; does nothing when there is no bar.
 */
class LoadingProgressUpdater implements Runnable {
    
    final IGPLoading loading;
    
    LoadingProgressUpdater(IGPLoading igploading) {
        loading = igploading;
    }
    
    @Override
    public void run() {
        int step = IGPLoading.loadingStep;
        
        if(loading.progressBar != null) {
            loading.progressBar.setMax(11);
            loading.progressBar.setProgress(step);
        }
    }
}
