/*
 * Runnable that dismisses the progress dialog held by the given Start, clears its reference and
 * requests garbage collection, silently swallowing any exception raised along the way.
 */
package app.iap;

import com.solsatra.android.GloftANPH.Start;
import com.solsatra.android.wrapper.Utils;

public class DialogCleaner implements Runnable
{
    public final Start start;

    public DialogCleaner(Start start)
    {
        this.start = start;
    }

    @Override
    public void run()
    {
        try
        {
            if (this.start.progressDialog != null)
            {
                this.start.progressDialog.dismiss();
            }
            // Cleared even when it was already null, so later null checks on progressDialog see no
            // dialog.
            this.start.progressDialog = null;
            Utils.SystemGc();
        }
        catch (final Exception exception)
        {
        }
    }
}
