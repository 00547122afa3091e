/*
 * Runnable that moves the activity's whole task to the back without finishing it; passing true
 * lets this work even when the activity is not the task root.
 */
package app.iap;

import com.solsatra.android.GloftANPH.MainActivity;

public class MoveToBackTask implements Runnable
{
    public final MainActivity activity;

    public MoveToBackTask(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.moveTaskToBack(true);
    }
}
