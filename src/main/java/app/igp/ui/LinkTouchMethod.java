/*
 * Touch handling for text links that tracks one pressed ColoredClickableSpan. A down event marks
 * the span under the finger as pressed and selects its text; moving off that span clears the press
 * and the selection; lifting or cancelling while still on it clears the press and lets
 * LinkMovementMethod run the click. Every event is consumed.
 */
package app.igp.ui;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public  class LinkTouchMethod extends LinkMovementMethod {

    /**
     * Span pressed since the last down event; null when the touch started outside a link or has
     * since left it.
     */
    public ColoredClickableSpan activeSpan = null;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Find the span under the touch point.
            activeSpan = findSpanAt(widget, buffer, event);

            if (activeSpan != null) {
                activeSpan.pressed = true;
                // Highlights span being pressed
                Selection.setSelection(buffer, buffer.getSpanStart(activeSpan), buffer.getSpanEnd(activeSpan));
            }
        }
        else if (action == MotionEvent.ACTION_MOVE) {
            ColoredClickableSpan touchedSpan = findSpanAt(widget, buffer, event);

            if (activeSpan == null) {
                return true;
            }

            if (touchedSpan != activeSpan) {
                // Pressed span changed
                activeSpan.pressed = false;
                activeSpan = null;

                Selection.removeSelection(buffer);
                return true;
            }

        } else {
            // Up and cancel both land here; only an active span gets the superclass call, which
            // runs the click on up.
            if (activeSpan != null) {
                activeSpan.pressed = false;
                super.onTouchEvent(widget, buffer, event);
            }
            activeSpan = null;
            Selection.removeSelection(buffer);
        }
        return true;
    }

    public final ColoredClickableSpan findSpanAt(TextView textView, Spannable spannable, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts view coordinates to layout coordinates by removing the padding and adding the
        // scroll offset.
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // Only the first span found at that character offset is used.
        ColoredClickableSpan[] linkSpans = spannable.getSpans(off, off, ColoredClickableSpan.class);
        if (linkSpans.length > 0) return linkSpans[0];
        return null;
    }
}
