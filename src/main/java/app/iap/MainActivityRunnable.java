/*
 * Runnable that captures one boolean and passes it to the activity's applyOrientation when run, so
 * the call can be handed to anything that accepts a Runnable.
 */
package app.iap;

import com.solsatra.android.GloftANPH.MainActivity;

public class MainActivityRunnable implements Runnable
{
    public final MainActivity activity;

    public final boolean flag;

    public MainActivityRunnable(MainActivity activity, boolean flag)
    {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void run()
    {
        this.activity.applyOrientation(this.flag);
    }
}
