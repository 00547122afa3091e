/*
 * Creates a fresh NetworkConnectionInfoImpl.Builder and returns it typed as the nested abstract
 * class a.
 */
package com.google.android.datatransport.cct.a;

import shaded.libs.core.transport.cct.model.NetworkConnectionInfoImpl;

public abstract class zza {
  public static a zza() {
    return new NetworkConnectionInfoImpl.Builder();
  }

  public abstract static class a {
  }
}
