/*
 * Holds the static state of an SMS demo-and-unlock wrapper and runs its start-up sequence.
 * onCreate2 copies resource flags into these fields and into static fields on Start, loads the SMS
 * config, reads the SIM, works out the demo time and trial count, sets up locale and profiles, and
 * writes launch preferences. It then picks the first layout, or jumps straight to startFullGame.
 * startFullGame launches MainActivity (or restarts the process) and closes the current activity.
 * Other wrapper classes read the shared static fields, and both methods assume
 * Start.activeInstance is already set.
 */
package com.solsatra.android.GloftANPH;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.telephony.TelephonyManager;
import android.widget.Button;
import app.iap.sms.config.SMSConfig;
import app.iap.SMSProfile;
import app.ui.span.SpanSettings;
import app.messages.MessageBuilder;
import com.solsatra.android.wrapper.Utils;

import java.util.ArrayList;

import javax.microedition.midlet.MIDlet;

/**
 * Nearly every field is static, so values live as long as the process and are shared with other
 * classes; only buttons and active belong to an instance.
 */
public class SMSModel
{
    /**
     * Set from the SIM country ISO, trimmed, unless SMSConfig.forcedCountryIso is non-null, which
     * then wins.
     */
    public static String countryCode = "";
    /**
     * Set from the SIM operator string, but blanked to empty while airplane mode is on.
     */
    public static String simOperator = "";

    public static String languageCode = "";
    public static boolean isPromoState = false;
    public static boolean isLegalShown = false;
    /**
     * Holds the resource package name of wrapper_background, which is used to look up drawables by
     * name in that package.
     */
    public static String countryCode2;
    /**
     * Resource id of the "operator_logo" drawable, found by name; Android's getIdentifier returns
     * 0 when no such resource exists.
     */
    public static int activeSlotId;
    public static int solsatraLogoId;
    
    public static String mainClassName;
    public static String fullVersionUrl = "";
    
    public static boolean isRemoveDoubleConfirmEnabled = false;
    public static boolean isAgeGateEnabled = false;
    public static String footerText = "";
    
    public static ArrayList<SMSProfile> profileList;
    public static ArrayList<SMSProfile> secondaryProfiles;
    
    /**
     * Both hold layout resource ids; they stay -1 until onCreate2 reaches screen selection and
     * sets them to layout_operator.
     */
    public static int currentSlot = -1;
    public static int lastSlot = -1;

    public static boolean clickBlocked = false;

    /**
     * After onCreate2 this holds the encoded form from SMSUtils.encodeLong, not raw time, so
     * readers must decode it first.
     */
    public static long demoStartTime;
    
    /**
     * Stored encoded with SMSUtils.encodeInt after validation; a raw value of -1 only passes when
     * the unlimited-trial resource flag is set.
     */
    public static int defaultDemoAttempts;
    public static boolean replyTimedOut = false;
    
    public static boolean adsEnabled;
    public static boolean adsAvailable = false;
    public static boolean autoDetectEnabled;
    public static SMSProfileManager profileManager;

    /**
     * Built once, lazily, and then reused by later onCreate2 calls and as the window background on
     * the demo-ended screen.
     */
    public static InsetDrawable backgroundDrawable = null;
    public static int dialogLayout;
    public static boolean buyMenuPopupFlag = false;
    public static boolean adsDemoAllowed = false;
    /**
     * Stays -1 unless the PromoTime app property parses; that value times 60 is also stored in
     * preferences.
     */
    public static long promoTimeMinutes = -1L;
    public static boolean demoActive;
    public static boolean demoPaused = false;
    public static boolean demoUnlockMode = false;

    public static boolean attemptCountingEnabled = false;
    public static long startTime;
    public static long demoElapsedBase;
    
    public static boolean useTnbPromo = false;
    public static boolean isFullVersion = false;
    public static boolean codeConfirmed = false;
    public static boolean codeRejected = false;
    public static boolean retryAllowed = false;
    public static boolean retryScheduled = false;
    public static boolean retryDone = false;
    public static SMSLocaleManager localeManager;

    public static boolean isAirtelFlow = false;
    public static boolean hasBuyButton = false;

