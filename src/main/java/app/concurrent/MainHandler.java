/*
 * Handler bound to the main looper, so work posted to it runs on the main thread.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {
    public MainHandler() {
        super(Looper.getMainLooper());
    }
}
