/*
 * Starts a LogEventImpl.Builder from either an extension string or a raw payload byte array. Each
 * overload sets exactly one of those fields on a new builder.
 */
package com.google.android.datatransport.cct.a;

import shaded.libs.core.transport.cct.model.LogEventImpl;

public abstract class zzq {

  public static a zza(String extension) {
    LogEventImpl.Builder builder = new LogEventImpl.Builder();
    builder.extension = extension;
    return builder;
  }

  public static a zza(byte[] bytes) {
    LogEventImpl.Builder builder = new LogEventImpl.Builder();
    builder.payload = bytes;
    return builder;
  }

  public abstract static class a {
  }
}
