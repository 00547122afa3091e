/*
 * Draws its text run with a 4-pixel bar in the given color across the middle of the glyphs.
 * getSize stores the paint's text size and the run width, and draw reuses them for the text and
 * the bar length, so draw depends on an earlier getSize call.
 */
package com.solsatra.android.wrapper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class StrikeSpan extends ReplacementSpan {
    float font_size;
    int mColor = 0xFF000000;
    int mWidth;

    public StrikeSpan(int color) {
        this.mColor = color;
    }

    public int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fm) {
        this.font_size = paint.getTextSize();
        this.mWidth = (int) paint.measureText(text, start, end);
        return this.mWidth;
    }

    public void draw(Canvas canvas, CharSequence text, int start, int end,
            float x, int top, int y, int bottom, Paint paint) {
        Paint paint2 = new Paint();
        paint2.setColor(this.mColor);
        paint.setTextSize(this.font_size);
        canvas.drawText(text.subSequence(start, end).toString(), x, (float) y, paint);
        // y is the baseline and ascent is negative, so an ascent of -20 and a descent of 6 put the
        // bar's top at y - 7.
        float ydraw = ((float) y) + ((paint.ascent() + paint.descent()) / 2.0f);
        canvas.drawRect(x, ydraw, ((float) this.mWidth) + x, 4.0f + ydraw, paint2);
    }
}
