/*
 * Holds one static flag, false by default, shared process-wide.
 */
package app.ui.span;

public class SpanSettings {
    public static boolean active = false;
}
