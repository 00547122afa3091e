/*
 * Base for clickable text spans whose text color, background color and underline switch with the
 * pressed flag that LinkTouchMethod sets during a touch; subclasses only supply onClick.
 */
package app.igp.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ColoredClickableSpan extends ClickableSpan {
    public boolean pressed;
    public int normalColor;
    public int pressedColor;
    public int normalBgColor;
    public int pressedBgColor;
    public boolean underlined;

    public ColoredClickableSpan(int normalColor, int normalBgColor, int pressedColor, int pressedBgColor) {
        super();
        this.normalBgColor = normalBgColor;
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        this.pressedBgColor = pressedBgColor;
        // The four-color constructor always turns the underline on.
        underlined = true;
    }
    
    public ColoredClickableSpan(int normalColor, int normalBgColor, int pressedColor, int pressedBgColor, boolean underlined) {
        super();
        this.normalBgColor = normalBgColor;
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        this.pressedBgColor = pressedBgColor;
        this.underlined = underlined;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);

        textPaint.setColor(pressed ? pressedColor : normalColor);
        textPaint.bgColor = pressed ? pressedBgColor : normalBgColor;
        // A pressed span never shows an underline; otherwise the underline follows the underlined
        // field.
        textPaint.setUnderlineText(!pressed && underlined);
    }
}
