/*
 * Plain holder for an item's label, count and enabled flag, which default to an empty string, zero
 * and false, with read-only getters.
 */
package app.iap;

import java.util.ArrayList;

public class ItemInfo {
    public String label = "";
    public int count = 0;
    public boolean enabled = false;

    public ItemInfo() {
        new ArrayList<>();
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getCount() {
        return this.count;
    }
}
