/*
 * Shows a dialog that neither the back key nor an outside touch can dismiss; its only way out is
 * OK, which kills the process.
 */
package com.solsatra.android.GloftANPH;

import android.app.AlertDialog;

final class ShowErrorDialogRunnable implements Runnable
{
    @Override
    public void run()
    {
        final AlertDialog create = new AlertDialog.Builder(UtilsWrapper.getContext()).setTitle("title").setMessage("message").setCancelable(false).setPositiveButton("OK", new KillProcessListener(this)).create();
        create.setCanceledOnTouchOutside(false);
        create.show();
    }
}
