/*
 * OK handler for the error dialog that kills the app's own process at once. Activity lifecycle
 * callbacks such as onDestroy do not run first.
 */
package com.solsatra.android.GloftANPH;

import android.content.DialogInterface;

class KillProcessListener implements DialogInterface.OnClickListener
{
    final ShowErrorDialogRunnable runnable;

    KillProcessListener(final ShowErrorDialogRunnable a)
    {
        super();
        this.runnable = a;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n)
    {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
