/*
 * Callback contract that receives keyed, typed events and plain text messages.
 */
package app.callback;

public interface Listener {

    void onEvent(String key, int type);

    void onMessage(String message);

}
