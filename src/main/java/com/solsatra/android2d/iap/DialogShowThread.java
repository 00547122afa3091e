package com.solsatra.android2d.iap;

final class DialogShowThread extends Thread {

    /**
     * Loops until both the instance and its dialog exist, then shows the dialog.
     */
    public void run() {
        // waits until the dialog has been created, then shows it
        while (IAPLib.instance == null
                || IAPLib.instance.dialog == null)
            ;
        IAPLib.instance.dialog.show();
    }
}
