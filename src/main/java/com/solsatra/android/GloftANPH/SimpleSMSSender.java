package com.solsatra.android.GloftANPH;

import android.app.Activity;

public class SimpleSMSSender
{
  public static boolean enabled = false;

  public static int retryCount = 0;
  private static int sendMode = 2;
  private static Activity activity;

  /**
   * Returns the stored activity, which stays null unless something within this class assigns it.
   */
  public static Activity getInstance() {
    return activity;
  }
}
