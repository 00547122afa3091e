/*
 * Sets the active Start screen to SMSModel.currentLayoutId; setContentView must run on the UI
 * thread.
 */
package com.solsatra.android.GloftANPH;

class SMSLayoutThread extends Thread
{
    SMSLayoutThread(SMSModel model)
        { this.model = model; }
    
    @Override
    public void run()
        { Start.activeInstance.setContentView(SMSModel.currentLayoutId); }
    
    final SMSModel model;
}
