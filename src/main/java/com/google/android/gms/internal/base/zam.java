/*
 * Holds one shared Logger, first a LoggerImpl(null), in a public volatile static field. zacv
 * returns whatever the field currently holds.
 */
package com.google.android.gms.internal.base;

import shaded.libs.core.services.internal.base.Logger;
import shaded.libs.core.services.internal.base.LoggerImpl;

public final class zam {
    public static volatile Logger a = new LoggerImpl(null);

    public static Logger zacv() {
        return a;
    }
}
