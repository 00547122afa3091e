/*
 * Identifies a product by name, title, key and tag, but equality depends on key alone, compared
 * case-insensitively.
 */
package app.iap;

import com.solsatra.android.GloftANPH.SMSUtils;

public class ProductId {
    public String name = null;
    public String title = null;
    public String key = null;
    public String tag = null;

    public ProductId() {

    }

    @Override
    public boolean equals(Object otherObject) {
        // A null key never matches anything, not even itself, so two fresh ProductIds compare
        // unequal, as does any comparison against null or a different type.
        if (otherObject != null && this.key != null) {
            if (!(otherObject instanceof ProductId)) {
                return false;
            } else {
                if (this.key.equalsIgnoreCase(((ProductId) otherObject).key)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        return SMSUtils.hashIgnoreCase(this.key);
    }
}
