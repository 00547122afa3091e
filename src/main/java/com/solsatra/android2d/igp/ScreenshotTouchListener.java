/*
 * Touch handler for the screenshot screen's back and buy buttons. A press shows the pressed
 * artwork. A release restores it and, if the finger is still inside the control, either returns to
 * the menu or starts the purchase.
 */
package com.solsatra.android2d.igp;

import android.view.MotionEvent;
import android.view.View;

import com.solsatra.android.GloftANPH.R;

class ScreenshotTouchListener implements View.OnTouchListener {
    
    final IGPScreenshot screen;
    
    ScreenshotTouchListener(IGPScreenshot igpscreen) {
        screen = igpscreen;
    }
    
    private void onButtonTap(int id) {
        if(id == R.id.backdialog)
            screen.returnToMenu();
        else if(id == R.id.btn_cancel || id == R.id.resisterBackground)
            screen.startPurchase();
    }
    
    private void setButtonPressed(int id, boolean pressed) {
        if(id == R.id.backdialog) {
            if (pressed)
                screen.buttonLeft.setBackgroundResource(R.drawable.bt_more_games_press);
            else
                screen.buttonLeft.setBackgroundResource(R.drawable.bt_more_games_release);
        }
        else if(id == R.id.btn_cancel || id == R.id.resisterBackground) {
            if (pressed)
                screen.buttonRight.setBackgroundResource(R.drawable.btn_buy_press);
            else
                screen.buttonRight.setBackgroundResource(R.drawable.btn_buy_release);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        
        // Masking the action drops the pointer index bits, so multi-touch variants of down and up
        // still match.
        switch(event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            setButtonPressed(id, true);
            break;
            
        case MotionEvent.ACTION_UP:
            setButtonPressed(id, false);
            
            // The buy button is hit-tested against footerLayout instead of its own bounds.
            if(id == R.id.btn_cancel)
                v = screen.footerLayout;

            if(IGP.isInConTrol(event.getRawX(), event.getRawY(), v))
                onButtonTap(id);
            
            break;
        }
        
        // Always false, so the view's own onTouchEvent still runs after this handler.
        return false;
    }
}
