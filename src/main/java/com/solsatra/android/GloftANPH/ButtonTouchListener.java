/*
 * Turns the release of a touch on an unfocused Button or ImageButton into an explicit
 * performClick, so its click listener runs.
 */
package com.solsatra.android.GloftANPH;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

class ButtonTouchListener implements View.OnTouchListener
{
    final SMSModel model;

    ButtonTouchListener(final SMSModel a)
    {
        this.model = a;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        try {
            final Button button = (Button)view;
            // Action 1 is MotionEvent.ACTION_UP. Returning false below leaves the event
            // unconsumed, so the view still handles the touch itself.
            if (motionEvent.getAction() == 1 && !button.hasFocus()) {
                button.performClick();
            }
        }
        catch (Exception ex) {
            // Reached when the view is not a Button; an ImageButton gets the same treatment.
            final ImageButton imageButton = (ImageButton)view;
            if (motionEvent.getAction() == 1 && !imageButton.hasFocus()) {
                imageButton.performClick();
            }
        }
        return false;
    }
}
