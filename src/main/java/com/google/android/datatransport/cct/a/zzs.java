/*
 * Reads one JSON object and builds a BackendResponseImpl from its first nextRequestWaitMillis
 * member, skipping the values of all other members.
 */
package com.google.android.datatransport.cct.a;

import android.util.JsonReader;
import android.util.JsonToken;

import shaded.libs.core.transport.cct.model.BackendResponseImpl;

import java.io.IOException;
import java.io.Reader;

/**
 * Parses the backend's JSON response, reading only nextRequestWaitMillis.
 */
public abstract class zzs {


  public static zzs zza(Reader reader) throws IOException {
    JsonReader jr = new JsonReader(reader);
    try {
      jr.beginObject();
      while (jr.hasNext()) {
        String name = jr.nextName();
        if (name.equals("nextRequestWaitMillis")) {
          final long nextRequestWaitMillis;
          JsonToken token = jr.peek();
          // The value may arrive as a JSON string or a number. A string such as "5000" is parsed
          // with Long.parseLong, so non-numeric text throws NumberFormatException.
          if (token == JsonToken.STRING) {
            // Handle if the nextRequestWaitMillis field is a string
            String maybeLong = jr.nextString();
            nextRequestWaitMillis = Long.parseLong(maybeLong);
          } else {
            nextRequestWaitMillis = jr.nextLong();
          }
          // Returns at once, so members after the field are never read.
          return new BackendResponseImpl(nextRequestWaitMillis);
        }

        jr.skipValue();
      }
      // Reached only when the object ends without the field.
      throw new IOException("Response is missing nextRequestWaitMillis field.");
    } finally {
      // Runs on both the return and the throw paths, and also closes the underlying Reader.
      jr.close();
    }
  }

}
