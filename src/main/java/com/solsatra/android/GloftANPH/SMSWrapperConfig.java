package com.solsatra.android.GloftANPH;

/**
 * Package-wide static switches. The URL and key stay null until assigned.
 */
public class SMSWrapperConfig {
  static boolean sandboxMode = false;

  static String wrapperUrl = null;
  static String wrapperKey = null;

  static boolean adsEnabled = true;
  static boolean analyticsEnabled = true;
  static boolean testMode = false;

  // SMSModel: load the dynamic profile in its loader thread; pass the chosen language to the demo.
  static boolean isUseLoadingWhenDownloadDynamicProfile = false;
  static boolean useSelectedLanguage = false;

  // SMSLocaleManager: take the language from the SIM's country; SMSScreenTimerTask: show screens past
  // the startup ones only once the profile is ready.
  public static boolean detectLanguageBySim = false;
  public static boolean layoutCheckEnabled = true;
}
