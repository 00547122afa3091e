/*
 * Serializable settings entry with a name and visible and enabled flags; the constructor stores
 * only the visible and enabled arguments.
 */
package app.model.config;

import java.io.Serializable;

public class Settings2 implements Serializable {

    public String name;

    public boolean visible;

    public boolean enabled = false;

    public Settings2(boolean visible, String code, String caption, boolean enabled, boolean mandatory, int priority) {
        this.visible = visible;
        this.enabled = enabled;

    }
}
