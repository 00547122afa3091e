package com.solsatra.android.GloftANPH;

import android.widget.Toast;

// Missing injected values Task
class MissingValuesRunnable implements Runnable
{
    /**
     * Tells the player that the distribution values of this copy are missing.
     */
    public void run()
    {
        Toast.makeText(UtilsWrapper.getContext(), R.string.missing_values, Toast.LENGTH_LONG).show();
    }
}
