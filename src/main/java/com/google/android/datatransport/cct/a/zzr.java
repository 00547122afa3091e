/*
 * Returns a new LogRequestImpl.Builder, typed as the nested abstract class a.
 */
package com.google.android.datatransport.cct.a;

import shaded.libs.core.transport.cct.model.LogRequestImpl;

public abstract class zzr {
  public static a zza() {
    return new LogRequestImpl.Builder();
  }

  public abstract static class a {
  }
}
