/*
 * Returns a new ClientInfoImpl.Builder typed as the nested class a, and declares the two-value
 * enum b_2.
 */
package com.google.android.datatransport.cct.a;

import shaded.libs.core.transport.cct.model.ClientInfoImpl;

public abstract class zzp {
  public enum b_2 {
    UNKNOWN,

    ANDROID_FIREBASE
  }

  public static a zza() {
    return new ClientInfoImpl.Builder();
  }

  public abstract static class a {
  }
}
