/*
 * Runnable that finishes the activity held in the static Start.activeInstance when it runs.
 */
package app.iap;

import com.solsatra.android.GloftANPH.Start;

public class StopActivityTask implements Runnable {

    public StopActivityTask(Start start) {
    }

    @Override
    public void run() {
        Start.activeInstance.finish();
    }
}
