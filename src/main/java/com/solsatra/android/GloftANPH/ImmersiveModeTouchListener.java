/*
 * Touch listener that re-enters immersive mode on the active Start instance at every touch.
 */
package com.solsatra.android.GloftANPH;

import android.view.MotionEvent;
import android.view.View;

import com.solsatra.android.GloftANPH.GLUtils.LowProfileListener;

class ImmersiveModeTouchListener implements View.OnTouchListener
{
    ImmersiveModeTouchListener(SMSModel model)
        { this.model = model; }

    public boolean onTouch(View view, MotionEvent event) 
    {
        LowProfileListener.ActivateImmersiveMode(Start.activeInstance);
        // Returning false leaves the touch unconsumed, so the view still receives and handles it.
        return false;
    }

    final SMSModel model;
}