    /**
     * While 0, onCreate2 treats the launch as uncounted. It bumps the stored launch counter and
     * keeps the result here, so each process counts once; for example, a stored 2 becomes 3, is
     * saved, and blocks recounting.
     */
    public static int currentSimIndex = 0;
    public static boolean buyFlowFlag = false;
    
    public static boolean isSpecialFlow = false;


    public static boolean adShown = false;

    public static boolean canGoBack = true;
    public static boolean sendEnabled = true;
    public static boolean isBackToGameEnabled = false;
    public static boolean isFirstRun = false;
    public static boolean demoEndDone = false;
    
    public ArrayList<Button> buttons;

    public static int buttonHeightDp = 0;
    public static int cameraSpacingLeft = 0;
    public static int layoutVariant = 0;
    public static int cameraSpacingTop = 0;
    public static int sendAttempts = 0;
    
    /**
     * Defaults to true and is replaced by the KEY_ENTER_CONFIRMED preference only when
     * retryAllowed is set.
     */
    public boolean active = true;
    
    public static boolean demoActivated = false;
    public static boolean sendSMSClicked;
    public static boolean retrySendSMS;
    /**
     * Guards initProfile so that profile setup runs at most once per process, even if onCreate2
     * runs again.
     */
    public static boolean isInitedProfile = false;
    public static boolean isPromoProfileLoaded = false;
    
    public static boolean autoSend = true;
    public static int sendMode = 0;

    public static boolean checkedUnlock = false;

