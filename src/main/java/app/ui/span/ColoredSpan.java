/*
 * Replaces a range of text with the same text plus a coloured 2px bar drawn through it. getSize
 * must run before draw because it caches the text size and width that draw reuses.
 */
package app.ui.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class ColoredSpan extends ReplacementSpan {
    /**
     * -16777216 is 0xFF000000, opaque black; the constructor always overwrites it.
     */
    public int color = -16777216;
    public float textSize;
    public int width;

    public ColoredSpan(int i) {
        this.color = i;
    }

    public void draw(Canvas canvas, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
        // A separate Paint carries the bar colour, so the text keeps the caller's paint colour.
        Paint paint2 = new Paint();
        paint2.setColor(this.color);
        paint.setTextSize(this.textSize);
        // i4 is the baseline. Averaging ascent (negative) and descent gives the offset from it to
        // the text's vertical middle.
        float y = (float) i4;
        canvas.drawText(charSequence.subSequence(i, i2).toString(), f, y, paint);
        // 2px line across the vertical middle of the text
        float lineTop = (paint.ascent() + paint.descent()) / 2.0f + y;
        canvas.drawRect(f, lineTop, ((float) this.width) + f, lineTop + 2.0f, paint2);
    }

    public int getSize(Paint paint, CharSequence charSequence, int i, int i2, Paint.FontMetricsInt fontMetricsInt) {
        this.textSize = paint.getTextSize();
        this.width = (int) paint.measureText(charSequence, i, i2);
        return this.width;
    }
}
