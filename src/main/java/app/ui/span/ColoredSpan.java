/*
 * Replaces a range of text with the same text plus a coloured 2px bar drawn through it. getSize
 * must run before draw because it caches the text size and width that draw reuses.
 */
package app.ui.span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class ColoredSpan extends ReplacementSpan {
    /**
     * Opaque black; the constructor always overwrites it.
     */
    public int color = Color.BLACK;
    public float textSize;
    public int width;

    public ColoredSpan(int color) {
        this.color = color;
    }

    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int baseline, int bottom, Paint paint) {
        // A separate Paint carries the bar colour, so the text keeps the caller's paint colour.
        Paint barPaint = new Paint();
        barPaint.setColor(this.color);
        paint.setTextSize(this.textSize);
        // Averaging ascent (negative) and descent gives the offset from the baseline to the text's
        // vertical middle.
        float y = baseline;
        canvas.drawText(text.subSequence(start, end).toString(), x, y, paint);
        // 2px line across the vertical middle of the text
        float lineTop = (paint.ascent() + paint.descent()) / 2.0f + y;
        canvas.drawRect(x, lineTop, this.width + x, lineTop + 2.0f, barPaint);
    }

    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetrics) {
        this.textSize = paint.getTextSize();
        this.width = (int) paint.measureText(text, start, end);
        return this.width;
    }
}