    /**
     * Start-up sequence: read config flags, load SMS config, check piracy, read the SIM, compute
     * the demo limits, set up locale and profiles, then choose a screen. A failed piracy check
     * returns early, leaving everything after it unset.
     */
    public void onCreate2()
    {
        SMSUtils.log("********** SMSModel: onCreate() **********");

        // These three are reset on every call, so a relaunch never inherits a confirmed code, a
        // running demo, or a blocked click.
        codeConfirmed = false;

        demoPaused = true;

        clickBlocked = false;
        
        SpanSettings.active = true;
        
        Resources resources = Start.activeInstance.getResources();

        // This must be set before SMSUtils.loadSMSConfigInfo runs below, because it decides the
        // config source that the loader uses.
        SMSUtils.useTxtFileConfigs = resources.getBoolean(R.integer.use_txt_file_content_for_sms_configs);
        Start.dialogShownFlag = resources.getBoolean(R.integer.is_use_SFR_flow);
        Start.digpFlag = resources.getBoolean(R.integer.is_use_piracy);
        
        Start.hepSupportedModel = resources.getString(R.string.config_hep_supported_model);
        Start.hepSupportedManufacture = resources.getString(R.string.config_hep_supported_manufacture);
        
        Start.pendingFocusFlag = resources.getBoolean(R.integer.is_check_needed_game);
        Start.hepSupportedPackageName = resources.getString(R.string.config_hep_supported_package_name);
        
        Start.hepSupportedGameName = resources.getString(R.string.config_hep_supported_game_name);

        Start.pauseFlag = resources.getBoolean(R.integer.is_use_demo_Latam);        
        isSpecialFlow = resources.getBoolean(R.integer.is_use_remove_one_click_flow_for_digp);
        hasBuyButton = resources.getBoolean(R.bool.use_blue_ui_tnb);
       resources.getBoolean(R.bool.use_show_gate_third_launch);

       isRemoveDoubleConfirmEnabled = resources.getBoolean(R.bool.use_remove_double_confirm_in_config);
       CheckShowAgeGate();

       isFullVersion = resources.getBoolean(R.integer.use_tnb_localized_tnc);
       buyMenuPopupFlag = resources.getBoolean(R.integer.use_popup_confirm_when_buy_game);
       resources.getBoolean(R.integer.use_igp_code_from_file);

       replyTimedOut = resources.getBoolean(R.bool.use_latam_requirement_when_no_sim_card);
       attemptCountingEnabled = resources.getBoolean(R.bool.use_demounlock_follow_latam_flow);

       sendMode = resources.getInteger(R.integer.hdidfv_update);

       // forced, regardless of the resource values
       sendMode = 2;
       replyTimedOut = true;

       retryAllowed = resources.getBoolean(R.bool.use_show_popup_disclaimer_agreement);
       retryScheduled = resources.getBoolean(R.bool.use_encrypted_content);
       retryDone = resources.getBoolean(R.bool.use_disable_demo_time_and_trials);
       adShown = false;

       isBackToGameEnabled = resources.getBoolean(R.integer.use_custom_end_demo_in_gamesource);
       adsDemoAllowed = resources.getBoolean(R.bool.use_disable_solsatra_logo_header);
       isLegalShown = resources.getBoolean(R.bool.use_silent_download_dynamic_profiles);
       buyFlowFlag = resources.getBoolean(R.bool.use_multi_game);

       // Clearing isMsgReceived sends the later !isMsgReceived branches through profile init and
       // price setup.
       if (isLegalShown)
           SMSConfig.isMsgReceived = false;

       resources.getString(R.string.list_country_ask_age);

       // Besides forcing landscape, these spacings become the left and top insets of the
       // background drawable built further down.
       SMSModel.cameraSpacingLeft = resources.getInteger(R.integer.camera_spacing_left);
       SMSModel.cameraSpacingTop = resources.getInteger(R.integer.camera_spacing_top);
       if (SMSModel.cameraSpacingLeft != 0)
       {
           // landscape
           Start.activeInstance.setRequestedOrientation(0);
       }

       // These resource flags can only switch the SMSConfig features off here; nothing in this
       // method turns them back on.
       if (resources.getBoolean(R.integer.use_disable_demounlock_silent_billing))
       {
           SMSConfig.silentBillingEnabled = false;
       }

       if (resources.getBoolean(R.integer.remove_read_sms_permission))
       {
           SMSConfig.readSmsPermissionEnabled = false;
       }

        // Kept local; it is used only later, to let a trial count of -1 through validation.
        boolean unlimitedTrials = resources.getBoolean(R.integer.is_unlimit_trial_time);

        autoSend = resources.getBoolean(R.integer.use_igp_PHD);
        
       if (resources.getBoolean(R.integer.use_glclub))
       {
           autoDetectEnabled = true;
       }

       if (resources.getBoolean(R.integer.use_ads_in_demotime))
       {
           adsEnabled = true;
       }
   
       // The counter is only read and bumped while currentSimIndex is still 0, so later calls in
       // the same process leave the stored count alone.
       if (currentSimIndex == 0)
       {
           int buyFlowNumberDemoUnlock = SMSUtils.getPreferenceInt("PREFERENCES_DEMOUNLOCK_LAUNCH_COUNTER",0);
           buyFlowNumberDemoUnlock += 1;
   
           currentSimIndex = buyFlowNumberDemoUnlock;
   
           SMSUtils.setPreference("PREFERENCES_DEMOUNLOCK_LAUNCH_COUNTER", Integer.valueOf(currentSimIndex));
           MessageBuilder.appendIntAndLog(new StringBuilder("DemoUnlock_launch_couter "), currentSimIndex);
       }

       // The config is loaded and initialised here, before any getSMSConfigField lookup below
       // depends on it.
       SMSUtils.loadSMSConfigInfo();
       SMSUtils.initSMSConfigInfo();

       // The piracy check runs only when the piracy flag is on; a failure stops start-up before
       // the main class name, SIM data, locale and screen are set.
       if ((Start.digpFlag) && (!SMSAntiPiracy.CheckPiracy()))
           return;

       mainClassName = resources.getString(R.string.config_main_class);

       // When the app property is absent, fullVersionUrl keeps its previous value, which starts as
       // "".
       if (MIDlet.getAppProperty(Start.activeInstance, "MIDLET-FULLVERSION-URL") != null)
       {
           SMSModel.fullVersionUrl = MIDlet.getAppProperty(Start.activeInstance, "MIDLET-FULLVERSION-URL");
       }

       if (SMSModel.backgroundDrawable == null)
       {
           Drawable tmpDrawable = resources.getDrawable(R.drawable.background_sms);

           // Insets are used only if either camera spacing is non-zero; otherwise the drawable is
           // wrapped with all-zero insets, so it draws unshifted.
           if ((cameraSpacingLeft != 0) || (cameraSpacingTop != 0))
           {
               SMSModel.backgroundDrawable = new InsetDrawable(tmpDrawable, cameraSpacingLeft, cameraSpacingTop, layoutVariant,
                       sendAttempts);
           }
           else
           {
               SMSModel.backgroundDrawable = new InsetDrawable(tmpDrawable, 0, 0, 0, 0);
           }
       }

       // Any exception while reading the preference is swallowed, so active keeps its current
       // value (true at construction).
       try 
       {
           if (SMSModel.retryAllowed) 
           {
               active = Utils.getPreferenceBoolean("KEY_ENTER_CONFIRMED", true, Start.activeInstance.getPackageName());
           }
       } 
       catch (Exception e) {
       }
    
       // The two logo ids are looked up by name in that package, so a drawable that is not found
       // yields an id of 0.
       countryCode2 = resources.getResourcePackageName(R.drawable.wrapper_background);
       activeSlotId = resources.getIdentifier("operator_logo", "drawable", countryCode2);
       solsatraLogoId = resources.getIdentifier("solsatra_logo", "drawable", countryCode2);


       SMSUtils.log(MessageBuilder.startBuilder("SMSModel: ***** m_strPackageName: ").append(countryCode2).toString());
       SMSUtils.log((new StringBuilder()).append("SMSModel: ***** m_iOperator_Logo_Id: ").append(activeSlotId).toString());
       MessageBuilder.appendIntAndLog(new StringBuilder("SMSModel: ***** m_iSolsatra_Logo_Id: "), solsatraLogoId);

       TelephonyManager telMger = (TelephonyManager) Start.activeInstance.getApplicationContext()
               .getSystemService(Context.TELEPHONY_SERVICE);

       // Android's getSimCountryIso may be empty with no SIM; the forced ISO below replaces it
       // whenever SMSConfig supplies one.
       countryCode = telMger.getSimCountryIso().trim();

       if (SMSConfig.forcedCountryIso != null)
           countryCode = SMSConfig.forcedCountryIso;

       simOperator = telMger.getSimOperator();

       // With airplane mode on, simOperator is emptied even if a SIM is present, so later
       // SIM-based logic sees no operator.
       if (isAirplaneModeOn(Start.activeInstance.getApplicationContext()))
       {
           simOperator = "";
       }

       int sizeSim = 0;
       if (simOperator != null)
           sizeSim = simOperator.length();

       SMSUtils.getSMSConfigField("CountryCode");

       SMSUtils.log("SMSModel: onCreate(): Infomation of Sim card ");
       
       SMSUtils.log((new StringBuilder()).append("Infomation of Sim card : SimCountryIso : ").append(telMger.getSimCountryIso()).toString());
       SMSUtils.log((new StringBuilder()).append("Infomation of Sim card : NetworkCountryIso : ").append(telMger.getNetworkCountryIso()).toString());
       SMSUtils.log((new StringBuilder()).append("Infomation of Sim card : SimOperator : ").append(telMger.getSimOperator()).toString());
       SMSUtils.log((new StringBuilder()).append("Infomation of Sim card : SimOperatorName : ").append(telMger.getSimOperatorName()).toString());


       SMSUtils.log(MessageBuilder
               .appendBoolLogAndStart(
                       MessageBuilder.appendBoolLogAndStart(
                               MessageBuilder.appendBoolLogAndStart(new StringBuilder(" isFullGame : "), codeRejected,
                                       " isUse_Game_UI_TnB : "),
                               demoUnlockMode, " useTnBPromo : "),
                       useTnbPromo, " use_encrypted_content : ")
               .append(retryScheduled).toString());

       // This config field is both kept in memory and saved as a preference so other code can read
       // it.
       footerText = SMSUtils.getSMSConfigField("SMSListGameShareAge");
       SMSUtils.setPreference("PREFERENCES_LIST_GAME_SHARE_AGE", footerText);

       // Called only after countryCode and simOperator are final, since those are the SIM values
       // just gathered.
       initSimCardValues();

       /*
        * Set demo time based on country info
        */
       if (!retryDone)
       {
           // This whole block is skipped when retryDone is set, leaving demoStartTime and
           // defaultDemoAttempts untouched and unencoded by this call.
           boolean isLatamFlow = false;

           // The Latam limits need the Start.pauseFlag resource flag plus either a Latam MCC or an
           // invalid SIM. Because replyTimedOut is forced true above, the second case depends only
           // on isSimValid().
           if ((Start.pauseFlag) && (CheckMCCLatam() ||
                   (replyTimedOut && !isSimValid())))
           {
               isLatamFlow = true;
           }

           if (isLatamFlow)
           {
               String strLatamTime = SMSUtils.getSMSConfigField("SMSDemoTimeLatam");
               // A null or empty field keeps the earlier value; a non-numeric one makes
               // Integer.parseInt throw NumberFormatException and aborts the rest of start-up.
               if (strLatamTime != null && strLatamTime.length() > 0)
               {
                   demoStartTime = Integer.parseInt(strLatamTime);
               }

               // latam demo trials
               String strLatamTrail = SMSUtils.getSMSConfigField("SMSDemoTrialsLatam");
               if (strLatamTrail != null && strLatamTrail.length() > 0)
               {
                   defaultDemoAttempts = Integer.parseInt(strLatamTrail);
               }

               // The no-SIM flag is raised whenever the Latam limits apply and the SIM is invalid,
               // even if a Latam MCC also matched.
               if (replyTimedOut && !isSimValid())
               {
                   SMSConfig.latamNoSimFlow = true;
               }
           }
           else
           {
               String strDemoTime = SMSUtils.getSMSConfigField("SMSDemoTime");
               if (strDemoTime != null && strDemoTime.length() > 0)
               {
                   demoStartTime = Integer.parseInt(strDemoTime);
               }

               // Demo trails
               String strTrail = SMSUtils.getSMSConfigField("SMSDemoTrials");
               if (strTrail != null && strTrail.length() > 0)
               {
                   defaultDemoAttempts = Integer.parseInt(strTrail);
               }
           }

           MessageBuilder.appendIntAndLog(
                                   MessageBuilder.startBuilder(" Demo Time = ").append(demoStartTime).append(" Trails= "),
                                   defaultDemoAttempts);

           // In multi-game mode the saved remaining time replaces the config value, falling back
           // to it when nothing is stored, and the range check below is skipped.
           if (buyFlowFlag)
           {
               // multi-game: continue with the remaining demo time stored in preferences
               demoStartTime = SMSUtils.getPreferenceLong("PREFERENCES_REMAIN_DEMO_TIME", demoStartTime);
           }
           else
           {
               // The raw time must lie within 10000..500000; for example, 60000 passes, while 5000
               // or 600000 calls exitWrapper.
               if (demoStartTime > 500000 || demoStartTime < 10000)
               {
                   Start.activeInstance.exitWrapper();
               }
           }

           // Encoding happens only after the range check, because the check must see the raw
           // number.
           demoStartTime = SMSUtils.encodeLong(demoStartTime);

           // A raw count of -1 calls exitWrapper unless unlimited trials are enabled.
           if (defaultDemoAttempts == -1 && !unlimitedTrials)
           {// not allow this value
               Start.activeInstance.exitWrapper();
           }

           defaultDemoAttempts = SMSUtils.encodeInt(defaultDemoAttempts);
       }

       // isLatam is set from the MCC alone, even when retryDone skipped the demo block or
       // pauseFlag is off, and this method never clears it.
       if (CheckMCCLatam())
       {
           SMSConfig.isLatam = true;
       }

       // With the promo on, the promo state comes from preferences and the MIDlet-Name property is
       // saved for later use.
       if (useTnbPromo)
       {
           // update the state of promo
           SMSModel.isPromoState = SMSUtils.getPreferenceBoolean("PREFERENCES_PROMO_STATE", false);
           MessageBuilder.appendBoolAndLog(MessageBuilder.startBuilder(" isPromoState = "), SMSModel.isPromoState);

           SMSUtils.setPreference("PREFERENCES_MIDLET_NAME", MIDlet.getAppProperty(Start.activeInstance, "MIDlet-Name"));
       }
       else
       {
           SMSProfile.displayFlags = 17;
       }

       // Initialize the locale manager
       if (localeManager == null)
       {
           localeManager = SMSLocaleManager.getInstance(Start.activeInstance);

           // Set Language
           if (!demoUnlockMode && !codeRejected)
           {
               String sLang;
               if (SMSModel.languageCode == null || (SMSModel.languageCode != null && SMSModel.languageCode.equalsIgnoreCase("")))
               {
                    sLang = SMSLocaleManager.originalLocale.getLanguage();
                    DemoUnlock.setLanguageForSMSModule(sLang, false);
               }
           }
       }
       
       // In demoUnlockMode, going offline with isAirtelFlow set forces "EN"; otherwise a non-empty
       // languageCode is applied to the wrapper.
       if (demoUnlockMode)
       {
           if (!Utils.hasConnectivity() && isAirtelFlow)
           {
               SMSModel.languageCode = "EN";
               SMSLocaleManager.setWrapperLanguage(SMSModel.languageCode);
           }
           else if (SMSModel.languageCode != null && !SMSModel.languageCode.equalsIgnoreCase(""))
           {
               SMSLocaleManager.setWrapperLanguage(SMSModel.languageCode);
           }
       }
        
       // With no message received, the profile manager and profiles are created at most once, then
       // the wrapper translations are restored.
       if (!SMSConfig.isMsgReceived)
       {
           if (profileManager == null)
           {
               profileManager = new SMSProfileManager();
           }
           
           if (!isInitedProfile)
           {
               initProfile();
               
               isInitedProfile = true;
           }
           // Load translation of wrapper
           SMSLocaleManager.restoreWrapperLocalization();
       }
       else
       {
           // Once a message is received, translations are restored only if profiles were set up
           // before, re-creating the locale manager if it is somehow null.
           if (isInitedProfile)
           {
               if (localeManager == null)
               {
                   localeManager = SMSLocaleManager.getInstance(Start.activeInstance);
               }
               // Load translation of wrapper
               SMSLocaleManager.restoreWrapperLocalization();
           }
       }
       
       if (SMSModel.buyFlowFlag)
       {
           SMSModel.buttonHeightDp = (int) resources.getDimension(-1);
       }

       // A new token is made on every call but saved only if no unique code is stored, so the
       // first stored token is kept.
       String unique_number = SMSUtils.TokenGenerator();
       SMSUtils.log((new StringBuilder()).append("SMSModel: ***** unique_number: ").append(unique_number).toString());
       String odcMessageKey = SMSUtils.getPreferenceString("PREFERENCES_UNIQUE_CODE");
       if (odcMessageKey == null || odcMessageKey.equalsIgnoreCase(""))
       {
           SMSUtils.setPreference("PREFERENCES_UNIQUE_CODE", unique_number);
       }

       long previpilageEndTime = SMSUtils.getPreferenceLong("PREFERENCES_BUY_TIME", 0);
       if (previpilageEndTime > 0 && System.currentTimeMillis() - previpilageEndTime <= 0)
       {
           System.currentTimeMillis();
       }

       // On every launch the demo is marked as ended-but-not-started, before the screen is chosen.
       SMSUtils.setPreference("PREFERENCES_DEMO_APPLICATION_END", Boolean.TRUE);
       SMSUtils.setPreference("PREFERENCES_DEMO_STARTED", Boolean.FALSE);

       // An already unlocked game disables going back; the screen branch further down may set
       // canGoBack again.
       if (SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED"))
       {
           canGoBack = false;
       }

       // A non-empty SMS.price is never recomputed. Otherwise only actions 2 and 4 get a price
       // text, and even then only when SMS.hidePrice is false; every other case clears both price
       // strings.
       if (!SMSConfig.isMsgReceived)
       {
           if (SMS.price != null && !SMS.price.equalsIgnoreCase(""))
           {
               // don't recheck price
           }
           else
           {
               if (getAction() != 4 && getAction() != 2)
               {
                   SMS.price = "";
                   SMS.priceText = "";
               }
               else
               {
                   if (!SMS.hidePrice)
                   {
                       String sdisplayPrice = getPriceText();
                       SMS.priceText = sdisplayPrice;
                   }
                   else
                   {
                       SMS.price = "";
                       SMS.priceText = "";
                   }
                   
                   getPriceTextWithoutTaxes();
               }
           }

           checkingSpecialFlow();
       }

       // The demo-ended screen wins over all others unless the back-to-game option is on; it also
       // resets the end-of-demo preference set just above.
       if (demoEndDone && !isBackToGameEnabled)
       {
           SMSUtils.setPreference("PREFERENCES_DEMO_APPLICATION_END", Boolean.FALSE);
           
           Start.activeInstance.getWindow().setBackgroundDrawable(backgroundDrawable);
           setLayout(R.layout.layout_demo_ended);
        }
       else
       {
           SMSUtils.log("startCorrectScreen");
           SMSUtils.log(" startCorrectScreen SMS.DIGP =  " + SMS.isDIGP);
           SMSUtils.log(" startCorrectScreen SMS.isInitingIGP =  false");

           // The operator layout is the default current and last slot before any other screen is
           // chosen.
           onEmpty();
           currentSlot = R.layout.layout_operator;
           lastSlot = R.layout.layout_operator;

           // Start age gate
           if (DemoUnlock.ageResetPending)
           {
               startResetAgeLayout();
           }
           else if (DemoUnlock.ageGateShown)
           {
               startAgeGateLayout();
           }
           else
           {
               int age = DemoUnlock.getUserAge();

               // The age event is sent once per install, since a preference records that it went
               // out; it needs the age gate, codeRejected, a positive age and a non-DIGP launch.
               if (isAgeGateEnabled && codeRejected && age > 0 && !SMS.isDIGP)
                   if (SMSUtils.getPreferenceBoolean("PREFERENCES_USER_SENT_EVENT_AGE") == false && age > -1)
                   {
                       SMSUtils.setPreference("PREFERENCES_USER_SENT_EVENT_AGE", true);
                       SMSGLOT3.sendAgeEvent(age, Utils.getGenderGate());
                   }

               // On a first run with a pending wallet layout, that layout is shown and every later
               // branch is skipped.
               if (isFirstRun && Wallet.pendingLayoutId != -1)
               {
                   setLayout(Wallet.pendingLayoutId);
                   return;
               }

               // Promo setup and the demoUnlock loading screen apply only when no unlock screen,
               // ads unlock or DIGP is active and the game is not unlocked.
               if (!DemoUnlock.unlockScreenOpened && !SMSUnlockGLAds.adsReady && !SMS.isDIGP
                       && !SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED"))
               {
                   if (useTnbPromo) // code to enable promotion
                   {
                       String promoTime = Utils.getAppProperty("PromoTime");
                       MessageBuilder.logConcat(" Cheat Promo Time =  ", promoTime);
                       if (promoTime != null && !promoTime.equalsIgnoreCase(""))
                       {
                           // For example, PromoTime "30" gives promoTimeMinutes 30 and saves 1800
                           // as the full-price period; a non-numeric value makes parseInt throw.
                           promoTimeMinutes = Integer.parseInt(promoTime);
                           SMSUtils.setPreference("PREFERENCES_FULL_PRICE_PERIOD_IN_DAY", promoTimeMinutes * 60);
                           SMSUtils.setPreference("PREFERENCES_CHEAT_PROMO_TIME", true);
                       }

                       if (!isPromoState)
                       {
                           DemoUnlock.CalculatePromoTime();
                       }
                   }

                   // In demoUnlockMode the loading layout is shown and the method returns, so the
                   // unlock and full-game branches below never run.
                   if (demoUnlockMode)
                   {
                       setLayout(R.layout.layout_loading);
                       return;
                   }
               }

               // An unlocked, non-DIGP game skips every screen and goes straight to startFullGame.
               if (SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED") && !SMS.isDIGP)
               {
                   startFullGame();
               }
               else
               {
                   if (codeRejected)
                   {
                       SMS.startFullGameRequested = true;
                   }

                   // Of the three special cases only DIGP is handled here; ads or unlock-screen
                   // cases fall through to the unlock-layout check below.
                   if (SMS.isDIGP || SMSUnlockGLAds.adsReady || DemoUnlock.unlockScreenOpened)
                   {
                       if (SMS.isDIGP)
                       {
                           startDIGPLayout();
                           return;
                       }
                   }
                   else
                   {
                       // In the normal flow the main menu is shown when requested; otherwise a
                       // pending full-game request launches the game, and canGoBack then mirrors
                       // the silent billing switch.
                       currentSlot = R.layout.layout_operator;
                       lastSlot = R.layout.layout_operator;

                       if (SMS.showMainMenu)
                       {
                           setLayout(R.layout.layout_main_menu);
                       }

                       if (SMS.startFullGameRequested && !SMS.showMainMenu)
                       {
                           startFullGame();
                       }

                       canGoBack = SMSConfig.silentBillingEnabled;
                   }

                   if (DemoUnlock.unlockScreenOpened)
                   {
                       startUnlockLayout();
                   }
               }
           }
       }
    }

    /**
     * Turns the demo off, resets the locale and marks DIGP as started. It then either launches
     * MainActivity with an "IS_FULL" extra or restarts the process, and finishes Start's activity.
     * It is static and may run before onCreate2 has made the locale manager.
     */
    public static void startFullGame()
    {
       SMSUtils.log("SMSModel: ***** startFullGame() ***** ");
       SMSUtils.log(MessageBuilder.appendBoolLogAndStart(new StringBuilder("SMSModel: TnB+Ads is avalable = "), adsAvailable,
                       "Start.s_instStart = null? ").append(Start.activeInstance == null).toString());
       
       SMSGLOT3.SetUnlockedTnBForGLOT(true);

       demoActivated = false;
       demoEndDone = false;
      
       // The manager is created on demand here, because restoreLocalizationDefault would otherwise
       // hit a null when onCreate2 never made it.
       if (localeManager == null)
       {
           localeManager = SMSLocaleManager.getInstance(Start.activeInstance);
       }
       // Reset language
       localeManager.restoreLocalizationDefault();

       // The explicit component makes the intent open MainActivity in this package directly
       // instead of going through intent resolution.
       ComponentName cn = new ComponentName("com.solsatra.android.GloftANPH", "com.solsatra.android.GloftANPH.MainActivity");

       SMSUtils.setPreference("PREFERENCES_DIGP_STARTED", Boolean.TRUE);// mark DIGP as started

       int flags = 537001984;
       Intent intent = new Intent();

       intent.setComponent(cn);
       intent.addFlags(flags);

       intent.putExtra("IS_FULL", "full");

       Intent prevIntent = Start.activeInstance.getIntent();
        
       // Get & Set selected Language for game
        if (SMSConfig.isLatam && !"".equals(SMSUtils.getPreferenceString("PREFERENCES_SELECTED_LANGUAGE")))
            intent.putExtra("LANGUAGE", SMSUtils.getPreferenceString("PREFERENCES_SELECTED_LANGUAGE"));
 
        
       // Outside multi-game mode, MainActivity is started when MIDlet.a is null. When MIDlet.a is
       // set and codeRejected is false, nothing is started here and the code goes straight to
       // finishing the current activity.
       if (buyFlowFlag == false)
       {
           if (MIDlet.a == null)
                Start.activeInstance.startActivity(intent);
            else
            {
                if (codeRejected)
                {

                    MIDlet.a.finish();

                    Activity activityInstance = Start.activeInstance;

                    // The PendingIntent copies Start's own launch intent and its flags, so the
                    // alarm relaunches the same entry point after the process exits.
                    PendingIntent mPendingIntent = PendingIntent.getActivity(activityInstance.getBaseContext(),

                    0, new Intent(activityInstance.getIntent()),
                            activityInstance.getIntent().getFlags());
                    
                    // schedule the restart
                    AlarmManager mgr = (AlarmManager) activityInstance
                            .getSystemService(Context.ALARM_SERVICE);
                    // The alarm fires 100 ms later on the wall clock, and System.exit then ends
                    // this process, so the relaunch begins in a fresh process.
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                    // exit current instance
                    System.exit(2);
                    
                    return;
                }
                
            }
        }

       // Start's activity is finished in every path that gets this far, whether or not
       // MainActivity was launched.
       Start.activeInstance.finish();
       
       // When ads are enabled, the ads-unlock state is reset so that a later launch does not treat
       // ads as ready.
       if (adsEnabled)
       {// reset ads
           SMSUnlockGLAds.adsReady=false;
           SMSUnlockGLAds.adsLocationAvailability = 0;
       }
       SMSModel.checkedUnlock = true;
       SMSModel.isPromoProfileLoaded = true;
       // The demo timer is stopped only in multi-game mode, which is also the only mode that
       // skipped the launch branch above.
       if (buyFlowFlag)
       {// stop the demo timer
           DemoUnlock.stopDemoTimer();
       }
    }
}
