package com.solsatra.android.GloftANPH;

/**
 * Static hooks with empty bodies. Calling them has no effect.
 */
public class SMSUnlockGLAds_CallBack
{
    // Empty callback hook.
    public static void checkFullScreenAdWillDisplay()
    { 
    }

    // Empty callback hook.
    public static void checkFullScreenWillHideWithReward(boolean success)
    {        
    }
}
