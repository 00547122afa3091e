/*
 * Static factory for this encodable batch type, backed by BatchedLogRequestImpl.
 */
package com.google.android.datatransport.cct.a;

import com.google.firebase.encoders.annotations.Encodable;

import shaded.libs.core.transport.cct.model.BatchedLogRequestImpl;

import java.util.List;

/**
 * Batches multiple log requests into a single request.
 */
@Encodable
public abstract class zzo {
  /**
   * The list goes straight to the BatchedLogRequestImpl constructor, with no copying or null check
   * here.
   */
  public static zzo zza(List<zzr> logRequests) {
    return new BatchedLogRequestImpl(logRequests);
  }

}
