/*
 * When run, switches the model to the R.layout.playnow layout.
 */
package com.solsatra.android.GloftANPH;

class SMSLayoutShowTask implements Runnable
{
    SMSLayoutShowTask(SMSModel model)
        { this.model = model; }

    public void run()
    {
        model.setLayout(R.layout.playnow);
    }

    final SMSModel model;
}
