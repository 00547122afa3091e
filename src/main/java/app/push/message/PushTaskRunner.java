/*
 * Runs an AsyncTask on whatever thread executes this Runnable. It picks runPrimary or runSecondary
 * from the task's primary flag, which is read when run starts.
 */
package app.push.message;

import com.solsatra.android.GloftANPH.PushNotification.AsyncTask;

public class PushTaskRunner implements Runnable {

    public final AsyncTask task;
    public final Integer argument;

    public PushTaskRunner(AsyncTask async, Integer num) {
        this.task = async;
        this.argument = num;
    }

    public void run() {
        // Any exception from either branch is swallowed, so the executing thread never sees a
        // failure.
        try {
            if (this.task.primary) {
                this.task.runPrimary();
            } else {
                this.task.runSecondary();
            }
        } catch (Exception err) {
        }
    }
}
