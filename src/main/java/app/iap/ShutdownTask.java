/*
 * Runnable that first asks the active Start instance, if one exists, to exit the game. It then
 * always asks the activity to restart the app.
 */
package app.iap;

import com.solsatra.android.GloftANPH.MainActivity;
import com.solsatra.android.GloftANPH.Start;

public class ShutdownTask implements Runnable
{
    public final MainActivity activity;

    public ShutdownTask(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (Start.activeInstance != null)
        {
            Start.activeInstance.exitFromGame();
        }
        this.activity.restartApp();
    }
}
