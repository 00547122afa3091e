/*
 * Static ad hooks that do nothing: every setter and toggle is empty and every query reports no
 * ads, returning false for availability and rewards and -1 for location and notification status.
 * The methods never change adsReady or adsLocationAvailability, so these always keep their initial
 * values. Callers can invoke any of these in any order without effect.
 */
package com.solsatra.android.GloftANPH;

public class SMSUnlockGLAds
{
  public static boolean adsReady = false;
  public static int adsLocationAvailability = -1;

  public static void DisableBannerCachingWithoutCRM(boolean paramBoolean)
  {
  }

  public static void DisableFullscreenCachingWithoutCRM(boolean paramBoolean)
  {
  }

  public static void EnableBannerCaching(boolean paramBoolean)
  {
  }

  public static void EnableFullscreenCaching(boolean paramBoolean)
  {
  }

  public static boolean GLAds_isAvailable()
  {
    return false;
  }

  /**
   * -1 matches the starting value of adsLocationAvailability and is returned whatever the
   * arguments.
   */
  public static int NotifyAdAvailable(String paramString, boolean paramBoolean)
  {
    return -1;
  }

  public static void SetGDID(String paramString)
  {
  }

  public static void SetGGI(String paramString)
  {
  }

  public static void checkAdAvailable(String paramString)
  {
  }

  /**
   * Always false, so callers never receive a reward from here.
   */
  public static boolean getReward()
  {
    return false;
  }

  public static void initGLAds()
  {
  }

  public static int isAdsLocationAvailable()
  {
    return -1;
  }

  public static boolean isOfflineFullScreenAdsAvailable()
  {
    return false;
  }

  public static void manualDisableTnBAds()
  {
  }

  public static void manualEnableTnBAds()
  {
  }

  public static void reset_AdsLocationAvailable()
  {
  }

  public static void reset_NotifyAdAvailable()
  {
  }

  public static void setAdsPopupLanguage(String paramString)
  {
  }

  public static void setAllowAdultContent(boolean paramBoolean)
  {
  }

  public static void setAnonymousAccount(String paramString)
  {
  }

  public static void setDataCenter(String paramString)
  {
  }

  public static void setFacebookAccessToken(String paramString)
  {
  }

  public static void setFacebookID(String paramString)
  {
  }

  public static void setGameCenterUID(String paramString)
  {
  }

  public static void setGliveAccount(String paramString)
  {
  }
}
