package com.solsatra.android.GloftANPH;

import android.content.DialogInterface;

final class StartDialogOkListener implements DialogInterface.OnClickListener
{
    /**
     * Any button exits the game; Start.activeInstance must be set.
     */
    public void onClick(DialogInterface dialog, int id)
        { Start.activeInstance.exitGame(); }
}
