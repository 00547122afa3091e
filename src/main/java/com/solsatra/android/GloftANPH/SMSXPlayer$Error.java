package com.solsatra.android.GloftANPH;

/**
 * Pairs a server error code with a message id. getLastErrorMessageId scans an array of these.
 */
public class SMSXPlayer$Error
{
  int code;
  int messageId;
}
