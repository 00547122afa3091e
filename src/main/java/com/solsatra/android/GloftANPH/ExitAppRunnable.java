/*
 * Runnable that exits the application through AndroidUtils.ExitApplication with false; the stored
 * owner task is not read in run.
 */
package com.solsatra.android.GloftANPH;

import com.solsatra.android.GloftANPH.PackageUtils.AndroidUtils;

class ExitAppRunnable implements Runnable
{
    final MainActivityToastTask owner;

    ExitAppRunnable(final MainActivityToastTask a)
    {
        this.owner = a;
    }

    @Override
    public void run()
    {
        AndroidUtils.ExitApplication(false);
    }
}
