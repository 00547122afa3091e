/*
 * Keeps a process-wide TokenProvider, initially TokenProviderImpl(null), in a public volatile
 * field. zza returns the current value, so a reassignment of a is seen by later callers on any
 * thread.
 */
package com.google.android.gms.internal.firebase_iid;

import shaded.libs.core.services.internal.iid.TokenProvider;
import shaded.libs.core.services.internal.iid.TokenProviderImpl;

public final class zza {
    public static volatile TokenProvider a = new TokenProviderImpl(null);

    public static TokenProvider zza() {
        return a;
    }
}
