/*
 * Text span that draws its characters normally and then a 4-pixel bar in its own color across
 * their middle. getSize stores the text size and the measured width, and draw reuses both.
 */
package com.solsatra.android.span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class BackgroundSpan extends ReplacementSpan {

	int color = Color.BLACK;

	float textSize;
	int width;

	public BackgroundSpan(int color) {
		this.color = color;
		
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Paint p = new Paint();
		p.setColor(color);
		paint.setTextSize(textSize);
		canvas.drawText(text.subSequence(start, end).toString(), x, y, paint);
		
		// ascent is negative: with ascent -20 and descent 6 this is -7, so the bar spans y-7 to
		// y-3.
		float height=(paint.ascent() + paint.descent()) / 2;
		canvas.drawRect(x, y+height, x+width, y+height+4, p);

	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		textSize = paint.getTextSize();
		width = (int) paint.measureText(text, start, end);
		
		return width;
	}

}
