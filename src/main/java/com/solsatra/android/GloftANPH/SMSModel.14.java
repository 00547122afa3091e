/*
 * Holds the shared state of an SMS purchase and demo-unlock flow in static fields and picks which
 * screen comes next. Per-SIM profile lists sit in a map keyed by slot number as text, and the
 * "current slot" helpers read it through cachedSlotIndex, so that index must be set before those
 * lookups. Fetched profiles are cached in preferences under a fixed key plus a caller-given
 * suffix, and a load only finds what a save with the same suffix stored. The start*Layout methods
 * read preferences and launch state to choose a layout on Start.smsModel; onDestroy resets the
 * per-session flags.
 */
package com.solsatra.android.GloftANPH;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import com.solsatra.android.wrapper.Utils;
import app.iap.AppFlags;
import app.iap.SMSProfile;
import app.iap.SMSProfileList;
import app.messages.MessageBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SMSModel
{
  public static boolean autoDetectEnabled;
  /**
   * Reset to -1 by the layout starters just before getTheGame is called.
   */
  public static int currentSlotIndex = -1;
  public static int stateIndex;
  public static int actionIndex;
  public static boolean billingAllowed;
  /**
   * Text key is the slot number, e.g. "1"; the slot helpers and the bulk loaders depend on this
   * format.
   */
  public static SMSProfileManager profileManager;
  public static SMSLocaleManager localeManager;
  public static int lastLayout = -1;
  public static String packageName = "com.solsatra.android.GloftANPH";
  public static String mainActivityName = "com.solsatra.android.GloftANPH.MainActivity";
  public static HashMap<String, SMSProfileList> simProfilesMap;
  public static long demoElapsedBase;
  public static String defaultSuffix = "";
  /**
   * Comma-separated flow ids; isFlowRemoveDoubleConfirm matches a whole entry, case-insensitively.
   */
  public static String removeDoubleConfirmIds = "255,0";
  public static boolean digpProfileCached = false;
  /**
   * A value of "TH" makes the cached-profile loaders rewrite the currency text when useTnbPromo is
   * set.
   */
  public static String languageCode = "";
  public static boolean demoActivated = false;
  public static boolean demoPaused = false;
  public static boolean canGoBack = true;
  public static boolean adsAvailable = false;
  public static InsetDrawable backgroundDrawable = null;
  public static boolean demoUnlockMode = false;
  public static boolean useTnbPromo = false;
  public static boolean codeConfirmed = false;
  public static boolean askAgeFirst = false;
  public static boolean showAskAge = false;
  public static boolean useAskSmsPermissionAtLaunch = false;
  public static boolean adsDemoAllowed = false;
  public static boolean buyFlowFlag = false;
  /**
   * Slot used by every *FormCurrentSlot helper.
   */
  public static int cachedSlotIndex = 0;
  public static String[] cachedValues = null;
  public static boolean hasGrantPermissionWhenStartGame = false;
  public boolean active = true;

  /**
   * Maps a few game language codes to resource locale codes before building Resources: "SP"
   * becomes "es", "BZ" "br", "ZH-TW" "zt", "ZH-SC" "zh", and "ES_LATAM" or "le" become "ec". An
   * empty code uses the device default locale.
   */
  public static Resources getResourceLocalize(String localeCode)
  {
    if (localeCode.equalsIgnoreCase("SP"))
      localeCode = "es";
    else if (localeCode.equalsIgnoreCase("BZ"))
      localeCode = "br";
    else if (localeCode.equalsIgnoreCase("ZH-TW"))
      localeCode = "zt";
    else if (localeCode.equalsIgnoreCase("ZH-SC"))
      localeCode = "zh";
    else if ((localeCode.equalsIgnoreCase("ES_LATAM")) || (localeCode.equalsIgnoreCase("le")))
      localeCode = "ec";
    // The Configuration returned here is the context's own object, so the locale change below is
    // visible to it until the restore.
    Configuration configuration = SMSUtils.getContext().getResources().getConfiguration();
    Locale previousLocale = configuration.locale;
    if (TextUtils.isEmpty(localeCode))
      configuration.locale = Locale.getDefault();
    else
      configuration.locale = new Locale(localeCode);
    Resources resources = new Resources(SMSUtils.getContext().getAssets(), SMSUtils.getContext().getResources().getDisplayMetrics(), configuration);
    // Restore the shared configuration once the localized resources are built
    configuration.locale = previousLocale;
    return resources;
  }

  public static SMSProfileList getSMSProfileListFormCurrentSlot()
  {
    return getSMSProfileListFormSlot(cachedSlotIndex);
  }

  public static SMSProfileList getSMSProfileListFormSlot(int slot)
  {
    // A null or empty map and a slot beyond its size both give null after a log line.
    if ((simProfilesMap != null) && (simProfilesMap.size() != 0))
    {
      // With two entries, slot 2 reads key "2" and slot 3 is rejected; a slot within range whose
      // key is absent also yields null.
      if (slot <= simProfilesMap.size())
        return simProfilesMap.get("" + slot);
      SMSUtils.log("getProfileListInfoFormSlot -- Get slot index is greater than mapSimProfilesMap size");
    }
    else
      SMSUtils.log("getProfileListInfoFormSlot --- mapSimProfilesMap is null ");
    return null;
  }

  public static SMSProfileManager getSMSProfileManagerFormCurrentSlot()
  {
    MessageBuilder.appendIntAndLog(MessageBuilder.startBuilder("getSMSProfileManagerFormCurrentSlot s_currentSimSlot =  "), cachedSlotIndex);
    return getSMSProfileManagerFormSlot(cachedSlotIndex);
  }

  public static SMSDevice getSimDeviceInfoFormCurrentSlot()
  {
    return getSimDeviceInfoFormSlot(cachedSlotIndex);
  }

  public static String getStandardPriceTextForPromo()
  {
    SMSUtils.log("******************** getStandardPriceTextForPromo() *******************");
    // Throws if no manager exists for the current slot, since the result is used without a check.
    SMSProfile profile = getSMSProfileManagerFormCurrentSlot().getStandardProfile();
    if (profile == null)
    {
      SMSUtils.log("getStandardProfile() == null");
      return "";
    }
    // WAP profiles get no price text.
    if (checkWapProfile(profile))
      return "";
    String str = profile.getValue(4);
    // The one-argument-text overload swaps the first "(PRICE)" in its first argument for its third
    // argument; its second argument is not read.
    return (String) replaceText("(PRICE)", profile.getValue(10), str);
  }

  public static String getTextBuyTheGame(String localeCode)
  {
    return getResourceLocalize(localeCode).getString(R.string.MENUITEM_BUY_FULL_VERSION);
  }

  public static boolean hasFastConnection()
  {
    // checkSelfPermission returns 0 when granted, so this branch runs only on API 29+ without
    // READ_PHONE_STATE, where a narrower set of connection codes counts as fast.
    if ((Build.VERSION.SDK_INT >= 29) && (SMSUtils.getContext().checkSelfPermission("android.permission.READ_PHONE_STATE") != 0))
    {
      int j = Utils.CheckConnectionType();
      return (j == 1) || (j == 11);
    }
    int i = Utils.CheckConnectionType();
    return (i == 1) || (i == 7) || (i == 8);
  }

  public static boolean haveMoreThanOneLanguage()
  {
    try
    {
      // Any exception, such as a missing manager for the slot, is treated as having a single
      // language.
      if (SMSLocaleManager.getLanguageList(getSMSProfileManagerFormCurrentSlot().getLanguages()).size() > 1)
        return true;
    }
    catch (Exception e)
    {
    }
    return false;
  }

  public static boolean isAirplaneModeOn(Context context)
  {
    return Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) != 0;
  }

  public static boolean isDIGPProfileCachedForPromoBuild(String suffix)
  {
    String str = SMSUtils.getPreferenceString("PREFERENCES_CACHED_DIGP_PROFILE_FOR_PROMO_BUILD" + suffix);
    if ((str != null) && (str.length() != 0))
    {
      digpProfileCached = true;
      SMSUtils.log("isDIGPProfileCachedForPromoBuild true ");
      return true;
    }
    SMSUtils.log(" isDIGPProfileCachedForPromoBuild fasle ");
    return false;
  }

  public static boolean isFlowRemoveDoubleConfirm(String flowId)
  {
    // Example: with "255,0", flow id "0" matches while "25" and "255,0" do not.
    if ((removeDoubleConfirmIds != null) && ((removeDoubleConfirmIds == null) || (!removeDoubleConfirmIds.isEmpty())))
    {
      String[] ids = removeDoubleConfirmIds.split(",");
      for (int i = 0; i < ids.length; i++)
        if (flowId.equalsIgnoreCase(ids[i]))
          return true;
    }
    return false;
  }

  public static boolean isMultiSim()
  {
    SMSUtils.log(MessageBuilder.appendBoolAndText(MessageBuilder.appendBoolAndText(MessageBuilder.startBuilder("Have SMSModel.use_ask_sms_permission_at_launch: "), useAskSmsPermissionAtLaunch,
        "Have SMSModel.s_hasGrantPermissionWhenStartGame: "), hasGrantPermissionWhenStartGame, "Have SimUtil.totalSimAvailable(): ")
        .append(SimUtil.totalSimAvailable()).toString());
    SMSUtils.log("Have SimUtil.GetPurchasableSims(): " + SimUtil.GetPurchasableSims());
    // All four must hold: phone-state permission, permission granted at launch, more than one SIM
    // present and at least one purchasable.
    return (Utils.phoneStatePermitted) && (hasGrantPermissionWhenStartGame) && (SimUtil.totalSimAvailable() > 1) && (SimUtil.GetPurchasableSims() >= 1);
  }

  public static boolean isProfileCached(String suffix)
  {
    // Only a non-empty stored string counts as cached.
    String str = SMSUtils.getPreferenceString("PREFERENCES_CACHED_PROFILE" + suffix);
    if ((str != null) && (str.length() != 0))
    {
      // Each call to this helper logs and resolves the slot again; the flag is set only if a
      // manager exists.
      if (getSMSProfileManagerFormCurrentSlot() != null)
      {
        getSMSProfileManagerFormCurrentSlot().profileCached = true;
      }
      SMSUtils.log("isProfileCached true ");
      return true;
    }
    SMSUtils.log("isProfileCached fasle ");
    return false;
  }

  public static boolean isShowAskAge()
  {
    return showAskAge;
  }

  public static String loadCacheDIGPProfileForPromoBuild(String suffix)
  {
    return SMSUtils.getPreferenceString("PREFERENCES_CACHED_DIGP_PROFILE_FOR_PROMO_BUILD" + suffix);
  }

  public static String loadCacheProfile(String suffix)
  {
    String str = SMSUtils.getPreferenceString("PREFERENCES_CACHED_PROFILE" + suffix);
    // For Thai, the Thai-script currency word is replaced by "THB" only in the promo mode; every
    // other language gets the stored text unchanged.
    if (languageCode.equalsIgnoreCase("TH"))
    {
      if (useTnbPromo)
        str = str.replaceAll("บาท", "THB");
    }
    else
      return str;
    return str;
  }

  public static String loadCacheSubscriptionProfile(String suffix)
  {
    String str = SMSUtils.getPreferenceString("PREFERENCES_CACHED_SUBSCRIPTION_PROFILE" + suffix);
    if (languageCode.equalsIgnoreCase("TH"))
    {
      if (useTnbPromo)
        str = str.replaceAll("บาท", "THB");
    }
    else
      return str;
    return str;
  }

  public static void loadDIGPProfileInPromoBuild()
  {
    HashMap<String, SMSProfileList> profiles = simProfilesMap;
    if (profiles == null)
    {
      SMSUtils.log("loadDIGPProfileInPromoBuild(): mapSimProfilesMap is null, are you calling initSimCardValues first?");
      return;
    }
    for (String key : profiles.keySet())
    {
      // Keys must be decimal text or parseInt throws; slots are visited in HashMap order, not
      // numeric order.
      int i = Integer.parseInt(key);
      SMSUtils.log("loadDIGPProfileInPromoBuild slotID= " + i);
      loadDIGPProfileInPromoBuild(i);
    }
  }

  public static void loadTnBProfile()
  {
    if (simProfilesMap == null)
    {
      SMSUtils.log("loadTnBProfile(): mapSimProfilesMap is null, are you calling initSimCardValues first?");
      return;
    }
    new ArrayList<>();
    for (String key : simProfilesMap.keySet())
    {
      int i = Integer.parseInt(key);
      SMSUtils.log("loadTnBProfile slotID= " + i);
      loadTnBProfile(i);
      // Pauses 10 ms after each slot; an interruption only prints its stack trace and the loop
      // goes on.
      try
      {
        Thread.sleep(10L);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  public static String replace(String text, String target, String replacement)
  {
    return replace(text, target, replacement, false);
  }

  // Replaces only the first occurrence; the flag is not used
  public static String replace(String text, String target, String replacement, boolean option)
  {
    // Example: replace("Pay (PRICE) now", "(PRICE)", "$1") gives "Pay $1 now"; a missing target
    // returns the text as is.
    int i = text.indexOf(target);
    if (i != -1)
      return text.substring(0, i) + replacement + text.substring(target.length() + i, text.length());
    return text;
  }

  /**
   * Replaces every occurrence in place. Example: "aXbX", "X" to "YY": match at 1 gives "aYYbX",
   * search resumes at 3, match at 4 gives "aYYbYY", search from 6 ends.
   */
  public static void replaceAll(StringBuffer buffer, String target, String replacement)
  {
    int i = buffer.indexOf(target);
    int length = target.length();
    // Continue searching after the inserted text so it is not matched again
    for (; i != -1; i = buffer.indexOf(target, i + replacement.length()))
    {
      buffer.delete(i, i + length);
      buffer.insert(i, replacement);
    }
  }

  public static CharSequence replaceText(String text, String value)
  {
    // Plain literal replacement of every "$", not a regular expression.
    return text.replace("$", value);
  }

  public static CharSequence replaceText(String text, String value, String price)
  {
    return replace(text, "(PRICE)", price);
  }

  public static void saveCacheDIGPProfileForPromoBuild(String profile)
  {
    // Stores under defaultSuffix, so a later load must pass the same suffix to find it.
    saveCacheDIGPProfileForPromoBuild(profile, defaultSuffix);
  }

  public static void saveCacheDIGPProfileForPromoBuild(String profile, String suffix)
  {
    SMSUtils.setPreference("PREFERENCES_CACHED_DIGP_PROFILE_FOR_PROMO_BUILD" + suffix, profile);
  }

  public static void saveCacheProfile(String profile, String suffix)
  {
    SMSUtils.setPreference("PREFERENCES_CACHED_PROFILE" + suffix, profile);
  }

  public static void saveCacheSubscriptionProfile(String profile, String suffix)
  {
    SMSUtils.setPreference("PREFERENCES_CACHED_SUBSCRIPTION_PROFILE" + suffix, profile);
  }

  public static void setSamsungEndDemo()
  {
    // The tracking id is set before the activity switch so it reflects whether ads were available.
    SMSGLOT3.trackingGameId = SMSUnlockGLAds.GLAds_isAvailable() ? 193705 : 159741;
    DemoUnlock.stopDemoTimer();
    Start.firstDemoLaunch = false;
    // The target activity name comes from a string resource, while the package name is fixed here.
    ComponentName componentName = new ComponentName("com.solsatra.android.GloftANPH", Start.activeInstance.getResources().getString(R.string.config_wrapper_activity));
    Intent intent = new Intent();
    intent.setComponent(componentName);
    intent.addFlags(537001984);
    SMSUtils.getGameInstance().startActivity(intent);
    SMSUtils.log(" DEMO_ENDED_ID setDemoEnded ");
    // Result code is set after the new activity is started.
    Start.activeInstance.setResult(274);
  }

  public static void startAdsLayout()
  {
    Start.activeInstance.getWindow().setBackgroundDrawable(backgroundDrawable);
    lastLayout = R.layout.layout_main_menu;
    // Order of checks: ads location 3 shows the legal screen; no SMS sent yet starts billing or
    // the purchase; otherwise demo-unlock mode picks the code input screen over the main menu.
    if (SMSUnlockGLAds.adsLocationAvailability == 3)
    {
      Start.smsModel.setLayout(R.layout.layout_legal);
    }
    else if (!SMSUtils.getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false))
    {
      if (askAgeFirst)
      {
        // Returning here leaves canGoBack at its previous value.
        Start.smsModel.startBilling();
        return;
      }
      currentSlotIndex = -1;
      Start.smsModel.getTheGame(getAction());
    }
    else if (!demoUnlockMode)
    {
      Start.smsModel.setLayout(R.layout.layout_main_menu);
    }
    else
    {
      Start.smsModel.setLayout(R.layout.layout_input_code);
    }
    canGoBack = AppFlags.allowBack;
  }

  public static void startAgeGateLayout()
  {
  }

  public static void startDIGPLayout()
  {
    SMSUtils.log(" startDIGPLayout ");
    Start.activeInstance.getWindow().setBackgroundDrawable(backgroundDrawable);
    int launchType = SMS.launchType;
    // Launch type 3 shows the legal screen; type 4 with the game already bought shows a recovery
    // screen chosen by bill type; every other case starts the purchase.
    if (launchType == 3)
    {
      Start.smsModel.setLayout(R.layout.layout_legal);
    }
    else if ((launchType != 4) || (!SMS.isIGPGameBought()))
    {
      currentSlotIndex = -1;
      Start.smsModel.getTheGame(getAction());
    }
    else
    {
      if (SMS.isIGPGameBillType().equalsIgnoreCase("MO"))
        Start.smsModel.setLayout(R.layout.layout_recover_igp_mo);
      else
        Start.smsModel.setLayout(R.layout.layout_recover_igp);
    }
    // Back navigation is always disabled after this screen choice.
    canGoBack = false;
  }

  public static void startResetAgeLayout()
  {
    // Creates the model only once; an existing instance is kept.
    if (Start.smsModel != null)
      return;
    Start.smsModel = new SMSModel();
  }

  public static void startUnlockLayout()
  {
    SMSUtils.log(" startUnlockLayout ");
    Start.activeInstance.getWindow().setBackgroundDrawable(backgroundDrawable);
    lastLayout = R.layout.layout_main_menu;
    // Screens 3 and 5 take priority over any purchase state, then profile parsing, then the
    // unlocked flag.
    int screen = DemoUnlock.lastOpenedScreen;
    if (screen == 3)
    {
      Start.smsModel.setLayout(R.layout.layout_legal);
    }
    else if (screen == 5)
    {
      Start.smsModel.setLayout(R.layout.layout_help);
    }
    else if (DemoUnlock.isParsingProfile())
    {
      Start.smsModel.setLayout(R.layout.layout_loading);
    }
    else if (SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED"))
    {
      startFullGame();
    }
    else if (!SMSUtils.getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false))
    {
      // Asking age first is skipped in the promo mode, which falls through to the purchase.
      if ((askAgeFirst) && (!useTnbPromo))
      {
        Start.smsModel.startBilling();
        return;
      }
      currentSlotIndex = -1;
      Start.smsModel.getTheGame(getAction());
    }
    else
    {
      Start.smsModel.setLayout(R.layout.layout_input_code);
    }
    canGoBack = AppFlags.allowBack;
  }

  public static int totalAvailableSim()
  {
    // Gives 0 for a null or empty map, otherwise the number of slot entries.
    if ((simProfilesMap == null) || (simProfilesMap.size() == 0))
    {
      SMSUtils.log("getProfileListInfoFormSlot --- mapSimProfilesMap is null ");
      return 0;
    }
    return simProfilesMap.size();
  }

  public void onDestroy()
  {
    SMSUtils.log("******************** SMSModel ondestroy ********************");
    codeConfirmed = false;
    // Stored as false so the demo is not seen as started on the next launch.
    SMSUtils.setPreference("PREFERENCES_DEMO_STARTED", Boolean.valueOf(false));
    // Paused state is cleared only for an active demo without ads; with ads available it is kept.
    if ((demoActivated) && (!adsAvailable))
      demoPaused = false;
  }
}
