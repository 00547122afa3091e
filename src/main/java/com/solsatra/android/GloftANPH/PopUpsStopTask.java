/*
 * When run, hides the PopUpsManager singleton's component.
 */
package com.solsatra.android.GloftANPH;

final class PopUpsStopTask implements Runnable
{
    public void run()
    {
        PopUpsManager.GetInstance().hideComponent();
    }
}
