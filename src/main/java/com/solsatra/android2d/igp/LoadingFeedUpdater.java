/*
 * When run, calls IGPLoading.updateLoadingForGetFeed.
 */
package com.solsatra.android2d.igp;

final class LoadingFeedUpdater implements Runnable {

    @Override
    public void run() {
        IGPLoading.updateLoadingForGetFeed();
    }
}
