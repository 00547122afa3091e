/*
 * Copies the shared loading progress into the progress bar on a scale of 13 steps, e.g. progress 6
 * shows about 46 percent; it does nothing when there is no progress bar.
 */
package app.igp.ui;

import com.solsatra.android2d.igp.IGPLoading;

public class LoadingProgressTask implements Runnable {
    public final IGPLoading loading;
    public LoadingProgressTask(IGPLoading loading){
        this.loading=loading;
    }
    @Override
    public void run() {
        int loadingProgressCopy = IGPLoading.progress;
        if (loading.progressBar != null) {
            loading.progressBar.setMax(13);
            loading.progressBar.setProgress(loadingProgressCopy);
        }
    }
}
