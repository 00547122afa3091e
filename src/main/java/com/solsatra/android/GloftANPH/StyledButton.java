/*
 * Button styled at construction: not focusable, the button drawable as its background, and bold
 * sans-serif white text at size 20, which setTextSize reads as scaled pixels.
 */
package com.solsatra.android.GloftANPH;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.Button;

public class StyledButton extends Button {

    public StyledButton(Context context) {
        super(context);
        applyStyle();
    }

    private void applyStyle() {
        this.setFocusable(false);
        this.setBackgroundResource(R.drawable.button);
        this.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        this.setTextColor(Color.WHITE);
        this.setTextSize(20);
    }
}
