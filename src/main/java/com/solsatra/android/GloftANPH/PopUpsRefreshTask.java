/*
 * When run, calls destroy on the PopUpsManager singleton.
 */
package com.solsatra.android.GloftANPH;

final class PopUpsRefreshTask implements Runnable
{
    public void run()
    {
        PopUpsManager.GetInstance().destroy();
    }
}
