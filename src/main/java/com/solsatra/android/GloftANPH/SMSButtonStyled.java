/*
 * Builds a Button with a fixed look, applied once from the constructor: not focusable, a drawable
 * background, and bold sans-serif white text at size 20.
 */
package com.solsatra.android.GloftANPH;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.Button;

public class SMSButtonStyled extends Button
{

	public SMSButtonStyled(Context context)
	{
		super(context);
		applyStyle();
	}

	private void applyStyle()
	{
		setFocusable(false);
		setBackgroundResource(R.drawable.long_button_warp);
		setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		setTextColor(Color.WHITE);
		setTextSize(20f);

	}
}
