/*
 * Holds one Android Bundle in a final field; the Bundle's own contents can still be changed.
 */
package app.referrer;

import android.os.Bundle;

public class ReferrerBundle {

    public final Bundle bundle;

    public ReferrerBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
