/*
 * Runs when the demo's ad time ends: it ends the demo through the model unless an ad is showing,
 * in which case it only logs.
 */
package com.solsatra.android.GloftANPH;

public final class DemoEndRunnable implements Runnable
{
    SMSModel model;
    boolean adShowing = false;

    /**
     * Must be called before run executes, since run uses model; it also clears adShowing.
     */
    public void setModel(SMSModel m)
    {
        model = m;
        adShowing = false;
    }

    @Override
    public void run()
    {
    	SMSUtils.log(" End ads time ");
  
    	if (adShowing)
        {
	        SMSUtils.log(" Start Show add ");
        }
    	else
        {
    		SMSUtils.log(" Set Demo End");
            model.setDemoEnded2();
        }
    }
}
