/*
 * Shows or hides the manager's single progress dialog, keeping manager.progressDialog pointing at
 * the dialog on screen, or null when there is none.
 */
package com.solsatra.android.GloftANPH;

import android.app.ProgressDialog;

class PopUpsProgressTask implements Runnable
{
    PopUpsProgressTask(PopUpsManager manager, boolean show, String message)
    {
        this.manager    = manager;
        this.show       = show;
        this.message    = message;
    }

	public void run()
	{
        if(this.show)
        {
            // Any dialog already shown is dismissed first, so a second show replaces the first
            // instead of stacking another one.
            if( manager.progressDialog != null )
            {
                manager.progressDialog.dismiss();
            }
            manager.progressDialog = new ProgressDialog(manager.activity);
            // Not cancelable, so the back key cannot close it; it stays until it is dismissed in
            // code.
            manager.progressDialog.setCancelable(false);
            manager.progressDialog.setProgressStyle(0 /* ProgressDialog.STYLE_SPINNER */);
            manager.progressDialog.setMessage(message);
            manager.progressDialog.show();
        }
        else if( manager.progressDialog != null )
        {
            manager.progressDialog.dismiss();
            manager.progressDialog = null;
        }
	}

    final PopUpsManager manager;
    final boolean show;
    final String message;
}
