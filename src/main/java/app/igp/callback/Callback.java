/*
 * Declares a single no-argument action that a caller can run later.
 */
package app.igp.callback;

public interface Callback {
    public void perform();
}
