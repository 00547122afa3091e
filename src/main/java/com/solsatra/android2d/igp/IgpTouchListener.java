/*
 * Touch handler for the main screen's footer buttons: a press swaps in the pressed artwork. A
 * release restores the artwork and runs the button's action if the finger is still inside the
 * control. onButtonTap sends the more and close buttons to exitIGP, and the more-games images to
 * the operator shop page when an operator URL exists.
 */
package com.solsatra.android2d.igp;

import android.view.MotionEvent;
import android.view.View;

import com.solsatra.android.GloftANPH.R;

class IgpTouchListener implements View.OnTouchListener {
    
    final IGP activity;
    
    IgpTouchListener(IGP igp) {
        activity = igp;
    }
    
    private void onButtonTap(int id) {
        // Ignored while exiting, so a late release cannot start a second exit.
        if(IGP.isExiting)
            return;

        if(id == R.id.moreFooter)
            activity.exitIGP();
        else if(id == R.id.closeFooterButton || id == R.id.closeChina)
            activity.exitIGP();
        else if(id == R.id.moregamesImage || id == R.id.moregamesChina) {
            if(IGP.hasOperatorUrl)
                IGPUtils.onGotoWapshop(activity, IGP.getFullPageURL(IGP.totalGameCount));
        }
    }
    
    private void setButtonPressed(int id, boolean pressed) {
        // Image buttons with an operator URL get bitmap swaps. Every other id, including those
        // images without a URL, falls to the drawable branch, where unknown ids change nothing.
        if(id != R.id.moregamesImage && id != R.id.moregamesChina || !IGP.hasOperatorUrl) {
            if(id == R.id.moreFooter) {
                if(pressed)
                    activity.buttonOne.setBackgroundResource(R.drawable.bt_more_games_press);
                else
                    activity.buttonOne.setBackgroundResource(R.drawable.bt_more_games_release);
            }
            else if(id == R.id.closeFooterButton || id == R.id.closeChina) {
                if(pressed)
                    activity.buttonTwo.setBackgroundResource(R.drawable.bt_close_press);
                else
                    activity.buttonTwo.setBackgroundResource(R.drawable.bt_close_release);
            }
        }
        else {
            if(pressed) {
                if(IGP.footerBitmap != null)
                    activity.imageOne.setImageBitmap(IGP.footerBitmap);
            }
            else if(IGP.buttonBitmap != null)
                activity.imageOne.setImageBitmap(IGP.buttonBitmap);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        
        switch(event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            setButtonPressed(id, true);
            // Returning true on down keeps this view receiving the rest of the gesture, including
            // the up event.
            return true;
            
        case MotionEvent.ACTION_UP:
            setButtonPressed(id, false);
            
            // The close button is hit-tested against layoutOne instead of its own bounds.
            if(id == R.id.closeFooterButton)
                v = activity.layoutOne;

            if(IGP.isInConTrol(event.getRawX(), event.getRawY(), v))
                onButtonTap(id);
            
            return false;
        }
        
        return false;
    }
}
