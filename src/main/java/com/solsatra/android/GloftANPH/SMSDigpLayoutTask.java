/*
 * Runnable that starts the DIGP layout through SMSModel.startDIGPLayout.
 */
package com.solsatra.android.GloftANPH;

final class SMSDigpLayoutTask implements Runnable
{
    public void run()
    {
        SMSModel.startDIGPLayout();
    }
}
