/*
 * Holds the state of an SMS purchase flow as static fields, so any code in the process reads and
 * writes one shared copy without passing an instance around. The fields fall into groups: load
 * flags, send and delivery status, selected profile, country and operator indices, screen
 * visibility flags, layout metrics and timers. This class does not coordinate access across
 * threads, so writes from a Handler, a Timer thread and the UI thread are not ordered by it. Only
 * buttons and active belong to each object.
 */
package com.solsatra.android.GloftANPH;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.solsatra.android.wrapper.Utils;
import com.solsatra.android2d.igp.IGP;
import com.solsatra.android2d.igp.IGPPHD;

import app.iap.AppFlags;
import app.iap.DemoEndedTask;
import app.iap.LaunchConfig;
import app.iap.ProductId;
import app.iap.SMSLocaleManager;
import app.iap.SMSProfile;
import app.iap.SMSProfileList;
import app.iap.SMSProfileManager;
import app.iap.sms.config.SMSConfig;
import app.iap.sms.data.AppConfig;
import app.igp.ui.IGPConfig;
import app.messages.MessageBuilder;
import app.sms.wrapper.billing.BuildFlags;
import app.ui.span.ColoredSpan;
import app.ui.span.SpanSettings;
import billing.sdk.core.config.BillingConfig;
import sdk.billing.sms.model.AgentConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class SMSModel {
    /**
     * Static booleans start false, so every progress flag reads as not done when the class first
     * loads and stays so until code sets it; nothing here resets them between purchase attempts.
     */
    public static boolean initialized;
    public static boolean profilesLoaded;
    public static boolean localeLoaded;
    public static boolean smsSent;
    public static boolean smsDelivered;
    /**
     * Null until a timer is created, so callers must check it before cancelling.
     */
    public static CountDownTimer countDownTimer;
    public static boolean smsFailed;
    public static long countDownRemaining;
    /**
     * The start value of -1 can never be a list position, so it marks that no profile has been
     * chosen yet. The country, slot, last slot and operator indices use the same sentinel.
     */
    public static int selectedProfileIndex = -1;
    public static int selectedCountryIndex = -1;
    public static int currentState;
    public static boolean waitingForReply;
    public static int retryCount;
    public static String unlockCode = "";
    public static boolean unlockReceived;
    public static boolean promoActive;
    public static boolean screenVisible;
    /**
     * Null when the class loads; a Handler must be assigned before any code posts to it.
     */
    public static Handler handler;
    public static boolean demoMode;
    public static boolean fullVersion;
    public static SMSProfileManager profileManager;
    /**
     * Counted by the profile loaders: Turkey profiles, WAP profiles; and set when a cached DIGP
     * profile is read.
     */
    public static int profileCount;
    public static int carrierCountLimit;
    public static boolean isAdsLayoutNeeded;
    /**
     * Fetched lazily in startDemo the first time a demo starts without remaining time.
     * Created lazily by DemoTimeoutTask if still null when the demo ends.
     */
    public static SMSLocaleManager localeManager;
    /**
     * Compared against R.layout.layout_input_wrong_code in the confirm-code branch, so the
     * listener treats it as a layout id.
     * Both hold layout resource ids; they stay -1 until onCreate2 reaches screen selection and
     * sets them to layout_operator.
     * Holds the layout most recently chosen by setLayout, after any redirect, and is what the
     * UI-thread runnable and the switch below use.
     * Layout resource id shown now; -1 before any layout is set.
     */
    public static int currentSlot = -1;
    /**
     * Updated only when the new layout passes isLayoutAllowed and differs from currentSlot, so it
     * holds the last allowed screen rather than the last screen of any kind.
     * Layout shown before the current one; the default back branch returns to it unless it is
     * still -1.
     */
    public static int lastSlot = -1;
    public static boolean backPressedFlag;
    public static boolean carrierBackFlag;
    /**
     * Fixed package and activity class names, usable to build explicit component references.
     */
    public static String packageName = "com.solsatra.android.GloftANPH";
    public static String startActivityName = "com.solsatra.android.GloftANPH.Start";
    public static String mainActivityName = "com.solsatra.android.GloftANPH.MainActivity";
    /**
     * Unlike most string fields below, this one starts null rather than with a literal, so reads
     * need a null check.
     */
    public static String operatorName;
    /**
     * Set from the SIM country ISO, trimmed, unless SMSConfig.forcedCountryIso is non-null, which
     * then wins.
     */
    public static String countryCode = "";
    /**
     * Maps a string key to its profile list and stays null until assigned.
     */
    public static HashMap<String, SMSProfileList> baseProfiles;
    public static int mcc;
    public static int mnc;
    public static long sendTime;
    public static long replyTimeout;
    public static int messageCount;
    public static long operatorId;
    /**
     * All three lists start null and must be assigned before they are iterated.
     */
    public static ArrayList<SMSProfile> gifProfileList;
    /**
     * Parallel to secondaryProfiles: a profile's index in this list selects its secondary profile,
     * and the listener uses that pairing only when both lists have the same size.
     * Profiles for the detected country, rebuilt on every uncached getAction call; its size
     * chooses between MULTIPLE_PROFILES, ONE_PROFILE and UNAVAILABLE.
     * Rebuilt on every selectOperator call with the candidate profiles for the requested product.
     * profileList is read by updateBackInBuyMenu through its size, so it must be filled before the
     * buy menu's back handling runs.
     */
    public static ArrayList<SMSProfile> profileList;
    /**
     * Replaced on every uncached getAction call with the result of getAvaiableCountries, which
     * always returns a list.
     * Filled lazily by showCountrySelection and kept until reset, so the country list is fetched
     * once.
     */
    public static ArrayList<ProductId> countryList;
    public static ProductId smsProfile;
    public static SMSScreenTimerTask screenTimerTask;
    /**
     * Parsed once when the class loads, with the content scheme, so it names a ContentResolver
     * authority rather than a network address.
     */
    public static final Uri QUERY_URI = Uri.parse("content://com.solsatra.android.magicbox");
    /**
     * Cleared at the start of each promo load thread and set only by the direct promo load, so
     * every other path leaves it false.
     */
    public static boolean digpProfileCached = false;
    public static boolean permissionGranted = false;
    public static String lastCountryCode = "";
    public static String gloftIdString = "";
    // Mobile country codes of Latin America and the Caribbean
    /**
     * Three-digit codes that CheckMCCLatam compares, ignoring case, with the current SIM's mcc;
     * order does not matter because the scan returns on the first match.
     */
    public static String[] latamMccs = {"750", "702", "704", "706", "708", "710", "712", "714", "372", "716", "334", "368",
            "722", "724", "730", "732", "734", "736", "738", "740", "340", "744", "746", "748", "362", "330"};
    public static String chileClaroMccMnc = "73003";
    public static String defaultPrice = "255,0";
    public static boolean isPromoState = false;
    public static int selectedOperatorIndex = -1;
    public static boolean codeSent = false;
    /**
     * Set by the exit button just before exitWrapper runs, so any further exit click returns
     * without calling it again.
     */
    public static boolean codeConfirmed = false;
    public static String confirmationCode = "";
    public static String defaultValue = "";
    public static String shortCode = "";
    public static String messageText = "";
    public static boolean deliveryFailed = false;
    public static boolean codeRejected = false;
    public static boolean showDisclaimerAgreement = false;
    public static boolean useEncryptedContent = false;
    public static boolean isSendEnabled = true;
    public static int cameraSpacingBottom = 0;
    /**
     * When false, buildSimRadioButtons offers only slot 0; when true, other slots may also be
     * offered and the SIM-card checks in refreshMainMenuButtons apply.
     */
    public static boolean detectableCheckEnabled = false;
    public static boolean checkedUnlock = false;
    public static boolean isDigpA565 = false;
    public static boolean countrySelectBackFlag = false;
    public static InsetDrawable insetDrawable = null;
    public static String orderNumber = "";
    public static String defaultOrderId = "11111";
    public static String orderPrefix = "order #";
    public static String errorTagPrefix = "[#E-";
    /**
     * Guard that lets showExitDialog open the dialog only once; nothing here sets it back to
     * false.
     */
    public static boolean exitDialogShown = false;
    // Read by DialogBackKeyListener, the older exit dialog's back key; nothing sets it.
    public static boolean isDemoFinished;
    public static boolean billingStarted = false;
    /**
     * The value -1 marks that no send has happened yet.
     */
    public static long lastSendTime = -1L;
    public static boolean smsPermissionRequested = false;
    public static boolean smsPermissionDenied = false;
    public static boolean networkAvailable = false;
    public static boolean simReady = false;
    public static boolean airplaneMode = false;
    public static boolean roaming = false;
    public static boolean dualSim = false;
    public static boolean waitingForSms = false;
    public static boolean smsReceived = false;
    public static boolean confirmationShown = false;
    public static boolean errorShown = false;
    public static boolean successShown = false;
    public static boolean loadingShown = false;
    public static boolean helpShown = false;
    public static boolean termsShown = false;
    public static boolean termsAccepted = false;
    public static boolean countryScreenShown = false;
    public static boolean operatorScreenShown = false;
    public static boolean priceScreenShown = false;
    public static boolean purchaseScreenShown = false;
    public static boolean resultScreenShown = false;
    public static boolean exitRequested = false;
    public static boolean restartRequested = false;
    public static boolean unlockPending = false;
    public static boolean unlockSaved = false;
    public static boolean validationRequested = false;
    public static boolean validationPassed = false;
    public static boolean validationFailed = false;
    public static boolean serverRequestPending = false;
    public static boolean showPrices = true;
    public static boolean timeoutReached = false;
    public static boolean cancelled = false;
    public static boolean paused = false;
    public static boolean resumed = false;
    public static boolean layoutReady = false;
    public static int currentScreen = 0;
    public static boolean keyboardVisible = false;
    public static int selectedButton = 0;
    public static boolean buttonPressed = false;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int offsetX = 0;
    public static int offsetY = 0;
    public static int scrollPosition = 0;
    /**
     * Null until filled, so reading length or indexing before then throws.
     */
    public static String[] countryNames = null;
    public static String[] operatorNames = null;
    public static boolean touchEnabled = false;
    public static boolean textInputActive = false;
    public static boolean scrollEnabled = false;
    public static boolean redrawNeeded = false;
    /**
     * Created when the class loads, so every user of this field shares the same task object.
     * One shared instance, so removeCallbacks in startDemo drops any pending timeout before the
     * new one is posted.
     * Single shared timeout task; the same instance is posted and removed, so removeCallbacks in
     * PauseDemo cancels the pending run.
     */
    public static DemoTimeoutTask demoRunnable = new DemoTimeoutTask();
    public static boolean demoExpired = false;
    /**
     * Null until a Timer is started. The poll fields below track one polling run: its start, its
     * count and whether it is done.
     * Cancelled and set back to null on the unlocked screens, so a null value means no screen
     * timer is pending from that path.
     * Pending splash or operator timer; cancelScreenTimer cancels it and nulls it, and records
     * that in pollDone.
     */
    public static Timer screenTimer = null;
    public static long pollStartTime = 0L;
    public static int pollCount = 0;
    public static boolean pollDone = false;
    public static boolean screenTimerRunning = false;
    public static boolean pollingActive = false;

    /**
     * When true, selectOperator skips the direct profile match, and every carrier-selection exit
     * also sets demoFinished.
     */
    public static boolean billingAllowed;
    public static boolean buyMenuBackFlag;
    public static boolean pendingFlag;
    /**
     * Id of the last clicked button; it stays -1 until the first accepted click, and the
     * listener's later passes read it instead of the view's id.
     * Index fields start at -1, which the code treats as no selection yet.
     */
    public static int clickedButtonId = -1;
    public static int savedLayout;
    public static int selectedIndex = -1;
    public static boolean confirmed;
    public static boolean useGLClub;
    public static boolean adsEnabled;
    public static int previousSlot = -1;
    /**
     * When true, showSmsSuccess cancels demoCountDownTimer if that timer exists.
     */
    public static boolean demoActive;
    public static boolean simReadyFlag;
    public static String mainActivityClassName = "com.solsatra.android.GloftANPH.MainActivity";
    public static String statusText;
    public static int primaryValue;
    public static int secondaryValue;
    public static long lastActionTime;
    /**
     * Filled only in getAction's MULTIPLE_PROFILES branch while the TnB promo is on, from the
     * matched country's tag.
     */
    public static ArrayList<SMSProfile> secondaryProfiles;
    public static ProductId carrierProfile;
    /**
     * Starts empty; the profile-button branch tries to match the clicked button's text against
     * carrier entries only while this is still empty.
     */
    public static String carrierName = "";
    /**
     * Taken from property 14 of the current profile, with 0 passed as the second argument.
     */
    public static String currentLanguageCode = "";
    /**
     * While either this or actionInProgress is true, the click listener returns at once and
     * ignores every click.
     * Cleared at the end of DemoTimeoutTask's demo-end branch, whether or not the wrapper is
     * relaunched.
     */
    public static boolean clickBlocked = false;
    public static boolean actionInProgress = false;
    /**
     * Written from the background thread started by checkingAvailableTnBAds; while it and
     * adsEnabled are both true, PauseDemo and ResumeDemo leave the demo timer alone.
     */
    public static boolean adsAvailable = false;
    /**
     * While set, it stops the buy-menu request from being turned into the confirm popup; setLayout
     * clears it on every call that gets past the early returns.
     */
    public static boolean confirmBuyPending = false;
    /**
     * When true, isLayoutAllowed lets buy-flow screens through only if isBackToGameEnabled is also
     * set.
     */
    public static boolean demoUnlockMode = false;
    /**
     * When true, confirmed purchases skip the country-specific confirm screen, and profile
     * selection also restores the backup profile and tries the carrier match.
     * Chooses how the candidate list is built: by exact product id, or by product code plus
     * profile type.
     * Switches the text sources from the current profile to promoProfile, digpProfile and the
     * text lists.
     */
    public static boolean useTnbPromo = false;
    /**
     * When true and isGLClubAvailable is false, the get-the-game buttons start billing directly
     * and skip the network check.
     */
    public static boolean askAgeFirst = false;
    public static boolean disableLogoHeader = false;
    /**
     * When set, an online load downloads silently and then reads from the cache, instead of
     * loading profiles directly.
     */
    public static boolean silentProfileDownload = false;
    /**
     * Gates the per-language button height changes in updateButtons and showSmsSuccess; when
     * false, the layout heights are kept.
     */
    public static boolean multiGame = false;
    public static int cameraSpacingLeft = 0;
    /**
     * Per-slot override of simCountryIso, applied only when the entry is longer than one
     * character.
     */
    public static String[] profileNames = null;
    public static boolean isDigpEnabled = false;

    /**
     * A value of -1 means no layout, because setLayout ignores -1 and returns before touching any
     * state.
     */
    public static int pendingLayout = -1;
    /**
     * Holds the code the user has typed; leaving the input-code screen with back clears it.
     */
    public static String inputCode = "";
    public static int currentLayout = -1;
    /**
     * Holds the resource package name of wrapper_background, which is used to look up drawables by
     * name in that package.
     */
    public static String countryCode2;
    /**
     * Set true when the confirmation dialog is built; the dialog's back-key handler clears it on
     * the first press and only dismisses on a later press.
     */
    public static boolean buyDialogShowing = false;
    public static String extraText = "";
    /**
     * code of current resource set
     * A value of "TH" makes the cached-profile loaders rewrite the currency text when useTnbPromo is
     * set.
     */
    public static String languageCode = "";
    public static boolean checkInboxOnUnlock = true;
    public static boolean showWrongCodeLayout = false;
    /**
     * When true, entering an unlocked layout cancels the demo countdown and the screen timer; when
     * false, both keep running.
     */
    public static boolean canGoBack = true;

	public static boolean isBackToGameEnabled;
	/**
	 * Keyed by the slot number turned into a string (slot+""), so every lookup must use that same
	 * form; each entry supplies both the SIM device info and the profile manager for that slot.
	 * Keys are decimal slot indexes such as "0" and "1". Null means not built yet, which
	 * initSimCardValues uses as its run-once guard.
	 * Keys are slot numbers written as decimal strings; buildSimRadioButtons parses them with
	 * Integer.parseInt, so a non-numeric key throws NumberFormatException.
	 * Keys are slot indices held as strings; getFirstAvailableSlotIndex parses them with
	 * Integer.parseInt, so a non-numeric key throws.
	 * Text key is the slot number, e.g. "1"; the slot helpers and the bulk loaders depend on this
	 * format.
	 */
	public static HashMap<String, SMSProfileList> 	simProfilesMap;								// key = phone slot index
	public static boolean isLocalizationRestored;
	/**
	 * Guards initProfile so that profile setup runs at most once per process, even if onCreate2
	 * runs again.
	 */
	public static boolean isInitedProfile 					= false;
	public static boolean useIgpPhd							= true;
	public static boolean isInitProfileListForTnB			= false;
	public static boolean isInitProfileListForDIGP			= false;
	public static boolean purchaseConfirmed					= false;
	public static boolean promoShown						= false;
	public static boolean dialogShown						= false;
	public static int selectedItemIndex						= 0;
	/**
	 * When positive, a lone country profile whose carrier field does not start with "*" still
	 * makes getAction return MULTIPLE_PROFILES (3) instead of selecting it.
	 * A positive value makes a single non-"*" profile go to carrier selection instead of being
	 * applied at once.
	 */
	public static int attemptCount;
	public static int currentProfileIndex;
	public static long lastRequestTime;
	/*
		getAction() return codes
		0 = UNAVAILABLE
		1 = AVAILABLE
		2 = MORE_COUNTRIES
		3 = MULTIPLE_PROFILES
		4 = ONE_PROFILE
	*/
	/**
	 * Reset to -1 by the layout starters just before getTheGame is called.
	 */
	public static int currentSlotIndex = -1;
	/**
	 * getAction returns the cached code only when the slotIndex argument equals this value and
	 * currentSlotIndex is not -1.
	 * Slot chosen by initSimCardValues, which also writes it to the PREFERENCES_CURRENT_SIM_SLOT
	 * preference. isDetectableDefaultSMSSim judges this slot, and the profile-cache helpers read
	 * its operator.
	 * Slot whose SIM operator keys the cache written by saveCacheProfile(String).
	 * The slot used by the no-argument getAction.
	 * Slot used by every *FormCurrentSlot helper.
	 */
	public static int cachedSlotIndex = 0;

	/**
	 * Cached by getPackageName the first time it is needed; getPackageNameForDigp reads this cache
	 * and never loads it.
	 */
	public static String mainClassName;
	public static boolean adShown = false;
	/**
	 * While 0, onCreate2 treats the launch as uncounted. It bumps the stored launch counter and
	 * keeps the result here, so each process counts once; for example, a stored 2 becomes 3, is
	 * saved, and blocks recounting.
	 */
	public static int currentSimIndex = 0;
	/**
	 * Per-slot override of the detected operator. An entry longer than three characters is split
	 * after the third character, so "12345" gives mcc "123" and mnc "45". Shorter entries, or
	 * slots past the array's end, are ignored.
	 */
	public static String[] countryCodeList = null;
	public static boolean restoreLayoutFlag = false;
	/**
	 * elapsedRealtime taken when the demo timeout is scheduled, so the time used can be measured
	 * against demoTimeLimit.
	 * SystemClock.elapsedRealtime() reference point; elapsed demo time is now minus this value,
	 * and ResumeDemo shifts it so time spent paused is not counted.
	 */
	public static long demoElapsedBase;

    /**
     * Set by startDemo to the same decoded delay that demoRunnable is posted with, in
     * milliseconds.
     * While the demo is paused, holds the remaining demo time in milliseconds computed by
     * PauseDemo; ResumeDemo posts the timeout with it and then sets it back to zero.
     */
    public static long demoTimeLimit;
    /**
     * Posts and cancels demoRunnable in startDemo; a null handler there throws once the non-ads
     * path is reached.
     */
    public static Handler mainHandler;
    public static boolean initDone;
    /**
     * Resource id of the "operator_logo" drawable, found by name; Android's getIdentifier returns
     * 0 when no such resource exists.
     */
    public static int activeSlotId;
    /**
     * Cleared at the start of selectOperator and set to true only when the buy menu layout is
     * chosen.
     */
    public static boolean enabledFlag;
    public static int previousState;
    /**
     * Held in encoded form; startDemo passes it through SMSUtils.decodeLong before using it as a
     * delay.
     * After onCreate2 this holds the encoded form from SMSUtils.encodeLong, not raw time, so
     * readers must decode it first.
     * Stored in encoded form; it is read through SMSUtils.decodeLong before being compared with
     * zero.
     * Read as an encoded millisecond count: refreshMainMenuButtons decodes it with
     * SMSUtils.decodeLong and divides by 1000 to show the demo time in seconds.
     * Passed through SMSUtils.decodeLong before use; the decoded value acts as the total demo
     * length that elapsed time is subtracted from.
     * Holds an encoded value; getDemoTime decodes it with SMSUtils.decodeLong before converting to
     * seconds.
     */
    public static long demoStartTime;
    public static long lastCheckTime;
    /**
     * Fallback for the attempts preference when it has never been stored; read the same encoded
     * way as the stored value.
     * Stored encoded with SMSUtils.encodeInt after validation; a raw value of -1 only passes when
     * the unlimited-trial resource flag is set.
     * Fallback passed to the PREFERENCES_DEMO_ATTEMPTS lookup; the stored value goes through
     * SMSUtils.decodeInt, so it is expected in encoded form.
     * Used as the fallback when the PREFERENCES_DEMO_ATTEMPTS preference has never been written.
     */
    public static int defaultDemoAttempts;
    /**
     * A null or empty key makes both loaders skip the network and read cached or default profiles.
     */
    public static String deviceKey = "";
    public static boolean demoActivated = false;
    public static boolean hasRemainTime = false;
    public static boolean useGameUiTnb = false;
    public static boolean attemptCountingEnabled = false;
    public static boolean useLocalizedTnc = false;
    /**
     * Set whenever the TnC data is loaded as a fallback; the threaded TnB load clears it first, but
     * only when useLocalizedTnc is set.
     */
    public static boolean cacheFallbackUsed = false;
    public static boolean extraFlag = false;
    public static boolean useSamsungTnbCustomFlow = false;
    public static boolean optionalFlag = false;
    public static int attemptIndex = 0;
    public static String[] cachedValues = null;

    /**
     * Set from the SIM operator string, but blanked to empty while airplane mode is on.
     */
    public static String simOperator = "";
    public static int solsatraLogoId;
    public static String fullVersionUrl = "";
    public static boolean isRemoveDoubleConfirmEnabled = false;
    public static boolean isAgeGateEnabled = false;
    public static String footerText = "";
    public static boolean replyTimedOut = false;
    /**
     * Built once, lazily, and then reused by later onCreate2 calls and as the window background on
     * the demo-ended screen.
     */
    public static InsetDrawable backgroundDrawable = null;
    public static int dialogLayout;
    public static boolean buyMenuPopupFlag = false;
    /**
     * Stays -1 unless the PromoTime app property parses; that value times 60 is also stored in
     * preferences.
     */
    public static long promoTimeMinutes = -1L;
    public static boolean demoPaused = false;
    /**
     * Used as the duration passed to startScreenTimer while the logo screen is shown.
     */
    public static long startTime;
    public static boolean retryDone = false;
    public static boolean isAirtelFlow = false;
    public static boolean useBlueUi = false;
    public static boolean removeOneClickFlow = false;
    public static boolean sendEnabled = true;
    public static boolean isFirstRun = false;
    public static boolean demoEndDone = false;
    /**
     * Height in dp applied through TypedValue.applyDimension, which multiplies by the display
     * density and is then truncated by the cast, so 48 dp on a 2.0-density screen becomes 96 px;
     * the default 0 would give a 0 px button.
     * Height in dp given to the new-unlock-code button when multiGame is set and the language is
     * it, de or br; TypedValue turns it into pixels.
     */
    public static int buttonHeightDp = 0;
    public static int cameraSpacingRight = 0;
    public static int cameraSpacingTop = 0;
    public static boolean sendSMSClicked;
    public static boolean retrySendSMS;
    public static boolean isPromoProfileLoaded = false;
    public static int sendMode = 0;

    /**
     * Set true only by the offline isAirtelFlow branch of refreshMainMenuButtons, and cleared by
     * every later call that passes that branch.
     */
    public static boolean demoFinished;
    public static String mainWapUrl = "";

    public static CountDownTimer demoCountDownTimer;
    public static boolean isTurkey;
    public static boolean isTestingPromo;
    public static int operatorLogoId;
    public static String selectedCountryName = "";
    public static boolean useBackCommand = false;
    public static boolean adsTrueManual = false;
    public static int stepCounter = 0;
    public static String[] textLines = null;

	public static String defaultText = "";

	public static int logoId;
	public static String emptyString = "";
	public static boolean s_hasBuyButton = false;
	public static boolean s_adsDemoAllowed = false;

    public static boolean configFlag;
    public static boolean stateFlag;
    public static boolean optionFlag;
    public static String cachedText;
    /**
     * Country checked against the exemption list in checkingRemoveDoubleConfirm; a match there
     * clears askAgeFirst.
     */
    public static String exemptCountry = "";
    public static boolean smsLiving = false;
    public static boolean buttonClicked = false;
    public static boolean isAgeRestricted = false;
    public static int counter = 0;
    public static boolean resetFlag = false;
    /**
     * Guards against pausing twice or resuming without a pause, which would otherwise post the
     * timeout more than once.
     */
    public static boolean isDemoPaused = false;

    public static boolean unlockFlow;
    public static boolean unlockedFull;
    public static CountDownTimer demoTimer;
    public static boolean isFullFromUnlock;
    public static boolean unlockAds;
    public static long lastDemoCheckTime;
    public static boolean buyScreenShown = false;

  public static int stateIndex;
  public static int actionIndex;
  public static int lastLayout = -1;
  public static String defaultSuffix = "";
  /**
   * Comma-separated flow ids; isFlowRemoveDoubleConfirm matches a whole entry, case-insensitively.
   */
  public static String removeDoubleConfirmIds = "255,0";
  public static boolean showAskAge = false;
  public static boolean useAskSmsPermissionAtLaunch = false;
  public static boolean hasGrantPermissionWhenStartGame = false;

    public static boolean smsPending;
    public static boolean demoStarted;
    public static boolean menuShown;
    public static int slotIndex;
    public static String pendingProfileCode = "";
    // this value hold the last timeout result. Initial set to -1
    public static int lastResult = -1;
    public static boolean ready = false;
    public static boolean unlockChecked = false;
    public static boolean layoutLocked = false;
    public static boolean keepWrapperOpen = false;
    public static String[] storedValues = null;
    public static boolean purchaseDone = false;

    public static String lastMessage = "";
    public static boolean bannerVisible = false;

    /**
     * Anonymous user id; DemoUnlock.Init and AndroidLayerUtils set it, SMSGLOT3 reads it.
     */
    public static String buttonLabel;
    /**
     * Transaction id of the tracked purchase events; SMSGLOT3 trims it in place, so it is never
     * null.
     */
    public static String defaultKeyCode = "";
    /**
     * Forced and done flags of the profile reload that DemoUnlock runs on a language change.
     */
    public static boolean orderSent;
    public static boolean reInitProfileDone;

    /**
     * Unlike everything above, these are per object: each SMSModel has its own button list, which
     * is null until set, and its own active flag, which starts true.
     * Rebuilt on each setLayout; every non-null entry gets buttonClickListener at the end, so a
     * button is clickable only if its case adds it here.
     */
    public ArrayList<Button> buttons;
    /**
     * Defaults to true and is replaced by the KEY_ENTER_CONFIRMED preference only when
     * showDisclaimerAgreement is set.
     */
    public boolean active = true;
    public ArrayList<Button> buttonList;
    public boolean enabled = true;

    /*
     * Holds the shared, mostly static state of the SMS purchase wrapper screens and the click listener
     * that moves the user between those screens. A click is dropped while clickBlocked or
     * actionInProgress is set; otherwise its id is first matched against the fixed layout buttons,
     * each of which switches layout with setLayout, starts billing, opens the store, or launches the
     * demo or the full game. Ids that match none of these run two more passes: one rebuilds the
     * current slot's profile list and tests the id against the generated operator and profile button
     * ranges, the other tests it against the language buttons. Because the fields are static, their
     * values persist across screens and across instances, and the other wrapper classes read and write
     * them. CheckMCCLatam reports whether the current slot's SIM MCC is in a fixed list.
     */

    // Handles clicks on the wrapper screens' buttons, including the generated operator, profile and language buttons.
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Stays null unless the READ_PHONE_STATE branch fills it.
            String[] permissions = null;
            SMSUtils.log(" btnOnClickListener + onClick ");
            if (SMSModel.clickBlocked || SMSModel.actionInProgress) {
                return;
            }
            // Tries Button first; an ImageButton is not a Button, so that cast throws and the
            // catch reads the id through an ImageButton cast instead.
            try {
                SMSModel.clickedButtonId = ((Button) view).getId();
            } catch (Exception ex) {
                SMSModel.clickedButtonId = ((ImageButton) view).getId();
            }
            // Branches that return end the click here; case 222 and ids without a case break out
            // and go on to the dynamic operator, profile and language passes below.
            switch (SMSModel.clickedButtonId) {
                // Id -2 shares the get-the-game path; unless the age-first shortcut starts
                // billing, control falls into the network check of the next cases.
                case -2:
                case R.id.button_get_the_game:
                case R.id.button_get_the_game_ads:
                    if (SMSModel.askAgeFirst && !SMSModel.isGLClubAvailable()) {
                        SMSModel.this.startBilling();
                        return;
                    }
                    // falls through to the network check below
                case R.id.button_get_the_game_2:
                case R.id.button_recover_IGP:
                    // With both flags on, a SIM state of 1 (absent) or 0 (unknown) shows the
                    // network toast and stops before getTheGame; any other state continues.
                    if (Start.checkSimState && BuildFlags.networkCheckEnabled) {
                        if (SMSModel.getSimDeviceInfoFormCurrentSlot().getSimState() == 1) {
                            SMSUtils.ShowToast(Start.activeInstance.getString(R.string.NETWORK_NOT_AVAILABLE));
                            return;
                        }
                        if (SMSModel.getSimDeviceInfoFormCurrentSlot().getSimState() == 0) {
                            SMSUtils.ShowToast(Start.activeInstance.getString(R.string.NETWORK_NOT_AVAILABLE));
                            return;
                        }
                    }
                    SMSModel.this.getTheGame(SMSModel.getAction());
                    return;
                // Shows country selection and then breaks instead of returning, so the later
                // passes still run; 222 lies below every generated id range, so they only rebuild
                // the profile list and log.
                case 222:
                    SMSModel.backPressedFlag = true;
                    SMSModel.this.setLayout(R.layout.layout_country_selection);
                    break;
                case 333:
                case 444:
                    SMSModel.this.openWapStore();
                    return;
                case R.id.button_join_glclub:
                    SMSModel.onSendSmsSelected(SMSModel.this);
                    return;
                case R.id.button_note_recovery:
                    SMSModel.this.setLayout(R.layout.layout_country_selection);
                    return;
                case R.id.sk_back_button:
                    SMSModel.this.handleBackKey();
                    return;
                case R.id.button_buy_now_confirm:
                    SMSModel.this.startBilling();
                    return;
                case R.id.button_confirm_code:
                    // In demoUnlockMode on the wrong-code screen this button returns to the input
                    // screen; in every other case it submits the entered code.
                    if (!SMSModel.demoUnlockMode || SMSModel.currentSlot != R.layout.layout_input_wrong_code) {
                        SMSModel.confirmUnlockCode(SMSModel.this);
                    } else {
                        SMSModel.this.setLayout(R.layout.layout_input_code);
                    }
                    return;
                case R.id.button_exit:
                    if (SMSModel.codeConfirmed) {
                        return;
                    }
                    SMSModel.codeConfirmed = true;
                    Start.activeInstance.exitWrapper();
                    return;
                case R.id.button_full_tyc:
                    SMSModel.this.setLayout(R.layout.layout_glclub_more_tyc);
                    return;
                case R.id.button_get_new_unlock_code:
                    if (!SMSModel.useGLClub || !SMSModel.isGLClubAvailable()) {
                        SMSModel.this.setLayout(R.layout.layout_note_recovery);
                    } else {
                        SMSModel.this.setLayout(R.layout.layout_sms_buy_menu);
                    }
                    return;
                case R.id.button_get_the_game_confirmed:
                case R.id.button_get_the_game_confirmed_2:
                    // Property 2 is compared with country names: with useTnbPromo false and
                    // property 2 "Germany", the confirm screen is shown first, while any country
                    // outside the three named goes straight to startBilling.
                    if (SMSModel.useTnbPromo || !(SMSModel.getCurrentProfileProperty(2).equalsIgnoreCase("United Kingdom") || SMSModel.getCurrentProfileProperty(2).equalsIgnoreCase("Germany") || SMSModel.getCurrentProfileProperty(2).equalsIgnoreCase("Austria"))) {
                        SMSModel.this.startBilling();
                    } else {
                        SMSModel.this.setLayout(R.layout.layout_sms_confirm);
                    }
                    return;
                case R.id.button_glclub_buy:
                case R.id.button_glclub_buy_new_blue_design:
                    SMSModel.this.setLayout(R.layout.layout_join_glclub);
                    return;
                case R.id.button_help:
                case R.id.button_support:
                    SMSModel.this.setLayout(R.layout.layout_help);
                    return;
                case R.id.button_insert_code:
                    SMSModel.this.setLayout(R.layout.layout_input_code);
                    return;
                case R.id.button_legal:
                    if (!SMSModel.useGLClub || !SMSModel.isGLClubAvailable()) {
                        SMSModel.this.setLayout(R.layout.layout_legal);
                    } else {
                        SMSModel.this.setLayout(R.layout.layout_legal_glclub);
                    }
                    return;
                case R.id.button_legal_glclub_direct_buy:
                    SMSModel.this.setLayout(R.layout.layout_legal);
                    return;
                case R.id.button_legal_glclub_free_game:
                    SMSModel.this.setLayout(R.layout.layout_glclub_tyc);
                    return;
                case R.id.button_legal_join_glclub:
                    SMSModel.this.setLayout(R.layout.layout_glclub_tyc);
                    return;
                case R.id.button_main_menu:
                    if (!SMSModel.demoUnlockMode) {
                        // demoActive is set only while the demo-ended preference is still false,
                        // so a finished demo stays finished when the user returns to the main
                        // menu.
                        if (!SMSUtils.getPreferenceBoolean("PREFERENCES_DEMO_APPLICATION_END", false)) {
                            SMSModel.demoActive = true;
                        }
                        SMSModel.this.setLayout(R.layout.layout_main_menu);
                    } else {
                        SMSModel.this.setLayout(R.layout.layout_input_code);
                    }
                    return;
                case R.id.button_main_menu_IGP:
                    SMSModel.this.setLayout(R.layout.layout_main_menu);
                    return;
                case R.id.button_other_countries:
                    SMSModel.this.openWapStore();
                    return;
                case R.id.button_play_demo:
                case R.id.button_play_demo_now:
                    // Only when all three ad flags are true does the button go back to the full
                    // game; otherwise it starts the demo.
                    if (!(SMSModel.adsEnabled && SMSModel.adsAvailable && SMSUnlockGLAds.adsReady)) {
                        SMSModel.startDemo();
                    } else {
                        SMSModel.comeBackFullGame();
                    }
                    return;
                case R.id.button_play_full_game:
                    // Unregistering the SMS receiver can throw if it is not registered; the
                    // exception is logged, and smsReceiverRegistered is cleared only when the call
                    // succeeds.
                    SMSModel.simReadyFlag = true;
                    SMSModel.startFullGame();
                    try {
                        Start.activeInstance.unregisterReceiver(Start.smsReceiver);
                        Start.smsReceiverRegistered = false;
                    } catch (Exception e) {
                        SMSUtils.log("********* button_play_full_game: Cannot unregisterReceiver: Exception: " + e);
                    }
                    return;
                case R.id.button_popup_confirm_buy:
                    SMSModel.confirmBuyPending = true;
                    SMSModel.this.setLayout(R.layout.layout_sms_buy_menu);
                    return;
                case R.id.button_popup_confirm_later:
                    SMSModel.this.updateBackInBuyMenu();
                    return;
                case R.id.button_recover_IGP_MO:
                    SMSModel.this.openWapStore();
                    return;
                case R.id.button_sms_try_again:
                    // When the wrapper is launching and the profile country is Germany, Austria,
                    // Denmark or Turkey, or CheckProfileSFR is true, the user goes back to the buy
                    // menu; otherwise permissions are checked in order (SMS, then
                    // READ_PHONE_STATE), and billing starts only once both are granted.
                    if (!SMS.is_launching_wrapper_from_game || (!SMSModel.getCurrentProfileProperty(2).equalsIgnoreCase("Germany") && !SMSModel.getCurrentProfileProperty(2).equalsIgnoreCase("Austria") && !SMSModel.getCurrentProfileProperty(2).equalsIgnoreCase("Denmark") && !SMSModel.getCurrentProfileProperty(2).equalsIgnoreCase("Turkey") && !SMS.CheckProfileSFR())) {
                        if (!DemoUnlock.hasPermissionSMS()) {
                            // Shows the sending screen while DemoUnlock polls for the SMS
                            // permission; billing does not start from this click.
                            Start.smsModel.setLayout(R.layout.layout_sms_sending);
                            SpanSettings.active = true;
                            DemoUnlock.StartCheckingPermissionSMS();
                        } else if (!DemoUnlock.hasPermissionReadPhoneState()) {
                            ArrayList<String> permission_String_List = new ArrayList<>();
                            permission_String_List.add("android.permission.READ_PHONE_STATE");
                            // The list just built holds one entry, so the array ends up containing
                            // only READ_PHONE_STATE.
                            if (permission_String_List.size() > 0) {
                                permissions = permission_String_List.toArray(new String[permission_String_List.size()]);
                            }
                            if (permissions != null) {
                                // Requests with code 0 and returns; the user has to press try
                                // again once more after granting before startBilling is reached.
                                Start.activeInstance.requestPermissions(permissions, 0);
                            }
                        } else {
                            SMSModel.this.startBilling();
                        }
                    } else {
                        SMSModel.this.setLayout(R.layout.layout_sms_buy_menu);
                    }
                    return;
                default:
                    break;
            }
            // Builds the list of profiles available for the SIM in the current slot.
            SMSProfileManager currentManager = SMSModel.getSMSProfileManagerFormCurrentSlot();
            String[] profilesList;
            // A null map yields a null list and therefore zero dynamic buttons to match.
            if (currentManager.profilesById == null) {
                SMSUtils.log("getProfilesList(): mapProfiles is null, are you calling ProfilesManager.loadProfiles() first?");
                profilesList = null;
            } else {
                // Builds log text about the SIM state only; it does not affect the result.
                MessageBuilder.appendBoolAndLog(MessageBuilder.appendBoolLogAndStart(MessageBuilder.startBuilder(" m_device.getSIMState() ")
                        .append(currentManager.device.getSimState())
                        .append(" m_device.getSIMState() == TelephonyManager.SIM_STATE_ABSENT "),
                        currentManager.device.getSimState() == 1, " m_device.getSIMState() ")
                        .append(currentManager.device.getSimState())
                        .append(" m_device.getSIMState() == TelephonyManager.SIM_STATE_UNKNOWN "),
                        currentManager.device.getSimState() == 0);
                String mccmnc = currentManager.device.mcc + currentManager.device.mnc;
                SMSUtils.log("3 mccmnc: " + mccmnc + " mccmnc != null: " + (mccmnc != null)
                        + " mccmnc.equalsIgnoreCase() " + mccmnc.equalsIgnoreCase(""));
                // Because && binds tighter than ||, billingAllowed alone enables the list;
                // otherwise the SIM state must be neither 1 nor 0, and mccmnc must be neither
                // empty nor "00000".
                if (SMSModel.billingAllowed || currentManager.device.getSimState() != 1
                        && currentManager.device.getSimState() != 0 && !mccmnc.equalsIgnoreCase("")
                        && !mccmnc.equalsIgnoreCase("00000")) {
                    // Collects one name per map key, taken from field (2, 2) of each profile, in
                    // the map's iteration order; button i corresponds to entry i of this order.
                    Iterator<String> iterator = currentManager.profilesById.keySet().iterator();
                    Vector vector = new Vector<>();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        vector.add(currentManager.profilesById.get(key).getFieldValue(2, 2));
                    }
                    profilesList = new String[vector.size()];
                    vector.copyInto(profilesList);
                } else {
                    SMSUtils.log("1 getProfilesList No sim card insert or Sim card is no service ");
                    profilesList = null;
                }
            }
            // Operator buttons use ids from 5445, profile buttons ids from 2245.
            int dinamicButtonsSize = profilesList != null ? profilesList.length : 0;
            for (int i = 0; i < dinamicButtonsSize; i++) {
                if (SMSModel.clickedButtonId == i + 5445) {
                    // With billing allowed but no current profile, the manager's profile (and its
                    // backup when useTnbPromo is set) is set again from its own getter before the
                    // operator is chosen.
                    if (SMSModel.billingAllowed && SMSModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile() == null) {
                        if (SMSModel.useTnbPromo) {
                            SMSModel.getSMSProfileManagerFormCurrentSlot().setBackupProfile(SMSModel.getSMSProfileManagerFormCurrentSlot().getBackupProfile());
                        }
                        SMSModel.getSMSProfileManagerFormCurrentSlot().setStandardProfile(SMSModel.getSMSProfileManagerFormCurrentSlot().getStandardProfile());
                    }
                    // The operator button's tag must be a ProductId; it is both stored in
                    // carrierProfile and passed to selectOperator.
                    SMSModel.carrierProfile = (ProductId) view.getTag();
                    SMSModel.this.selectOperator((ProductId) view.getTag());
                }
                if (SMSModel.clickedButtonId == i + 2245) {
                    // Profile buttons carry their SMSProfile as the tag, and it becomes the
                    // current profile of the current slot's manager.
                    SMSProfile tempProfileB = (SMSProfile) view.getTag();
                    if (SMSModel.billingAllowed && SMSModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile() == null) {
                        if (SMSModel.useTnbPromo) {
                            SMSModel.getSMSProfileManagerFormCurrentSlot().setBackupProfile(SMSModel.getSMSProfileManagerFormCurrentSlot().getBackupProfile());
                        }
                        SMSModel.getSMSProfileManagerFormCurrentSlot().setStandardProfile(SMSModel.getSMSProfileManagerFormCurrentSlot().getStandardProfile());
                    }
                    SMSUtils.log(" setCurrentProfile 4444444444444444444444444444444444444444444444444444444 ");
                    SMSModel.getSMSProfileManagerFormCurrentSlot().setCurrentProfile(tempProfileB);
                    // Carrier matching runs only while the static carrierName is empty, the
                    // wrapper is launching and useTnbPromo is set; the local carrierName is the
                    // clicked button's text.
                    if ((SMSModel.carrierName.equalsIgnoreCase("") || SMSModel.carrierName == null) && SMS.is_launching_wrapper_from_game && SMSModel.useTnbPromo) {
                        String profileCarrier = tempProfileB.getField(3);
                        String carrierName = ((Button) view).getText().toString();
                        SMSUtils.log("profilecarrierprofilecarrierprofilecarrier" + profileCarrier);
                        SMSUtils.log("carriernamecarriernamecarriernamecarriername" + carrierName);
                        // Drops a leading '*' so the split below starts at the first real entry.
                        if (profileCarrier.charAt(0) == '*') {
                            profileCarrier = profileCarrier.substring(1, profileCarrier.length());
                        }
                        // Each entry returned by getArraysFromString is tested for containing the
                        // button text; the first match logs the text between its brackets (an
                        // entry "Op[abc]" logs "abc"), reloads the profile and ends the scan.
                        String[] carrierString = SMSModel.getArraysFromString(profileCarrier);
                        int j = 0;
                        while (true) {
                            if (j >= carrierString.length) {
                                break;
                            } else if (carrierString[j].contains(carrierName)) {
                                MessageBuilder.logConcat("MCCMNCMCCMNCMCCMNC", carrierString[j].substring(carrierString[j].indexOf('[') + 1, carrierString[j].indexOf(']')));
                                SMSModel.getSMSProfileManagerFormCurrentSlot().reloadProfile();
                                break;
                            } else {
                                j++;
                            }
                        }
                    }
                    // Picks the secondary profile at the same index as the selected profile in
                    // profileList; different list sizes skip this step.
                    if (SMSModel.secondaryProfiles != null && SMSModel.secondaryProfiles.size() == SMSModel.profileList.size()) {
                        SMSProfile secProfile = SMSModel.secondaryProfiles.get(SMSModel.profileList.indexOf(tempProfileB));
                        SMSModel.getSMSProfileManagerFormCurrentSlot().setPromoProfile(secProfile);
                    }
                    // The language code comes from profile property 14 and is applied to the
                    // wrapper's localization only when that build flag is on.
                    SMSModel.currentLanguageCode = SMSModel.getCurrentProfileProperty(14, 0);
                    if (AppConfig.wrapperEnabled) {
                        SMSLocaleManager.restoreWrapperLocalization(SMSModel.currentLanguageCode);
                    }
                    SMSModel.this.setLayout(R.layout.layout_sms_buy_menu);
                }
            }
            // Language buttons use ids from 912873.
            int buttonId = SMSModel.clickedButtonId;
            boolean languageChanged = false;
            // Language buttons get ids starting at 912873; the range test skips the scan for other
            // ids, and the loop still requires an exact id match.
            if (buttonId >= 912873 && buttonId <= SMSLocaleManager.buttons.size() + 912873) {
                for (Button button : SMSLocaleManager.buttons) {
                    if (button.getId() == buttonId) {
                        // The button tag holds the language code; the new Locale is applied to the
                        // system and saved lower-case under PREFERENCES_SELECTED_LANGUAGE.
                        SMSLocaleManager.selectedLocale = new Locale(button.getTag().toString());
                        new Locale(button.getTag().toString());
                        SMSLocaleManager.setLocaleToSystem(SMSLocaleManager.selectedLocale);
                        SMSUtils.log("Save wrapper language in setLocal: "
                                + SMSLocaleManager.selectedLocale.getLanguage().toLowerCase());
                        SMSUtils.setPreference("PREFERENCES_SELECTED_LANGUAGE",
                                SMSLocaleManager.selectedLocale.getLanguage().toLowerCase());
                        languageChanged = true;
                        break;
                    }
                }
            }
            // After a language change, confirmed is cleared and the default layout is loaded
            // again, so the screen is rebuilt in the new language.
            if (languageChanged) {
                SMSModel.confirmed = false;
                SMSModel.this.setLayout(SMSModel.this.getDefaultLayoutId());
            }
        }
    };

    /**
     * Returns false when the current slot has no device info; otherwise a linear scan of latamMccs
     * returns true at the first code equal, ignoring case, to the SIM's mcc.
     */
    public static boolean CheckMCCLatam() {
        SMSDevice deviceTemp = getSimDeviceInfoFormCurrentSlot();
        if (deviceTemp == null) {
            return false;
        }
        for (int i = 0; i < latamMccs.length; i++) {
            if (latamMccs[i].equalsIgnoreCase(deviceTemp.mcc)) {
                return true;
            }
        }
        return false;
    }

    public static void LoadDynamicProfileInSilent(final int slot) {
        if (Start.smsModel.getSMSProfileListFormSlot(slot).downloader != null && Start.smsModel.getSMSProfileListFormSlot(slot).downloader.isRequestActive()) {
            Start.smsModel.getSMSProfileListFormSlot(slot).downloader.cancel();
        }

        if (Start.smsModel.getSMSProfileListFormSlot(slot).loadThread != null) {
            try {
                if (Start.smsModel.getSMSProfileListFormSlot(slot).loadThread != null) {
                    Start.smsModel.getSMSProfileListFormSlot(slot).loadThread.join();
                }
            } catch (Exception e) {
            }
        }

        try {
            Start.smsModel.getSMSProfileListFormSlot(slot).loadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Start.smsModel.getSMSProfileListFormSlot(slot).load();
                        Start.smsModel.getSMSProfileManagerFormSlot(slot).applyDynamicProfile(Start.smsModel.getSMSProfileListFormSlot(slot).downloader);
                    } catch (Exception e2) {
                        SMSUtils.log("3 *********** loadTnBProfile() Exception: " + e2);
                    }
                }
            });

            Start.smsModel.getSMSProfileListFormSlot(slot).loadThread.start();
        } catch (Exception e2) {
            SMSUtils.log("5 *********** loadTnBProfile() Exception: " + e2);
        }
    }

    public static void confirmUnlockCode(SMSModel model) {
        String code = ((EditText) Start.activeInstance.findViewById(R.id.editText_input_code)).getText().toString();
        inputCode = code;
        if (code.length() != 0) {
            code.length();
        }
        if (!SMSUtils.UnlockCodeGenerator(SMSUtils.getPreferenceString("PREFERENCES_UNIQUE_CODE")).equals(inputCode)) {
            if (showWrongCodeLayout) {
                model.setLayout(R.layout.layout_input_wrong_code);
            } else {
                TextView wrongCodeText = (TextView) Start.activeInstance.findViewById(R.id.textView_wrong_code);
                wrongCodeText.setText(R.string.MAINTEXT_UNLOCK_FAILED);
                wrongCodeText.setVisibility(0);
                ((Button) Start.activeInstance.findViewById(R.id.button_confirm_code))
                        .setText(R.string.MENUITEM_UNLOCK_TRY_AGAIN);
            }
        } else {
            inputCode = "";
            SMSUtils.setPreference("PREFERENCES_GAME_UNLOCKED", Boolean.TRUE);
            model.setLayout(R.layout.layout_unlocked);
            try {
                if (checkInboxOnUnlock && SMSConfig.readSmsPermissionEnabled && SMSUtils.getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false)) {
                    SMSUtils.log("********* Read SMS from inbox 3 *********");
                    Uri uri = Uri.parse("content://sms/inbox");
                    Cursor cursor = Start.activeInstance.getContentResolver().query(uri, null, null, null, null);
                    String body;
                    // Scan the inbox until a message holding a valid unlock code is found
                    do {
                        if (!cursor.moveToNext()) {
                            break;
                        }
                        body = cursor.getString(cursor.getColumnIndex("body"));
                        SMSUtils.log(" SMS content :" + body);
                    } while (!SMSUtils.validateUnlockCode(body));
                }
            } catch (Exception e) {
                SMSUtils.log("********* Read SMS from inbox : Exception: 3 " + e);
            }
            SMSGLOT3.sendBuyEvent();
        }
    }

    public static void onSendSmsSelected(SMSModel model) {
        if (((TelephonyManager) Start.activeInstance.getSystemService("phone")).getSimCountryIso().equals("") && !BillingConfig.allowWithoutSim) {
            model.setLayout(R.layout.layout_sms_sent_failed);
        } else {
            Start.promoMode = true;
            Start.activeInstance.sendSms();
        }
    }

    public static boolean checkMCCMNC(String mcc) {
        return checkMCCMNC(mcc, Start.smsModel.getSimDeviceInfoFormCurrentSlot().mcc, Start.smsModel.getSimDeviceInfoFormCurrentSlot().mnc);
    }

    public static boolean checkMNC(String mnc) {
        if (mnc == null || mnc.length() <= 0 || Start.smsModel.getSimDeviceInfoFormCurrentSlot().mnc == null || Start.smsModel.getSimDeviceInfoFormCurrentSlot().mnc.length() <= 0) {
            return false;
        }

        String imnc = mnc.substring(mnc.indexOf("<") + 1, mnc.indexOf(">"));
        for (String m : imnc.split("\\|")) {
            if (m.equalsIgnoreCase(Start.smsModel.getSimDeviceInfoFormCurrentSlot().mnc)) {
                return true;
            }
        }
        return false;
    }

    public static Dialog createBuyConfirmationDialog() {
        SMSUtils.log(" *********** createBuyConfirmationDialog ***********");
        buyDialogShowing = true;
        String profileVersion = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile().getValue(18);
        String lang = languageCode;
        if (TextUtils.isEmpty(lang)) {
            lang = SMSLocaleManager.originalLocale.getLanguage();
        }
        final Dialog buyCommandDialogue2 = new Dialog(Start.activeInstance);
        buyCommandDialogue2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final int layout = getBuyConfirmationLayout();
        buyCommandDialogue2.setContentView(layout);
        buyCommandDialogue2.setCancelable(false);
        buyCommandDialogue2.setTitle(null);
        final Button btnLater = (Button) buyCommandDialogue2.findViewById(R.id.button_later);
        final Button btnConfirm = (Button) buyCommandDialogue2.findViewById(R.id.button_ok);
        final TextView txv = (TextView) buyCommandDialogue2.findViewById(R.id.textView1);
        txv.setMovementMethod(ScrollingMovementMethod.getInstance());
        String dialogTitle = getCurrentProfileProperty(14, 2);
        if (dialogTitle == null || dialogTitle.equalsIgnoreCase("null") || dialogTitle.equalsIgnoreCase("") || !Utils.hasConnectivity()) {
            dialogTitle = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getLocalizedText(profileVersion, "unlock_buy_screen", "any", lang);
        }
        String price = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile().getValue(4);
        String shortcode = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile().getValue(12);
        if (price != null && !price.equalsIgnoreCase("")) {
            dialogTitle = dialogTitle.replace("<formatted_price>", price).replace("<formatted price>", price).replace("<price>", price);
        }

        if (shortcode != null && !shortcode.equalsIgnoreCase("")) {
            dialogTitle = dialogTitle.replace("<shortcode>", shortcode);
        }
        // Without the MIDlet-Name app property the placeholder stays, and Html drops it as an unknown tag.
        String productName = MIDlet.getAppProperty(Start.activeInstance, "MIDlet-Name");
        txv.setText(Html.fromHtml((productName == null ? dialogTitle : dialogTitle.replace("<product_name>", productName)).replaceAll("\n", "<BR>")));
        String dialogOk = getCurrentProfileProperty(14, 8);
        if (dialogOk != null && !dialogOk.equalsIgnoreCase("")) {
            if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().forceLocalizedText) {
                dialogOk = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getLocalizedText(profileVersion, "ok", "any", lang).replace("<br>", "");
            }
        } else {
            dialogOk = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getLocalizedText(profileVersion, "ok", "any", lang).replace("<br>", "");
        }
        btnConfirm.setText(Html.fromHtml(dialogOk));
        String dialogCancel = getCurrentProfileProperty(14, 9);
        if (dialogCancel != null && !dialogCancel.equalsIgnoreCase("")) {
            if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().forceLocalizedText) {
                dialogCancel = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getLocalizedText(profileVersion, "later", "any", lang).replace("<br>", "");
            }
        } else {
            dialogCancel = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getLocalizedText(profileVersion, "later", "any", lang).replace("<br>", "");
        }
        btnLater.setText(Html.fromHtml(dialogCancel));
        if (currentSlot == R.layout.layout_sms_sent_failed || billingAllowed) {
            if (!useTnbPromo) {
                return null;
            }
            if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile() == null) {
                return null;
            }
            if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile() != null && getCurrentProfileProperty(15) == null) {
                return null;
            }
            if (Integer.parseInt(getCurrentProfileProperty(15)) == 7) {
                String dialogTitleContent = getCurrentProfileProperty(14, 11);
                if (dialogTitleContent == null || dialogTitleContent.equalsIgnoreCase("")) {
                    dialogTitleContent = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getLocalizedText(profileVersion, "resend_confirm", "any", lang);
                }
                txv.setText(dialogTitleContent);
                Resources tempResOld = getResourceLocalize(languageCode);
                btnConfirm.setText(tempResOld.getString(R.string.COMMAND_YES));
                btnLater.setText(tempResOld.getString(R.string.COMMAND_NO));
            }
        }
        if (layout == R.layout.layout_buy_confirmation_german) {
            final Button btnContent = (Button) buyCommandDialogue2.findViewById(R.id.button_tnc);
            String dialogContent = getCurrentProfileProperty(14, 10);
            if (dialogContent == null || dialogContent.equalsIgnoreCase("")) {
                dialogContent = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getLocalizedText(profileVersion, "tnc_title", "any", lang);
            }
            btnContent.setText(dialogContent);
            btnContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    buyCommandDialogue2.dismiss();
                    buyMenuBackFlag = true;
                    Start.smsModel.setLayout(R.layout.layout_legal);
                }
            });
        }
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                buyCommandDialogue2.dismiss();
                Start.promoMode = false;
                String tapNode = getCurrentProfileProperty(19);
                if (tapNode != null && !tapNode.equalsIgnoreCase("") && !tapNode.equalsIgnoreCase("null")) {
                    Start.activeInstance.requestUnlockPurchase();
                } else {
                    Start.activeInstance.sendSms();
                }
            }
        });
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                buyCommandDialogue2.dismiss();
            }
        });
        buyCommandDialogue2.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                if (arg1 == 4 && arg2.getRepeatCount() == 0) {
                    if (!SMSModel.buyDialogShowing) {
                        arg0.dismiss();
                    } else {
                        SMSModel.buyDialogShowing = false;
                    }
                    return false;
                }
                return false;
            }
        });
        return buyCommandDialogue2;
    }

	/*
	 * Holds the shared static purchase state for the in-app SMS purchase flow and works out, for each
	 * SIM slot, which purchase screen and profile apply. getAction reads the slot's device info and
	 * profile manager from simProfilesMap and matches the SIM's country and operator codes against the
	 * loaded profiles. It then selects a current profile and caches the resulting action code in
	 * currentSlotIndex. initProfile must run first: it creates the profile manager, loads profiles,
	 * blocks until parsing finishes, then fills the price strings that getPriceText builds from the
	 * selected profile.
	 */

	/**
	 * Returns the action code from the table above for the SIM in slotIndex. As a side effect it
	 * selects the current profile, sets currentLanguageCode and restores the wrapper localization.
	 * Every return path also stores the code in currentSlotIndex, which the first check reuses.
	 * The device and manager lookups for the slot are dereferenced directly, so simProfilesMap
	 * must already hold the slot.
	 */
	public static int getAction(int slotIndex)
	{
		SMSUtils.log("getAction s_iActionSelected " + currentSlotIndex);
		
		// Cache hit: -1 means no code has been computed yet. Example: after a call returned 4, a
		// later call whose slotIndex equals cachedSlotIndex returns 4 at once, with no detection.
		if (currentSlotIndex != -1 && slotIndex == cachedSlotIndex) {
			return currentSlotIndex;
		} 
		
		countryList = getAvaiableCountries();

		if (countryList != null) {
			SMSUtils.log(" countriesAvailables " + countryList.size());
		}
			
		// A SIM whose MCC and MNC concatenate to exactly "000000" short-circuits to AVAILABLE (1)
		// before any country matching.
		if ((getSimDeviceInfoFormSlot(slotIndex).mcc + getSimDeviceInfoFormSlot(slotIndex).mnc).equals("000000")){
			currentSlotIndex = 1;
			return 1;
		}
		SMSUtils.log(" getAction slot= " + slotIndex + " mcc= " + getSimDeviceInfoFormSlot(slotIndex).mcc + " mnc= "+ getSimDeviceInfoFormSlot(slotIndex).mnc);
		
		SMSUtils.log("SMS.DIGP= " + SMS.is_launching_wrapper_from_game);
		// The five-character "00000" form yields UNAVAILABLE (0), but only while
		// SMS.is_launching_wrapper_from_game is set.
		if (SMS.is_launching_wrapper_from_game  && (getSimDeviceInfoFormSlot(slotIndex).mcc + getSimDeviceInfoFormSlot(slotIndex).mnc).equals("00000") ) {
			currentSlotIndex = 0;
			return 0;			
		}

		// An empty countryCode skips all matching and falls through to UNAVAILABLE at the end of
		// the method.
		if (!countryCode.equals("")) {

			ProductId country = null;
			boolean simCountryIsInProfiles = false;

			// When the resource flag is 1, countries are matched by MCC first. Each tag is a
			// "|"-separated MCC list: tag "111|222" matches a SIM MCC of "222". The first match
			// wins, and the flag check after the inner loop leaves the outer loop too.
			if(Start.activeInstance.getResources().getInteger(R.integer.is_use_MCC_MNC_detection) == 1 ){
				for (ProductId c : countryList) {
					SMSUtils.log(" country.getCountryCodeMCC() " + c.tag);
					if( c.tag != null){
						String[] codesMCC = c.tag.split("\\|");
						
						for(int n = 0; n < codesMCC.length; n++){
							SMSUtils.log(" MCCcodes = " +codesMCC[n] + " getSimDeviceInfoFormSlot("+n+").getMCC()= "  + getSimDeviceInfoFormSlot(slotIndex).mcc);
							if(codesMCC[n].equalsIgnoreCase(getSimDeviceInfoFormSlot(slotIndex).mcc)){
								SMSUtils.log(" country.getCountryName() " + c.name);
								country = c;
								simCountryIsInProfiles = true;
								break;
							}
						}
						if (simCountryIsInProfiles) {
							break;
						}
					}
				}
			}
			
			// Fallback when MCC matching is off or found nothing: each country's key is compared
			// with the SIM's ISO country code, ignoring case.
			if (!simCountryIsInProfiles) {
				// find country in profiles
				for (ProductId c : countryList) {
					SMSUtils.log(" country.getCountryCodeISO2() " + c.key);
					if (c.key != null && c.key.equalsIgnoreCase(getSimDeviceInfoFormSlot(slotIndex).simCountryIso)) {
						country = c;
						simCountryIsInProfiles = true;
						break;
					}
				}
			}

			SMSProfile profileDIGP = null;

			// The TnB profile is fetched only when the promo and a wrapper launch are both active;
			// otherwise profileDIGP stays null.
			if( useTnbPromo && SMS.is_launching_wrapper_from_game ){
				profileDIGP = getSMSProfileManagerFormSlot(slotIndex).digpProfile;
			}

			// there is no internal profile for sim country and there is no cached profile
			if (!simCountryIsInProfiles && !getSMSProfileManagerFormCurrentSlot().localOnly  && !isProfileCached(getSimDeviceInfoFormSlot(slotIndex).simOperator)) {
				// UNAVAILABLE
				SMSUtils.log(" false == simCountryIsInProfiles ");
				// Reached only when the SIM country is unknown, the manager is not local-only and
				// no profile is cached for the SIM operator; any one of these being false lets
				// detection continue.
				currentSlotIndex = 0;
				return 0;
			}
			SMSProfile theOne = null;
			// there is only one profile
			if( getSMSProfileManagerFormSlot(slotIndex).getProfiles() != null && getSMSProfileManagerFormSlot(slotIndex).getProfiles().size() == 1) {
				// With exactly one profile loaded, it is used whatever the country match. It is
				// rejected as a WAP profile only when no TnB profile was fetched; when one was,
				// only that profile's WAP check decides.
				theOne = getSMSProfileManagerFormSlot(slotIndex).getProfiles().get(0);
				// do not use profile nor the cached one
				if ( checkWapProfile(theOne) && profileDIGP == null ){
					SMSUtils.log(" checkWapProfile(theOne) ");
					currentSlotIndex = 0;
					return 0;
				}

				// check cached profile only
				if(profileDIGP != null && (checkWapProfile(profileDIGP))){
					// UNAVAILABLE
					SMSUtils.log(" checkWapProfile(profileDIGP) ");
					currentSlotIndex = 0;
					return 0;
				}

				// instantiate and save profile
				SMSUtils.log(" setCurrentProfile getAction() 1 ");
				getSMSProfileManagerFormSlot(slotIndex).setCurrentProfile(theOne);
				// ONE_PROFILE
				currentLanguageCode = SMSUtils.getPreferenceString("PREFERENCES_SELECTED_LANGUAGE");

				// sfr case
				String carrier = getCurrentProfileProperty(3);
				// Only the first three characters of property 3 are compared, so any longer
				// carrier value with that prefix matches. Under a wrapper launch such a profile
				// makes the slot UNAVAILABLE; otherwise it only sets the carrier flag on SMS.
				if(carrier != null && carrier.length() >= 3){
					carrier = carrier.substring(0,3);
				}
				if(carrier != null && carrier.equalsIgnoreCase("SFR")){
					SMS.is_sfr_profile = true;
					if( SMS.is_launching_wrapper_from_game ){
						SMSUtils.log(" SFR sim ");
						currentSlotIndex = 0;
						return currentSlotIndex;
					}
				}

				currentSlotIndex = 4;

				// This always holds right after the assignment, so localization is restored on
				// this path whether or not AppConfig.wrapperEnabled is set, unlike the later
				// paths.
				if (currentSlotIndex == 4) {
					SMSLocaleManager.restoreWrapperLocalization(currentLanguageCode);
				}
				return currentSlotIndex;
			}

			ArrayList<SMSProfile> profiles = getSMSProfileManagerFormCurrentSlot().getProfiles();
			profileList = new ArrayList<SMSProfile>();

			// Without the promo, profileList keeps the profiles whose country equals the matched
			// country. With the promo, the manager filters by the current slot's MCC and its
			// profile type.
			if (!useTnbPromo) {
				if(profiles != null){
					for (SMSProfile p : profiles) {

						if (p.getCountry().equals(country)) {
							profileList.add(p);
						}
					}
				}
			}
			else {
				profileList = getSMSProfileManagerFormCurrentSlot().getProfilesByCountry(getSimDeviceInfoFormCurrentSlot().mcc, getSMSProfileManagerFormCurrentSlot().getProfileType());
				SMSUtils.log("Get Action CurrentProfile In List");
				for (SMSProfile p : profileList) {
					SMSUtils.log("p ID =" + p.getField(0));
				}
			}

			// MORE_COUNTRIES (2) needs all of the following: the resource flag, a launch type
			// other than 4, more than one available country and at least one profile. The first
			// profile is then preselected and its property 14 becomes the language code.
			if( Start.activeInstance.getResources().getBoolean(R.integer.showMoreCountriesWhenAutoDetected) && ( SMS.wrapper_launch_type != 4 ) && countryList != null && countryList.size() > 1 && (profileList != null && profileList.size() >= 1)){
				// MORE_COUNTRIES
				currentSlotIndex = 2;
				SMSUtils.log(" setCurrentProfile getAction() 2 ");
				getSMSProfileManagerFormSlot(slotIndex).setCurrentProfile(profileList.get(0));
				currentLanguageCode = getCurrentProfileProperty(14, 0);

				if(AppConfig.wrapperEnabled)                        SMSLocaleManager.restoreWrapperLocalization(currentLanguageCode);

				return currentSlotIndex;
			}

			// look for a profile matching the SIM's MCC/MNC
			if(!useTnbPromo) {
				// Exact operator match: the first profile whose property 3 passes checkMCCMNC
				// against the SIM's MCC and MNC becomes current and yields ONE_PROFILE (4), with
				// the same carrier-prefix exception as above.
				for (SMSProfile p : profileList) {
					if (checkMCCMNC(p.getField(3), getSimDeviceInfoFormSlot(slotIndex).mcc, getSimDeviceInfoFormSlot(slotIndex).mnc) ) {
						// ONE_PROFILE
						SMSUtils.log("getAction setCurrentProfile getAction() 3 ");
						getSMSProfileManagerFormSlot(slotIndex).setCurrentProfile(p);
						currentLanguageCode = getCurrentProfileProperty(14, 0);
						if(AppConfig.wrapperEnabled)                        {
							SMSLocaleManager.restoreWrapperLocalization(currentLanguageCode);
						}

						// sfr case
						String carrier = getCurrentProfileProperty(3);
						if(carrier != null && carrier.length() >= 3){
							carrier = carrier.substring(0,3);
						}
						if(carrier != null && carrier.equalsIgnoreCase("SFR")){
							SMS.is_sfr_profile = true;
							if( SMS.is_launching_wrapper_from_game ){
								SMSUtils.log(" SFR sim ");
								currentSlotIndex = 0;
								return currentSlotIndex;
							}
						}
						currentSlotIndex = 4;
						return currentSlotIndex;
					}
				}
			}else{
				// Promo path: the manager looks up a profile by MCC, MNC and profile type, and
				// resolveProfile gives the one to use. A WAP result is refused only when the app
				// was not launched from the wrapper.
				if( getSMSProfileManagerFormSlot(slotIndex).findProfile(getSimDeviceInfoFormSlot(slotIndex).mcc, getSimDeviceInfoFormSlot(slotIndex).mnc, getSMSProfileManagerFormSlot(slotIndex).getProfileType()) != null){
					SMSProfile tempProfile = getSMSProfileManagerFormSlot(slotIndex).resolveProfile(getSMSProfileManagerFormSlot(slotIndex).findProfile(getSimDeviceInfoFormCurrentSlot().mcc, getSimDeviceInfoFormSlot(slotIndex).mnc, getSMSProfileManagerFormSlot(slotIndex).getProfileType()));

					SMSUtils.log(" setCurrentProfile getAction() 4 ");

					// do not use profile nor the cached one
					if ( checkWapProfile(tempProfile)  && !SMS.is_launching_wrapper_from_game){
						SMSUtils.log(" checkWapProfile(tempProfile) ");
						currentSlotIndex = 0;
						return 0;
					}

					getSMSProfileManagerFormSlot(slotIndex).setCurrentProfile(tempProfile);
					currentLanguageCode = getCurrentProfileProperty(14, 0);
					if(AppConfig.wrapperEnabled)                        {
						SMSLocaleManager.restoreWrapperLocalization(currentLanguageCode);
					}

					// sfr case
					String carrier = getCurrentProfileProperty(3);
					if(carrier != null && carrier.length() >= 3){
						carrier = carrier.substring(0, 3);
					}
					if(carrier != null && carrier.equalsIgnoreCase("SFR")){
						SMS.is_sfr_profile = true;
						if( SMS.is_launching_wrapper_from_game ){
							SMSUtils.log(" SFR sim ");
							currentSlotIndex = 0;
							return currentSlotIndex;
						}
					}
					currentSlotIndex = 4;
					return currentSlotIndex;
				}
			}

			boolean isUsingLocalProfile = getSMSProfileManagerFormCurrentSlot().localOnly;

			if (profileList != null) {				
				SMSUtils.log( " getAction profilesOfTheCountry.size " + profileList.size());
				// MULTIPLE_PROFILES
				if (profileList.size() > 1)
				{
					// More than one profile leaves the choice to the user (MULTIPLE_PROFILES, 3),
					// and no current profile is set.
					if (useTnbPromo)
					{
						secondaryProfiles = getSMSProfileManagerFormSlot(slotIndex).getProfilesByCountry(country.tag, 0);
					}

					currentSlotIndex = 3;
					return currentSlotIndex;
				} else if(profileList.size() == 1) {
					String profileCarrier = profileList.get(0).getField(3);
					SMSUtils.log(" getAction profileCarrier " + profileCarrier);
					// After an earlier attempt, a single profile is still offered as a choice.
					// Example: attemptCount 1 with carrier "X" returns 3, while a carrier starting
					// with "*" continues to the single-profile selection below.
					if( attemptCount > 0 && profileCarrier != null && !profileCarrier.startsWith("*"))
					{
						currentSlotIndex = 3;
						return currentSlotIndex;
					}
				} else if( profileList.size() == 0){
					// An empty country list means UNAVAILABLE (0).
					currentSlotIndex = 0;
					return 0;
				}

				// only one carrier so get the profile

				SMSUtils.log(" setCurrentProfile getAction() 5 ");
				getSMSProfileManagerFormSlot(slotIndex).setCurrentProfile(profileList.get(0));
			}
			// Reached with one profile selected, or with profileList null after the promo lookup;
			// both cases end in ONE_PROFILE (4).
			currentLanguageCode = getCurrentProfileProperty(14, 0);
			if(AppConfig.wrapperEnabled) {
				SMSLocaleManager.restoreWrapperLocalization(currentLanguageCode);
			}
			currentSlotIndex = 4;
			return currentSlotIndex;
		}

		SMSUtils.log(" CountryISO is null ");
		currentSlotIndex = 0;
		return currentSlotIndex;
	}

	/**
	 * Collects the distinct countries of the current slot's profiles in load order, skipping empty
	 * names. When the promo is on, an "International" entry comes first. Duplicates are found with
	 * contains, so ProductId equality decides what counts as the same country. A missing or empty
	 * profile list gives an empty list, or only the promo entry, never null.
	 */
	public static ArrayList<ProductId> getAvaiableCountries(){
		ArrayList<ProductId> countriesAvailables = new ArrayList<ProductId>();
		ArrayList<SMSProfile> profiles = new ArrayList<SMSProfile>();

		if (Start.smsModel.getSMSProfileManagerFormCurrentSlot() != null) {
			profiles = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getProfiles();
		}


		if( useTnbPromo ){
			ProductId prod = new ProductId();
			prod.name = "International";
			countriesAvailables.add(prod);
		}

		if(profiles != null && profiles.size() > 0){
			for (SMSProfile p : profiles) {
				if (!countriesAvailables.contains(p.getCountry()) && !p.getCountry().name.equalsIgnoreCase("")) {
					countriesAvailables.add(p.getCountry());
				}
			}
		}

		return countriesAvailables;
	}

	/**
	 * Reads one property of the active profile: the TnB profile when the promo and a wrapper
	 * launch are both on, otherwise the current profile, which getCurrentProfileProperty(int, int)
	 * reads too. A missing profile gives an empty string.
	 */
	public static String getCurrentProfileProperty(int property) {
		if( useTnbPromo && SMS.is_launching_wrapper_from_game) {
			if( getSMSProfileManagerFormCurrentSlot().digpProfile == null )
				return "";
			else
				return getSMSProfileManagerFormCurrentSlot().digpProfile.getProperty(property, 0);
		}

		if( getSMSProfileManagerFormCurrentSlot().getCurrentProfile() == null )
			return "";
		else
			return getSMSProfileManagerFormCurrentSlot().getCurrentProfile().getProperty(property, 0);
	}

	/**
	 * Uses the current slot's stored MCC and MNC concatenated. If either is null, it falls back to
	 * the operator string from the system telephony service, obtained by its "phone" service name.
	 */
	public static String getMCCMNC() {

		if (getSimDeviceInfoFormCurrentSlot().mcc != null && getSimDeviceInfoFormCurrentSlot().mnc != null) {
			return (getSimDeviceInfoFormCurrentSlot().mcc + getSimDeviceInfoFormCurrentSlot().mnc);
		}

		return ((TelephonyManager)Start.activeInstance.getApplicationContext().getSystemService("phone")).getSimOperator();
	}

	/**
	 * Returns the price text.
	 *
	 * @return Price text.
	 */
	public static String getPriceText() {
		SMSUtils.log("******************** getPriceText() *******************");
		// The TnB profile is used whenever the promo is on, even without a wrapper launch, unlike
		// getCurrentProfileProperty.
		SMSProfile prof = useTnbPromo ?
				getSMSProfileManagerFormCurrentSlot().digpProfile : getSMSProfileManagerFormCurrentSlot().getStandardProfile();

		if (prof == null) {
			SMSUtils.log("getPriceText() profile is null ");
			return "";
		}

		if(checkWapProfile(prof))                       return "";
		
		// replace tags in the text
		String txtPrice = prof.getField(4);
		// Field 4 is the text template; its "(PRICE)" tag is replaced with field 10, and the
		// result is cast back to String.
		txtPrice = (String) replaceText("(PRICE)", prof.getField(10), txtPrice);

		// Tax suffix: a fixed VAT note when property 2 names that country; otherwise the localized
		// taxes string, added only when field 5 is "1".
		if (getCurrentProfileProperty(2).equalsIgnoreCase("Bangladesh") ) {
			txtPrice = txtPrice + " +(VAT,SD & SC)";
		} else {
			if (prof.getField(5) != null && prof.getField(5).equalsIgnoreCase("1")) {
				txtPrice = txtPrice + " " + Start.activeInstance.getResources().getString(R.string.MAINTEXT_BUY_FULL_VERSION_TAXES);
            }
        }

		return txtPrice;

	}

	public static String getPromoPriceTextForPromo() {
		SMSUtils.log("******************** getPromoPriceTextForPromo() *******************");
		SMSProfileManager manager = getSMSProfileManagerFormCurrentSlot();
		SMSProfile promoProfile;
		// Only the manager's promoProfile is used, and unlike getPriceText no tax suffix is
		// appended.
		if (manager.promoProfile == null) {
			promoProfile = null;
		} else {
			SMSUtils.log(" getPromoProfile " + manager.promoProfile.getField(0));
			promoProfile = manager.promoProfile;
		}

		if (promoProfile == null) {
			SMSUtils.log("getStandardProfile() == null");
			return "";
		}

		if (checkWapProfile(promoProfile)) {
			return "";
		}

		// replace tags in the text
		String txtPrice = promoProfile.getField(4);
		return (String) replaceText("(PRICE)", promoProfile.getField(10), txtPrice);
	}

	/**
	 * Returns null when the map is absent or empty, or when slot exceeds the map size; otherwise
	 * it reads the entry keyed by the slot as a string, so slot 1 looks up "1".
	 */
	public static SMSDevice getSimDeviceInfoFormSlot(int slot){
		SMSUtils.log("getSimDeviceInfoFormSlot slotIndex =  " + slot);

		if(simProfilesMap == null || simProfilesMap.size() == 0){
			SMSUtils.log("getSimDeviceInfoFormSlot --- mapSimProfilesMap is null ");
			return null;
		}

		if(slot <= simProfilesMap.size() ){
			return simProfilesMap.get(slot+"").device;
		}
		else {
			SMSUtils.log("getSimDeviceInfoFormSlot -- Get slot index is greater than mapSimProfilesMap size");
			return null;
		}
	}

	/**
	 * Same lookup as getSimDeviceInfoFormSlot, but returns the slot's profile manager.
	 */
	public static SMSProfileManager getSMSProfileManagerFormSlot(int slot){

		SMSUtils.log("getSMSProfileManagerFormSlot slotIndex =  " + slot);

		if(simProfilesMap == null || simProfilesMap.size() == 0){
			SMSUtils.log("getProfileListInfoFormSlot --- mapSimProfilesMap is null ");
			return null;
		}

		if(slot <= simProfilesMap.size()){
			return simProfilesMap.get(slot+"").profileManager;
		}
		else {
			SMSUtils.log("getProfileListInfoFormSlot -- Get slot index is greater than mapSimProfilesMap size");
			return null;
		}
	}

	/**
	 * Must finish before getAction and the price getters are used. It creates the shared profile
	 * manager once, loads profiles, waits for parsing and sets up the locale manager. It fills the
	 * SMS price strings only while they are still empty.
	 */
	public static void initProfile(){
		SMSUtils.log("initProfile SMSModel.isinitProfileListForDIGP = " + isInitProfileListForDIGP +" SMSModel.isinitProfileListForTnB = " + isInitProfileListForTnB );
		// Logging is switched off before any profile loading starts.
		SMSUtils.logEnabled = false;
		
		if ( profileManager ==  null )
			profileManager = new SMSProfileManager();

		// The DIGP profile is loaded only when the promo and auto-send are both on; the TnB load
		// always runs.
		if (useTnbPromo && useIgpPhd)        loadDIGPProfileInPromoBuild();
		
		loadTnBProfile();

		// wait until the profiles are parsed
		try{

			// Polls every 50 ms until DemoUnlock reports parsing done, blocking the calling
			// thread; any exception, such as an interrupt, simply ends the wait.
			while(true) {
				Thread.sleep(50);
				if(DemoUnlock.isParsingProfile() == false) break;
			}
		}catch(Exception e) { };

		// isInitedProfile becomes true only once the map exists, and nothing here resets it.
		if (simProfilesMap != null) {
			isInitedProfile = true;
		}
		SMSUtils.log("22222********** is_inited_profile " + isInitedProfile);

		// Both branches create the locale manager once; only a manager that is not local-only also
		// restores the wrapper localization.
		if( getSMSProfileManagerFormCurrentSlot().localOnly ) {
			if (localeManager == null) {
				localeManager = SMSLocaleManager.getInstance(Start.activeInstance);
			}
		} else {
			if (localeManager == null) {
				localeManager = SMSLocaleManager.getInstance(Start.activeInstance);
			}
			SMSLocaleManager.restoreWrapperLocalization();
		}
		
		// Prices are computed only when SMS.price_txt is null or empty, so a repeated initProfile
		// keeps the earlier text. For action 4 or 2 the taxed price is stored, unless the carrier
		// flag is set, which blanks both strings.
		if(SMS.price_txt == null || SMS.price_txt.equalsIgnoreCase("")){
			if ((getAction() == 4 || getAction() == 2) ){
				if( !SMS.is_sfr_profile)
					SMS.price_txt_taxes = getPriceText();
				else {
					SMS.price_txt = "";
					SMS.price_txt_taxes = "";
				}
				getPriceTextWithoutTaxes();
			}else{
				SMS.price_txt = "";
				SMS.price_txt_taxes = "";
			}
		}
		
	}

	/*
	 * Keeps process-wide SIM and SMS-purchase state in static fields and builds one SMSProfileList per
	 * SIM slot, keyed by the slot index as a string. initSimCardValues fills simProfilesMap once,
	 * chooses cachedSlotIndex and stores it in the PREFERENCES_CURRENT_SIM_SLOT preference.
	 * isDetectableDefaultSMSSim then gives each ready slot a current profile where it has none, and
	 * judges whether the slot in cachedSlotIndex can be used. The cache helpers and the carrier check
	 * read the operator, mcc and mnc of a slot's device through getSimDeviceInfoFormSlot, mostly for
	 * cachedSlotIndex. Profile managers and lists are reached through Start.smsModel.
	 */

	/**
	 * Looks at the standard profile first and uses the current profile only when it is null.
	 * In both cases entry (14, 4) counts as present unless it is null, empty or the literal text
	 * "null". Only the standard profile path can fall back to building a URL from subfile 18.
	 */
	public static boolean isGLClubAvailable() {
		if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().getStandardProfile() != null) {
			String profileGLClub = Start.smsModel
					.getSMSProfileManagerFormCurrentSlot().getStandardProfile().getEntry(14, 4);
			if (profileGLClub == null || profileGLClub.equals("")
					|| profileGLClub.equals("null")) {
				String userInfoURL = Start.smsModel
						.getSMSProfileManagerFormCurrentSlot().getStandardProfile()
						.getSubfile(18);
				if (userInfoURL != null && !userInfoURL.equalsIgnoreCase("null")
						&& !userInfoURL.equalsIgnoreCase("")) {
					// The profile text is appended to the old value, so the check below passes
					// unless the combined text is empty or exactly "null".
					profileGLClub = profileGLClub
							+ Start.smsModel
									.getSMSProfileManagerFormCurrentSlot()
									.getProfileText(userInfoURL, "unlock_glclub_buy_screen",
											"any", SMSModel.languageCode);
				}
			}

			if (profileGLClub != null && !profileGLClub.equals("")
					&& !profileGLClub.equals("null")) {
				return true;
			}
		} else if (Start.smsModel.getSMSProfileManagerFormCurrentSlot()
				.getCurrentProfile() != null) {
			String profileGLClub = Start.smsModel
					.getSMSProfileManagerFormCurrentSlot().getCurrentProfile()
					.getEntry(14, 4);
			if (profileGLClub != null && !profileGLClub.equals("")
					&& !profileGLClub.equals("null")) {
				return true;
			}
		}
		return false;
	}

	// Init value for sim card
	public static void initSimCardValues() {
		// Runs once per process. A non-null map means the work is already done, so a rebuild needs
		// simProfilesMap set back to null first.
		if (simProfilesMap != null) {
			return;
		}
		SMSUtils.log(" Start initSimCardValues 1 ");
		SMSUtils.log(" Start initSimCardValues 2 ");
		SMSUtils.log(" use_ask_sms_permission_at_launch: " + adShown
				+ " DemoUnlock.hasPermissionReadPhoneState(): "
				+ DemoUnlock.hasPermissionReadPhoneState());
		SMSUtils.log(" SimUtil.totalSimAvailable(): " + SimUtil.totalSimAvailable());
		// The simple path is taken before API 22, without READ_PHONE_STATE, or with at most one
		// SIM available. The subscription path below needs all three of these to fail.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1
				|| !DemoUnlock.hasPermissionReadPhoneState()
				|| SimUtil.totalSimAvailable() <= 1) {
			if (simProfilesMap == null) {
				simProfilesMap = new HashMap<String, SMSProfileList>();
				for (int simIndex = 0; simIndex < SimUtil.getSimCount(); ++simIndex) {
					SMSProfileList simProfileList = new SMSProfileList();
					SMSDevice device = new SMSDevice();
					// In this branch the condition can hold only when the permission is granted
					// and at most one SIM is available. Absent or not-ready slots then get the
					// placeholder mcc "000" and mnc "00".
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
							&& adShown
							&& DemoUnlock.hasPermissionReadPhoneState()) {
						int state = SimUtil.getSimStateFromSlotIndex(simIndex);
						SMSUtils.log("Check sim in slot: " + simIndex
								+ " state: " + state);
						if (state == TelephonyManager.SIM_STATE_ABSENT
								|| state == TelephonyManager.SIM_STATE_NOT_READY) {
							device.mcc = "000";
							device.mnc = "00";
						}
					}
					// Override values replace the placeholder. The operator is their
					// concatenation, so "12345" yields operator "12345".
					if (countryCodeList != null && countryCodeList.length >= simIndex + 1 && countryCodeList[simIndex].length() > 3) {
						String mccStr = countryCodeList[simIndex].substring(0, 3);
						String mncStr = countryCodeList[simIndex].substring(3, countryCodeList[simIndex].length());

						device.mcc = mccStr;
						device.mnc = mncStr;

						String setOperator = mccStr + mncStr;
						SMSUtils.log("111111111 setOperator = " + setOperator);
						
						device.operator = setOperator;
					}
					if (profileNames != null && profileNames.length >= simIndex + 1 && profileNames[simIndex].length() > 1)
						device.simCountryIso = profileNames[simIndex];
					
					simProfileList.setDevice(device);
					simProfilesMap.put(simIndex + "", simProfileList);
				}

				// this is a default values and update cachedSlotIndex here
				cachedSlotIndex = (SimUtil.getSimCount() > 1 ? SimUtil.getFirstInsertSimSlot() : 0);
				SMSUtils.setPreference("PREFERENCES_CURRENT_SIM_SLOT",cachedSlotIndex);
			}

		} else {
			// Multi-SIM path, on API 22 or later with the permission granted.
			List<SubscriptionInfo> subList = SimUtil.getListSubscriptionInfo();
			// With no subscriptions, devices are built the same way as on the simple path. It
			// returns before cachedSlotIndex or the preference are touched, so they keep their
			// earlier values.
			if (subList == null || subList.size() == 0) {
				SMSUtils.log(" List of Sim SubscriptionInfo is null try to load default value ");
				if (simProfilesMap == null) {
					simProfilesMap = new HashMap<String, SMSProfileList>();
					for (int simIndex = 0; simIndex < SimUtil.getSimCount(); ++simIndex) {
						SMSProfileList simProfileList = new SMSProfileList();
						SMSDevice device = new SMSDevice();
						if (countryCodeList != null
								&& countryCodeList.length >= simIndex + 1
								&& countryCodeList[simIndex].length() > 3) {
							String mccStr = countryCodeList[simIndex]
									.substring(0, 3);
							String mncStr = countryCodeList[simIndex]
									.substring(3,
											countryCodeList[simIndex].length());
							device.mcc = mccStr;
							device.mnc = mncStr;

							String setOperator = mccStr + mncStr;
							SMSUtils.log("111111111 setOperator = " + setOperator);
							device.operator = setOperator;
						}
						if (profileNames != null
								&& profileNames.length >= simIndex + 1
								&& profileNames[simIndex].length() > 1)
							device.simCountryIso = profileNames[simIndex];
						simProfileList.setDevice(device);
						simProfilesMap.put(simIndex + "", simProfileList);
					}
				}

				return;
			}

			String carrier;
			String simOperator;
			SubscriptionManager subscriptionManager = SubscriptionManager
					.from(SMSUtils.getContext());
			if (simProfilesMap == null) {
				simProfilesMap = new HashMap<String, SMSProfileList>();
			}

			SMSProfileList simProfileList = null;
			// Every slot gets a map entry. Absent or not-ready slots get an SMSProfileList with no
			// device set, so the map size equals getSimCount.
			for (int simIndex = 0; simIndex < SimUtil.getSimCount(); ++simIndex) {
				simProfileList = new SMSProfileList();
				int simState = SimUtil.getSimStateFromSlotIndex(simIndex);
				SMSUtils.log("Check sim in slot: " + simIndex + " state: "
						+ simState);
				if (simState != TelephonyManager.SIM_STATE_ABSENT
						&& simState != TelephonyManager.SIM_STATE_NOT_READY) {
					SMSUtils.log(" getSimOperatorFromSlotIndex "
							+ SimUtil.getSimOperatorFromSlotIndex(simIndex));
					SubscriptionInfo subInfo = null;
					// Linear search for the subscription in this slot. If no slot index matches,
					// the loop ends with subInfo holding the list's last element.
					for (int i = 0; i < subList.size(); i++) {
						subInfo = subList.get(i);
						if (subInfo.getSimSlotIndex() == simIndex) {
							break;
						}
					}
					carrier = subInfo.getCarrierName().toString();
					SMSUtils.log("initSimCardValues networkOperator " + carrier);
					String simOperatorName = subInfo.getDisplayName()
							.toString();
					String networkCountryIso = subInfo.getCountryIso()
							.toString();
					// The subscription's country ISO is used first. When it is empty, the slot's
					// network country ISO is used.
					if (TextUtils.isEmpty(networkCountryIso)) {
						networkCountryIso = SimUtil
								.getNetworkCountryIsoFromSlotIndex(simIndex);
						SMSUtils.log("initSimCardValues getNetworkCountryIsoFromSlotIndex "
								+ networkCountryIso);
					}

					SMSUtils.log("initSimCardValues networkCountryIso "
							+ networkCountryIso);
					// Starts from the same subscription value as networkCountryIso, but the
					// fallback is the SIM country ISO of the slot.
					String simCountryIso = subInfo.getCountryIso().toString();
					if (TextUtils.isEmpty(simCountryIso)) {
						simCountryIso = SimUtil
								.getSimCountryIsoFromSlotIndex(simIndex);
						SMSUtils.log("initSimCardValues getSimCountryIsoFromSlotIndex "
								+ simCountryIso);
					}

					SMSUtils.log("1 initSimCardValues simCountryIso "
							+ simCountryIso);
					boolean isRoaming = subscriptionManager
							.isNetworkRoaming(subInfo.getSubscriptionId());
					simOperator = SimUtil.getSimOperatorFromSlotIndex(simIndex);
					// Get mcc from operator
					int mcc = 0;
					int mnc = 0;
					// The operator string's first three characters become mcc and the rest mnc.
					// Parsing to int drops leading zeros, so "12305" gives mcc 123 and mnc 5. With
					// no operator string, the subscription's own mcc and mnc are used.
					if (simOperator != null && simOperator.trim().length() != 0) {
						mcc = Integer.parseInt(simOperator.substring(0, 3));
						mnc = Integer.parseInt(simOperator.substring(3));
					} else {
						mcc = subInfo.getMcc();
						mnc = subInfo.getMnc();
					}

					if (countryCodeList != null) {
						SMSUtils.log("initSimCardValues countryCodeList.length: "
								+ countryCodeList.length);
					}

					// Override values win over everything detected above, in the same 3-and-rest
					// split.
					if (countryCodeList != null
							&& countryCodeList.length >= simIndex + 1
							&& countryCodeList[simIndex].length() > 3) {
						mcc = Integer.parseInt(countryCodeList[simIndex]
								.substring(0, 3));
						mnc = Integer.parseInt(countryCodeList[simIndex]
								.substring(3,
										countryCodeList[simIndex].length()));
					}
					// The profileNames override is applied after the ISO fallbacks, so it wins
					// over them.
					if (profileNames != null
							&& profileNames.length >= simIndex + 1
							&& profileNames[simIndex].length() > 1)
						simCountryIso = profileNames[simIndex];
					SMSUtils.log("initSimCardValues mcc: " + mcc + " mnc: " + mnc);
					SMSUtils.log("2 initSimCardValues simCountryIso: " + simCountryIso);
					simProfileList.setDevice(new SMSDevice(mcc, mnc, carrier,
							simOperatorName, "0", networkCountryIso,
							simCountryIso, isRoaming));

					SMSUtils.log("initSimCardValues sub.getSimSlotIndex() "
							+ subInfo.getSimSlotIndex());

					simProfilesMap.put(simIndex + "", simProfileList);
				} else {
					simProfilesMap.put(simIndex + "", simProfileList);
				}
			}

			// The map is empty only when getSimCount returned 0. A single default entry is stored
			// under "0", and cachedSlotIndex and the preference are left untouched.
			if (simProfilesMap.size() == 0) {
				simProfileList = new SMSProfileList();
				SMSDevice device = new SMSDevice();
				simProfileList.setDevice(device);
				simProfilesMap.put(0 + "", simProfileList);
			} else {
				// Use the default SMS sim as current slot, else the first available one
				SubscriptionInfo info = SimUtil
						.getSubscriptionInfo(SmsManager
								.getDefaultSmsSubscriptionId());
				// The slot of the default SMS subscription is preferred. Slots that are not ready
				// still have a non-null map entry, so this check changes the choice only when the
				// index is not a key at all.
				if (info != null) {
					SMSUtils.log("initSimCardValues: Can get default sim slot =  "
							+ info.getSimSlotIndex());
					cachedSlotIndex = info.getSimSlotIndex();
					// Check have profile from default simcard slot
					if (simProfilesMap.get(cachedSlotIndex + "") == null) {
						SMSUtils.log("Can't get profile from default slot =  "
								+ cachedSlotIndex);
						// Choose first one
						cachedSlotIndex = getFirstAvailableSlotIndex();
						SMSUtils.log("use s_currentSimSlot = "
								+ cachedSlotIndex);
					}
				} else {
					SMSUtils.log("Can't get default sim card info of dual sim slot. So we use other slot for default sim info.");
					// Choose first one
					cachedSlotIndex = getFirstAvailableSlotIndex();
					SMSUtils.log("use s_currentSimSlot = " + cachedSlotIndex);

				}
				// Persisted only on this non-empty path. The value returned by
				// getSimDeviceInfoFormSlot is discarded.
				SMSUtils.setPreference("PREFERENCES_CURRENT_SIM_SLOT",cachedSlotIndex);

				getSimDeviceInfoFormSlot(cachedSlotIndex);
			}
		}
	}

	/**
	 * Returns true whenever the check is skipped: before API 22, with no ad shown, without
	 * permission, with detectableCheckEnabled false, or on a single-SIM device. Otherwise it gives
	 * a current profile to each ready slot that has none, then returns false if the slot in
	 * cachedSlotIndex is not ready, has no list, has a list that is not available, or has a wap
	 * profile.
	 */
	public static boolean isDetectableDefaultSMSSim() {
		String temp = "";
		SMSUtils.log("****** Check sim is serviceable? **********");
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1
				|| !adShown || !DemoUnlock.hasPermissionReadPhoneState()
				|| !detectableCheckEnabled) {
			temp = "****** Skip check if phone SDK < android.os.Build.VERSION_CODES.LOLLIPOP_MR1 and permissions aren't granted";
		} else {
			// The returned count is not used here.
			SimUtil.getSimCount();
			if (SimUtil.totalSimAvailable() > 1) {
				for (int i = 0; i < SimUtil.getSimCount(); i++) {
					int state = SimUtil.getSimStateFromSlotIndex(i);
					if (state == TelephonyManager.SIM_STATE_READY) {
						SMSProfileManager pm = Start.smsModel
								.getSMSProfileManagerFormSlot(i);
						SMSProfile profile = pm.getCurrentProfile();
						if (profile == null) {
							SMSProfile profileDIGP = null;
							if (Start.smsModel.useTnbPromo
									&& SMS.is_launching_wrapper_from_game)
								profileDIGP = Start.smsModel
										.getSMSProfileManagerFormSlot(i).digpProfile;
							// With exactly one profile, it becomes current unless it is wap with
							// no DIGP profile, or the DIGP profile exists and is wap. A wap
							// profile is still set when a non-wap DIGP profile exists.
							if (Start.smsModel
									.getSMSProfileManagerFormSlot(i)
									.getProfileList() != null
									&& Start.smsModel
											.getSMSProfileManagerFormSlot(i)
											.getProfileList().size() == 1) {
								SMSProfile theOne = Start.smsModel
										.getSMSProfileManagerFormSlot(i)
										.getProfileList().get(0);
								if (checkWapProfile(theOne)
										&& profileDIGP == null) {
									SMSUtils.log("loadProfileForSlot checkWapProfile(theOne) ");
									continue;// for
								}

								if (profileDIGP != null
										&& checkWapProfile(profileDIGP)) {
									SMSUtils.log("loadProfileForSlot checkWapProfile(profileDIGP) ");
									continue;// for
								}

								SMSUtils.log("loadProfileForSlot setCurrentProfile getAction() 1 ");
								Start.smsModel.getSMSProfileManagerFormSlot(
										i).setCurrentProfile(theOne);
								continue;// for

							}

							// With several profiles and no promo, the list is copied and the first
							// profile whose subfile 3 matches the slot's mcc and mnc is chosen.
							// With promo, the mcc-filtered list is only logged, and findProfile
							// and resolveProfile make the choice.
							ArrayList<SMSProfile> profileList = Start.smsModel
									.getSMSProfileManagerFormSlot(i).getProfileList();
							ArrayList<SMSProfile> profileList2 = new ArrayList<SMSProfile>();
							if (!useTnbPromo) {
								if (profileList != null) {
									for (SMSProfile p : profileList) {
										profileList2.add(p);
									}
								}
							} else {
								profileList2 = Start.smsModel
										.getSMSProfileManagerFormSlot(i)
										.getProfilesByCountry(getSimDeviceInfoFormSlot(i).mcc,
												SMSProfileManager
														.getProfileType());
								SMSUtils.log("loadProfileForSlot Get Action CurrentProfile In List");
								for (SMSProfile p : profileList2) {
									SMSUtils.log("loadProfileForSlot p ID ="
											+ p.getSubfile(0));
								}
							}

							if (!useTnbPromo) {
								for (SMSProfile p : profileList2) {
									if (checkMCCMNC(
											p.getSubfile(3),
											getSimDeviceInfoFormSlot(i).mcc,
											getSimDeviceInfoFormSlot(i).mnc)) {
										SMSUtils.log("loadProfileForSlot setCurrentProfile getAction() 3 ");
										Start.smsModel
												.getSMSProfileManagerFormSlot(
														i).setCurrentProfile(p);
										break;
									}
								}
							} else {
								// If no profile matches the slot's mcc, mnc and profile type, the
								// slot is left without a current profile.
								if (Start.smsModel
										.getSMSProfileManagerFormSlot(i)
										.findProfile(getSimDeviceInfoFormSlot(i).mcc,
												getSimDeviceInfoFormSlot(i).mnc,
												Start.smsModel
														.getSMSProfileManagerFormSlot(i)
														.getProfileType()) == null) {
									continue;
								}
								SMSProfile tempProfile1 = Start.smsModel
										.getSMSProfileManagerFormSlot(i)
										.resolveProfile(Start.smsModel
												.getSMSProfileManagerFormSlot(
														i)
												.findProfile(getSimDeviceInfoFormSlot(i).mcc,
														getSimDeviceInfoFormSlot(
																i).mnc,
														Start.smsModel
																.getSMSProfileManagerFormSlot(i)
																.getProfileType()));
								SMSUtils.log("loadProfileForSlot setCurrentProfile getAction() 4 ");
								// Outside the wrapper a wap profile is skipped
								if (checkWapProfile(tempProfile1) && !SMS.is_launching_wrapper_from_game) {
									SMSUtils.log("loadProfileForSlot checkWapProfile(tempProfile) ");
									continue;
								}
								Start.smsModel.getSMSProfileManagerFormSlot(i)
										.setCurrentProfile(tempProfile1);

							}
						}

					}
				}// for

				// The verdict covers only cachedSlotIndex, so the slot chosen by initSimCardValues
				// decides the result even when other slots were filled above.
				int state = SimUtil.getSimStateFromSlotIndex(cachedSlotIndex);
				if ( state != TelephonyManager.SIM_STATE_READY) {
					temp = "******State of primary sim is not ready. state = " + state;
					SMSUtils.log(temp);
					return false;
				} else if (Start.smsModel.getSMSProfileListFormSlot(cachedSlotIndex) == null) {
					temp = "****** Profile of primary sim is null";
					SMSUtils.log(temp);
					return false;
				} else if (!Start.smsModel
						.getSMSProfileListFormSlot(cachedSlotIndex).isAvailable()) {
					temp = "****** Profile of primary sim is not available";
					SMSUtils.log(temp);
					return false;
				} else if (checkWapProfile(useTnbPromo ? Start.smsModel
						.getSMSProfileManagerFormSlot(cachedSlotIndex).digpProfile
						: Start.smsModel
								.getSMSProfileManagerFormSlot(cachedSlotIndex)
								.getCurrentProfile())) {
					temp = "****** Profile of primary sim is wap profile";
					SMSUtils.log(temp);
					return false;
				} else {
					temp = "****** Profile of primary sim detectable";
				}
			} else {
				temp = "******This is one sim device. Skip";
			}
		}
		// Only the true paths reach this log. The false paths log just before they return.
		SMSUtils.log(temp);
		return true;
	}

	/**
	 * Delegates with the operator of the device in cachedSlotIndex.
	 */
	public static boolean isProfileCached() {
		return isProfileCached(getSimDeviceInfoFormSlot(cachedSlotIndex).operator);
	}

	/**
	 * Unlike its neighbours, it uses the slot passed by the caller rather than cachedSlotIndex.
	 */
	public static boolean isDIGPProfileCachedForPromoBuild(int indexSlot) {
		return isDIGPProfileCachedForPromoBuild(getSimDeviceInfoFormSlot(
				indexSlot).operator);
	}

	/**
	 * Delegates with the operator of the device in cachedSlotIndex.
	 */
	public static String loadCacheDIGPProfileForPromoBuild() {
		return loadCacheDIGPProfileForPromoBuild(getSimDeviceInfoFormSlot(
				cachedSlotIndex).operator);
	}

	public static boolean is_MCC_MNC_Chile_Entel() {
		// Concatenates the mcc and mnc strings of the current slot's device and compares the
		// result with two fixed five-character codes. Because these are strings, mcc "730" with
		// mnc "01" gives "73001", but an mnc of "1" would give "7301" and fail.
		boolean is_MCC_MNC_Chile_Entel = (getSimDeviceInfoFormCurrentSlot().mcc + getSimDeviceInfoFormCurrentSlot().mnc)
				.equals("73001")
				|| (getSimDeviceInfoFormCurrentSlot().mcc + getSimDeviceInfoFormCurrentSlot().mnc)
						.equals("73010");
		return is_MCC_MNC_Chile_Entel;
	}

    /*
     * Loads the billing profiles for each SIM slot, opens links in a browser, and starts the demo
     * session, all through static state shared with Start.smsModel and the per-slot profile lists and
     * managers. Both profile loaders follow one pattern: cancel any running request, wait for the
     * previous load thread, raise the slot's loading flag, then pick network, cache or default data by
     * connectivity, SIM state and deviceKey, and clear the flag at the end. startDemo reads and writes
     * encoded attempt counters in preferences, schedules the shared demoRunnable on mainHandler, then
     * launches MainActivity with an IS_DEMO extra. mainHandler and Start.activeInstance must be set
     * before these methods run.
     */

    /**
     * Waits for the slot's previous DIGP thread, then loads this slot's profiles on a new thread;
     * join() blocks the caller until the old thread ends.
     */
    public static void loadDIGPProfileInPromoBuild(final int slotID) {
        SMSUtils.log("********* loadDIGPProfileInPromoBuild() ********* slotID= " + slotID);
        SMSUtils.log("Current mXPlayerForDIGP = " + Start.smsModel.getSMSProfileListFormSlot(slotID).xPlayer);

        // A request still running on the old loader is cancelled first, so the join below finishes
        // sooner.
        if (Start.smsModel.getSMSProfileListFormSlot(slotID).xPlayer != null) {
            if (Start.smsModel.getSMSProfileListFormSlot(slotID).xPlayer.isRequestActive()) {
                Start.smsModel.getSMSProfileListFormSlot(slotID).xPlayer.cancel();
            }
        }

        if (Start.smsModel.getSMSProfileListFormSlot(slotID).digpThread != null) {
            if (Start.smsModel.getSMSProfileListFormSlot(slotID).digpThread != null) {
                try {
                    Start.smsModel.getSMSProfileListFormSlot(slotID).digpThread.join();
                } catch (Exception exc) {
                }
            }
        }
        // Raised before the thread starts so callers polling the slot see the load as in progress
        // at once.
        Start.smsModel.getSMSProfileListFormSlot(slotID).isInitProfileListForDIGP = true;
        Start.smsModel.getSMSProfileListFormSlot(slotID).digpThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With useTnbPromo off, the thread does nothing except clear isInitProfileListForDIGP.
                    if (SMSModel.useTnbPromo) {
                        SMSUtils.log("loadDIGPProfileInPromoBuild Creating device instance");
                        SMSUtils.log("loadDIGPProfileInPromoBuild Creating xplayer instance");

                        SMSProfileList xPlayer = Start.smsModel.getSMSProfileListFormSlot(slotID);
                        // A fresh loader bound to the slot's device replaces the one that may have
                        // been cancelled above.
                        xPlayer.xPlayer = new SMSXPlayer(xPlayer.device);
                        ConnectivityManager connMgr = (ConnectivityManager) Start.activeInstance.getSystemService(Context.CONNECTIVITY_SERVICE);

                        SMSModel.digpProfileCached = false;
                        // Any one of these sends the load to local data: no connectivity, airplane
                        // mode, SIM state 1 or 0, no deviceKey, or a slow link. Missing SIM info
                        // alone does not force local data.
                        if (!Utils.hasConnectivity() ||
                                SMSModel.isAirplaneModeOn(Start.activeInstance.getApplicationContext())
                                || (Start.smsModel.getSimDeviceInfoFormSlot(slotID) != null
                                && Start.smsModel.getSimDeviceInfoFormSlot(slotID).getSimState2() == 1)
                                || (Start.smsModel.getSimDeviceInfoFormSlot(slotID) != null
                                && Start.smsModel.getSimDeviceInfoFormSlot(slotID).getSimState2() == 0)
                                || SMSModel.deviceKey == null
                                || SMSModel.deviceKey.equalsIgnoreCase("")
                                || !SMSModel.hasFastConnection()
                        ) {
                            // The cached copy is preferred; the built-in defaults are used only
                            // when nothing is cached for this slot.
                            if (SMSModel.isDIGPProfileCachedForPromoBuild(slotID)) {
                                Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadCachedDIGPProfiles();
                            } else {
                                Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadDefaultDIGPProfiles();
                            }
                        } else if (SMSModel.silentProfileDownload) {
                            Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadDIGPFromServer(Start.smsModel.getSMSProfileListFormSlot(slotID).xPlayer);
                            if (SMSModel.isDIGPProfileCachedForPromoBuild(slotID)) {
                                Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadCachedDIGPProfiles();
                            } else {
                                Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadDefaultDIGPProfiles();
                            }
                        } else {
                            // Only this path stores a load result in digpProfileCached.
                            SMSModel.digpProfileCached = Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadDIGPFromServer(Start.smsModel.getSMSProfileListFormSlot(slotID).xPlayer);
                            SMSUtils.log("loadDIGPProfileInPromoBuild s_loadDIGPProfilesForPromoBuilSuccess " + SMSModel.digpProfileCached);
                        }
                    }
                } catch (Exception e) {
                    SMSUtils.log(" *********** loadDIGPProfileInPromoBuild() Exception: " + e);
                }
                // Placed after the catch, so the flag is cleared even when loading throws.
                Start.smsModel.getSMSProfileListFormSlot(slotID).isInitProfileListForDIGP = false;
            }
        });
        Start.smsModel.getSMSProfileListFormSlot(slotID).digpThread.start();
    }

    /**
     * Loads the slot's TnB profiles, on a worker thread when
     * isUseLoadingWhenDownloadDynamicProfile is set and on the caller's thread otherwise.
     */
    public static void loadTnBProfile(final int slotID) {
        SMSUtils.log("********* loadTnBProfile() ********* for slot " + slotID);

        SMSUtils.log("SMSWrapperConfig.isUseLoadingWhenDownloadDynamicProfile = " + SMSWrapperConfig.isUseLoadingWhenDownloadDynamicProfile);
        // Without SIM info the method returns before isInitProfileListForTnB is raised, so no load is marked as
        // running.
        if (Start.smsModel.getSimDeviceInfoFormSlot(slotID) == null) {
            return;
        }

        Start.smsModel.getSMSProfileListFormSlot(slotID).isInitProfileListForTnB = true;
        if (useTnbPromo) {
            SMSUtils.log("Init map profile and texts in initProfile");
            SMSProfileManager manager = Start.smsModel.getSMSProfileManagerFormSlot(slotID);
            SMSUtils.log("********* SMSProfileManager: loadProfiles map from data *********");
            // Rebuilt from scratch on every call, so keys from an earlier load never survive.
            manager.profileIdsByMcc = new HashMap<>();
            String[] lines = SMSUtils.readTextFile("profilesMap", "UTF-8", "\n");
            if (lines == null) {
                SMSUtils.log("profilesMapis null");
            } else {
                // Every '|'-separated key in a line's second ';' field maps to the whole line.
                for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                    // Each line needs at least two ';'-separated fields. For a line "a;X|Y;z" the
                    // loop puts X, then takes Y as the rest, puts Y and stops, so both keys map to
                    // the whole line. A key found on a later line replaces the earlier entry.
                    String key = lines[lineIndex].split(";")[1];
                    while (true) {
                        int separator = key.indexOf("|");
                        String rest;
                        if (separator != -1) {
                            String first = key.substring(0, separator);
                            rest = key.substring(separator + 1, key.length());
                            key = first;
                        } else {
                            rest = key;
                        }
                        manager.profileIdsByMcc.put(key, lines[lineIndex]);
                        if (separator == -1) {
                            break;
                        }
                        key = rest;
                    }
                }
            }
            // Runs after the map is built, whether or not the file was found.
            Start.smsModel.getSMSProfileManagerFormSlot(slotID).initTexts();
        }

        // Chooses between the threaded load with cancellation and the synchronous load below.
        if (SMSWrapperConfig.isUseLoadingWhenDownloadDynamicProfile) {
            // Same cancel-then-join pattern as the DIGP loader, so two TnB threads never run at
            // once for one slot.
            if (Start.smsModel.getSMSProfileListFormSlot(slotID).tnbLoader != null) {
                if (Start.smsModel.getSMSProfileListFormSlot(slotID).tnbLoader.isRequestActive()) {
                    Start.smsModel.getSMSProfileListFormSlot(slotID).tnbLoader.cancel();
                }
            }

            if (Start.smsModel.getSMSProfileListFormSlot(slotID).tnbThread != null) {
                if (Start.smsModel.getSMSProfileListFormSlot(slotID).tnbThread != null) {
                    try {
                        Start.smsModel.getSMSProfileListFormSlot(slotID).tnbThread.join();
                    } catch (Exception exc) {
                    }
                }
            }
            // Cleared here only with localized TnC; otherwise the previous value stays.
            if (useLocalizedTnc) {
                cacheFallbackUsed = false;
            }

            try {
                Start.smsModel.getSMSProfileListFormSlot(slotID).tnbThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SMSUtils.log("loadTnBProfile Creating device instance in initProfile");
                            SMSUtils.log("loadTnBProfile Creating xplayer instance slotID= " + slotID);
                            // The loader is created on the worker thread, after the old thread has
                            // been joined.
                            Start.smsModel.getSMSProfileListFormSlot(slotID).createTnbLoader();
                            ConnectivityManager connMgr = (ConnectivityManager) Start.activeInstance.getSystemService(Context.CONNECTIVITY_SERVICE);
                            // Reset before branching; only the direct loadProfiles path sets it to
                            // true.
                            Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadProfilesSuccess = false;

                            // Even when online, SIM state 1 or 0 or a missing deviceKey still
                            // sends the load to cache or defaults.
                            if (Utils.hasConnectivity() && SMSModel.hasFastConnection() && !SMSModel.isAirplaneModeOn(Start.activeInstance.getApplicationContext())) {
                                if ((Start.smsModel.getSimDeviceInfoFormSlot(slotID) != null && Start.smsModel.getSimDeviceInfoFormSlot(slotID).getSimState2() == 1) || ((Start.smsModel.getSimDeviceInfoFormSlot(slotID) != null && Start.smsModel.getSimDeviceInfoFormSlot(slotID).getSimState2() == 0) || SMSModel.deviceKey == null || SMSModel.deviceKey.equalsIgnoreCase(""))) {
                                    // The cache is keyed by the SIM operator of this slot.
                                    if (SMSModel.isProfileCached(Start.smsModel.getSimDeviceInfoFormSlot(slotID).simOperator)) {
                                        // On a cache hit, the TnC data loads before the cached
                                        // profiles; on a miss it loads after the defaults.
                                        if (SMSModel.useLocalizedTnc) {
                                            SMSModel.cacheFallbackUsed = true;
                                            Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadFullVersionProfiles();
                                        }
                                        Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadCachedProfiles();
                                    } else {
                                        Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadDefaultProfiles();
                                        if (SMSModel.useLocalizedTnc) {
                                            SMSModel.cacheFallbackUsed = true;
                                            Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadFullVersionProfiles();
                                        }
                                    }
                                } else {
                                    SMSProfileManager sMSProfileManager = Start.smsModel.getSMSProfileManagerFormSlot(slotID);
                                    // The only path that records success; every fallback path
                                    // leaves loadProfilesSuccess false.
                                    sMSProfileManager.loadProfilesSuccess = Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadProfiles(Start.smsModel.getSMSProfileListFormSlot(slotID).tnbLoader);
                                    SMSUtils.log("1 loadTnBProfile set s_loadProfilesSuccess 2 " + Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadProfilesSuccess);
                                }
                            } else if (SMSModel.isProfileCached(Start.smsModel.getSimDeviceInfoFormSlot(slotID).simOperator)) {
                                if (SMSModel.useLocalizedTnc) {
                                    SMSModel.cacheFallbackUsed = true;
                                    Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadFullVersionProfiles();
                                }
                                Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadCachedProfiles();
                            } else {
                                Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadDefaultProfiles();
                                if (SMSModel.useLocalizedTnc) {
                                    SMSModel.cacheFallbackUsed = true;
                                    Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadFullVersionProfiles();
                                }
                            }
                        } catch (Exception e) {
                            SMSUtils.log("1 *********** loadTnBProfile() Exception: " + e);
                        }
                        // Cleared after the catch, so a failed load still ends the loading state.
                        Start.smsModel.getSMSProfileListFormSlot(slotID).isInitProfileListForTnB = false;
                    }
                });
                Start.smsModel.getSMSProfileListFormSlot(slotID).tnbThread.start();
            } catch (Exception e) {
                SMSUtils.log("4 *********** loadTnBProfile() Exception: " + e);
            }
        } else {
            // Runs the whole load on the calling thread, blocking it during any network load.
            try {
                SMSUtils.log("loadTnBProfile Creating device instance in initProfile ");
                ConnectivityManager connMgr = (ConnectivityManager) Start.activeInstance.getSystemService(Context.CONNECTIVITY_SERVICE);

                SMSUtils.log("2 loadTnBProfile set s_loadProfilesSuccess false on initProfile ");
                Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadProfilesSuccess = false;

                SMSUtils.log("loadTnBProfile Creating xplayer instance in initProfile slotID= " + slotID);
                // The loader exists before the branches below, which pass it to loadProfiles.
                Start.smsModel.getSMSProfileListFormSlot(slotID).createTnbLoader();

                // The same go-online test as the threaded path, in negated form: connectivity, no
                // airplane mode, SIM state neither 1 nor 0 (or no SIM info), a deviceKey and a
                // fast link must all hold.
                if (Utils.hasConnectivity() && !isAirplaneModeOn(Start.activeInstance.getApplicationContext())
                        && (Start.smsModel.getSimDeviceInfoFormSlot(slotID) == null || Start.smsModel.getSimDeviceInfoFormSlot(slotID).getSimState2() != 1) && ((Start.smsModel.getSimDeviceInfoFormSlot(slotID) == null || Start.smsModel.getSimDeviceInfoFormSlot(slotID).getSimState2() != 0) && deviceKey != null && !deviceKey.equalsIgnoreCase("") && hasFastConnection())) {
                    if (silentProfileDownload) {
                        // Runs before the cache check, so the check below decides what is loaded
                        // afterwards.
                        LoadDynamicProfileInSilent(slotID);
                        if (isProfileCached(Start.smsModel.getSimDeviceInfoFormSlot(slotID).simOperator)) {
                            if (useLocalizedTnc) {
                                cacheFallbackUsed = true;
                                Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadFullVersionProfiles();
                            }
                            Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadCachedProfiles();
                        } else {
                            Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadDefaultProfiles();
                            if (useLocalizedTnc) {
                                cacheFallbackUsed = true;
                                Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadFullVersionProfiles();
                            }
                        }
                    } else {
                        SMSProfileManager sMSProfileManager2 = Start.smsModel.getSMSProfileManagerFormSlot(slotID);
                        SMSProfileManager sMSProfileManager3 = Start.smsModel.getSMSProfileManagerFormSlot(slotID);
                        sMSProfileManager2.loadProfilesSuccess = sMSProfileManager3.loadProfiles(Start.smsModel.getSMSProfileListFormSlot(slotID).tnbLoader);
                        SMSUtils.log("2 loadTnBProfile set s_loadProfilesSuccess 2 " + Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadProfilesSuccess);
                    }
                } else if (!isProfileCached(Start.smsModel.getSimDeviceInfoFormSlot(slotID).simOperator)) {
                    Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadDefaultProfiles();
                    if (useLocalizedTnc) {
                        cacheFallbackUsed = true;
                        Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadFullVersionProfiles();
                    }
                } else {
                    if (useLocalizedTnc) {
                        cacheFallbackUsed = true;
                        Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadFullVersionProfiles();
                    }
                    Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadCachedProfiles();
                }
                // Cleared at the end of the synchronous load; the catch below only prints the
                // stack trace.
                Start.smsModel.getSMSProfileListFormSlot(slotID).isInitProfileListForTnB = false;
            } catch (Exception e2) {
                SMSUtils.log("2 *********** loadTnBProfile() Exception: ");
                e2.printStackTrace();
            }
        }
    }

    /**
     * Builds a VIEW intent for the URL, optionally pinned to the first enabled preferred browser,
     * then starts it from the game or Start.activeInstance. When an ads, unlock or IGP screen is
     * showing, it first returns to the full game and posts the launch to the main thread.
     */
    public static void openBrowser(String param) {
        final Uri finalUri = Uri.parse(param);
        final Intent final_intent = new Intent("android.intent.action.VIEW", finalUri);
        final_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Start.useBrowserPriority) {
            // The list holds pairs: package name, then the component to open with it.
            for (int i = 0; i < SMSUtils.preferredBrowsers.length; i += 2) {
                Activity activity = Start.activeInstance;
                String packageName = SMSUtils.preferredBrowsers[i];
                PackageManager packageManager = activity.getPackageManager();
                boolean enabled = false;
                try {
                    // getApplicationInfo throws NameNotFoundException for a package that is not
                    // installed, which leaves enabled false.
                    enabled = packageManager.getApplicationInfo(packageName, 0).enabled;
                } catch (PackageManager.NameNotFoundException e) {
                    // not installed
                }
                if (enabled) {
                    // The first enabled entry wins; when none is enabled, the intent keeps no
                    // component and the system picks the handler.
                    final_intent.setComponent(ComponentName.unflattenFromString(SMSUtils.preferredBrowsers[i + 1]));
                    break;
                }
            }
        }
        // With no game instance, the launch goes through Start.activeInstance, and any exception
        // ends the method without retrying.
        if (SMSUtils.getGameInstance() == null) {
            Activity a = SMSUtils.getGameInstance();
            if (a != null) {
                a = SMSUtils.getGameInstance();
            } else {
                a = Start.activeInstance;
            }
            try {
                a.startActivity(final_intent);
                return;
            } catch (Exception e) {
                return;
            }
        }
        // When none of the three screen flags is set, the link opens at once from the current
        // activity.
        if (!(SMSUnlockGLAds.adsReady || DemoUnlock.unlockScreenOpened || SMS.igp25Flag)) {
            Activity a = SMSUtils.getGameInstance();
            if (a != null) {
                a = SMSUtils.getGameInstance();
            } else {
                a = Start.activeInstance;
            }
            try {
                a.startActivity(final_intent);
                return;
            } catch (Exception e) {
                return;
            }
        }
        // comeBackFullGame runs first; the launch is then posted to the main looper so it runs
        // after the return, from the game instance.
        comeBackFullGame();
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SMSUtils.getGameInstance().startActivity(final_intent);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Caches data under the SIM operator of slot cachedSlotIndex, so that index must point at a
     * slot with SIM info.
     */
    public static void saveCacheProfile(String data) {
        saveCacheProfile(data, getSimDeviceInfoFormSlot(cachedSlotIndex).simOperator);
    }

    /**
     * Uses the operator reported by a newly built SMSDevice, not a slot's SIM info.
     */
    public static void saveCacheSubscriptionProfile(String data) {
        saveCacheSubscriptionProfile(data, new SMSDevice().simOperator);
    }

    /**
     * Starts a demo session. It spends one attempt, schedules the timeout on the non-ads path,
     * counts the trial and launches the game, unless a demo was already started outside the two
     * custom flows.
     */
    public static void startDemo() {
        SMSUtils.log("SMSModel: ***** startDemo() ***** ");
        SMSUtils.log("SMSModel.isUse_Game_UI_TnB " + useGameUiTnb
                + "SMSModel.use_samsung_tnb_custom_flow " + useSamsungTnbCustomFlow
                + "SMSUtils.getPreferenceBoolean(SMSUtils.PREFERENCES_DEMO_STARTED, false) "
                + SMSUtils.getPreferenceBoolean("PREFERENCES_DEMO_STARTED", false));
        // Once PREFERENCES_DEMO_STARTED is set, later calls return here unless one of the two
        // custom flows is on.
        if (!useGameUiTnb && !useSamsungTnbCustomFlow && SMSUtils.getPreferenceBoolean("PREFERENCES_DEMO_STARTED", false)) {
            return;
        }
        clickBlocked = true;
        demoActivated = true;
        SMSUtils.log("is_Game_Call_Start_Demo " + hasRemainTime + "SMSModel: TnB+Ads is avalable =  " + adsAvailable);
        SMSUtils.log("SMSWrapperConfig.fixRestartBugWhenExitGameInSomeCase false");

        // Without remaining time, the default localization is restored before the game is
        // launched.
        if (!hasRemainTime) {
            if (localeManager == null) {
                localeManager = SMSLocaleManager.getInstance(Start.activeInstance);
            }
            localeManager.restoreLocalizationDefault();
        }

        SMSUtils.log("1 SMSModel: ***** s_iDemoAttempts: " + defaultDemoAttempts);

        // The stored count is encoded and must be decoded before comparison. A decoded 3 is stored
        // back as the encoding of 2; a decoded 0 is left unchanged.
        int attemptRemaning = SMSUtils.getPreferenceInt("PREFERENCES_DEMO_ATTEMPTS", defaultDemoAttempts);
        SMSUtils.log("1 SMSModel: ***** attemptRemaning: " + attemptRemaning);
        // On the ads path an attempt is spent only when counting is enabled, and no timeout is
        // scheduled.
        if (adsEnabled && adsAvailable) {
            if (attemptCountingEnabled) {
                int decodedAttempts = SMSUtils.decodeInt(attemptRemaning);
                SMSUtils.log("SMSModel: ***** attemptRemaning: " + decodedAttempts);
                if (decodedAttempts > 0) {
                    decodedAttempts--;
                    SMSUtils.setPreference("PREFERENCES_DEMO_ATTEMPTS", Integer.valueOf(SMSUtils.encodeInt(decodedAttempts)));
                }
            }
        } else {
            int decodedAttempts = SMSUtils.decodeInt(attemptRemaning);
            SMSUtils.log("2 SMSModel: ***** attemptRemaning: " + decodedAttempts);
            if (decodedAttempts > 0) {
                decodedAttempts--;
                SMSUtils.setPreference("PREFERENCES_DEMO_ATTEMPTS", Integer.valueOf(SMSUtils.encodeInt(decodedAttempts)));
            }

            // The model and showAd are set before posting, so the timeout sees this run's values.
            demoRunnable.model = Start.smsModel;
            demoRunnable.showAd = false;
            // Removing first keeps only one timeout pending when startDemo is called again.
            mainHandler.removeCallbacks(demoRunnable);
            mainHandler.postDelayed(demoRunnable, SMSUtils.decodeLong(demoStartTime));
            // The base and the limit are recorded together, matching the delay just posted.
            demoElapsedBase = SystemClock.elapsedRealtime();
            demoTimeLimit = SMSUtils.decodeLong(demoStartTime);
        }
        // Counts every start, on both paths. A stored 2 sends 3 in the event and stores 3.
        int demo_call = SMSUtils.getPreferenceInt("PREFERENCES_TRIAL_USED", 0) + 1;
        SMSGLOT3.sendTrialsEvent(demo_call);
        SMSUtils.setPreference("PREFERENCES_TRIAL_USED", Integer.valueOf(demo_call));
        ComponentName cn = new ComponentName("com.solsatra.android.GloftANPH",
                "com.solsatra.android.GloftANPH.MainActivity");
        Intent intent = new Intent();
        intent.setComponent(cn);
        intent.putExtra("IS_DEMO", "demo");

        // The saved language is passed only when the feature is on, a language was saved and there
        // is no remaining time.
        if (SMSWrapperConfig.useSelectedLanguage && SMSUtils.getPreferenceString("PREFERENCES_SELECTED_LANGUAGE") != "" && !hasRemainTime) {
            intent.putExtra("LANGUAGE", SMSUtils.getPreferenceString("PREFERENCES_SELECTED_LANGUAGE"));
        }
        // Written before the launch, so a repeated call returns early at the check above.
        SMSUtils.setPreference("PREFERENCES_DEMO_STARTED", Boolean.TRUE);

        // With remaining time, the game is neither launched nor returned to, and checkedUnlock
        // stays unchanged.
        if (!hasRemainTime) {
            // In the custom flow with a live game instance, control goes back to that game instead
            // of starting a new MainActivity; otherwise the current activity starts MainActivity
            // and finishes itself.
            if (SMSUtils.getGameInstance() != null && useSamsungTnbCustomFlow) {
                comeBackFullGame();
            } else {
                Start.activeInstance.startActivity(intent);
                Start.activeInstance.finish();
            }
            checkedUnlock = true;
        }
    }

    /*
     * Holds the static state of an SMS demo-and-unlock wrapper and runs its start-up sequence.
     * onCreate2 copies resource flags into these fields and into static fields on Start, loads the SMS
     * config, reads the SIM, works out the demo time and trial count, sets up locale and profiles, and
     * writes launch preferences. It then picks the first layout, or jumps straight to startFullGame.
     * startFullGame launches MainActivity (or restarts the process) and closes the current activity.
     * Other wrapper classes read the shared static fields, and both methods assume
     * Start.activeInstance is already set.
     */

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
        Start.useSfrFlow = resources.getBoolean(R.integer.is_use_SFR_flow);
        Start.digpFlag = resources.getBoolean(R.integer.is_use_piracy);
        
        Start.hepSupportedModel = resources.getString(R.string.config_hep_supported_model);
        Start.hepSupportedManufacture = resources.getString(R.string.config_hep_supported_manufacture);
        
        Start.pendingFocusFlag = resources.getBoolean(R.integer.is_check_needed_game);
        Start.hepSupportedPackageName = resources.getString(R.string.config_hep_supported_package_name);
        
        Start.hepSupportedGameName = resources.getString(R.string.config_hep_supported_game_name);

        Start.pauseFlag = resources.getBoolean(R.integer.is_use_demo_Latam);        
        removeOneClickFlow = resources.getBoolean(R.integer.is_use_remove_one_click_flow_for_digp);
        useBlueUi = resources.getBoolean(R.bool.use_blue_ui_tnb);
       resources.getBoolean(R.bool.use_show_gate_third_launch);

       isRemoveDoubleConfirmEnabled = resources.getBoolean(R.bool.use_remove_double_confirm_in_config);
       CheckShowAgeGate();

       useLocalizedTnc = resources.getBoolean(R.integer.use_tnb_localized_tnc);
       buyMenuPopupFlag = resources.getBoolean(R.integer.use_popup_confirm_when_buy_game);
       resources.getBoolean(R.integer.use_igp_code_from_file);

       replyTimedOut = resources.getBoolean(R.bool.use_latam_requirement_when_no_sim_card);
       attemptCountingEnabled = resources.getBoolean(R.bool.use_demounlock_follow_latam_flow);

       sendMode = resources.getInteger(R.integer.hdidfv_update);

       // forced, regardless of the resource values
       sendMode = 2;
       replyTimedOut = true;

       showDisclaimerAgreement = resources.getBoolean(R.bool.use_show_popup_disclaimer_agreement);
       useEncryptedContent = resources.getBoolean(R.bool.use_encrypted_content);
       retryDone = resources.getBoolean(R.bool.use_disable_demo_time_and_trials);
       adShown = false;

       isBackToGameEnabled = resources.getBoolean(R.integer.use_custom_end_demo_in_gamesource);
       disableLogoHeader = resources.getBoolean(R.bool.use_disable_solsatra_logo_header);
       silentProfileDownload = resources.getBoolean(R.bool.use_silent_download_dynamic_profiles);
       multiGame = resources.getBoolean(R.bool.use_multi_game);

       // Clearing isMsgReceived sends the later !isMsgReceived branches through profile init and
       // price setup.
       if (silentProfileDownload)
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

        useIgpPhd = resources.getBoolean(R.integer.use_igp_PHD);
        
       if (resources.getBoolean(R.integer.use_glclub))
       {
           useGLClub = true;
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
               SMSModel.backgroundDrawable = new InsetDrawable(tmpDrawable, cameraSpacingLeft, cameraSpacingTop, cameraSpacingRight,
                       cameraSpacingBottom);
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
           if (SMSModel.showDisclaimerAgreement) 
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
               .append(useEncryptedContent).toString());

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
           if (multiGame)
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
       
       if (SMSModel.multiGame)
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

       // A non-empty SMS.price_txt is never recomputed. Otherwise only actions 2 and 4 get a price
       // text, and even then only when SMS.is_sfr_profile is false; every other case clears both
       // price strings.
       if (!SMSConfig.isMsgReceived)
       {
           if (SMS.price_txt != null && !SMS.price_txt.equalsIgnoreCase(""))
           {
               // don't recheck price
           }
           else
           {
               if (getAction() != 4 && getAction() != 2)
               {
                   SMS.price_txt = "";
                   SMS.price_txt_taxes = "";
               }
               else
               {
                   if (!SMS.is_sfr_profile)
                   {
                       String sdisplayPrice = getPriceText();
                       SMS.price_txt_taxes = sdisplayPrice;
                   }
                   else
                   {
                       SMS.price_txt = "";
                       SMS.price_txt_taxes = "";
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
           SMSUtils.log(" startCorrectScreen SMS.DIGP =  " + SMS.is_launching_wrapper_from_game);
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
               if (isAgeGateEnabled && codeRejected && age > 0 && !SMS.is_launching_wrapper_from_game)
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
               if (!DemoUnlock.unlockScreenOpened && !SMSUnlockGLAds.adsReady && !SMS.is_launching_wrapper_from_game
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
               if (SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED") && !SMS.is_launching_wrapper_from_game)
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
                   if (SMS.is_launching_wrapper_from_game || SMSUnlockGLAds.adsReady || DemoUnlock.unlockScreenOpened)
                   {
                       if (SMS.is_launching_wrapper_from_game)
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
 
        
       // Outside multi-game mode, MainActivity is started when MIDlet.activity is null. When
       // MIDlet.activity is set and codeRejected is false, nothing is started here and the code
       // goes straight to finishing the current activity.
       if (multiGame == false)
       {
           if (MIDlet.activity == null)
                Start.activeInstance.startActivity(intent);
            else
            {
                if (codeRejected)
                {

                    MIDlet.activity.finish();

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
       if (multiGame)
       {// stop the demo timer
           DemoUnlock.stopDemoTimer();
       }
    }

    /*
     * Decides which SMS billing profile, if any, a purchase should use, and which screen to show next.
     * The only method gathers the current slot's profiles that match the product, then either applies
     * one profile and opens the buy menu, shows carrier selection, or opens the WAP store. The shared
     * static fields carry the chosen lists, the language code and the flags that later screens read.
     * The profile manager and SIM info are always reached through Start.smsModel, so that instance
     * must exist before selectOperator runs.
     */

    /**
     * Tries three outcomes in order: a direct match through checkMNC, carrier selection, then
     * applying the lone profile or going to WAP.
     */
    public final void selectOperator(ProductId productId) {
        // Products with no SMS info never touch the profile lists.
        if (productId.title == null) {
            openWapStore();
            return;
        }
        enabledFlag = false;
        ArrayList<? extends SMSProfile> profiles = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getProfiles();
        profileList = new ArrayList();
        secondaryProfiles = new ArrayList();
        profileList.clear();
        String MSISDN;
        // The promo path also fills secondaryProfiles with type 0 profiles and logs property 0 of
        // each candidate.
        if (!useTnbPromo) {
            for (SMSProfile profile : profiles) {
                if (profile.getProductId().equals(productId)) {
                    profileList.add(profile);
                }
            }
        } else {
            profileList = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getProfilesByCountry(productId.tag, SMSProfileManager.getProfileType());
            secondaryProfiles = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getProfilesByCountry(productId.tag, 0);
            SMSUtils.log("Select Operator CurrentProfile In List");
            Iterator it = profileList.iterator();
            while (it.hasNext()) {
                MSISDN = ((SMSProfile) it.next()).getProperty(0);
                SMSUtils.log(MessageBuilder.startBuilder("p ID =").append(MSISDN).toString());
            }
        }
        boolean found = false;
        // The first profile whose property 3 passes checkMNC wins, so the list order decides
        // between several matches.
        for (SMSProfile profile : profileList) {
            if (checkMNC(profile.getProperty(3)) && !billingAllowed) {
                SMSUtils.log(" setCurrentProfile at selectOperator 1 ");
                Start.smsModel.getSMSProfileManagerFormCurrentSlot().setCurrentProfile(profile);
                currentLanguageCode = SMSModel.getCurrentProfileProperty(14, 0);
                if (AppConfig.wrapperEnabled) {
                    SMSLocaleManager.restoreWrapperLocalization(currentLanguageCode);
                }
                setLayout(R.layout.layout_sms_buy_menu);
                enabledFlag = true;
                found = true;
                break;
            }
        }
        if (!found) {
            found = Start.smsModel.getSMSProfileManagerFormCurrentSlot().hasMultipleOperators;
            // With two or more candidates the user must choose, for example two matching profiles
            // always lead to the carrier screen.
            if (profileList.size() > 1) {
                setLayout(R.layout.layout_carrier_selection);
                fixCarrierButtons(productId);
                if (!billingAllowed) {
                    return;
                }
                demoFinished = true;
                return;
            }
            // From here on, at most one candidate remains, and get(0) needs the list to hold at
            // least one entry.
            MSISDN = profileList.get(0).getProperty(3);
            // Let the user pick a carrier unless a single profile can be applied directly
            if (((attemptCount > 0 && MSISDN != null && !MSISDN.startsWith("*")) || Start.smsModel.getSimDeviceInfoFormCurrentSlot().operatorName == null || Start.smsModel.getSimDeviceInfoFormCurrentSlot().operatorName.equalsIgnoreCase(""))) {
                setLayout(R.layout.layout_carrier_selection);
                fixCarrierButtons(productId);
                if (!billingAllowed) {
                    return;
                }
                demoFinished = true;
                return;
            }
            SMSUtils.log(" setCurrentProfile at selectOperator 2 ");
            Start.smsModel.getSMSProfileManagerFormCurrentSlot().setCurrentProfile(profileList.get(0));
            currentLanguageCode = SMSModel.getCurrentProfileProperty(14, 0);
            if (SMSModel.checkWapProfile(profileList.get(0))) {
                openWapStore();
            } else {
                SMSUtils.log(" setCurrentProfile at selectOperator 3 ");
                Start.smsModel.getSMSProfileManagerFormCurrentSlot().setCurrentProfile(profileList.get(0));
                // Only the first secondary profile is attached, and only when the promo path
                // filled the list.
                if (!(secondaryProfiles == null || secondaryProfiles.size() <= 0)) {
                    Start.smsModel.getSMSProfileManagerFormCurrentSlot().setPromoProfile(secondaryProfiles.get(0));
                }
                currentLanguageCode = SMSModel.getCurrentProfileProperty(14, 0);
                setLayout(R.layout.layout_sms_buy_menu);
                enabledFlag = true;
            }
            // Runs after both the WAP and buy-menu branches, so the language from the applied
            // profile is restored either way.
            if (AppConfig.wrapperEnabled) {
                SMSLocaleManager.restoreWrapperLocalization(currentLanguageCode);
            }
        }
    }

    /*
     * Drives a screen state machine for an SMS purchase and unlock flow. setLayout takes a layout
     * resource id and may send the user back to the full game or swap in a substitute layout. It then
     * records the previous and current layout, saves the current one as a preference, posts
     * setContentView to the UI thread and wires up that screen's buttons. Almost all state lives in
     * static fields shared with other classes, while the button list is rebuilt on each call. Some
     * screens call setLayout again, through a screen timer, a background profile load or direct
     * recursion, so the flags set before a call decide which screen appears.
     */

    /**
     * Each early return leaves currentSlot, lastSlot and the saved preference unchanged. The
     * redirects and substitutions before the assignment to currentSlot decide which layout is
     * actually shown.
     */
    public void setLayout(int layoutId)
    {
    	MessageBuilder.logStringInt("setLayout : ", layoutId);

        // -1 is the no-layout value, for example pendingLayout's default, so nothing is changed or
        // shown.
        if(layoutId == -1)
            return;

        // While the wrapper is launching, the main menu is never displayed; the request is turned
        // into a return to the full game.
        if(SMS.is_launching_wrapper_from_game && layoutId == R.layout.layout_main_menu)
        {
            comeBackFullGame();
            return;
        }

       // An unlocked game started with launch type 0, outside the wrapper and with back-to-game
       // off, skips every menu screen and goes straight to the full game.
       if (SMS.is_game_unlocked && SMS.wrapper_launch_type == 0 && (!SMS.started_wrapper) && !isBackToGameEnabled ) {
           comeBackFullGame();
           return;
       }

        // Leaving the legal screen for the main menu goes back to the game when ads are enabled,
        // available and ready.
        if(adsEnabled && adsAvailable && SMSUnlockGLAds.adsReady && layoutId == R.layout.layout_main_menu && lastSlot == R.layout.layout_legal){
            comeBackFullGame();
            return ;
        }

        // In demo unlock mode, the main menu is replaced by a return to the game in three cases:
        // the unlock screen was opened, ads are ready, or this is the first run and a wallet is
        // selected.
        if(demoUnlockMode && ((DemoUnlock.unlockScreenOpened && layoutId == R.layout.layout_main_menu) || (adsEnabled && adsAvailable && SMSUnlockGLAds.adsReady && layoutId == R.layout.layout_main_menu) || (isFirstRun && Wallet.currentWalletId != -1 && layoutId == R.layout.layout_main_menu))){
           comeBackFullGame();
           return;
        }

        // The first request for the buy menu from another screen becomes the confirm popup. For
        // example, from the main menu with the popup flag on and nothing pending, the buy menu
        // request shows layout_confirm_popup. A second request made while already on the buy menu
        // or legal screen, or with confirmBuyPending set, goes through unchanged.
        if(buyMenuPopupFlag && layoutId == R.layout.layout_sms_buy_menu)
        {
            if(currentSlot != R.layout.layout_sms_buy_menu && !confirmBuyPending && currentSlot != R.layout.layout_legal  && !SMS.is_launching_wrapper_from_game)
                layoutId = R.layout.layout_confirm_popup;
        }

        // Clearing the flag here means one bypass covers only a single setLayout call.
        if(confirmBuyPending)
            confirmBuyPending = false;

        // The visit check receives the requested id before the India substitution below, so a
        // failed-send visit is recorded under the generic layout.
        if (IGPConfig.trackingEnabled || SMS.igp25Flag || !SMS.is_launching_wrapper_from_game) {
            SMSGLOT3.isCheckingVistedScreen(layoutId);
        }

        // Set Lay out ID.
        if(isLayoutAllowed(layoutId) && layoutId != currentSlot)
            lastSlot = currentSlot;

        // Only the generic failed-send screen can be swapped, and only when localization was
        // restored, phone-state permission is granted, demo unlock mode is off, and either the
        // wrapper is not launching or the device has several SIMs.
        if(layoutId == R.layout.layout_sms_sent_failed)
        {
            if (isLocalizationRestored && DemoUnlock.hasPermissionReadPhoneState() && !demoUnlockMode
                    && (!SMS.is_launching_wrapper_from_game || isMultiSim())) {
                // swith to the India layout
               layoutId = R.layout.layout_sms_sent_failed_india;
            }
        }

        // Assigned after lastSlot has captured the old value, so the order of these two steps is
        // what keeps lastSlot pointing at the previous screen.
        currentSlot = layoutId;

        // save state
        if (layoutId != R.layout.layout_wait_to_copy && layoutId != R.layout.layout_sms_sending) {
            // The waiting and sending screens are never stored as the saved layout; any other
            // screen overwrites it.
            SMSUtils.setPreference("PREFERENCES_CURRENT_LAYOUT", Integer.valueOf(currentSlot));
        }

        // If game was unlocked in background, start the game full version
        if (SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED") && (!checkedUnlock) &&( (isDetectableDefaultSMSSim())||(!SimUtil.isSimCardAvailable())))
        {
        	// An unlock recorded while the app was in the background wins over the requested
        	// screen, but only once per checkedUnlock cycle and only with a detectable default SMS
        	// SIM or no SIM at all. The return skips setContentView and all button wiring.
        	startFullGame();
        	return;
        }

        // The Thread object is used only as a Runnable and is never started; run executes on the
        // UI thread and reads SMSModel.currentSlot when it runs, not when it is posted.
        Start.activeInstance.runOnUiThread(new Thread() {
            @Override
            public void run() {
                int currentSlot = SMSModel.currentSlot;
                Start.activeInstance.setContentView(SMSModel.currentSlot);
                MessageBuilder.appendIntAndLog(new StringBuilder().append("setContentView : "), SMSModel.currentSlot);
            }
        });

        // A new list is made here so buttons from the previous screen never get listeners again.
        this.buttons = new ArrayList<Button>();

        MessageBuilder.appendIntAndLog(MessageBuilder.startBuilder("SET LAYOUT  ===================== "), currentSlot);
        // Cases that end in return skip the ads header, back-key and listener wiring at the
        // bottom; cases that end in break run it.
        switch(currentSlot)
        {
        case -1:
            this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_load_profile));
            this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_cancel_load));
            this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_exit));
            break;
        // With a logo shown, a screen timer moves on after startTime. Without one, the next screen
        // is set at once by recursion. Either way the case returns, so the logo screen gets no
        // button wiring.
        case R.layout.layout_solsatralogo:
        	MessageBuilder.appendIntAndLog(MessageBuilder.startBuilder(" m_iSolsatra_Logo_Id "), solsatraLogoId);
            if(solsatraLogoId != 0) {
                int sId;
                long duration;
                // The condition reduces to !LaunchConfig.loadProfileFirst. When profiles need not
                // load first, the timer targets the default layout; otherwise it targets the
                // loading screen. Both branches use startTime as the duration.
                if (!LaunchConfig.loadProfileFirst || (startTime > 0 && !LaunchConfig.loadProfileFirst)) {
                    sId = getDefaultLayoutId();
                    duration = startTime;
                } else {
                    duration = startTime;
                    sId = R.layout.layout_loading;
                }
                startScreenTimer(sId, duration);
            } else {
                if(!LaunchConfig.loadProfileFirst) {
                    setLayout(this.getDefaultLayoutId());
                } else {
                    // If the profile is already initialised while loadProfileFirst is set, no
                    // further layout is requested from here.
                    if (!SMSModel.isInitedProfile) {
                        setLayout(R.layout.layout_loading);
                    }
                }
            }
            return;

        case R.layout.layout_loading:
        {
        	// The background drawable is applied unless demo unlock mode is on and the game has
        	// not been recorded as unlocked.
        	if(!demoUnlockMode || SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED"))
     	   Start.activeInstance.getWindow().setBackgroundDrawable(backgroundDrawable);

        	MessageBuilder.appendBoolAndLog(MessageBuilder.startBuilder(" layout_loading - is_inited_profile: "), isInitedProfile);
        	// Profile loading starts on a worker thread only when no profile is loaded yet and no
        	// parse is already under way, so repeated visits to this screen do not start a second
        	// load.
        	if(!isInitedProfile && !DemoUnlock.isParsingProfile())
        	{
        		new Thread(new Runnable()
        		{
					@Override
					public void run() {
						try{
							// Waits 100 ms before loading; an interrupt only shortens the wait and
							// is otherwise ignored.
							Thread.sleep(100);
						}
						catch( InterruptedException t_ex){}

                        SMSUtils.log(" initprofile in layout_loading ");

						SMSModel.initProfile();

                        MessageBuilder.appendBoolAndLog(new StringBuilder().append("333333********** is_inited_profile "), SMSModel.isInitedProfile);

                        // Set to true after initProfile returns, whatever it logged, and before
                        // checkingSpecialFlow, which therefore always sees the profile as
                        // initialised.
                        SMSModel.isInitedProfile = true;

						SMSModel.checkingSpecialFlow();
						// The profiles are in: on to the first menu.
						startScreenTimer(getDefaultLayoutId(), 0);
					}
				}).start();
        	}
        	else if (isInitedProfile)
        		startScreenTimer(getDefaultLayoutId(), 0); // loaded by an earlier launch
        	break;
        }
        case R.layout.layout_operator:
        	// The operator screen returns straight after fixing its logo, so the shared back-key
        	// and listener wiring below does not run for it.
        	fixOperatorLogo();
        	return;
    	case R.layout.layout_language_selection:
        	fillCountrySelection();
            break;
        case R.layout.layout_note_recovery:
        {
        	// The window is 1000*60*10 = 600000 ms. A purchase 5 minutes ago gives 300000, inside
        	// the window, so the recovery button is hidden and the short recovery text is shown. A
        	// purchase 11 minutes ago, a buy time in the future, or no stored time (0) shows the
        	// button and the over-ten-minutes text.
        	SMSModel.billingAllowed = true;
        	long buyTime = SMSUtils.getPreferenceLong("PREFERENCES_BUY_TIME", 0);
        	String noteText = "";
        	if(buyTime > 0 && (System.currentTimeMillis() - buyTime <= 1000*60*10) && (System.currentTimeMillis() - buyTime > 0))
        	{
        		hideViewById(R.id.button_note_recovery);
        		noteText = Start.activeInstance.getResources().getString(R.string.MAINTEXT_RECOVERY);
        	}
        	else
        	{
        		this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_note_recovery));
        		noteText = Start.activeInstance.getResources().getString(R.string.MAINTEXT_RECOVERY_OVER_TEN_MINUTE);
        	}

  	    	TextView showNoteRecovery = (TextView)Start.activeInstance.findViewById(R.id.textView_note_recovery);
  	    	showNoteRecovery.setText(noteText);
        }
        break;
        case R.layout.layout_sms_wait_unlock:
        // Both the wait-unlock and sent-success layouts share the same setup through fall-through.
        case R.layout.layout_sms_sent_sucess:
        	showSmsSuccess();
            break;
        case R.layout.layout_main_menu:
            refreshMainMenuButtons();
            break;
        case R.layout.layout_sms_sent_failed:
        	{
                // Try again, change SIM and exit are always wired; the buy button is added only
                // when useBlueUi is set.
                this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_sms_try_again));
                this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_sms_change_sim));
                this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_exit));

                TextView showFailText = (TextView) Start.activeInstance.findViewById(R.id.txt_send_fail_message);
                String smsDeny = Start.activeInstance.getString(R.string.MAINTEXT_SMS_IS_DENY);
                showFailText.setText(!DemoUnlock.hasPermissionSMS() ? Start.activeInstance.getString(R.string.MAINTEXT_SMS_FAILED) : smsDeny);

                if(useBlueUi){
                    this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_sms_buy));
                    if(!demoEndDone && !SMS.is_launching_wrapper_from_game){
                        this.hideViewById(R.id.button_exit);
                    }
                    else {
                        this.hideViewById(-1);
                    }
                }

                // Changing SIM is offered only on multi-SIM devices or when a wallet is available.
                if (!isMultiSim() && !isWalletAvailable()) {
                    this.hideViewById(R.id.button_sms_change_sim);
                }
            }
            break;
        case R.layout.layout_sms_game_not_available:
            this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_exit));
            break;
        case R.layout.layout_sms_sending:
            startUnlockCountdown();
        	break;
        case R.layout.layout_demo_ended:
        {
        	// Once an SMS has been recorded as sent, the demo-ended screen offers code entry
        	// instead of the get-the-game button.
        	if(SMSUtils
                    .getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false))
            {
                this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_insert_code));
                this.hideViewById(R.id.button_get_the_game);
                if(adsEnabled)
                	this.hideViewById(R.id.button_get_the_game_ads);
            }
            else
            {
                this.buttons
                        .add((Button) Start.activeInstance.findViewById(R.id.button_get_the_game));
                this.hideViewById(R.id.button_insert_code);
            }

        // With askAgeFirst and no buy button, the message is parsed as HTML. When no SMS has been
        // sent, the main-menu price text is appended after a <br> line break.
        if (askAgeFirst && !useBlueUi) {
            TextView message = (TextView) Start.activeInstance.findViewById(R.id.textView_demo_ended);
            String text = Start.activeInstance.getString(R.string.MAINTEXT_DEMO_ENDED);

            if (!SMSUtils.getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false)) {
                text = MessageBuilder.joinToBuilder(text, "<br>").append(getMainMenuPriceText()).toString();
            }
            message.setText(Html.fromHtml(text));

            Button button = (Button) Start.activeInstance.findViewById(R.id.button_support);
            button.setText(Start.activeInstance.getString(R.string.MENUITEM_SUPPORT_AIRTEL));
            this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_support));
        } else {
            this.hideViewById(R.id.button_support);
        }

		    // When ads are enabled and there is no buy button, exactly one of the two get-the-game
		    // buttons is wired: the ads variant if ads are available, otherwise the plain one.
		    if(adsEnabled && !useBlueUi)
            {
            	if(adsAvailable)
            	{
            		this.buttons.add((Button)Start.activeInstance.findViewById(R.id.button_get_the_game_ads));
            		this.hideViewById(R.id.button_get_the_game);
            	}
            	else
            	{
            		this.hideViewById(R.id.button_get_the_game_ads);
            		this.buttons.add((Button)Start.activeInstance.findViewById(R.id.button_get_the_game));
            	}
            }
            else
            	this.hideViewById(R.id.button_get_the_game_ads);

            // Builds the buy button label from the active profile's price. The promo wrapper
            // profile is used only when both useTnbPromo and wrapperLaunching are true.
            if(useBlueUi)
            {
                Button buyBt = (Button) Start.activeInstance.findViewById(R.id.button_get_the_game);

                String buySMSPricePermanent = "";

                SMSProfile profile = null;

                if (useTnbPromo && SMS.is_launching_wrapper_from_game) {
                    profile = getSMSProfileManagerFormCurrentSlot().digpProfile;
                } else {
                    profile = getSMSProfileManagerFormCurrentSlot().getCurrentProfile();
                }

                if (profile !=null) {
                    // A WAP profile gets no price line, so the button falls back to the plain buy
                    // text below.
                    if(!checkWapProfile(profile))
                    {
                        // replaceText is given the "(PRICE)" token, profile property 10 and the
                        // formatted price from property 4. Its result is cast to String because
                        // replaceText's return is used as an Object here.
                        String formattedPrice = profile.getProperty(4);
                        buySMSPricePermanent = (String) replaceText("(PRICE)",profile.getProperty(10),formattedPrice);

                        // A local shadows the static languageCode; the user's chosen language is
                        // used when set, otherwise the language of
                        // SMSLocaleManager.originalLocale.
                        String languageCode = "";
                        if(SMSModel.languageCode != null && !SMSModel.languageCode.equalsIgnoreCase(""))
                            languageCode = SMSModel.languageCode;
                        else
                            languageCode = SMSLocaleManager.originalLocale.getLanguage();

                        String extraInfoText = getPlusSMSCostText(languageCode);

                        // The literal string "null" is treated like a missing value, so it is
                        // never shown as extra cost text.
                        if(extraInfoText != null && !extraInfoText.equalsIgnoreCase("null"))
                            buySMSPricePermanent = MessageBuilder.concatStrings(buySMSPricePermanent, extraInfoText);
                    }else{
                        buySMSPricePermanent = "";
                    }
                } else {
                    SMSUtils.log("profile is null ");
                    buySMSPricePermanent = "";
                }

                String buyString = Start.activeInstance.getString(R.string.MENUITEM_BUY_FULL_VERSION);
                if(buySMSPricePermanent != null && !buySMSPricePermanent.equalsIgnoreCase(""))
                {
                    // The label is the buy text, a newline, then the price. For a buy text of
                    // length 12, characters 0 to 12 are drawn at twice the size and the newline
                    // plus price at 0.75 size.
                    SpannableString mspan = new SpannableString(MessageBuilder.concatThree(buyString, "\n", buySMSPricePermanent));
                    RelativeSizeSpan rspan = new RelativeSizeSpan(2.0f);
                    mspan.setSpan(rspan, 0, buyString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    RelativeSizeSpan rspan1 = new RelativeSizeSpan(.75f);
                    mspan.setSpan(rspan1, buyString.length(), mspan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    buyBt.setText(mspan);
                    // Under a promo, the plain label set just above is replaced through
                    // setPromoPriceForTextView, which gets the standard and promo prices. For a
                    // WAP profile the two-size label stays.
                    if (useTnbPromo) {
                        if (getSMSProfileManagerFormCurrentSlot().getStandardProfile() == null) {
                            SMSUtils.log("s_SMSProfileManager.getStandardProfile() == null");
                        }

                        String text = Start.activeInstance.getString(R.string.MENUITEM_BUY_FULL_VERSION);

                        // Standard and promo prices both come from property 4, of the standard and
                        // the current profile respectively.
                        String formattedPriceStandard = getSMSProfileManagerFormCurrentSlot().getStandardProfile().getProperty(4);
                        String standardButtonText = MessageBuilder.concatThree(text, "\n", formattedPriceStandard);

                        String formattedPricePromo = getSMSProfileManagerFormCurrentSlot().getCurrentProfile().getProperty(4);

                        SMSUtils.log(" formattedPriceStandard = " + formattedPriceStandard + "  formattedPricePromo " + formattedPricePromo);

                        if(SMS.is_launching_wrapper_from_game)
                            profile = getSMSProfileManagerFormCurrentSlot().digpProfile;
                        else
                            profile = getSMSProfileManagerFormCurrentSlot().getCurrentProfile();

                        if (!checkWapProfile(profile)) {
                            setPromoPriceForTextView(buyBt, standardButtonText, formattedPriceStandard, formattedPricePromo);
                        }
                    }
                }
                else
                {
                    buyBt.setText(buyString);
                }

                // If promo is not existing -> promo button won't be showed
                if (!useTnbPromo || !isPromoState || (!buyBt.isEnabled()) || SMSUtils.getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false) || !(DemoUnlockReceiver.CheckRuleforPromo(SMSUtils.getContext())))
                    hideViewById(-1);

                // The wallet label uses the same two-size layout as the priced buy label, with the
                // wallet text as the second line.
                if(isWalletAvailable() && SMSUtils.getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false)!= true)
                {
                	String textWallet =
                            Start.activeInstance.getString(R.string.TEXT_WALLET_BUTTON);
                    Button buyWallet = (Button) Start.activeInstance.findViewById(-1);
                    this.buttons.add(buyWallet);

                    String buyStringWallet = MessageBuilder.concatThree(buyString, "\n", textWallet);
                    SpannableString mspanWallet = new SpannableString(buyStringWallet);
                    RelativeSizeSpan rspan = new RelativeSizeSpan(2.0f);
                    mspanWallet.setSpan(rspan, 0, buyString.length() , Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    RelativeSizeSpan rspan1 = new RelativeSizeSpan(.75f);
                    mspanWallet.setSpan(rspan1, buyString.length(), mspanWallet.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    buyWallet.setText(mspanWallet);
                }
                else
                {
                    hideViewById(-1);
                }
            }
            else
            {
            	// Without a buy button, the wallet label is only rewritten on the first run, as
            	// plain unstyled text, and this button is not added to the listener list.
            	if(isWalletAvailable() && !SMSUtils.getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false))
        		{
                    if (isFirstRun) {
                        Button buyWallet = (Button) Start.activeInstance.findViewById(-1);
                        String textWallet =
                                Start.activeInstance.getString(R.string.TEXT_WALLET_BUTTON);
                        String buyStringWallet = Start.activeInstance.getString(R.string.MENUITEM_BUY_FULL_VERSION) + "\n" + textWallet;
                        buyWallet.setText(buyStringWallet);
                    }
        		}
            	else
            	{
            		this.hideViewById(-1);
            	}
            }

            // Hides get-the-game when localization was restored and either no SIM is counted, or
            // SIMs are counted but none is usable while detectableCheckEnabled is set.
            hideViewById(isLocalizationRestored && (SimUtil.totalSimAvailable() < 1 || (SimUtil.totalSimAvailable() >= 1 && detectableCheckEnabled && !SimUtil.isSimCardAvailable())) ? R.id.button_get_the_game : -1);

            // Exit is added on every path of this screen, after all the hiding above.
            this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_exit));
            break;
        }
        case R.layout.layout_confirm_popup:
            this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_popup_confirm_later));
            this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_popup_confirm_buy));
            break;
        case R.layout.layout_sms_buy_menu:
        	updateButtons();
        	updatePromoWarning();
            break;
        case R.layout.layout_sms_sent_sucess_igp:
            this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_main_menu_IGP));
            break;
        case R.layout.layout_recover_igp:
            this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_recover_IGP));
            break;
        case R.layout.layout_recover_igp_mo:
            this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_recover_IGP_MO));
            break;
        case R.layout.layout_country_selection:
        {
        	countrySelectBackFlag = true;
        	LinearLayout group = (LinearLayout) Start.activeInstance.findViewById(R.id.menu_country_selection);
            ProductId profielSelected = null;

            //Only enable more contries if this config is true.
            if (Start.activeInstance.getResources().getBoolean(R.integer.showMoreCountriesWhenAutoDetected) && SMS.wrapper_launch_type != 4)
            {
                // Looks for a profile whose country code matches the detected countryCode,
                // case-insensitively; the first match becomes the preselected country.
                ArrayList<SMSProfile> list = getSMSProfileManagerFormCurrentSlot().getProfiles();
                if (countryCode != null) {
                    for (SMSProfile p : list) {
                        ProductId pid = p.getProductId();
                        String code = pid.key;
                        if (code != null && code.equalsIgnoreCase(countryCode)) {
                            profielSelected = pid;
                            break;
                        }
                    }
                }
            }

            // The list is re-fetched on every visit and kept in the static countryList field.
            countryList = getAvaiableCountries();

            // Sort
            int n = countryList.size();
            // Exchange sort by countryName using String.compareTo, so the order is case-sensitive
            // and uppercase sorts before lowercase. For Peru, Chile, Austria: i=0 gives Chile,
            // Peru, Austria and then Austria, Peru, Chile; i=1 swaps Peru and Chile, giving
            // Austria, Chile, Peru.
            for (int i = 0; i < n-1; i++) {
                for (int j = i+1; j < n; j++) {
                    if (countryList.get(i).name.compareTo(countryList.get(j).name) > 0) {
                        ProductId temp = countryList.get(i);
                        countryList.set(i, countryList.get(j));
                        countryList.set(j, temp);
                    }
                }
            }

            // insert the buttons.
            boolean isInternationalExist = false;
            // Position in the button group and offset for generated ids; it advances only for
            // buttons actually added, so positions stay contiguous.
            int index = 0;
            for(final ProductId productID : countryList )
            {
                // An International entry never gets its own button; it only makes the
                // other-countries button available below.
                if(productID.name.equalsIgnoreCase("International"))
                {
                    isInternationalExist = true;
                    continue;
                }

                MessageBuilder.appendStringAndLog(MessageBuilder.startBuilder( " country.getCountryName() = "), productID.name);
                Button button = (Button) Start.activeInstance.getLayoutInflater().inflate(R.layout.button_styled, group, false);
                button.setText(productID.name);
                // Ids run from 5445 upward by display position, and the tag carries the ProductId
                // so the shared click listener can tell which country was picked.
                button.setId(5445 + index);
                button.setTag(productID);
                button.setOnClickListener(buttonClickListener);
                // Three modes. With no detected country, every country is listed. With one
                // detected and back not pressed, only that country plus an Others button is
                // listed. With one detected and back pressed, every country except the detected
                // one is listed.
                if (profielSelected != null) {
                    if (backPressedFlag) {
                        if(!productID.equals(profielSelected))
                            group.addView(button, index);
                        else
                            continue;
                    } else {
                        if(productID.equals(profielSelected))
                        {
                            group.addView(button, index);
                            // Advanced before inserting Others so that button sits right after the
                            // detected country; the index++ below then moves past it.
                            index++;

                            button = (Button) Start.activeInstance.getLayoutInflater().inflate(R.layout.button_styled, group, false);
                            button.setText(Start.activeInstance.getString(R.string.MENUITEM_OTHERS));
                            button.setId(222);// fake button
                            button.setOnClickListener(buttonClickListener);
                            group.addView(button, index);
                        }
                        else
                            continue;
                    }
                } else {
                    group.addView(button, index);
                }
                index ++;
            }

            // The other-countries button appears only in the full-list modes, and only if the WAP
            // option is configured or an International entry exists; otherwise it is hidden.
            if((profielSelected != null && backPressedFlag) || profielSelected == null)
            {
                if(Start.activeInstance.getResources().getBoolean(R.integer.useWAPOptionInCountrySelection) || isInternationalExist)
                {
                    this.buttons.add((Button)Start.activeInstance.findViewById(R.id.button_other_countries));
                }
                else
                {
                    ((Button)Start.activeInstance.findViewById(R.id.button_other_countries)).setVisibility(View.GONE);
                }
            }
            else
            {
            	((Button)Start.activeInstance.findViewById(R.id.button_other_countries)).setVisibility(View.GONE);
            }
        }
            break;
        case R.layout.layout_carrier_selection:
            fixCarrierButtons(carrierProfile);
        	break;
        case R.layout.layout_help:
            updateHelpText();
            fixLegalText();
        	break;
        case R.layout.layout_legal:
            fixLegalText();
            break;
        case R.layout.layout_will_play_demo:
            updatePlayDemoButton();
             break;

        // Both unlocked layouts share this setup; timers are stopped only when canGoBack allows
        // it, so with canGoBack false a running demo countdown continues.
        case R.layout.layout_unlocked:
        case R.layout.layout_unlocked_silent:
            if (canGoBack) {
                if(demoCountDownTimer != null){
                    demoCountDownTimer.cancel();
                }
            }
            if (canGoBack) {
                if (screenTimer != null) {
                    screenTimer.cancel();
                    // Nulling the field after cancelling keeps the cancel from running twice on a
                    // later visit.
                    screenTimer = null;
                }
            }

            this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_play_full_game));
            this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_exit));
            break;
        case R.layout.layout_input_code:
            setupInputCodeScreen();
        	break;
        case R.layout.layout_input_wrong_code:
        {
            // Reuses the code screen to show the unlock-failed text and relabels the confirm
            // button as try again.
            TextView txt = ((TextView)Start.activeInstance.findViewById(R.id.textView_wrong_code));
            txt.setText(R.string.MAINTEXT_UNLOCK_FAILED);
            txt.setVisibility(View.VISIBLE);
	        this.buttons.add((Button)Start.activeInstance.findViewById(R.id.button_confirm_code));
            ((Button) Start.activeInstance.findViewById(R.id.button_confirm_code)).setText(R.string.MENUITEM_UNLOCK_TRY_AGAIN);
	    }
        break;

        case R.layout.layout_sms_sent_failed_india:
            this.buildSimRadioButtons();
            break;

        case R.layout.layout_join_glclub:
            // The second argument selects which buy text setBuyText writes into the join screen.
            setBuyText(R.id.textView_join_glclub_text, 4);
      	    this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_join_glclub));
      	    this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_legal_join_glclub));
          	if(useBlueUi)
          		hideViewById(R.id.button_legal_join_glclub);
      	    break;
        case R.layout.layout_glclub_tyc:
        {
        	setBuyText(R.id.textView_tyc_glclub_text, 5);
            this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_full_tyc));
            this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_join_glclub));

    	    String glclubText = "";
    	    // Any exception, such as a missing file or a result shorter than two elements, leaves
    	    // glclubText empty and hides the full terms button.
    	    try
    	    {
        		String filename = getSMSProfileManagerFormCurrentSlot().getCurrentProfile().getProperty(0);
        	    String[] textClub = SMSUtils.readTextFile(filename+"_GLClubText", "iso-8859-1", "<glclub_more_legal>");
    	    	glclubText = textClub[1];
    	    }
    	    catch (Exception ex)
    	    {
    	    }

    	    // An empty result or the literal "null" both count as no extra text.
    	    if(glclubText==null || glclubText.equals("") || glclubText.equals("null"))
    	    {
    	    	hideViewById(R.id.button_full_tyc);
    	    }
        }
    	    break;
        case R.layout.layout_glclub_more_tyc:
        {
        	SMSProfile profile = getSMSProfileManagerFormCurrentSlot().getCurrentProfile();
        	// With no current profile, the user is sent to country selection; the break still runs
        	// the shared wiring for this call.
        	if (profile == null)
        	{
                showCountrySelection();
        		break;
        	}
        	String filename = getSMSProfileManagerFormCurrentSlot().getCurrentProfile().getProperty(0);
    	    // Unlike the previous case, this read is not wrapped in try, so a failure here ends
    	    // setLayout.
    	    String[] textClub = SMSUtils.readTextFile(filename+"_GLClubText", "iso-8859-1", "<glclub_more_legal>");
        	String glclub_text = fixTextToDraw(textClub[1]);
        	TextView tv = (TextView) Start.activeInstance.findViewById(R.id.textView_more_tyc_glclub_text);
        	tv.setText(Html.fromHtml(glclub_text));
        }
    	    break;

        case R.layout.layout_legal_glclub:
            this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_legal_glclub_direct_buy));
            this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_legal_glclub_free_game));
            break;

        case R.layout.layout_sms_confirm:
        {
        	// Property 10 is the cost and property 4 the message, substituted into the special
        	// confirmation text.
        	String smsCost = getCurrentProfileProperty(10);
        	String messageToSend = getCurrentProfileProperty(4);
        	String textConfirm = Start.activeInstance.getResources().getString(R.string.MAINTEXT_SPECIAL_SMS_CONFIRM);
        	String content = (String) replaceText(textConfirm, smsCost, messageToSend);
        	TextView text = (TextView) Start.activeInstance.findViewById(R.id.textView_cost_warning);
        	text.setText(Html.fromHtml(content));
            Button buyBt = (Button) Start.activeInstance.findViewById(R.id.button_buy_now_confirm);
            if (useTnbPromo) {
                if (getSMSProfileManagerFormCurrentSlot().getStandardProfile() == null) {
                    SMSUtils.log("s_SMSProfileManager.getStandardProfile() == null");
                }

                String localizedTextKey = getSMSProfileManagerFormCurrentSlot().getCurrentProfile().getProperty(18);

                String okPressStr;

                // A usable localized text key takes the warning and OK text from the profile
                // manager's localized strings. Otherwise both come from parts 2 and 8 of profile
                // property 14.
                if (localizedTextKey != null && !localizedTextKey.equalsIgnoreCase("null") && !localizedTextKey.equalsIgnoreCase("")) {
                    String languageCode = SMSModel.languageCode;

                    String unlock_buy_screen = getSMSProfileManagerFormCurrentSlot().getLocalizedText(localizedTextKey, "unlock_buy_screen", "any", languageCode);

                    text.setText(Html.fromHtml(unlock_buy_screen));
                    SMSUtils.log(" unlock_buy_screen = " + unlock_buy_screen);

                    okPressStr = getSMSProfileManagerFormCurrentSlot().getLocalizedText(localizedTextKey, "ok", "any", languageCode);

                    MessageBuilder.logConcat(" ok = ", okPressStr);
                } else {
                    text.setText(Html.fromHtml(getSMSProfileManagerFormCurrentSlot().getCurrentProfile().getPropertyPart(14, 2)));
                    okPressStr = getSMSProfileManagerFormCurrentSlot().getCurrentProfile().getPropertyPart(14, 8);
                }

                buyBt.setText(okPressStr);
            }

            // Profiles whose property 2 is Germany or Austria get a different button background.
            if (getCurrentProfileProperty(2).equalsIgnoreCase("Germany") || getCurrentProfileProperty(2).equalsIgnoreCase("Austria"))
                buyBt.setBackgroundResource(R.drawable.button_normal_german);
            this.buttons.add(buyBt);
        }
			break;

        default:
            break;
        }
        if(SMSModel.disableLogoHeader)
        {
            DemoUnlock.disableSolsatraLogoHeader();
        }
        // Handle key press back
        if(isLayoutAllowed(layoutId))
        {
        	// Not every allowed layout contains the soft back button, so a missing view is
        	// skipped.
        	Button backKey = (Button) Start.activeInstance.findViewById(R.id.sk_back_button);
        	if(backKey != null)
        		backKey.setOnClickListener(buttonClickListener);
        }

        try {
            // Add a listener to every button
            for (Button b : this.buttons) {
                // findViewById gives null for ids absent from the shown layout, so null entries
                // are skipped rather than wired.
                if (b != null) {
                    b.setOnClickListener(buttonClickListener);
                    // In demo unlock mode the exit label varies. With the unlock screen opened (or
                    // a first-run wallet) and the back command enabled for tracking game id
                    // 159741, it reads Back. Outside the buy flow it reads back to game. In the
                    // buy flow it reads main menu while demo time remains or the game is still
                    // locked, and exit otherwise. Without the opened screen or wallet, it stays
                    // exit.
                    if (demoUnlockMode && (b.getId() == R.id.button_exit)) {
                        if (DemoUnlock.unlockScreenOpened || (isFirstRun && Wallet.currentWalletId != -1)) {
                            if (useBackCommand && (SMSGLOT3.trackingGameId == 159741)) {
                                b.setText(R.string.COMMAND_BACK);
                            } else {
                                if (!multiGame) {
                                    b.setText(R.string.MENU_ITEM_BACK_TO_GAME);
                                } else {
                                    if (SMSUtils.decodeLong(demoStartTime) > 0L || !SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED")) {
                                        b.setText(R.string.MENUITEM_MAIN_MENU);
                                    } else {
                                        b.setText(R.string.MENUITEM_EXIT);
                                    }
                                }
                            }
                        } else {
                            b.setText(R.string.MENUITEM_EXIT);
                        }
                    }
                }
            }
        } catch(Exception t_ex) {
            SMSUtils.log(t_ex);
        }
    }

	/*
	 * Fills the in-app SMS purchase screens. It builds the terms text for the buy and legal views,
	 * chooses which buttons are visible and how tall they are, writes the price label on the buy
	 * button, and shows the message after an SMS is sent. Every method reads shared static state: the
	 * profile manager of the current SIM slot, the language code, and the promo and flow flags. Every
	 * method also reads views of Start.activeInstance, so that activity's layout must be inflated
	 * before any of them runs. Text goes from a profile value or a text-list lookup, through
	 * placeholder replacement and fixTextToDraw, and then into Html.fromHtml.
	 */

	/**
	 * Returns without touching the view when the current slot has no profile, showing the country
	 * selection instead. subscriptionID picks the sub value of index 14; 4 also prepends a bullet
	 * header.
	 */
	public final void setBuyText(final int buyButtonId, final int subscriptionID) {
		if(SMSModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile() == null) {
			showCountrySelection();
			return;
		}
		final TextView textView = (TextView) Start.activeInstance.findViewById(buyButtonId);
		String legalText = "";
		if(subscriptionID == 4){
			legalText = new StringBuilder("^(BULLET)").append(Start.activeInstance.getString(R.string.MAINTEXT_TYC_GLCLUB_HEADER)).toString();
		}
		if (useTnbPromo) {
			String tncText = null;
			if (SMSModel.getSMSProfileManagerFormCurrentSlot().promoProfile != null) {
				tncText = SMSModel.getSMSProfileManagerFormCurrentSlot().promoProfile.getValue(18);
			}
			// The literal string "null" is treated like a missing value, as it is elsewhere in
			// this class.
			if (tncText != null && !tncText.equalsIgnoreCase("null") && !tncText.equalsIgnoreCase("")) {
				String textKey = "";
				// subscriptionID 4 maps to unlock_glclub_buy_screen and 5 to unlock_glclub_legal;
				// any other id looks up an empty key.
				if (subscriptionID == 4)
					textKey = "unlock_glclub_buy_screen";
				else if (subscriptionID == 5)
					textKey = "unlock_glclub_legal";
				tncText = SMSModel.getSMSProfileManagerFormCurrentSlot().getTextFromList(tncText, textKey, "any", SMSModel.languageCode);
				String newLegalText = SMSModel.getSMSProfileManagerFormCurrentSlot().promoProfile.getSubValue(14, subscriptionID);
				// A non-empty sub value 14 from the promo profile takes precedence over the
				// text-list result.
				if (newLegalText == null || newLegalText.equals("") || newLegalText.equals("null"))
					legalText = legalText + tncText;
				else
					legalText = legalText + newLegalText;
			}
			// Promo placeholders are filled from promo profile values 12 and 4 even when no terms
			// text was appended.
			legalText = replace(legalText, "<shortcode>", SMSModel.getSMSProfileManagerFormCurrentSlot().promoProfile.getValue(12));
			String price = SMSModel.getSMSProfileManagerFormCurrentSlot().promoProfile.getValue(4);
			legalText = replace(legalText, "<formatted_price_sub>", price);
		} else {
			legalText = new StringBuilder(legalText).append(SMSModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile().getSubValue(14, subscriptionID)).toString();
			legalText = replace(legalText, "(SERVER_NUMBER)", SMSModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile().getValue(12));
		}
		// fixTextToDraw runs on the finished string so that Html.fromHtml receives the adjusted
		// markup.
		legalText = fixTextToDraw(legalText);
		textView.setText(Html.fromHtml(legalText));
	}

	public final void fixLegalText() {
		SMSUtils.log(" fixLegalText ");
		if(SMSModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile() == null) {
			showCountrySelection();
			return;
		}
		final TextView textView = (TextView) Start.activeInstance.findViewById(R.id.textView_legal_text);
		// Starts from sub value 1 of index 14 of the current profile; the branches below may
		// replace it.
		String text = getCurrentProfileProperty(14, 1);
		SMSUtils.log("Get Legal buy Property " + text + " s_SMSProfileManager.isInfoInvalid(text) " + SMSModel.getSMSProfileManagerFormCurrentSlot().isInfoInvalid(text) + " useTnBPromo " +  useTnbPromo);
		String digpName = "";
		// The text list is consulted only when the profile's own text is judged invalid and the
		// promo is active.
		if(SMSModel.getSMSProfileManagerFormCurrentSlot().isInfoInvalid(text) && useTnbPromo){
			String legalText = "";
			String textKey = "unlock_tnc";
			String location = "any";
			String tncCode = SMSModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile().getValue(18);

			String language = SMSModel.languageCode;
			// An empty languageCode falls back to the language of SMSLocaleManager.currentLocale.
			if(TextUtils.isEmpty(language)){
				language = SMSLocaleManager.currentLocale.getLanguage();
			}

			text = SMSModel.getSMSProfileManagerFormCurrentSlot().getTextFromList(tncCode, textKey, location, language);
			SMSUtils.log("Get Legal in text list " + text);
			legalText = text;
			String formattedPrice = SMSModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile().getValue(4);
			String shortcode = getCurrentProfileProperty(12);
			// A placeholder is replaced only when its value is non-empty; otherwise the raw tag
			// stays in the text.
			if (formattedPrice != null && !formattedPrice.equalsIgnoreCase("")) {
				legalText = legalText.replace("<formatted_price>", formattedPrice);
			}
			if (shortcode != null && !shortcode.equalsIgnoreCase("")) {
				legalText = legalText.replace("<shortcode>", shortcode);
			}
			text = legalText;
		}
		// This override applies only with localized TnC after the cache fallback was used, and
		// only when there is no promo or the wrapper is launching.
		if (useLocalizedTnc && cacheFallbackUsed
				&& (!useTnbPromo || SMS.is_launching_wrapper_from_game)) {
			String digpLang = "";
			SMSProfile digpProfile = null;
			String language = SMSModel.languageCode;
			if (TextUtils.isEmpty(language)) {
				language = SMSLocaleManager.currentLocale.getLanguage();
			}

			// For profile type "2", the DIGP name and language come from the slot profile, or from
			// the cached DIGP profile in a promo build; otherwise both stay empty.
			if (Start.getProfileType().equalsIgnoreCase("2")) {
				if (useTnbPromo == false) {
					digpProfile = SMSUtils.parseXmlProfile(Start.smsModel.loadSlotProfile());
					digpName = digpProfile.getValue(0);
					digpLang = digpProfile.getSubValue(14, 0);
				} else if (SMS.is_launching_wrapper_from_game == true) {
					digpProfile = SMSUtils.parseXmlDIGPProfile(loadCacheDIGPProfileForPromoBuild());
					digpName = digpProfile.getValue(0);
					digpLang = digpProfile.getSubValue(14, 0);
				}
			}

			// Type "0" counts only after the preference records that an SMS was already sent.
			boolean isTariffPro = Start.getProfileType().equalsIgnoreCase(
					"0")
					&& SMSUtils.getPreferenceBoolean(
							"PREFERENCES_SMS_WAS_SENT", false);
			boolean isShortcode = Start.getProfileType().equalsIgnoreCase("1");
			// True when the current profile name differs from the DIGP name, or the names match
			// but the languages differ; for example, name "X" against DIGP "X" with language "fr"
			// against "en" is true.
			boolean isDIGP = Start.getProfileType()
					.equalsIgnoreCase("2")
					&& (!getCurrentProfileProperty(0).equalsIgnoreCase(
							digpName) || (getCurrentProfileProperty(0)
							.equalsIgnoreCase(digpName) && !language.equalsIgnoreCase(digpLang)));

			if (isTariffPro || isShortcode || isDIGP) {
				text = SMSModel.getSMSProfileManagerFormCurrentSlot().getTnCText(
						getCurrentProfileProperty(0), language);
				SMSUtils.log("Get Legal in text list " +text);
				text = text.replace("<formatted_price>",
						getCurrentProfileProperty(4));
			}
		}

		// The bullet marker is checked on the text before fixTextToDraw, and left gravity is
		// applied so bullet lists line up.
		if (text.indexOf("(BULLET)") != -1) {
			textView.setGravity(Gravity.LEFT);
		}

		text = fixTextToDraw(text);
		// Html.fromHtml collapses newlines as whitespace, so they become <BR> to keep the line
		// breaks.
		text = text.replaceAll("\n", "<BR>");

		textView.setText(Html.fromHtml(text));
	}

	/**
	 * Custom Button Placing
	 */
	public final void updateButtons() {
		SMSUtils.log("s_isTurkeys_isTurkeys_isTurkeys_isTurkey" + isTurkey);
		// Non-Turkey layouts use the primary confirmed button and hide its _2 variant; the Turkey
		// branch does the opposite.
		if (!isTurkey) {
			buttons.add((Button) Start.activeInstance.findViewById(R.id.button_get_the_game_confirmed));
			buttons.add((Button) Start.activeInstance.findViewById(R.id.button_glclub_buy));
			buttons.add((Button) Start.activeInstance.findViewById(R.id.button_glclub_buy_new_blue_design));
			buttons.add((Button) Start.activeInstance.findViewById(R.id.button_legal));

			hideViewById(R.id.button_get_the_game_confirmed_2);

			buttons.add((Button) Start.activeInstance.findViewById(R.id.button_exit));

			// Each height change resizes one button to buttonHeightDp and then calls requestLayout
			// so the new LayoutParams take effect.
			if(multiGame && useTnbPromo){
				Button getTheGameBtn = (Button) Start.activeInstance.findViewById(R.id.button_get_the_game_confirmed);
				LayoutParams tempLayoutParams = getTheGameBtn.getLayoutParams();
				tempLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, buttonHeightDp, Start.activeInstance.getResources().getDisplayMetrics());
				getTheGameBtn.requestLayout();
			}

			if(multiGame && languageCode.equalsIgnoreCase("ru")){
				Button legalBtn = (Button) Start.activeInstance.findViewById(R.id.button_legal);
				LayoutParams tempLayoutParams = legalBtn.getLayoutParams();
				tempLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, buttonHeightDp, Start.activeInstance.getResources().getDisplayMetrics());
				legalBtn.requestLayout();
			}

			if(multiGame && languageCode.equalsIgnoreCase("pl")){
				Button backToGameBtn2 = (Button) Start.activeInstance.findViewById(R.id.button_exit);
				LayoutParams tempLayoutParams = backToGameBtn2.getLayoutParams();
				tempLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, buttonHeightDp, Start.activeInstance.getResources().getDisplayMetrics());
				backToGameBtn2.requestLayout();
			}
			hideViewById(R.id.button_exit);
			// When auto-detect is on and the club is available, the main buy button gets the LATAM
			// buy-now label.
			if (SMSModel.useGLClub && isGLClubAvailable()) {
				Button button = (Button) Start.activeInstance.findViewById(R.id.button_get_the_game_confirmed);
				button.setText(R.string.MENUITEM_BUY_NOW_LATAM);
			}

			if(useTnbPromo){
				if(getSMSProfileManagerFormCurrentSlot().getStandardProfile() == null)
				{
					SMSUtils.log("s_SMSProfileManager.getStandardProfile() == null");
				}
				Button legalButton = (Button) Start.activeInstance.findViewById(R.id.button_legal);
				String tncCode = SMSModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile().getValue(18);
				String legalText = SMSModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile().getSubValue(14, 10);
				// A usable sub value 10 of index 14 is kept only when connectivity exists;
				// otherwise the tnc_title entry from the text list is used when a terms code is
				// present.
				if (legalText != null && !legalText.equalsIgnoreCase("null") && !legalText.equalsIgnoreCase("")  && Utils.hasConnectivity()) {

				} else if (tncCode != null && !tncCode.equalsIgnoreCase("null") && !tncCode.equalsIgnoreCase("")) {
					String tempLang = SMSModel.languageCode;
					if (TextUtils.isEmpty(tempLang)) {
						tempLang = SMSLocaleManager.currentLocale.getLanguage();
					}

					legalText = SMSModel.getSMSProfileManagerFormCurrentSlot().getTextFromList(tncCode, "tnc_title", "any", tempLang);
				}
				if (legalText != null) {
					// <br> tags are stripped so the legal button title renders on one line.
					legalText = legalText.replace("<br>", "");
					legalButton.setText(Html.fromHtml(legalText));
				}
			}

			if (demoUnlockMode && SMSGLOT3.trackingGameId == 159741 && isBackToGameEnabled && multiGame == false){
				hideViewById(R.id.button_exit);
			}

		} else {
			hideViewById(R.id.button_get_the_game_confirmed);
			buttons.add((Button) Start.activeInstance.findViewById(R.id.button_legal));
			buttons.add((Button) Start.activeInstance.findViewById(R.id.button_get_the_game_confirmed_2));
			// In the Turkey layout, the exit button stays visible only during the buy flow.
			if(multiGame == false)
				hideViewById(R.id.button_exit);
		}

		// The club buttons stay visible only when auto-detect and club availability are both true;
		// the label block below needs just one of them, so it can set text on a button already
		// hidden here.
		if (!SMSModel.useGLClub || !isGLClubAvailable()) {
			hideViewById(R.id.button_glclub_buy);
			hideViewById(R.id.button_glclub_buy_new_blue_design);
		}

		if (SMSModel.useGLClub || isGLClubAvailable()) {
			Button button = null;
			// useBlueUi selects the blue-design club button instead of the plain one.
			if(!useBlueUi)
				button = (Button) Start.activeInstance.findViewById(R.id.button_glclub_buy);
			else
				button = (Button) Start.activeInstance.findViewById(R.id.button_glclub_buy_new_blue_design);

			if (chileClaroMccMnc.equals(SMSModel.getSimDeviceInfoFormCurrentSlot().mcc
					+ SMSModel.getSimDeviceInfoFormCurrentSlot().mnc)) {
				button.setText(R.string.MENUITEM_SOLSATRA_CLUB_FREE_CHILE_CLARO);
			} else if (is_MCC_MNC_Chile_Entel()) {
				button.setText(R.string.MENUITEM_SOLSATRA_CLUB_FREE_CHILE_ENTEL);
			}
		}

		// With a buy button, the price is shown on that button, so the legal button is hidden
		// further down.
		if(useBlueUi){
			hideViewById(R.id.button_glclub_buy);

			Button buy = (Button) Start.activeInstance.findViewById(R.id.button_get_the_game_confirmed);


			if (isTurkey)
				buy = (Button) Start.activeInstance.findViewById(R.id.button_get_the_game_confirmed_2);

			SMSProfile profile = null;
			// During a promo wrapper launch, the price comes from digpProfile rather than the
			// current profile.
			if(useTnbPromo && SMS.is_launching_wrapper_from_game){
				profile = SMSModel.getSMSProfileManagerFormCurrentSlot().digpProfile;
			}
			else {
				profile = SMSModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile();
			}

			// An early return leaves the buy label unchanged and skips hiding the legal button.
			if (profile == null) {
				SMSUtils.log("getPriceText() profile is null ");
				return;
			}

			// WAP profiles keep the default button label.
			if(SMSModel.checkWapProfile(profile))
				return;

			final String formattedPirce = profile.getValue(4);
			// The price line is built from profile value 10 through the (PRICE) placeholder and
			// the formatted price in value 4.
			String text = (String) replaceText("(PRICE)", profile.getValue(10), formattedPirce);
			String language = SMSModel.languageCode;
			if(language == null || language.equalsIgnoreCase("")){
				language = SMSLocaleManager.currentLocale.getLanguage();
			}
			String tempPlusCost = getPlusSMSCostText(language);
			if (tempPlusCost != null && !tempPlusCost.equalsIgnoreCase("null")) {
				text = text + tempPlusCost;
			}
			// In the India region, except Sri Lanka, an asterisk is added, but only on the primary
			// confirmed button.
			if(SMSModel.CheckIndiaRegion() && !getCurrentProfileProperty(2).equalsIgnoreCase("Sri Lanka") && (buy.getId() == R.id.button_get_the_game_confirmed)){
				text = text + " *";
			}

			String buyText = Start.activeInstance.getString(R.string.MENUITEM_BUY_FULL_VERSION);
			// Profile value 15 equal to "45" uses the main-menu price text. For "9.99<br>per
			// week", priceText is "9.99", so its 4 characters are drawn at 200%; replacing <br>
			// with one newline does not shift indices before it, and the rest is drawn at 75%.
			if(getCurrentProfileProperty(15).equals("45"))
			{
				String buttonText = getMainMenuPriceText();
				String priceText = buttonText.substring(0, buttonText.indexOf("<br>"));

				buttonText = buttonText.replace("<br>", "\n");

				SpannableString spannableString = new SpannableString(buttonText);
				RelativeSizeSpan firstPartSpan = new RelativeSizeSpan(2f); // 200%
				spannableString.setSpan(firstPartSpan, 0, priceText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				RelativeSizeSpan secondPartSpan = new RelativeSizeSpan(0.75f); // 75%
				spannableString.setSpan(secondPartSpan, priceText.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

				buy.setText(spannableString);
			}
			else
			if(text == null || text.equalsIgnoreCase(""))
				buy.setText(buyText);
			else{
				// The label becomes the buy text and the price line on two lines; the first
				// buyText.length() characters are drawn at 200%, and the newline and price at 75%.
				String buttonText = buyText + "\n" + text;
				SpannableString spannableString = new SpannableString(buttonText);

				RelativeSizeSpan firstPartSpan = new RelativeSizeSpan(2f); // 200%
				spannableString.setSpan(firstPartSpan, 0, buyText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				RelativeSizeSpan secondPartSpan = new RelativeSizeSpan(0.75f); // 75%
				spannableString.setSpan(secondPartSpan, buyText.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				buy.setText(spannableString);
			}

			hideViewById(R.id.button_legal);

			if(useTnbPromo) {
				// Permission counts as granted only when the current profile's price differs from
				// the standard profile's price.
				String freeSMSPriceText = SMSModel.getSMSProfileManagerFormCurrentSlot().getStandardProfile().getValue(4);
				permissionGranted = !SMSModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile().getValue(4).equalsIgnoreCase(freeSMSPriceText);
			}
			if(useTnbPromo == false || isPromoState == false || (buy.isEnabled() == false) || DemoUnlockReceiver.CheckRuleforPromo(SMSUtils.getContext()) == false || permissionGranted == false){
				hideViewById(-1);
			}
			hideViewById(-1);
		}
		else{
			hideViewById(R.id.button_glclub_buy_new_blue_design);
		}
	}

	public final void showSmsSuccess() {
		// A running demo countdown is cancelled so it cannot fire after a successful purchase.
		if (SMSModel.demoActive) {
			if (demoCountDownTimer != null)
				demoCountDownTimer.cancel();
		}

		String successText = Start.activeInstance.getString(R.string.MAINTEXT_SMS_SUCCESS);

		// The message choices override each other in order, so promoMode wins over Russian
		// Federation, which wins over the MT/SILENT/ASYNC delivery types, which win over the
		// default.
		if (getCurrentProfileProperty(7).equalsIgnoreCase("MT")
				|| getCurrentProfileProperty(7).equalsIgnoreCase("SILENT")
				|| getCurrentProfileProperty(7).equalsIgnoreCase("ASYNC")) {
			successText = Start.activeInstance
					.getString(R.string.MAINTEXT_SMS_SUCCESS_MT);
		}

		if (getCurrentProfileProperty(2).equalsIgnoreCase("Russian Federation")) {
			successText = Start.activeInstance
					.getString(R.string.MAINTEXT_SMS_SUCCESS_RU);
		}

		if (Start.promoMode) {
			successText = Start.activeInstance
					.getString(R.string.MAINTEXT_SMS_SUCCESS_GLCLUB);
		}

		TextView text = (TextView) Start.activeInstance
				.findViewById(R.id.text_sms_sent_success);
		SMSUtils.log("text = " + text);
		// Some layouts may lack the success text view, so a null lookup skips it.
		if (text != null) {
			text.setText(Html.fromHtml(successText));
		}

		// The main-menu and exit buttons are appended to buttons for the caller to handle.
		buttons.add((Button) Start.activeInstance
				.findViewById(R.id.button_main_menu));
		buttons.add((Button) Start.activeInstance
				.findViewById(R.id.button_exit));

		// Italian and Polish buy flows resize these buttons to buttonHeightDp, as updateButtons
		// does for other languages.
		if(multiGame && languageCode.equalsIgnoreCase("it")) {
			Button mainMenuBtn = (Button) Start.activeInstance
					.findViewById(R.id.button_main_menu);
			LayoutParams tempLayoutParams = mainMenuBtn.getLayoutParams();
			tempLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, buttonHeightDp, Start.activeInstance.getResources().getDisplayMetrics());
			mainMenuBtn.requestLayout();
		}

		if(multiGame && languageCode.equalsIgnoreCase("pl")) {
			Button backToGameBtn2 = (Button) Start.activeInstance
					.findViewById(R.id.button_exit);
			LayoutParams tempLayoutParams = backToGameBtn2.getLayoutParams();
			tempLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, buttonHeightDp, Start.activeInstance.getResources().getDisplayMetrics());
			backToGameBtn2.requestLayout();
		}
	}

	/*
	 * Drives the purchase and demo menus on Android: static fields hold process-wide state such as
	 * demo flags, SIM profiles per slot, the language code and special-flow switches, and instance
	 * methods fill views of Start.activeInstance from that state. buildSimRadioButtons turns
	 * simProfilesMap into a SIM-choice radio group, and refreshMainMenuButtons decides which main-menu
	 * buttons show and what their price and trial texts say. It ends by appending
	 * getMainMenuPriceText, which walks a chain of text sources until one gives a usable price line.
	 * The methods append the buttons they keep to the buttons list, so that list must be assigned
	 * first. The matching layout must already be on screen, because every view is looked up on
	 * Start.activeInstance.
	 */

	/**
	 * Adds one radio button per usable SIM slot, plus a wallet option when isWalletAvailable() is
	 * true, then registers the OK and exit buttons. Each radio id is the slot number, so the
	 * checked id maps straight back to a slot.
	 */
	public final void buildSimRadioButtons(){
	
		RadioGroup radioGroup = (RadioGroup)Start.activeInstance.findViewById(R.id.group_radio);

		// With no profiles it returns before touching the group or the buttons list, so the screen
		// has neither choices nor registered OK and exit buttons.
		if (simProfilesMap == null || simProfilesMap.size() == 0) {
			SMSUtils.log("loadDIGPProfileInPromoBuild(): mapSimProfilesMap is null, are you calling initSimCardValues first?");
			return;
		}
		Set<String> registeredSims = SMSModel.simProfilesMap.keySet();
		Iterator<String> i = registeredSims.iterator();
		while (i.hasNext()) {
			String key = i.next();
			int slotID = Integer.parseInt(key);
			SMSUtils.log("fixLayoutChangeSim slotID= " + slotID);
			// The button is made before the filters run; a slot that fails a check below drops it
			// without adding it to the group.
			RadioButton rb = new RadioButton(Start.activeInstance);
			rb.setId(slotID);
			
			// A slot counts as absent when its profile list is not available or its SIM reports
			// mcc "000".
			if (!getSMSProfileListFormSlot(slotID).isAvailable() 			
					|| getSimDeviceInfoFormSlot(slotID).mcc.equalsIgnoreCase("000")) {
				SMSUtils.log("fixlayoutSentfailIndia slotID= " + slotID + "(not available)");
				
				continue;
			} else {			
				SMSUtils.log("fixlayoutSentfailIndia slotID= " + slotID + " isAvailable ");				
			}
			
			// Balance and block checks apply only when the wrapper is not launching; during a
			// wrapper launch a slot without balance is still offered.
			if(!SMS.is_launching_wrapper_from_game){
				if(!getSMSProfileListFormSlot(slotID).hasBalance() || getSMSProfileListFormSlot(slotID).isBlocked()){
					SMSUtils.log("fixlayoutSentfailIndia slotID= " + slotID + " not enough balane");	
					continue;
				}	
			}			
			
			
			if(!detectableCheckEnabled && slotID>=1){
				continue;
			}					
			
			SMSDevice simInfo = getSimDeviceInfoFormSlot(slotID);
				
			// Labels are one-based for display: slot 0 becomes "Sim 1 (operator name)".
			String sensLabel = "Sim " + (slotID + 1);
			sensLabel = sensLabel + " "
					+ "(" + ((simInfo != null) ?getSimDeviceInfoFormSlot(slotID).simOperatorName : "Sim is not available!") + ")";			
			
			
			rb.setText(sensLabel);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			params.setMargins(15, 5, 15, 5);
			rb.setLayoutParams(params);
			// Every added button is marked checked, and a RadioGroup keeps only one checked child,
			// so the last slot added ends up selected.
			rb.setChecked(true);			
			radioGroup.addView(rb);

		}

		if(isWalletAvailable()){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
					RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
			
			RadioButton wallet = new RadioButton(Start.activeInstance);
			wallet.setId(654321);
			wallet.setText("PayTM");
			wallet.setLayoutParams(params);
			
			
			//bat buoc phai chon de bat billing event
			if(radioGroup.getChildCount() < 1){
				// The wallet option is preselected only when no SIM button was added, so a SIM
				// slot stays the default whenever one exists.
				wallet.setChecked(true);
			}
			
			
			RadioButton wallet2 = new RadioButton(Start.activeInstance);
			wallet2.setId(123456);
			wallet2.setText("Freecharge");
			params.setMargins(15, 5, 15, 5);
			wallet2.setLayoutParams(params);

			radioGroup.addView(wallet);
		}		
		
		// These two are registered whatever number of radio buttons was added, even none.
		buttons.add((Button) Start.activeInstance.findViewById(R.id.button_ok_change_sim));
		buttons.add((Button) Start.activeInstance.findViewById(R.id.button_exit));
		
	}	

	/**
	 * Rebuilds the main menu: it picks which buttons stay visible and adds them to buttons, writes
	 * the buy-button label, builds the trials message and may append the price text. The state it
	 * reads comes from static fields and from saved preferences.
	 */
	public final void refreshMainMenuButtons() {

		billingAllowed = false;

		SMSModel.checkingSpecialFlow();
		// Offline in the special flow, it forces English and swaps in the main-menu layout,
		// returning before any button is added. The demoFinished guard makes this branch run at
		// most twice in a row: the next call skips it and clears the flag.
		if (!Utils.hasConnectivity() && isAirtelFlow && !demoFinished) {
			demoFinished = true;
			languageCode = "EN";
			SMSLocaleManager.setWrapperLanguage("EN");
			setLayout(R.layout.layout_main_menu);
			return;
		}

		demoFinished = false;

		// After an SMS was sent, the code-entry, help and new-code buttons are kept and both
		// get-the-game variants are hidden; otherwise the reverse holds.
		if (SMSUtils.getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false)) {
			buttons.add((Button) Start.activeInstance.findViewById(R.id.button_insert_code));
			buttons.add((Button) Start.activeInstance.findViewById(R.id.button_help));

			Button button = (Button) Start.activeInstance.findViewById(R.id.button_get_the_game);
			if (button != null)
				button.setVisibility(View.GONE);

			button = (Button) Start.activeInstance.findViewById(R.id.button_get_the_game_2);
			if (button != null)
				button.setVisibility(View.GONE);

			buttons.add((Button) Start.activeInstance.findViewById(R.id.button_get_new_unlock_code));

			if (SMSModel.multiGame && (SMSModel.languageCode.equalsIgnoreCase("it") || SMSModel.languageCode.equalsIgnoreCase("de") || SMSModel.languageCode.equalsIgnoreCase("br"))) {
				Button getUnlockOption = (Button) Start.activeInstance.findViewById(R.id.button_get_new_unlock_code);
				getUnlockOption.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SMSModel.buttonHeightDp, Start.activeInstance.getResources().getDisplayMetrics());
				getUnlockOption.requestLayout();
			}

			if (adsEnabled) {
				hideViewById(R.id.button_get_the_game_ads);
			}

		} else {
			hideViewById(R.id.button_insert_code);
			hideViewById(R.id.button_get_new_unlock_code);
			hideViewById(R.id.button_help);
			// isTurkey chooses which of the two get-the-game buttons is the visible one; the same
			// choice is repeated below for the label.
			if (!isTurkey) {
				buttons.add((Button) Start.activeInstance.findViewById(R.id.button_get_the_game));
				hideViewById(R.id.button_get_the_game_2);
			} else {
				hideViewById(R.id.button_get_the_game);
				buttons.add((Button) Start.activeInstance.findViewById(R.id.button_get_the_game_2));
			}
		}

		if (useBlueUi) {
			Button getTheGameButton = (Button) Start.activeInstance.findViewById(R.id.button_get_the_game);
			if (isTurkey) {
				getTheGameButton = (Button) Start.activeInstance.findViewById(R.id.button_get_the_game_2);
			}

			String formattedText = "";
			SMSProfile profile;

			// In promo mode during a wrapper launch the wrapper profile prices the button; in
			// every other case the wap profile does.
			if (useTnbPromo && SMS.is_launching_wrapper_from_game)
				profile = Start.smsModel.getSMSProfileManagerFormCurrentSlot().digpProfile;
			else
				profile = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getWapProfile();

			if (profile != null) {
				SMSUtils.log(" ID " + profile.getValue(0));
				// When checkWapProfile returns true, formattedText stays empty and the button
				// falls back to the plain label below.
				if (!checkWapProfile(profile)) {
					String price = profile.getValue(4);
					formattedText = (String) replaceText("(PRICE)", profile.getValue(10), price);
					String locale = SMSModel.languageCode;

					// An empty language code means the default was chosen, so the device's
					// original locale language is used for the extra SMS cost text.
					if (locale == null || locale.equalsIgnoreCase(""))
						locale = SMSModel.localeManager.originalLocale.getLanguage();

					String plusSms = getPlusSMSCostText(locale);
					// The literal text "null" is filtered as well as a real null, so neither is
					// appended to the price.
					if (plusSms != null && !plusSms.equalsIgnoreCase("null")) {
						formattedText = formattedText + plusSms;
					}
				}
			} else {
				SMSUtils.log("profile is null ");
			}

			String strText = Start.activeInstance.getString(R.string.MENUITEM_BUY_FULL_VERSION);

			if (formattedText != null && !formattedText.equalsIgnoreCase("")) {
				// Two-line label: the title at twice normal size and the price line at three
				// quarters size.
				SpannableString ss1 = new SpannableString(strText + "\n" + formattedText);
				ss1.setSpan(new RelativeSizeSpan(2f), 0, strText.length(), 18);
				ss1.setSpan(new RelativeSizeSpan(0.75f), strText.length(), ss1.length(), 18);
				getTheGameButton.setText(ss1);

				// In promo mode the label is rebuilt to show the standard price next to the promo
				// price, both taken from the current slot's profiles.
				if (useTnbPromo) {

					if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().getStandardProfile() == null) {
						SMSUtils.log("s_SMSProfileManager.getStandardProfile() == null");
					}

					String promoLabel = Start.activeInstance.getString(R.string.MENUITEM_BUY_FULL_VERSION);

					String formattedPriceBeforeDiscount = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getStandardProfile().getValue(4);

					String standardText = promoLabel + "\n" + formattedPriceBeforeDiscount;

					String formattedPricePromo = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getWapProfile().getValue(4);

					SMSUtils.log(" formattedPriceStandard = " + formattedPriceBeforeDiscount + "  formattedPricePromo " + formattedPricePromo);

					SMSProfile activeProfile;
					/* use profile of wrapper or wap */
					if (SMS.is_launching_wrapper_from_game)
						activeProfile = Start.smsModel.getSMSProfileManagerFormCurrentSlot().digpProfile;
					else
						activeProfile = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getWapProfile();

					if (!checkWapProfile(activeProfile)) {
						setPromoPriceForTextView(getTheGameButton, standardText, formattedPriceBeforeDiscount, formattedPricePromo);
					}
				}
			} else {
				getTheGameButton.setText(strText);
			}

			if (!useTnbPromo || !isPromoState || !getTheGameButton.isEnabled() || SMSUtils.getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false) || !DemoUnlockReceiver.CheckRuleforPromo(SMSUtils.getContext())) {
				hideViewById(-1);
			}
			hideViewById(-1);

			if (isWalletAvailable() && !SMSUtils.getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false)) {
				String walletText = Start.activeInstance.getString(R.string.TEXT_WALLET_BUTTON);
				Button wallet = (Button) Start.activeInstance.findViewById(-1);
				buttons.add(wallet);

				SpannableString walletLabel = new SpannableString(strText + "\n" + walletText);
				walletLabel.setSpan(new RelativeSizeSpan(2f), 0, strText.length(), 18);
				walletLabel.setSpan(new RelativeSizeSpan(0.75f), strText.length(), walletLabel.length(), 18);
				wallet.setText(walletLabel);
			} else {
				hideViewById(-1);
			}

			// With localization restored and no usable SIM, the buy button is hidden and
			// askAgeFirst is cleared, so no price text is appended to the trials message later.
			if (isLocalizationRestored && (SimUtil.totalSimAvailable() < 1
					|| SimUtil.totalSimAvailable() >= 1 && detectableCheckEnabled && !SimUtil.isSimCardAvailable())) {
				hideViewById(R.id.button_get_the_game);
				askAgeFirst = false;
			} else {
				hideViewById(-1);
			}
		}

		// Attempts are stored encoded; a decoded 0 leads to the no-more-trials message unless ads
		// are available and attempt counting is off.
		int demoAttempts = SMSUtils.decodeInt(SMSUtils.getPreferenceInt("PREFERENCES_DEMO_ATTEMPTS", defaultDemoAttempts));
		String trialsMessage;
		TextView tv = (TextView) Start.activeInstance.findViewById(R.id.text_view_trials_messasge);
		long remainingDemoTime;

		if (demoAttempts == 0 && (!adsAvailable || attemptCountingEnabled)) {
			hideViewById(R.id.button_play_demo);
			trialsMessage = Start.activeInstance.getString(R.string.MAINTEXT_MAIN_MENU_NO_MORE_TRIALS);

		} else {
			// Play demo is offered only once a demo session has ended; otherwise both the button
			// and the trials text are hidden.
			if (SMSUtils.getPreferenceBoolean("PREFERENCES_DEMO_APPLICATION_END", false)) {
				buttons.add((Button) Start.activeInstance.findViewById(R.id.button_play_demo));
			} else {
				hideViewById(R.id.button_play_demo);
				hideViewById(R.id.text_view_trials_messasge);
			}

			String timeString;
			String demoTimeText = Start.activeInstance.getString(R.string.MAINTEXT_MAIN_MENU_DEMO_TIME);

			// The loop does not stop at a match, so if a country code is listed twice the text of
			// the last match wins; countryCode2 must be non-null here.
			if (adsEnabled && adsAvailable) { // use times from ads manager
				timeString = Start.activeInstance.getString(R.string.MAINTEXT_MAIN_MENU_DEMO_TIME_ADS_MATCH);
				for (int index = 0; index < SMSUtils.adsCountryCodes.length; index++) {
					if (countryCode2.equalsIgnoreCase(SMSUtils.adsCountryCodes[index])) {
						timeString = Start.activeInstance.getString(SMSUtils.adsDemoTimeTextIds[index]);
					}
				}
			} else {

				String szMinute = Start.activeInstance.getString(R.string.MAINTEXT_MINUTE);
				String szSecond = Start.activeInstance.getString(R.string.MAINTEXT_SECOND);

				// Example: a decoded 90500 ms becomes 90, so the message reads 90 seconds; min and
				// sec are not used in the text.
				remainingDemoTime = SMSUtils.decodeLong(demoStartTime);
				remainingDemoTime /= 1000;

				long min = (remainingDemoTime / 60);
				long sec = remainingDemoTime % 60;

				// the demo time is shown in seconds only
				String secondString = Start.activeInstance.getString(R.string.MAINTEXT_SECOND);
				secondString = replace(secondString, "(SECOND)", String.valueOf(remainingDemoTime));

				timeString = replace(demoTimeText, "(TIME)", String.valueOf(secondString));
			}

			// A positive count adds "(TRIALS)" text unless ads replace counting, in which case the
			// unlimited-trials text is added instead.
			if (demoAttempts > 0) {
				if (!(adsEnabled && adsAvailable) || attemptCountingEnabled) {
					String attemptsString = Start.activeInstance.getString(R.string.MAINTEXT_MAIN_MENU_DEMO_TRIALS);
					attemptsString = replace(attemptsString, "(TRIALS)", String.valueOf(demoAttempts));
					timeString = timeString + " " + attemptsString;
				} else {
					String attemptsString = Start.activeInstance.getString(R.string.MAINTEXT_MAIN_MENU_DEMO_UNLIMITED_TRIALS);
					timeString = timeString + " " + attemptsString;
				}
			} else if (adsEnabled && adsAvailable) {
				String attemptsString = Start.activeInstance.getString(R.string.MAINTEXT_MAIN_MENU_DEMO_UNLIMITED_TRIALS);
				timeString = timeString + " " + attemptsString;
			}
			// Any "$" left in the localized strings is also replaced with the attempt count.
			timeString = replace(timeString, "$", String.valueOf(demoAttempts));

			// Once the wrapper has started, the ended-demo message replaces everything built
			// above.
			if (SMS.started_wrapper) {
				timeString = Start.activeInstance.getString(R.string.MAINTEXT_DEMO_ENDED);
			}
			trialsMessage = timeString;
		}

		// The message goes through Html.fromHtml, so line breaks are written as <br>.
		if (askAgeFirst && !SMSUtils.getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false) && !isGLClubAvailable()) {
			trialsMessage = trialsMessage + "<br>";
			trialsMessage = trialsMessage + getMainMenuPriceText();
		}
		trialsMessage = trialsMessage + "<br>";
		tv.setText(Html.fromHtml(trialsMessage));

		if (SMS.started_wrapper) {
			hideViewById(R.id.button_play_demo);
		}

		// With ads on and no buy button, the ads variant replaces the normal get-the-game button.
		if (adsEnabled && adsAvailable && !useBlueUi) {
			hideViewById(R.id.button_get_the_game);
			buttons.add((Button) Start.activeInstance.findViewById(R.id.button_get_the_game_ads));
		} else {
			hideViewById(R.id.button_get_the_game_ads);
		}

		if (askAgeFirst) {
			((Button) Start.activeInstance.findViewById(R.id.button_support)).setText(Start.activeInstance.getString(R.string.MENUITEM_SUPPORT_AIRTEL));
		}

		buttons.add((Button) Start.activeInstance.findViewById(R.id.button_support));
		hideViewById(R.id.button_exit);
		// Reset on every rebuild of the menu.
		backPressedFlag = false;
	}

	/**
	 * Builds the price line under the main menu by trying sources in turn: the current profile's
	 * nested texts, then wap-config text in promo mode, then a legal text with localized TnC from
	 * cached data, and finally a resource string. Placeholders <formatted_price> and
	 * <product_name> are filled last.
	 */
	public String getMainMenuPriceText() {
		String priceText = null;

		// The nested index 3 text is tried only after an SMS was sent; when it is skipped or
		// judged invalid, index 2 is tried.
		if (SMSUtils.getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false)) {
			priceText = getCurrentProfileProperty(14, 3);
		}

		if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().isInfoInvalid(priceText)) {
			priceText = getCurrentProfileProperty(14, 2);
		}

		
		// In promo mode, a missing text or no connectivity switches to the unlock_buy_screen entry
		// of the wap config, in languageCode or else the saved selected language.
		if ((Start.smsModel.getSMSProfileManagerFormCurrentSlot().isInfoInvalid(priceText) || !Utils.hasConnectivity())&& useTnbPromo) {//apply text from wap config if price text from smsconfig is null

			SMSUtils.log("profile not have unlock_buy_screen text");

			String text = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getWapProfile().getValue(18); //wap config
			String lang = SMSUtils.getPreferenceString("PREFERENCES_SELECTED_LANGUAGE"); // default language
			if (SMSModel.languageCode != null && !SMSModel.languageCode.equalsIgnoreCase(""))
				lang = SMSModel.languageCode;

			priceText = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getProfileText(text, "unlock_buy_screen",
					"any", lang);
		}
		
		//this is where to put the trickery to obtain the PRICE on the legal screen
		if( useLocalizedTnc && cacheFallbackUsed && !useTnbPromo) {

			// An empty language code falls back to the device locale, as elsewhere in this class.
			String code = SMSModel.languageCode;

			if (TextUtils.isEmpty(code)) code = SMSModel.localeManager.originalLocale.getLanguage();
				boolean fetchLegalScreen = false;
				String langCode="", priceCode="";
				// For profile type "2", the stored slot profile gives the price id and language
				// the cached figures belong to.
				if( Start.getProfileType().equalsIgnoreCase("2") && !useTnbPromo ) {
				SMSProfile smsProfile = SMSUtils.parseXmlProfile(Start.smsModel.loadSlotProfile()); 
						priceCode = smsProfile.getValue(0);
						langCode = smsProfile.getNestedValue(14, 0);
			}

				// Type "0" needs the legal text only after an SMS was sent, and type "1" always
				// does. Type "2" needs it when the current profile id differs from the stored one,
				// or matches but the language differs; example: stored language "en" while code is
				// "fr".
				if( Start.getProfileType().equalsIgnoreCase( "0" ) && SMSUtils.getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false) ) {
					fetchLegalScreen = true;
				} else if( Start.getProfileType().equalsIgnoreCase( "1" ) ){

				fetchLegalScreen = true;
			} else if( Start.getProfileType().equalsIgnoreCase("2") && !useTnbPromo) {
				//we check to see if the used profile is the one from prefs that we have obtained figures for
				//or if the language code is actually different to the one that we want the text for
				if( !(this.getCurrentProfileProperty(0).equalsIgnoreCase(priceCode)) ||
						( this.getCurrentProfileProperty(0).equalsIgnoreCase(priceCode) && !(code.equalsIgnoreCase(langCode)) )		) {
							fetchLegalScreen = true;
				}
			}

			if( fetchLegalScreen ) {
				String strLegal = this.getCurrentProfileProperty(0);
				code = SMSModel.languageCode;

				//if no language code was set (i.e. default was chosen), fallback to device locale
				if( TextUtils.isEmpty(code) ) code = SMSModel.localeManager.originalLocale.getLanguage();

				// The legal text is looked up by the current profile id and language, and its
				// <formatted_price> is filled from profile property 4.
				strLegal = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getTnCText(strLegal, code);
				SMSUtils.log("Get Legal in text list " + strLegal);

				priceText = strLegal.replace("<formatted_price>", this.getCurrentProfileProperty(4));
			}
		}
		// Property 4 fills any remaining <formatted_price>; an empty value leaves the placeholder
		// in place.
		String formattedPrice = getCurrentProfileProperty(4);
		if (formattedPrice != null && !formattedPrice.equalsIgnoreCase(""))
			priceText = priceText.replace("<formatted_price>", formattedPrice);

		priceText = fixTextToDraw(priceText);

		// Last resort: the generic buy text, with the tax note appended when property 5 is "1".
		// Both steps are skipped when SMS.CheckProfileSFR() returns true.
		if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().isInfoInvalid(priceText)) {
			priceText = Start.activeInstance.getResources().getString(R.string.MAINTEXT_BUY_FULL_VERSION);
			if (!SMS.CheckProfileSFR()) {
				if (getCurrentProfileProperty(5).equalsIgnoreCase("1")) // show
																		// tax
				{
					priceText = priceText + " " + Start.activeInstance.getResources().getString(R.string.MAINTEXT_BUY_FULL_VERSION_TAXES);
				}
				priceText = (String) replaceText(priceText, getCurrentProfileProperty(10), getCurrentProfileProperty(4));
			}

		}

		// The product name comes from the MIDlet-Name application property.
		String appName = MIDlet.getAppProperty(Start.activeInstance, "MIDlet-Name");
		if (appName != null)
			priceText = priceText.replace("<product_name>", appName);

		return priceText;
	}

    /*
     * Holds the shared, mostly static state of an SMS purchase flow and the helpers that read it:
     * which profile is active, whether a timed demo is running, whether ad-based unlocking is
     * available and which country or carrier rules apply. Most methods fetch the active profile
     * through the current-slot profile manager of Start.smsModel, picking the promo profile when
     * useTnbPromo is set, and read numbered fields from it. The demo timer is kept by PauseDemo and
     * ResumeDemo, which post and cancel demoRunnable on mainHandler and keep demoTimeLimit,
     * demoElapsedBase and isDemoPaused consistent. checkingSpecialFlow runs the carrier and
     * confirmation checks in an order where the carrier check may replace the current profile before
     * the confirmation rules read it.
     */

    /**
     * Builds the purchase prompt as the price text, a full stop, then " | " and a touch hint,
     * returning an empty string for a missing, WAP or fixed-prefix profile. The text comes from
     * profile subfield 14: entry 3 once a send was recorded in preferences, else entry 2, with a
     * rebuild from the localized buy text when localized TnC use the cache fallback. If that is
     * still invalid, or the country field is Denmark, a generic resource string is built unless
     * localized TnC are in use.
     */
    public String getBuyText2() {
        String cachedProfileId = "";
        // Without connectivity in the carrier-specific flow, the shared languageCode is
        // overwritten with EN, so the change outlasts this call.
        if(!Utils.hasConnectivity() && SMSModel.isAirtelFlow) {
            SMSModel.languageCode = "EN";
        }
        String errorMsg = "******************** getBuyText() ******************* s_currentGameLanguage " + SMSModel.languageCode + " useTnBPromo " + SMSModel.useTnbPromo;
        SMSUtils.log(errorMsg);
        SMSProfile line;
        if(SMSModel.useTnbPromo) {
            line = Start.smsModel.getSMSProfileManagerFormCurrentSlot().promoProfile;
        } else {
            line = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile();
        }
        if(line == null) {
            SMSUtils.log("getBuyText() profile is null ");
            return "";
        }
        if(SMSModel.checkWapProfile(line)) {
            return "";
        }
        // Compares the first three characters of field 3 against a fixed code; profiles matching
        // it get no buy text here.
        String zone = line.getField(3).substring(0, 3);
        if(zone != null && zone.equalsIgnoreCase("SFR")) {
            return "";
        }
        Resources resources = Start.activeInstance.getResources();
        if(!TextUtils.isEmpty(SMSModel.languageCode)) {
            resources = SMSModel.getResourceLocalize(SMSModel.languageCode);
        }
        String buyText;
        // Entry 3 of subfield 14 is only tried after a send has been recorded; otherwise
        // isInfoInvalid sends the code on to entry 2.
        if(SMSUtils.getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false)) {
            buyText = line.getSubField(14, 3);
        } else {
            buyText = null;
        }
        Start.smsModel.getSMSProfileManagerFormCurrentSlot();
        if(SMSProfileManager.isInfoInvalid(buyText)) {
            buyText = line.getSubField(14, 2);
            if(SMSModel.useLocalizedTnc && SMSModel.cacheFallbackUsed) {
                String language = SMSModel.languageCode;
                if(TextUtils.isEmpty(language)) {
                    language = SMSLocaleManager.originalLocale.getLanguage();
                }
                String cachedLanguage;
                // For profile type 2 the cached profile (the DIGP cache in promo builds) is parsed
                // for its field 0 and subfield 14 entry 0, so the rebuild can be skipped when both
                // match the live profile and language.
                if(Start.getProfileType().equalsIgnoreCase("2")) {
                    SMSProfile profile;
                    if(!SMSModel.useTnbPromo) {
                        profile = SMSUtils.parseXmlProfile(Start.smsModel.loadSlotProfile());
                    } else {
                        String cachedDigpProfile = SMSModel.loadCacheDIGPProfileForPromoBuild();
                        profile = SMSUtils.parseXmlDIGPProfile(cachedDigpProfile);
                    }
                    cachedProfileId = profile.getField(0);
                    cachedLanguage = profile.getSubField(14, 0);
                } else {
                    cachedLanguage = "";
                }
                // Type 1 always rebuilds; type 2 rebuilds only when field 0 differs from the
                // cached one, or matches while the language differs. Example: equal field 0 with
                // "fr" and "fr" keeps the text; "fr" against "en" rebuilds it, filling the price
                // placeholder from field 4.
                if(Start.getProfileType().equalsIgnoreCase("1") || Start.getProfileType().equalsIgnoreCase("2") && (!line.getField(0).equalsIgnoreCase(cachedProfileId) || line.getField(0).equalsIgnoreCase(cachedProfileId) && !language.equalsIgnoreCase(cachedLanguage))) {
                    String profileId = line.getField(0);
                    String textLanguage = SMSModel.languageCode;
                    if(TextUtils.isEmpty(textLanguage)) {
                        textLanguage = SMSLocaleManager.originalLocale.getLanguage();
                    }
                    buyText = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getBuyScreenText(profileId, textLanguage).replace("<formatted_price>", line.getField(4));
                }
            }
        }
        String prompt = SMSModel.fixTextToDraw(buyText);
        Start.smsModel.getSMSProfileManagerFormCurrentSlot();
        // Falls back to resource text when the chosen text is invalid or the country field is
        // Denmark, but never with localized TnC; the tax suffix is added only when field 5 is
        // exactly "1".
        if((SMSProfileManager.isInfoInvalid(prompt) || line.getField(2).equalsIgnoreCase("Denmark")) && !SMSModel.useLocalizedTnc) {
            String st = resources.getString(R.string.MAINTEXT_BUY_FULL_VERSION);
            String taxFlag = line.getField(5);
            if(taxFlag != null && taxFlag.equalsIgnoreCase("1")) {
                st += " " + resources.getString(R.string.MAINTEXT_BUY_FULL_VERSION_TAXES);
            }
            prompt = (String) SMSModel.replaceText(st, line.getField(10), line.getField(4));
        }
        // 46 is '.', so a full stop is added only when the text doesn't already end with one.
        if(prompt.charAt(prompt.length() - 1) != 46) {
            prompt += ".";
        }
        // With no explicit language, the hint strings come from the game language instead of the
        // activity's default resources.
        if(TextUtils.isEmpty(SMSModel.languageCode)) {
            resources = SMSModel.getResourceLocalize(Utils.getGameLanguage());
        }
        // Most countries get the legal hint; Germany, Austria and Denmark get the buy hint with
        // the legal text kept in SMS.legal_touch_txt; when SMS.CheckProfileSFR() holds, the price
        // text is dropped and only the buy hint is returned, with a confirm line built from field
        // 10, field 4 minus its last three characters and the tax text.
        if(!line.getField(2).equalsIgnoreCase("Germany") && !line.getField(2).equalsIgnoreCase("Austria") && !line.getField(2).equalsIgnoreCase("Denmark") && !SMS.CheckProfileSFR()) {
            errorMsg = prompt + " | " + resources.getString(R.string.MAINTEXT_GO_TO_LEGAL_TOUCH);
        } else if(!SMS.CheckProfileSFR()) {
            errorMsg = prompt + " | " + resources.getString(R.string.MAINTEXT_GO_TO_BUY_TOUCH);
            SMS.legal_touch_txt = resources.getString(R.string.MAINTEXT_GO_TO_LEGAL_TOUCH);
        } else {
            String rev = line.getField(4);
            errorMsg = resources.getString(R.string.MAINTEXT_GO_TO_BUY_TOUCH);
            SMS.legal_touch_txt = resources.getString(R.string.MENUITEM_BUY_NOW_CONFIRM) + " " + line.getField(10) + " " + rev.substring(0, rev.length() - 3) + resources.getString(R.string.MAINTEXT_BUY_FULL_VERSION_TAXES);
        }
        // errorMsg is reused as the result string, so prompt now carries the hint as well.
        prompt = errorMsg;
        SMSUtils.log("getBuyText " + prompt);
        return prompt;
    }

    /**
     * A SIM counts as valid when its state is neither 0 nor 1 and its operator is not the empty
     * string; a null operator still passes.
     */
    public boolean isSimValid() {
        SMSDevice device = getSimDeviceInfoFormCurrentSlot();
        String simOperator = device.simOperator;
        return device.getSimState() != 1 && device.getSimState() != 0 && (simOperator == null || !simOperator.equalsIgnoreCase(""));
    }

    /**
     * Uses cachedSlotIndex, not currentSlot, to choose which device's operator keys the cached
     * profile.
     */
    public String loadSlotProfile() {
        SMSDevice device = getSimDeviceInfoFormSlot(cachedSlotIndex);
        return SMSModel.loadCacheProfile(device.simOperator);
    }

    /**
     * Returns field 4 with field 10 substituted for "(PRICE)", or empty for a missing, WAP or
     * fixed-prefix profile. Bangladesh, read through getCurrentProfileProperty, always gets a
     * fixed VAT suffix; other countries get the localized tax text only when field 5 is "1".
     */
    public static String getPriceText(String language) {
        SMSProfile profile;
        SMSUtils.log("******************** getPriceText() *******************");
        if(SMSModel.useTnbPromo) {
            profile = Start.smsModel.getSMSProfileManagerFormCurrentSlot().promoProfile;
        } else {
            profile = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile();
        }
        if(profile == null) {
            SMSUtils.log("getPriceText(String language) profile is null ");
            return "";
        }
        if(SMSModel.checkWapProfile(profile)) {
            return "";
        }
        String zone = profile.getField(3).substring(0, 3);
        if(zone != null && zone.equalsIgnoreCase("SFR")) {
            return "";
        }
        String priceText = profile.getField(4);
        priceText = (String) SMSModel.replaceText("(PRICE)", profile.getField(10), priceText);
        priceText = SMSModel.getCurrentProfileProperty(2).equalsIgnoreCase("Bangladesh") ? priceText + " +(VAT,SD & SC)" : ((profile.getField(5) == null) || !profile.getField(5).equalsIgnoreCase("1")) ? priceText : priceText + " " + SMSModel.getResourceLocalize(language).getString(R.string.MAINTEXT_BUY_FULL_VERSION_TAXES);
        return priceText;
    }

    /**
     * Reads the promo profile only while both useTnbPromo and SMS.is_launching_wrapper_from_game are set,
     * otherwise the current profile; a missing profile yields an empty string rather than null, so
     * callers can call equalsIgnoreCase directly.
     */
    public static String getCurrentProfileProperty(int type, int subType) {
        if(SMSModel.useTnbPromo && SMS.is_launching_wrapper_from_game) {
            if(Start.smsModel.getSMSProfileManagerFormCurrentSlot().promoProfile == null) {
                return "";
            }
            return Start.smsModel.getSMSProfileManagerFormCurrentSlot().promoProfile.getSubField(type, subType);
        }
        if(Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile() == null) {
            return "";
        }
        return Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile().getSubField(type, subType);
    }

    public SMSModel() {
        SMSUtils.log("********** SMSModel: Contructor() **********");
        // resetFlag is static, so every new instance clears it for all users.
        resetFlag = false;
    }

    /**
     * True when profile field 2 names one of four South Asian countries, ignoring case.
     */
    public static boolean CheckIndiaRegion() {
        return SMSModel.getCurrentProfileProperty(2).equalsIgnoreCase("India") || SMSModel.getCurrentProfileProperty(2).equalsIgnoreCase("Pakistan") || SMSModel.getCurrentProfileProperty(2).equalsIgnoreCase("Bangladesh") || SMSModel.getCurrentProfileProperty(2).equalsIgnoreCase("Sri Lanka");
    }

    /**
     * Does nothing if the gate is off or the age event was already recorded. Otherwise it stores
     * the country on first launch if none was stored, and when the game type is ADULT or KIDS or
     * SMSUtils.isMixedGame() returns zero or more, turns the gate off and marks the game age
     * restricted; the country is only logged.
     */
    public static void CheckShowAgeGate() {
        if(!SMSModel.isAgeGateEnabled) {
            return;
        }
        if(SMSUtils.getPreferenceBoolean("PREFERENCES_USER_SENT_EVENT_AGE")) {
            return;
        }
        String country = Utils.getCountryOfFirstLaunch(false);
        if(TextUtils.isEmpty(country)) {
            country = Utils.getUserCountryInfo();
            Utils.setCountryOfFirstLaunch(country, false);
        }
        String gameType = SMSUtils.getGameType();
        SMSUtils.log("country " + country);
        SMSUtils.log("gameType " + gameType);
        if(gameType.equalsIgnoreCase("ADULT") || SMSUtils.isMixedGame() >= 0 || gameType.equalsIgnoreCase("KIDS")) {
            SMSModel.isAgeGateEnabled = false;
            SMSModel.isAgeRestricted = true;
        }
    }

    public static boolean IsSMSLiving() {
        return SMSModel.smsLiving;
    }

    public static void PauseDemo() {
        SMSUtils.log("1 SMSModel: PauseDemo remainTime: " + SMSModel.hasRemainTime + " s_isDemo " + SMSModel.demoActivated);
        // In unlock mode with no time left there is nothing to pause.
        if(SMSModel.demoUnlockMode && !SMSModel.hasRemainTime) {
            return;
        }
        // Pauses only when ad unlocking isn't active, a handler exists, the demo is running and
        // not already paused, and either DIGP is on or the demo-end preference is set.
        if(!(SMSModel.adsEnabled && SMSModel.adsAvailable) && (SMSModel.mainHandler != null) && !SMSModel.isDemoPaused && SMSModel.demoActivated
                && (SMSModel.isDigpEnabled || SMSUtils.getPreferenceBoolean("PREFERENCES_DEMO_APPLICATION_END", false))) {
            // Remaining equals total minus time since demoElapsedBase. Example: decoded total
            // 60000 ms with 20000 ms elapsed gives demoTimeLimit 40000.
            SMSModel.demoTimeLimit = SMSUtils.decodeLong(SMSModel.demoStartTime) - (SystemClock.elapsedRealtime() - SMSModel.demoElapsedBase);
            SMSUtils.log("2 SMSModel: PauseDemo remainTime: " + SMSModel.demoTimeLimit);
            SMSModel.mainHandler.removeCallbacks(SMSModel.demoRunnable);
            // With DIGP the remaining time is also written to preferences.
            if(SMSModel.isDigpEnabled) {
                SMSUtils.setPreference("PREFERENCES_REMAIN_DEMO_TIME", Long.valueOf(SMSModel.demoTimeLimit));
            }
            SMSModel.isDemoPaused = true;
        }
    }

    /**
     * Returns the current profile, or the default if there is none, when its field 3 contains the
     * given carrier name; otherwise null. A leading '*' (42) is stripped before splitting into
     * carrier entries; on a first check the matching entry must also pass checkMCCMNC, otherwise
     * any entry containing the name is enough.
     */
    public static SMSProfile ProfileFollowCarrierName(String thisCarrierName, boolean bIsFirstCheck) {
        SMSProfile pro = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile();
        if(pro == null) {
            pro = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getStandardProfile();
            if(pro == null) {
                return null;
            }
        }
        SMSUtils.log("ProfileFollowCarrierName = " + thisCarrierName);
        String carrierName = pro.getField(3);
        if(carrierName == null) {
            return null;
        }
        if(carrierName.indexOf(thisCarrierName) == -1) {
            return null;
        }
        String carrierNameArray = carrierName;
        if(carrierNameArray.charAt(0) == 42) {
            carrierNameArray = carrierNameArray.substring(1, carrierNameArray.length());
        }
        String[] allCarriersNameArray = getArraysFromString(carrierNameArray);
        for(int i = 0; i < allCarriersNameArray.length; i++) {
            SMSUtils.log("allCarriersNameArray = " + allCarriersNameArray[i]);
            if(allCarriersNameArray[i].indexOf(thisCarrierName) != -1) {
                if(!bIsFirstCheck) {
                    return pro;
                }
                if(SMSModel.checkMCCMNC(allCarriersNameArray[i])) {
                    return pro;
                }
            }
        }
        return null;
    }

    public static void ResumeDemo() {
        SMSUtils.log("1 SMSModel: ResumeDemo remainTime: " + SMSModel.hasRemainTime + " TnB+Ads is avalable =  " + SMSModel.adsAvailable + " s_isDemo " + SMSModel.demoActivated);
        if(SMSModel.demoUnlockMode && !SMSModel.hasRemainTime) {
            return;
        }
        // Resumes only a paused, running demo outside ad unlocking; the remaining time from
        // PauseDemo is used once and then cleared.
        if(!(SMSModel.adsEnabled && SMSModel.adsAvailable) && (SMSModel.mainHandler != null) && SMSModel.isDemoPaused && SMSModel.demoActivated) {
            SMSUtils.log("2 SMSModel: ResumeDemo remainTime: " + SMSModel.demoTimeLimit);
            long remainTime = SMSModel.demoTimeLimit;
            // With at most 1000 ms left, the timeout fires after one second and demoElapsedBase
            // stays put. Otherwise base becomes now minus (total minus remaining): with total
            // 60000 and remaining 40000 it is set 20000 ms in the past, so a later pause again
            // subtracts only play time.
            if(remainTime > 1000L) {
                SMSModel.mainHandler.postDelayed(SMSModel.demoRunnable, remainTime);
                SMSModel.demoElapsedBase = SystemClock.elapsedRealtime() - (SMSUtils.decodeLong(SMSModel.demoStartTime) - SMSModel.demoTimeLimit);
            } else {
                SMSModel.mainHandler.postDelayed(SMSModel.demoRunnable, 1000L);
            }
            SMSModel.demoTimeLimit = 0L;
            SMSModel.isDemoPaused = false;
        }
    }

    /**
     * True when some carrier entry lists the given code: entries in angle brackets are compared
     * with mnc alone, entries in square brackets with mcc+mnc, so mcc "404" and mnc "10" give
     * "40410". A null or empty carrierName or mnc gives false.
     */
    public static boolean checkMCCMNC(String carrierName, String mcc, String mnc) {
        String mccmnc;
        SMSUtils.log(" checkMCCMNC mcc= " + mcc + " mnc " + mnc);
        if(carrierName != null && carrierName.length() > 0 && (mnc != null) && mnc.length() > 0) {
            if(carrierName.charAt(0) == 42) {
                carrierName = carrierName.substring(1, carrierName.length());
            }
            String[] mccmncArray = SMSModel.getArraysFromString(carrierName);
            for(int i = 0; i < mccmncArray.length; ++i) {
                if(mccmncArray[i] != null) {
                    // Codes are listed as <mnc|mnc> or, with the MCC, as [mccmnc|mccmnc]
                    int startpos = mccmncArray[i].indexOf(60);
                    int endChar = 62;
                    if(mccmncArray[i].indexOf(91) == -1) {
                        mccmnc = mnc;
                    } else {
                        mccmnc = mcc + mnc;
                        startpos = mccmncArray[i].indexOf(91);
                        endChar = 93;
                    }
                    // An entry with no opening bracket ends the whole search with false, so later
                    // entries are not checked.
                    if(startpos == -1) {
                        return false;
                    }
                    while(true) {
                        // Each code runs from the current delimiter to the next '|', or to the
                        // closing bracket for the last code. Example: "<01|02>" with mnc "02":
                        // first target "01", then no further '|' exists, so '>' closes "02", which
                        // matches.
                        int endpos = mccmncArray[i].indexOf("|", startpos + 1);
                        if(endpos == -1) {
                            endpos = mccmncArray[i].indexOf(endChar, startpos + 1);
                        }
                        if(endpos == -1) {
                            break;
                        }
                        String target = mccmncArray[i].substring(startpos + 1, endpos);
                        if(mccmnc.equals(target)) {
                            SMSUtils.log(" check MCCMNC = true");
                            return true;
                        }
                        // Continues from the delimiter just used; when none remains, the loop ends
                        // and the next entry is tried.
                        startpos = endpos;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Looks for a fixed carrier name with the MCC/MNC check on; on a match it makes that profile
     * current, which the later reads in checkingSpecialFlow rely on.
     */
    public static boolean checkMCCMNCforIndiaAirtelflow() {
        SMSProfile thisProfile = SMSModel.ProfileFollowCarrierName("Bharti Airtel", true);
        if(thisProfile != null) {
            SMSUtils.log("Set current profile in checkMCCMNCforIndiaAirtelflow methode ");
            Start.smsModel.getSMSProfileManagerFormCurrentSlot().setCurrentProfile(thisProfile);
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null list means no restriction and returns true; a null or empty code never matches.
     * Comparison ignores case.
     */
    public static boolean checkRegion(String[] thisCountryCode, String mmc2) {
        if(thisCountryCode == null) {
            return true;
        }
        if(mmc2 != null && !mmc2.equalsIgnoreCase("")) {
            for(int i = 0; i < thisCountryCode.length; ++i) {
                if(mmc2.equalsIgnoreCase(thisCountryCode[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void checkTurkey() {
        if((SMSModel.countryCode.equals("TR"))) {
            SMSModel.isTurkey = true;
        }
    }

    /**
     * A null profile is treated like a WAP profile, so callers stop building SMS text for it.
     */
    public static boolean checkWapProfile(SMSProfile profile) {
        boolean bWap = false;
        if(profile == null) {
            SMSUtils.log("checkWapProfile: Profile is null ");
            return true;
        }
        String prType = profile.getField(6);
        if(prType == null || !prType.equals("WAP")) {
            return bWap;
        }
        return true;
    }

    /**
     * Runs only when ads are enabled and not yet known to be available. A background thread checks
     * each comma-separated location in pendingText in turn, polling every 100 ms until the status
     * leaves -1; status 2 means available. Location 0 sets adsAvailable, also accepting offline
     * full-screen ads; location 1 sets buttonClicked and makes adsAvailable true if either holds;
     * further locations are checked but ignored.
     */
    public static void checkingAvailableTnBAds() {
        if(SMSModel.adsEnabled && !SMSModel.adsAvailable) {
            String[] locations = Start.activeInstance.pendingText.split(",");
            SMSUtils.log(" Start.s_instStart.AdsLocation = " + Start.activeInstance.pendingText);
            if(locations.length > 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for(int i = 0; i < locations.length; i++) {
                            SMSUtils.log("i = " + i + " locations[i] = " + locations[i]);
                            SMSUnlockGLAds.checkAdAvailable(locations[i]);
                            while(SMSUnlockGLAds.isAdsLocationAvailable() == -1) {
                                try {
                                    Thread.sleep(100);
                                } catch(InterruptedException iex) {
                                    // Do nothing here
                                }
                            }
                            if(i == 0) {
                                SMSModel.adsAvailable = SMSUnlockGLAds.isAdsLocationAvailable() == 2 ? true : false;
                                if(!SMSModel.adsAvailable) {
                                    SMSModel.adsAvailable = SMSUnlockGLAds.isOfflineFullScreenAdsAvailable() ? true : false;
                                }
                                SMSUtils.log(" SMSModel: TnB+Ads is avalable =  " + SMSModel.adsAvailable);
                            } else if(i == 1) {
                                SMSModel.buttonClicked = SMSUnlockGLAds.isAdsLocationAvailable() == 2 ? true : false;
                                if(!SMSModel.adsAvailable && !SMSModel.buttonClicked) {
                                    SMSModel.adsAvailable = false;
                                } else {
                                    SMSModel.adsAvailable = true;
                                }
                            }
                            // Resets the status so the next location's poll waits for a fresh
                            // result instead of reading this one.
                            SMSUnlockGLAds.reset_AdsLocationAvailable();
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Requires a current profile. When the feature is enabled, the first two lines of
     * smsInfoRemoveDoubleConfirm are read as "name:a,b,c" lists with CR and LF stripped: the
     * country field matching the first list sets askAgeFirst, then exemptCountry matching the
     * second clears it. Example: "x:India,Nepal" gives India and Nepal.
     */
    public static void checkingRemoveDoubleConfirm() {
        SMSProfile pro = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile();
        if(pro != null) {
            if(SMSModel.isRemoveDoubleConfirmEnabled) {
                SMSModel.askAgeFirst = false;
                String[] content = SMSUtils.readTextFile("smsInfoRemoveDoubleConfirm", "UTF-8", "\n");
                content[0] = content[0].replace("\n", "");
                content[0] = content[0].replace("\r", "");
                content[1] = content[1].replace("\n", "");
                content[1] = content[1].replace("\r", "");
                String[] item_1 = content[0].substring(content[0].indexOf(":") + 1, content[0].length()).split(",");
                String[] item_2 = content[1].substring(content[1].indexOf(":") + 1, content[1].length()).split(",");
                for(int i = 0; i < item_1.length; ++i) {
                    if(SMSModel.getCurrentProfileProperty(2).equalsIgnoreCase(item_1[i])) {
                        SMSModel.askAgeFirst = true;
                        break;
                    }
                }
                for(int i = 0; i < item_2.length; ++i) {
                    if(SMSModel.exemptCountry.equalsIgnoreCase(item_2[i])) {
                        SMSModel.askAgeFirst = false;
                        break;
                    }
                }
            }
            // Profile property 15 is checked last, so when isFlowRemoveDoubleConfirm accepts it
            // askAgeFirst becomes true even for an exempt country.
            String removeDoubleConfirm = SMSModel.getCurrentProfileProperty(15);
            if(SMSModel.useTnbPromo) {
                removeDoubleConfirm = SMSModel.getCurrentProfileProperty(15);
            }
            if(removeDoubleConfirm != null) {
                if(isFlowRemoveDoubleConfirm(removeDoubleConfirm)) {
                    SMSModel.askAgeFirst = true;
                }
            }
        }
    }

    public static void checkingSpecialFlow() {
        SMSModel.checkTurkey();
        // The carrier check runs before the confirmation check because it may replace the current
        // profile that checkingRemoveDoubleConfirm reads.
        SMSModel.isAirtelFlow = SMSModel.checkMCCMNCforIndiaAirtelflow();
        SMSModel.checkingRemoveDoubleConfirm();
        // A flow that asks age first turns off the special flow; otherwise removeOneClickFlow keeps
        // its earlier value.
        if(SMSModel.askAgeFirst) {
            SMSModel.removeOneClickFlow = false;
        }
    }

    /*
     * Decides how the SMS purchase and demo flow behaves, all through static state and helpers.
     * comeBackFullGame leaves the purchase screen, relaunches the target activity and confirms pending
     * billing profiles. A family of text getters reads the current slot's profile via
     * getCurrentProfileProperty and builds price, tax and buy-prompt strings, and each returns an
     * empty string when the activity or profile is not ready. The demo helpers keep the remaining
     * attempts and start time in encoded form, stored in preferences or a static field, and decode
     * them when read. The profile getters need the profile managers and simProfilesMap to be set up
     * first.
     */

    /**
     * Order matters here: the locale is restored before any relaunch, and the current activity's
     * finish is posted to the main looper so it runs after this method has finished its own work.
     * The launch type and wrapper flag are reset, and pending billing profiles are confirmed only
     * while billingAllowed is set. The method ends with billingAllowed false and
     * Wallet.currentItemIndex at -1, so a second call confirms nothing.
     */
    public static void comeBackFullGame() {
        SMSUtils.log("SMSModel: ***** comeBackFullGame() *****  SMS.DIGP= " + SMS.is_launching_wrapper_from_game);
        if(Start.activeInstance != null){
            if(localeManager == null) {
                localeManager = SMSLocaleManager.getInstance(Start.activeInstance);
            }
            localeManager.restoreLocalizationDefault();
        }
        if(SMS.is_launching_wrapper_from_game){
            // A null or empty SMS.extraCode falls back to the default main activity class.
            String classname = (SMS.extraCode != null && SMS.extraCode.length() > 0)
                    ? SMS.extraCode
                    : "com.solsatra.android.GloftANPH.MainActivity";


            // Each branch starts the activity from a different host: the IGP class through
            // IGP.mainActivity, IGPPHD through IGPPHD.mainActivity only when SMS.optimize is set,
            // and anything else through Start.activeInstance.
            if (classname.equals("com.solsatra.android2d.igp.IGP")) {
                ComponentName component = new ComponentName("com.solsatra.android.GloftANPH",
                        "com.solsatra.android2d.igp.IGP");
                Intent startIntent = new Intent();
                startIntent.setComponent(component);
                // SINGLE_TOP together with REORDER_TO_FRONT brings an existing instance of the
                // activity forward instead of stacking a new copy.
                startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                IGP.currentActivity.startActivity(startIntent);

            } else if (SMS.optimize && classname.equals("com.solsatra.android2d.igp.IGPPHD")) {
                ComponentName component = new ComponentName("com.solsatra.android.GloftANPH", classname);
                Intent startIntent = new Intent();
                startIntent.setComponent(component);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                IGPPHD.currentActivity.startActivity(startIntent);
            } else {
                ComponentName component = new ComponentName("com.solsatra.android.GloftANPH", classname);
                Intent startIntent = new Intent();
                startIntent.setComponent(component);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Start.activeInstance.startActivity(startIntent);
            }
        }

        // Set before the finish is posted, so code running after this method can see that the
        // unlock path has been taken.
        checkedUnlock = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SMSUtils.log("SMSModel: ***** comeBackFullGame() ***** finish ");

                Start.activeInstance.finish();
            }
        });
        SMS.is_launching_wrapper_from_game = false;
        SMS.wrapper_launch_type = 0;
        try {
            // Blocks the calling thread for one second when ads are not ready and no unlock screen
            // is open; any interruption is swallowed.
            if (!SMSUnlockGLAds.adsReady && !DemoUnlock.unlockScreenOpened) {
                Thread.sleep(1000);
            }
        } catch (Exception e) {
        }

        if(adsEnabled) {
            SMSUnlockGLAds.adsReady = false;
            SMSUnlockGLAds.adsLocationAvailability = 0;
        }

        DemoUnlock.unlockScreenOpened = false;
        DemoUnlock.lastOpenedScreen = 0;
        if(billingAllowed) {
            if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().getBackupProfile() != null) {
                // With the promo option on, the pending promo profile is confirmed before the
                // regular pending profile.
                if(useTnbPromo)
                   Start.smsModel.getSMSProfileManagerFormCurrentSlot().setPromoProfile((Start.smsModel.getSMSProfileManagerFormCurrentSlot().getPromoProfile()));
                Start.smsModel.getSMSProfileManagerFormCurrentSlot().setCurrentProfile(Start.smsModel.getSMSProfileManagerFormCurrentSlot().getBackupProfile());
            }
        }
        billingAllowed = false;
        Wallet.currentItemIndex = -1;
    }

    public static int getAction(){
        // Delegates to the slot overload using cachedSlotIndex.
        return getAction(cachedSlotIndex);
    }

    /**
     * Joins five manifest properties with ':'; a missing property becomes the text "null" through
     * string concatenation.
     */
    public static String getClientID() {
        // ProductID:GGI:MIDletVersion:Platform:Shop
        return MIDlet.getAppProperty(Start.activeInstance, "GAME-PRODUCT-ID") + ":"
                + MIDlet.getAppProperty(Start.activeInstance, "GAME-GGI") + ":"
                + MIDlet.getAppProperty(Start.activeInstance, "MIDlet-Version") + ":"
                + MIDlet.getAppProperty(Start.activeInstance, "GAME-PLATFORM") + ":"
                + MIDlet.getAppProperty(Start.activeInstance, "GAME-SHOP");
    }

    public static String getIGPCode() {
        String code = null;
        // An Activity host reads the manifest property; any other host falls back to the stored
        // preference, where an empty value counts as absent. A non-null result is written back to
        // preferences so later non-Activity calls can find it.
        if (Start.activeInstance instanceof Activity) {
            code = MIDlet.getAppProperty(Start.activeInstance, "GAME-IGP-CODE");
        } else {
            String igpCode = SMSUtils.getPreferenceString("PREFERENCES_IGP_CODE", null);
            code = (igpCode == null || igpCode.equalsIgnoreCase("")) ? code : igpCode;
        }
        if (code != null) {
            SMSUtils.setPreference("PREFERENCES_IGP_CODE", code);
        }
        SMSUtils.log(" Get IGP code from GAME-IGP-CODE = " + code);
        return code;
    }

    public static String getGGI() {
        return MIDlet.getAppProperty(Start.activeInstance, "GAME-GGI");
    }

    public static String getPhoneModel() {
        String phoneModel;
        // Sources in priority order: SMSUtils.platformId, then SMS.gameSubCode during a wrapper
        // launch, then the PHONE-MODEL property. For the first two, an empty string or "0" counts
        // as unset.
        if (SMSUtils.platformId != null && !SMSUtils.platformId.equalsIgnoreCase("") && !SMSUtils.platformId.equalsIgnoreCase("0")) {
            phoneModel = SMSUtils.platformId;
            SMSUtils.log("1 Platform ID from SMSUtils.SMS_PLATFORMID = " + phoneModel);
        } else if (SMS.is_launching_wrapper_from_game && SMS.gameSubCode != null && !SMS.gameSubCode.equalsIgnoreCase("") && !SMS.gameSubCode.equalsIgnoreCase("0")) {
            phoneModel = SMS.gameSubCode;
            SMSUtils.log("2 Platform ID from SMS.DIGPPhoneModel = " + phoneModel);
        } else {
            phoneModel = MIDlet.getAppProperty(Start.activeInstance, "PHONE-MODEL");
            SMSUtils.log("3 Platform ID from PHONE-MODEL = " + phoneModel);
        }
        return phoneModel;
    }

    public static String getPackageName() {
        if (mainClassName == null) {
            mainClassName = Start.activeInstance.getResources().getString(R.string.config_main_class);
        }
        return "com.solsatra" + "." + mainClassName + ".Android_Unlock2D";
    }

    public static String getPackageNameForDigp() {
        return "com.solsatra" + "." + mainClassName + ".Android_WDIGP";
    }

    /**
     * Scans keys in the map's iteration order and stops at the first available slot. Only a slot
     * found available inside the loop is returned. Every other path with a non-empty map returns
     * 0, and a null or empty map returns -1.
     */
    public static int getFirstAvailableSlotIndex() {
        int currentSlot = 0;
        if (simProfilesMap != null && simProfilesMap.size() != 0) {
            Iterator<String> i = simProfilesMap.keySet().iterator();
            currentSlot = Integer.parseInt(i.next());

            boolean isAvailable = false;

            isAvailable = getSMSProfileListFormSlot(currentSlot).isAvailable();
            SMSUtils.log("getFirstAvailableSlotIndex(): index: " + currentSlot + " available: " + isAvailable);
            boolean isIndexAvailable = false;
            while (i.hasNext() && !isAvailable) {
                currentSlot = Integer.parseInt(i.next());
                isAvailable = getSMSProfileListFormSlot(currentSlot).isAvailable();
                isIndexAvailable = isAvailable;
            }

            if (isIndexAvailable) {
                return currentSlot;
            } else {
                currentSlot = 0;
            }
        } else {
            SMSUtils.log("getFirstAvailableSlotIndex(): mapSimProfilesMap is null, are you calling initSimCardValues first?");
            currentSlot = -1;
        }
        return currentSlot;
    }

    public static Dialog createTurkeyConfirmationDialog() {
        // Raised here so that the first back press only clears the flag.
        buyDialogShowing = true;
        final Dialog dialog = new Dialog(Start.activeInstance);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_buy_confirmation_turkey);
        // A non-cancelable dialog is not closed by the system on back, which leaves the key
        // listener in charge of dismissal.
        dialog.setCancelable(false);
        dialog.setTitle(null);
        Button btnLater = (Button) dialog.findViewById(R.id.button_later);
        btnLater.setText(R.string.MAINTEXT_POPUP_CANCEL);
        Button btnOk = (Button) dialog.findViewById(R.id.button_ok);
        btnOk.setText(R.string.COMMAND_OK);
        TextView confirmText = (TextView) dialog.findViewById(R.id.textView1);
        confirmText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Profile text (14, 7) is rendered as HTML and can scroll when it is longer than the view.
        confirmText.setText(Html.fromHtml(getCurrentProfileProperty(14, 7)));

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before the SMS is sent, so it cannot be tapped twice.
                Start.activeInstance.sendSms();
            }

        });

        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    if (!buyDialogShowing) {
                        dialog.dismiss();
                    } else {
                        buyDialogShowing = false;
                    }
                }
                // Returns false so the key event is never consumed here.
                return false;
            }
        });
        return dialog;
    }

    public static String getCurrentLanguage() {
        // Returns currentLanguageCode, which is a separate field from languageCode.
        return currentLanguageCode;

    }

    public static int getDemoTrials() {
        int attemptRemaning = SMSUtils.getPreferenceInt("PREFERENCES_DEMO_ATTEMPTS", defaultDemoAttempts);
        SMSUtils.log("SMSModel: ***** attemptRemaning: " + attemptRemaning);
        // The stored preference is always decoded here, including the default value.
        int value = SMSUtils.decodeInt(attemptRemaning);
        return value;
    }

    public static void decreaseDemoTrails() {
        int attemptRemaning = SMSUtils.getPreferenceInt("PREFERENCES_DEMO_ATTEMPTS", defaultDemoAttempts);
        SMSUtils.log("SMSModel: ***** attemptRemaning: " + attemptRemaning);
        // values outside this range are stored encoded
        if (attemptRemaning < -1 || attemptRemaning > 200) {
            attemptRemaning = SMSUtils.decodeInt(attemptRemaning);
            SMSUtils.log("SMSModel: ***** attemptRemaning: " + attemptRemaning);
        }
        if (attemptRemaning >= 0) {
            SMSUtils.setPreference("PREFERENCES_DEMO_ATTEMPTS", SMSUtils.encodeInt(attemptRemaning - 1));
        }
    }

    public static int getDemoTime() {
        // Decodes the stored milliseconds and truncates them to whole seconds; 2500 ms gives 2.
        return (int) (SMSUtils.decodeLong(demoStartTime) / 1000);
    }

    public static String fixTextToDraw(String text) {
        // Turns the profile markup tokens into HTML, for example "A^B" becomes "A<BR>B", ready for
        // Html.fromHtml.
        StringBuffer txBuf = new StringBuffer(text);
        replaceAll(txBuf, "^", "<BR>");
        replaceAll(txBuf, "(BULLET)", "*");
        replaceAll(txBuf, "(FONT_RED_BEGIN)", "<font color='#ff0000'>");
        replaceAll(txBuf, "(FONT_RED_END)", "</font>");
        return txBuf.toString();
    }

    // Splits the text at each '~' separator
    public static String[] getArraysFromString(String text) {
        if (text == null) {
            return null;
        }
        // Example: "a~b~" gives "a", then "b", then "" because the trailing separator leaves an
        // empty last part; text with no '~' gives a one-element array.
        String remaining = new String(text);
        Vector<String> parts = new Vector<>();
        int separatorIndex;
        do {
            separatorIndex = remaining.indexOf('~');
            if (separatorIndex == -1) {
                parts.addElement(remaining);
            } else {
                parts.addElement(remaining.substring(0, separatorIndex));
                remaining = remaining.substring(separatorIndex + 1, remaining.length());
            }
        } while (separatorIndex != -1);
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    public static String getBuyTextWhenError() {
        SMSUtils.log("******************** getBuyTextWhenError() *******************");
        if (Utils.getActivity() == null) {
            return "";
        }

        if (Start.smsModel.getSMSProfileManagerFormCurrentSlot() == null) {
            return "";
        }

        if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile() == null) {
            return "";
        }

        String uTxString = null;
        // After an earlier send, profile text (14, 3) is tried first. If it is invalid, or was
        // never fetched because no SMS was sent, text (14, 2) is used instead.
        boolean smsFail = SMSUtils.getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false);
        if (smsFail) {
            uTxString = getCurrentProfileProperty(14,3);
        }
        if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().isInfoInvalid(uTxString)) {
            uTxString = getCurrentProfileProperty(14,2);
        }

        uTxString = fixTextToDraw(uTxString);

        String tmpTx = uTxString;
        // When the profile text is still invalid, or the country property names Denmark, the
        // message is rebuilt from the resource string. The tax notice is added when property 5 is
        // "1", and properties 10 and 4 are then applied through replaceText.
        if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().isInfoInvalid(uTxString) || (getCurrentProfileProperty(2)).equalsIgnoreCase("Denmark")) {
            tmpTx = Utils.getActivity().getResources().getString(R.string.MAINTEXT_BUY_FULL_VERSION);

            if (getCurrentProfileProperty(5).equalsIgnoreCase("1")) {
                tmpTx = tmpTx + " " + Utils.getActivity().getResources().getString(R.string.MAINTEXT_BUY_FULL_VERSION_TAXES);
            }

            tmpTx = (String) replaceText(tmpTx, getCurrentProfileProperty(10), getCurrentProfileProperty(4));
            uTxString = tmpTx;
        }

        String showtxt = "";
        // The " | " separates the display text from the touch prompt. The legal prompt text is
        // stored on SMS.legal_touch_txt as a side effect in these countries and in the
        // CheckProfileSFR case.
        if (getCurrentProfileProperty(2).equalsIgnoreCase("Germany") || getCurrentProfileProperty(2).equalsIgnoreCase("Austria")
                || getCurrentProfileProperty(2).equalsIgnoreCase("Denmark") || SMS.CheckProfileSFR())
        {
            if (!SMS.CheckProfileSFR()) {
                showtxt = tmpTx + " | " + Utils.getActivity().getString(R.string.MAINTEXT_GO_TO_BUY_TOUCH);
                SMS.legal_touch_txt = Utils.getActivity().getString(R.string.MAINTEXT_GO_TO_LEGAL_TOUCH);
            } else
            // SFR
            {
                String priceDescreption = "";
                priceDescreption = getCurrentProfileProperty(4);
                showtxt = Utils.getActivity().getString(R.string.MAINTEXT_GO_TO_BUY_TOUCH);
                // Drops the last three characters of property 4, so it needs at least three
                // characters; for example "abcdefg" becomes "abcd".
                SMS.legal_touch_txt = Utils.getActivity().getString(R.string.MENUITEM_BUY_NOW_CONFIRM) + " " + getCurrentProfileProperty(10) + " " + priceDescreption.substring(0, priceDescreption.length()-3) + Utils.getActivity().getResources().getString(R.string.MAINTEXT_BUY_FULL_VERSION_TAXES);
            }

        } else {
            showtxt = tmpTx + " | " + Utils.getActivity().getString(R.string.MAINTEXT_GO_TO_LEGAL_TOUCH);
        }
        return showtxt;
    }

    public static int getBuyConfirmationLayout() {
        SMSUtils.log(" *********** getBuyConfirmationLayout *********** ");
        // Property 15 must be numeric, or parseInt throws NumberFormatException.
        int flowId = Integer.parseInt(getCurrentProfileProperty(15));

        SMSUtils.log(" *********** getBuyConfirmationLayout *********** flow id = " + flowId);

        int layout = R.layout.layout_buy_confirmation;

        // Flows 2 and 5 share the German layout, flow 17 uses the sp layout, and every other flow
        // uses the default layout.
        if (flowId == 2 || flowId == 5) {
            layout = R.layout.layout_buy_confirmation_german;
        } else if (flowId == 17) {
            layout = R.layout.layout_buy_confirmation_sp;
        }

        return layout;
    }

    public static float getGamePrice() {
        if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile() == null) {
            return 0f;
        }

        String propery = getCurrentProfileProperty(10);
        if (propery == null) {
            return 0f;
        }

        try {
            // Accepts a comma as the decimal mark, so "1,99" parses to 1.99. Unparsable text falls
            // through and returns 0.
            float f = Float.valueOf(propery.replaceAll(",", ".").trim());
            SMSUtils.log("float f = " + f);
            return f;
        } catch (NumberFormatException e) {
            SMSUtils.log("NumberFormatException: " + e.getMessage());
        }

        return 0f;
    }

    public static String getCurrencyCode() {
        if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile() == null) {
            return "";
        }
        return getCurrentProfileProperty(4);
    }

    public static String getPriceTextWhenError() {
        SMSUtils.log("******************** getPriceTextWhenError() *******************");
        if (Utils.getActivity() == null) {
            return "";
        }
        if (Start.smsModel.getSMSProfileManagerFormCurrentSlot() == null) {
            return "";
        }

        if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile() == null) {
            return "";
        }


        String texts = getCurrentProfileProperty(4);
        // Property 4 is the text handed to replaceText along with the (PRICE) token and property
        // 10. The tax notice is added when property 5 is "1".
        String desc = (String) replaceText("(PRICE)", getCurrentProfileProperty(10), texts);

        if (getCurrentProfileProperty(5).equalsIgnoreCase("1")) {
            desc = desc + " " + Start.activeInstance.getResources().getString(R.string.MAINTEXT_BUY_FULL_VERSION_TAXES);
        }
        return desc;
    }

    public static String getPlusSMSCostText(String language) {
        String infoString = "";
        // Returns an empty string when there is no profile, when CheckMCCLatam holds, or when the
        // profile is a WAP profile.
        if (Start.smsModel.getSMSProfileManagerFormCurrentSlot() != null && Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile() != null && !CheckMCCLatam()) {
            if (checkWapProfile(Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile())) {
                return "";
            }

                String profilePlusInfoID = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile().getValue(18);
                String profilePlusInfoText = getCurrentProfileProperty(14,13);
			// If profile text (14, 13) is missing, empty or the literal "null", the text is looked
			// up instead by the id in value 18, under the "price_postfix" key, in languageCode.
			if ((profilePlusInfoText == null || profilePlusInfoText.equalsIgnoreCase("null") || profilePlusInfoText
					.equalsIgnoreCase("")) && profilePlusInfoID != null && !profilePlusInfoID.equalsIgnoreCase("null")
					&& !profilePlusInfoID.equalsIgnoreCase("")) {
				profilePlusInfoText = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getProfileText(profilePlusInfoID,
						"price_postfix", "any", languageCode);
			}

                if (profilePlusInfoText != null && !profilePlusInfoText.equalsIgnoreCase("null") && !profilePlusInfoText.equalsIgnoreCase("")) {

                // Text that already contains '(' is added after a space as is; otherwise it is
                // wrapped, so "tax" becomes " (tax)".
                if (profilePlusInfoText.indexOf("(") > -1) {
                    String str = profilePlusInfoText;
                    infoString = infoString + " " + str;
                } else {
                    String str = profilePlusInfoText;
                    infoString = infoString + " (" + str + ")";
                }
            } else if (getCurrentProfileProperty(2).equalsIgnoreCase("Bangladesh")) {
                String str = "VAT" + "," + "SD" + " & " + "SC";
                infoString = infoString + " +(" + str + ")";
            } else {

                String taxesText = "";
                if (getCurrentProfileProperty(5) != null && getCurrentProfileProperty(5).equalsIgnoreCase("1")) {
                    Resources res = getResourceLocalize(language);
                    // The SMS-cost wording is used only when multiGame is set and
                    // CheckIndiaRegion is false; otherwise the tax wording is used. Either string
                    // is read from resources localized to the given language.
                    int msgId = multiGame && !CheckIndiaRegion() ? R.string.MAINTEXT_PLUS_SMS_COST : R.string.MAINTEXT_BUY_FULL_VERSION_TAXES;
                    taxesText = " " + res.getString(msgId);
                }

                // only allow if deliveryType is TNB
                if (useTnbPromo) {
                    // With the promo option on, a profile without a delivery type gets the
                    // still-empty infoString, so no tax text is shown.
                    if (!Start.smsModel.getSMSProfileManagerFormCurrentSlot().isProfileHaveDeliveryType(
                            Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile()))
                        return infoString;
                }
                infoString = taxesText;
            }
        }

        return infoString;
    }

    public static String getPriceTextWithoutTaxes() {
        SMSUtils.log("******************** getPriceTextWithoutTaxes() *******************");
        String resultString = "";

        if (Start.smsModel.getSMSProfileManagerFormCurrentSlot() == null || Start.smsModel.getSMSProfileManagerFormCurrentSlot() == null
                || Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile() == null) {
            return resultString;
        }
        
        // When no default SMS SIM can be detected, an empty string is returned before any profile
        // text is read.
        if (!isDetectableDefaultSMSSim()) {
            return resultString;
        }

        if (checkWapProfile(Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile())) {
            return "";
        }

        String texts = getCurrentProfileProperty(4);


        // Same substitution as getPriceTextWhenError but without the tax suffix.
        resultString = (String) replaceText("(PRICE)", getCurrentProfileProperty(10), texts);

        return resultString;
    }

  /*
   * Holds the shared state of an SMS purchase and demo-unlock flow in static fields and picks which
   * screen comes next. Per-SIM profile lists sit in a map keyed by slot number as text, and the
   * "current slot" helpers read it through cachedSlotIndex, so that index must be set before those
   * lookups. Fetched profiles are cached in preferences under a fixed key plus a caller-given
   * suffix, and a load only finds what a save with the same suffix stored. The start*Layout methods
   * read preferences and launch state to choose a layout on Start.smsModel; onDestroy resets the
   * per-session flags.
   */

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
    int launchType = SMS.wrapper_launch_type;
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

    /*
     * Drives navigation and purchase screens for an SMS unlock flow, swapping whole layouts through
     * setLayout and keeping its position in the static currentSlot and lastSlot. The back key, resume,
     * store opening, country and carrier choice, and the splash and operator-logo sequence all branch
     * on shared static flags such as demoUnlockMode, billingAllowed and useBlueUi. Those flags are
     * also read and written by Start, SMS, DemoUnlock and SMSUnlockGLAds. Profile data comes from the
     * current slot's profile manager. A countdown tracks the wait for an unlock reply and unregisters
     * the SMS receiver when it runs out.
     */

    /**
     * Maps the current layout to the one a back press should show, handling side effects such as
     * clearing input or exiting first. Cases that need their own transition call setLayout and
     * return at once; the rest set next and fall through to the shared setLayout at the end. Every
     * path returns false.
     */
    public final boolean handleBackKey() {
        MessageBuilder.appendIntAndLog(MessageBuilder.startBuilder("********** StartSMSDemo: onKeyBack() ********** currentLayoutID = "), currentSlot);

        int next;
        switch (currentSlot) {
            case R.layout.layout_input_wrong_code:
                next = R.layout.layout_input_code;
                break;
            case R.layout.layout_confirm_popup:
                updateBackInBuyMenu();
                return false;
            case R.layout.layout_sms_buy_menu:
                // While the buy-menu popup flag is set, back reopens the confirm popup instead of
                // running the buy-menu back logic.
                if (buyMenuPopupFlag) {
                    next = R.layout.layout_confirm_popup;
                    break;
                } else {
                    updateBackInBuyMenu();
                    return false;
                }
            case R.layout.layout_glclub_tyc:
            case R.layout.layout_join_glclub:
                next = R.layout.layout_sms_buy_menu;
                break;
            case R.layout.layout_glclub_more_tyc:
                next = R.layout.layout_glclub_tyc;
                break;
            case R.layout.layout_country_selection:
                countrySelectBackFlag = false;
                // A pending backPressedFlag is consumed here and the country list is simply
                // redrawn, so the first back press only resets that state.
                if (backPressedFlag) {
                    backPressedFlag = false;
                    next = R.layout.layout_country_selection;
                    break;
                }

                if (billingAllowed) {
                    // When billing is allowed, the profile picked on the selection screen becomes
                    // the current one (and its promo too when useTnbPromo is set) before moving to
                    // the recovery note.
                    if (SMSModel.getSMSProfileManagerFormCurrentSlot().getBackupProfile() != null) {
                        if (useTnbPromo) {
                            SMSModel.getSMSProfileManagerFormCurrentSlot().
                                    setPromoProfile(SMSModel.getSMSProfileManagerFormCurrentSlot().getPromoProfile());
                        }
                        SMSModel.getSMSProfileManagerFormCurrentSlot().setCurrentProfile(SMSModel.getSMSProfileManagerFormCurrentSlot().getBackupProfile());
                    }
                    billingAllowed = false;
                    next = R.layout.layout_note_recovery;
                } else if (demoUnlockMode) {
                    Start.activeInstance.exitWrapper();
                    return false;
                } else {
                    next = getDefaultLayoutId();
                }
                break;
            case R.layout.layout_carrier_selection:
                // With action 3 the carrier screen leads straight to the default layout; any other
                // action returns to country selection.
                if (getAction() == 3) {
                    next = getDefaultLayoutId();
                    break;
                } else {
                    setLayout(R.layout.layout_country_selection);
                    if (billingAllowed) {
                        carrierBackFlag = false;
                    }
                    return false;
                }
            case R.layout.layout_note_recovery:
                next = demoUnlockMode ? R.layout.layout_input_code : R.layout.layout_main_menu;
                break;
            case R.layout.layout_recover_igp:
            case R.layout.layout_recover_igp_mo:
                next = R.layout.layout_main_menu;
                break;
            case R.layout.layout_help:
                MessageBuilder.appendBoolAndLog(MessageBuilder.startBuilder(" DemoUnlock.isGetUnlockGame  "), DemoUnlock.unlockScreenOpened);
                if (demoUnlockMode) {
                    // In demo-unlock mode, help opened from the unlock screen whose
                    // lastOpenedScreen is 5 returns to the full game, and help reached from the
                    // code input goes back there.
                    if (askAgeFirst && DemoUnlock.unlockScreenOpened && DemoUnlock.lastOpenedScreen == 5) {
                        comeBackFullGame();
                        return false;
                    }
                    if (lastSlot == R.layout.layout_input_code) {
                        setLayout(R.layout.layout_input_code);
                        return false;
                    }
                }
                next = getDefaultLayoutId();
                break;
            case R.layout.layout_sms_confirm:
                // Returns to the full game only when the wrapper is launching or ads are ready and
                // the current profile's country is "United Kingdom"; every other case goes back to
                // the buy menu.
                if ((!SMS.is_launching_wrapper_from_game && !SMSUnlockGLAds.adsReady) || !getCurrentProfileProperty(2).equalsIgnoreCase("United Kingdom")) {
                    setLayout(R.layout.layout_sms_buy_menu);
                    return false;
                } else {
                    comeBackFullGame();
                    return false;
                }
            case R.layout.layout_legal:
                if (demoUnlockMode && DemoUnlock.unlockScreenOpened && DemoUnlock.lastOpenedScreen == 3) {
                    comeBackFullGame();
                    return false;
                }
                if ((SMS.is_launching_wrapper_from_game && SMS.wrapper_launch_type == 3) || (SMSUnlockGLAds.adsReady && SMSUnlockGLAds.adsLocationAvailability == 3)) {
                    setLayout(R.layout.layout_main_menu);
                    return false;
                }

                // With ask-age or a buy button, and neither billing nor buy-menu-back set, legal
                // goes back to help; otherwise the buy-menu-back flag is cleared and the buy menu
                // is shown.
                if ((askAgeFirst || useBlueUi) && !billingAllowed && !buyMenuBackFlag) {
                    setLayout(R.layout.layout_help);
                } else {
                    buyMenuBackFlag = false;
                    setLayout(R.layout.layout_sms_buy_menu);
                }
                return false;
            case R.layout.layout_legal_glclub:
                if (useBlueUi) {
                    setLayout(R.layout.layout_help);
                } else {
                    setLayout(R.layout.layout_sms_buy_menu);
                }
                return false;

            case R.layout.layout_demo_ended:
                showExitDialog();
                return false;

            case R.layout.layout_will_play_demo:
                next = getDefaultLayoutId();
                break;
            case R.layout.layout_input_code:
                inputCode = "";
                next = getDefaultLayoutId();
                break;

            case R.layout.layout_sms_sending:
                // Back is blocked while an SMS is being sent; the user only sees a toast.
                SMSUtils.ShowToast(Start.activeInstance.getString(R.string.CANNOT_BACK));
                return false;

            case R.layout.layout_main_menu:
            case R.layout.layout_install:
            case R.layout.layout_sms_game_not_available:
            case R.layout.layout_sms_sent_sucess:
            case R.layout.layout_sms_wait_unlock:
                if (demoUnlockMode) {
                    Start.activeInstance.exitWrapper();
                    return false;
                } else {
                    showExitDialog();
                }
                return false;
            case R.layout.layout_sms_sent_failed_india:
            case R.layout.layout_sms_sent_sucess_igp:
            case R.layout.layout_sms_sent_failed:
                if (SMS.is_launching_wrapper_from_game || demoUnlockMode) {
                    Start.activeInstance.exitWrapper();
                } else {
                    showExitDialog();
                }
                return false;

            // Leave to the home screen
            case R.layout.layout_solsatralogo:
            case R.layout.layout_language_selection:
                // Starting the HOME intent sends the user to the launcher without finishing this
                // activity.
                Intent i = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME");
                Start.activeInstance.startActivity(i);
                return false;

            default:
                // Splash, operator and loading layouts never go back to lastSlot, so back cannot
                // interrupt the startup sequence.
                if (lastSlot != -1 && currentSlot != R.layout.layout_solsatralogo
                        && currentSlot != R.layout.layout_operator
                        && currentSlot != R.layout.layout_loading) {
                    setLayout(lastSlot);
                    return false;
                }
                return false;
        }

        setLayout(next);
        return false;
    }

    /**
     * Runs when the screen resumes. If Start.digpFlag is set and the piracy check fails it returns
     * at once. Otherwise it resets ready, restores the saved wrapper language when one is set, and
     * redraws the current layout when restoreLayoutFlag is on or the screen is SMS-failed,
     * operator or splash.
     */
    public void onResumeScreen() {
        if (Start.digpFlag && !SMSAntiPiracy.CheckPiracy())
            return;

        MessageBuilder.appendStringAndLog(MessageBuilder.startBuilder(" ************************** SMSModel onReume  ************************** s_currentGameLanguage "), languageCode);
        ready = false;
        restoreLayoutFlag = isDigpEnabled;
        if ((languageCode != null) && !languageCode.equalsIgnoreCase("")) {
            SMSLocaleManager.setWrapperLanguage(languageCode);
        }
        if (restoreLayoutFlag || currentSlot == R.layout.layout_sms_sent_failed
                || currentSlot == R.layout.layout_operator
                || currentSlot == R.layout.layout_solsatralogo) {
            setLayout(currentSlot);
        }

        // A non-zero cameraSpacingLeft forces landscape again after resume.
        if (cameraSpacingLeft != 0)
            Start.activeInstance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Sets AgentConfig.userAgent only when it is null or empty, so a value set earlier is kept.
     */
    public void initUserAgent() {
        if (AgentConfig.userAgent == null || AgentConfig.userAgent.length() == 0) {
            try {
                AgentConfig.userAgent = Utils.getUserAgent();
            } catch (Exception e) {
                // If Utils.getUserAgent throws, a fixed default string is stored so later requests
                // still have a user agent.
                AgentConfig.userAgent = "resolution|320240 chipset|MT6253 touch|1";
            }
        }
    }

    /**
     * Opens the store page in a browser. When the wrapper is launching it uses SMS.gameurl and may
     * return to the game first; otherwise it builds the URL from fullVersionUrl or the
     * config_wap_site resource.
     */
    public final void openWapStore() {
        SMSUtils.log(" Open Wap store ");

        if (SMS.is_launching_wrapper_from_game) {
            if (IGPConfig.trackingEnabled || SMS.igp25Flag) {
                SMSGLOT3.isCheckingVistedScreen(555555);
            }

            if (!SMS.igp25Flag) {
                // Unless igp25Flag or keepWrapperOpen is set, the game is restored before the
                // browser opens.
                if (!keepWrapperOpen) {
                    comeBackFullGame();
                }
            }

            SMS.gameurl = SMS.gameurl.replace("ingameads", "201205igp");

            openBrowser(SMS.gameurl);
        } else {
            if (fullVersionUrl.equalsIgnoreCase("")) {
                fullVersionUrl = Start.activeInstance.getResources().getString(R.string.config_wap_site);
            }
            // Both branches swap the "ingameads" token for "201205igp" before opening the URL.
            fullVersionUrl = fullVersionUrl.replace("ingameads", "201205igp");
            // Replace the "from=" value with the IGP code, keeping the following parameters
            String[] split = fullVersionUrl.split("from=");
            // Rewrites the value after "from=" up to the next "&" with getIGPCode(). For example,
            // "a?from=X&l=en" splits into "a?" and "X&l=en", and becomes "a?from=" plus the code
            // plus "&l=en". The URL must contain "from=" followed later by "&".
            split[1] = MessageBuilder.startBuilder("").append(getIGPCode())
                    .append(split[1].substring(split[1].indexOf("&"), split[1].length())).toString();
            fullVersionUrl = split[0] + "from=" + split[1];

            openBrowser(fullVersionUrl);
        }
    }

    /**
     * A null country list, even after loading, sends the user to the store. More than one country
     * opens the picker. Otherwise the first entry becomes carrierProfile and goes straight to
     * operator selection.
     */
    public final void showCountrySelection() {
        if (countryList == null) {
            countryList = getAvaiableCountries();
        }

        if (countryList == null) {
            openWapStore();
        } else if (countryList.size() > 1) {
            setLayout(R.layout.layout_country_selection);
        } else {
            carrierProfile = countryList.get(0);
            selectOperator(countryList.get(0));
        }
    }

    // Add promo price color here
    public void setPromoPriceForTextView(Button btn, String priceText, String smsMessage, String googleMessage) {
        // Sets a button's price text. When the standard and promo prices differ, it colours the
        // promo price red, using a span built from character offsets into the final text.
        SMSUtils.log("setPromoPriceForTextView - text: " + priceText + "; standardPrice: " + smsMessage + "; promoPrice: " + googleMessage);
        // In the India region, except when the profile country is "Sri Lanka", the confirmed
        // get-the-game button gets " *" appended to its price.
        if (CheckIndiaRegion() && !(getCurrentProfileProperty(2).equalsIgnoreCase("Sri Lanka"))) {
            if (btn.getId() == R.id.button_get_the_game_confirmed) {
                priceText = MessageBuilder.concatStrings(priceText, " *");
            }
        }
        if (smsMessage.equals(googleMessage)) {

            // Equal prices mean no promo; the text is set as is, unless a buy button is used, in
            // which case the existing button text stays.
            if (!useBlueUi) {
                btn.setText(priceText, TextView.BufferType.SPANNABLE);
            }
        }// if price on TnB is different from standarPrice but not the promo
        else {

            String originVisibleString = "";

            // With a buy button, the current button text is the template and the passed text is
            // kept as a fallback. If neither price appears after swapping promo for standard, that
            // fallback is used.
            if (useBlueUi) {
                String buttonText = btn.getText().toString();
                MessageBuilder.logConcat("button.getText().toString() - text: ", buttonText);
                originVisibleString = priceText;
                priceText = buttonText;
            }
            int smsIndex = priceText.indexOf(smsMessage);
            if (smsIndex < 0) {
                priceText = priceText.replace(googleMessage, smsMessage);
                if (priceText.indexOf(smsMessage) == -1) {
                    priceText = originVisibleString;
                }

                smsIndex = priceText.indexOf(smsMessage);
            }
            String priceTextVisible = null;
            // When the promo rule holds, the standard price is followed by the promo price;
            // otherwise the promo price replaces it.
            if (DemoUnlockReceiver.CheckRuleforPromo(SMSUtils.getContext())) {
                priceTextVisible = priceText.replace(smsMessage, smsMessage + " " + googleMessage);

            } else {
                priceTextVisible = priceText.replace(smsMessage, googleMessage);
            }

            int visibleSmsStartIndex = smsIndex;
            int visibleSmsEndIndex = smsIndex + smsMessage.length();
            // The promo offsets assume the form "standard promo" with one space. For "Buy 2 EUR"
            // with standard "2 EUR" and promo "1 EUR": standard spans 4 to 9, promo 10 to 15,
            // giving "Buy 2 EUR 1 EUR".
            int visibleGoogleStartIndex = visibleSmsEndIndex + 1;
            int visibleGoogleEndIndex = visibleGoogleStartIndex + googleMessage.length();

            int visibleLength = priceTextVisible.length();

            SpannableString spannable = new SpannableString(priceTextVisible);

            if (DemoUnlockReceiver.CheckRuleforPromo(SMSUtils.getContext())) {
                spannable.setSpan(new ColoredSpan(Color.RED), smsIndex, visibleSmsEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(Color.RED), visibleGoogleStartIndex, visibleGoogleEndIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ForegroundColorSpan googleForegroundColorSpan = new ForegroundColorSpan(Color.RED);
                // Without the promo rule the standard price is gone, so the promo price is found
                // again by searching the visible text.
                int googleStartIndex = priceTextVisible.indexOf(googleMessage);
                int googleEndIndex = googleStartIndex + googleMessage.length();
                spannable.setSpan(googleForegroundColorSpan, googleStartIndex, googleEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            btn.setText(spannable, TextView.BufferType.SPANNABLE);

            if (useBlueUi) {
                Spannable spannablePrice = (Spannable) btn.getText();
                // On buy buttons the text before the price is drawn at double size and the price
                // part at three quarters size.
                spannablePrice.setSpan(new RelativeSizeSpan(2.0F), 0, visibleSmsStartIndex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannablePrice.setSpan(new RelativeSizeSpan(0.75F), visibleSmsStartIndex, priceTextVisible.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

    }

    /**
     * Chooses where back from the buy menu leads, based on getAction(). Actions 1 and 2 depend
     * only on enabledFlag: carrier selection when it is false, country selection when it is true.
     * Action 3 always goes to carrier selection. Action 4 may exit the wrapper or return to the
     * selection screen last used. Any other action goes to the default layout.
     */
    public final void updateBackInBuyMenu() {
        SMSUtils.log(MessageBuilder.startBuilder("update_back_in_layout_sms_buy_menu ").append(getAction()).toString());
        int action = getAction();
        int layout;

        if (action == 1 || action == 2) {
            layout = (profileList.size() > 1 && !enabledFlag) || !enabledFlag ? R.layout.layout_carrier_selection : R.layout.layout_country_selection;
        } else if (action == 3) {
            layout = R.layout.layout_carrier_selection;
        } else if (action != 4) {
            layout = getDefaultLayoutId();
        } else {
            // Action 4 leaves the wrapper in the special launch flow, or when ads are ready and
            // the two-click ads flow resource is true.
            if (SMS.is_launching_wrapper_from_game && removeOneClickFlow || adsEnabled && SMSUnlockGLAds.adsReady
                    && Start.activeInstance.getResources().getBoolean(R.integer.is_use_two_click_flow_for_TnB_Ads)) {
                Start.activeInstance.exitWrapper();
                return;
            }
            if (lastSlot == R.layout.layout_country_selection || lastSlot == R.layout.layout_carrier_selection) {
                layout = lastSlot;
            } else {
                // If the previous layout was not a selection screen, the carrier-back flag is
                // checked before the country-back flag, and the default layout is the last resort.
                layout = carrierBackFlag ? R.layout.layout_carrier_selection : (countrySelectBackFlag ? R.layout.layout_country_selection : getDefaultLayoutId());
            }
        }
        setLayout(layout);
    }

    public final void showExitDialog() {
        if (!exitDialogShown) {
            exitDialogShown = true;
            // Dialog id 0 is the exit dialog that Start builds.
            Start.activeInstance.showDialog(0);
        }
    }

    public void cancelScreenTimer() {
        // Reads the layout saved in preferences, not currentSlot, and defaults to 0 when none is
        // stored.
        int cur_layout = SMSUtils.getPreferenceInt("PREFERENCES_CURRENT_LAYOUT", 0);
        MessageBuilder.logStringInt("cancelScreenTimer cur_layout= ", cur_layout);

        if (cur_layout == R.layout.layout_solsatralogo
                || cur_layout == R.layout.layout_operator
                || cur_layout == R.layout.layout_loading) {
            SMSUtils.log("cancelScreenTimer ");
            if (screenTimer != null) {
                // pollDone becomes true only when a live timer was actually cancelled; on the
                // startup layouts with no timer it stays as it was.
                pollDone = true;
                screenTimer.cancel();
                screenTimer = null;
            }
        } else {
            pollDone = false;
        }
    }

    public void hideViewById(int id) {
        if (id < 0)
            return;
        View view = Start.activeInstance.findViewById(id);
        if (view != null) {
            // GONE removes the view from layout, not just hides it. Negative ids and views not
            // found are ignored.
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the window background, then goes on from the operator screen. A non-positive startTime
     * jumps straight to loading. Otherwise the operator logo shows for startTime before the splash
     * logo layout, but only the first time while activeSlotId is non-zero.
     */
    public final void fixOperatorLogo() {
        SMSUtils.log(" fixOperatorLogo ");

        SMSUtils.log(" m_iLogoTime " + startTime);
        MessageBuilder.appendBoolAndLog(new StringBuilder().append(" isUseLoadingWhenDownloadDynamicProfile "), SMSWrapperConfig.isUseLoadingWhenDownloadDynamicProfile);

        Start.activeInstance.getWindow().setBackgroundDrawable(backgroundDrawable);
        if (startTime <= 0) {
            setLayout(R.layout.layout_loading);
            return;
        }

        if (activeSlotId != 0) {
            // Clearing activeSlotId means a second call skips the logo and timer and sets the
            // splash logo layout directly.
            activeSlotId = 0;
            ImageView logoView = (ImageView) Start.activeInstance.findViewById(R.id.operator_logo);
            // getIdentifier looks up a drawable named operator_logo inside the package named by
            // countryCode2; it returns 0 when no such resource exists.
            int drawableId = Start.activeInstance.getResources().getIdentifier("operator_logo", "drawable", countryCode2);
            logoView.setImageResource(drawableId);
            startScreenTimer(R.layout.layout_solsatralogo, startTime);
        } else {
            setLayout(R.layout.layout_solsatralogo);
        }
    }

    public final void startUnlockCountdown() {
        // The countdown starts only when lastResult equals Start.receiverTimeoutMs; onFinish sets
        // it to -1, so it cannot start again until something restores that value.
        if (lastResult == Start.receiverTimeoutMs) {
            if (SMS.is_launching_wrapper_from_game) {
                ConnectivityManager connMgr = (ConnectivityManager) Start.activeInstance.getSystemService("connectivity");
                if (Utils.hasConnectivity() && !SMSModel.isAirplaneModeOn(Start.activeInstance.getApplicationContext())) {
                    // No profile request while the SIM reports state 1 or 0
                    boolean simBusy = (SMSModel.getSimDeviceInfoFormCurrentSlot() != null
                            && SMSModel.getSimDeviceInfoFormCurrentSlot().getSimState2() == 1)
                            || (SMSModel.getSimDeviceInfoFormCurrentSlot() != null
                            && SMSModel.getSimDeviceInfoFormCurrentSlot().getSimState2() == 0);

                    // A profile request also needs a non-empty pendingProfileCode, plus
                    // connectivity and airplane mode off, checked above.
                    if (!simBusy && pendingProfileCode != null && !pendingProfileCode.equalsIgnoreCase("")) {
                        SMSXPlayer player = new SMSXPlayer(SMSModel.getSimDeviceInfoFormCurrentSlot());
                        SMSUtils.log("********* SMSProfileManager: loadProfiles: send profile request");
                        player.sendProfileRequest("https://secure.profiles.example/android/unlock/android_2d.php", true);
                        SMSUtils.log("********* SMSProfileManager: loadProfiles: Profile request sent");
                    }
                }
            }

            // Any earlier countdown is cancelled so only one timer changes lastResult.
            if (demoCountDownTimer != null) {
                demoCountDownTimer.cancel();
            }

            demoCountDownTimer = new CountDownTimer(Start.receiverTimeoutMs, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick takes 1000 from lastResult before display. With a 30000 ms timeout
                    // the first update shows 29 under the sending-SMS caption.
                    lastResult -= 1000;

                    // Errors updating the caption, such as the caption view missing from the
                    // current layout, are swallowed so the countdown keeps running.
                    try {
                        TextView tv = (TextView) Start.activeInstance.findViewById(R.id.text_view_country_selection_caption);
                        tv.setText(Start.activeInstance.getString(R.string.MAINTEXT_SENDING_SMS) + "\n" + lastResult / 1000);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinish() {
                    try {
                        // The receiver flag is cleared whether or not unregistering succeeds, so
                        // nothing tries to unregister the receiver twice.
                        Start.activeInstance.unregisterReceiver(Start.smsReceiver);
                        Start.smsReceiverRegistered = false;
                    } catch (Exception e) {
                        Start.smsReceiverRegistered = false;
                        SMSUtils.log("Cannot unregisterReceiver: Exception: " + e);
                    }
                    lastResult = -1;
                }
            };
            demoCountDownTimer.start();
        }
    }

    /**
     * Picks the fallback layout used by many back paths. Confirmed goes to language selection and
     * an active demo to the main menu. Otherwise the PREFERENCES_DEMO_APPLICATION_END preference
     * decides: true gives the main menu, false or missing gives the demo-ended screen.
     */
    public int getDefaultLayoutId() {
        int layoutId = 0;

        if (confirmed) {
            layoutId = R.layout.layout_language_selection;
        } else if (demoActive) {
            layoutId = R.layout.layout_main_menu;
        } else {
            if (SMSUtils.getPreferenceBoolean("PREFERENCES_DEMO_APPLICATION_END", false)) {
                layoutId = R.layout.layout_main_menu;
            } else {
                layoutId = R.layout.layout_demo_ended;
            }
        }

        return layoutId;
    }

    /*
     * Holds the shared state of an SMS purchase and demo-unlock flow and decides which screen comes
     * next. Almost every flag is static, so all SMSModel instances and the other flow classes read and
     * write the same values; only the button list and the active flag belong to an instance.
     * getTheGame maps an action code to a layout and passes it to setLayout, or opens the store or
     * starts an SMS send directly. isLayoutAllowed and isWalletAvailable read these same flags to gate
     * screens and payment options. DemoTimeoutTask resets them on the UI thread and relaunches the
     * wrapper activity.
     */

    // Chooses the next screen of the purchase flow for the given action.
    public final void getTheGame(int layouId) {
        // Holds the layout picked by the switch; cases that return early never reach setLayout at
        // the end.
        int numbersim = 0;
        MessageBuilder.logStringInt("********* SMSModel: getTheGame: action: ", layouId);
        // Action 0 opens the store, 1 and 2 show country selection, 3 shows carrier selection and
        // 4 is the buy step; any other value does nothing.
        switch (layouId) {
            case 0:
                openWapStore();
                return;
            case 1:
            case 2:
                numbersim = R.layout.layout_country_selection;
                break;

            case 3:
                numbersim = R.layout.layout_carrier_selection;
                break;
            case 4:
                // Because && binds tighter than ||, the legal screen is shown either when the
                // wrapper launched with type 3 or when ads are ready with location availability 3.
                if (SMS.is_launching_wrapper_from_game && SMS.wrapper_launch_type == 3 || (SMSUnlockGLAds.adsReady && SMSUnlockGLAds.adsLocationAvailability == 3)) {
                    numbersim = R.layout.layout_legal;
                    break;
                }
                // The buy menu is shown unless a one-click condition holds: a type-4 wrapper
                // launch that is neither special nor forcibly two-click, or ads at availability 4
                // with the two-click setting off. Germany, Austria, Turkey, Denmark and SFR
                // profiles always get the buy menu. Example: launch type 4, not special, no forced
                // removal, profile France, not SFR leads to the direct-send branch.
                if (!(SMS.is_launching_wrapper_from_game && SMS.wrapper_launch_type == 4 && !removeOneClickFlow && !SMS.forceRemoveOneClickFlow) 
                		&& !(adsEnabled && SMSUnlockGLAds.adsReady && SMSUnlockGLAds.adsLocationAvailability == 4
			      		 && !Start.activeInstance.getResources().getBoolean(R.integer.is_use_two_click_flow_for_TnB_Ads))
                		 || getCurrentProfileProperty(2).equalsIgnoreCase("Germany") || getCurrentProfileProperty(2).equalsIgnoreCase("Austria")
                		 || getCurrentProfileProperty(2).equalsIgnoreCase("Turkey") || getCurrentProfileProperty(2).equalsIgnoreCase("Denmark")
                		 || SMS.CheckProfileSFR()) {
                    setLayout(R.layout.layout_sms_buy_menu);
                    return ;
                } else if (getCurrentProfileProperty(2).equalsIgnoreCase("United Kingdom")) {
                    numbersim = R.layout.layout_sms_confirm;
                    break;
                } else {
                    // Shows the sending screen, then starts the send on the active Start instance,
                    // with no confirmation step.
                    setLayout(R.layout.layout_sms_sending);
                    Start.activeInstance.sendSms();
                    return ;
                }
            default:
                return;
        }
        // Reached only by actions 1 to 4 that break out of the switch.
        setLayout(numbersim);
        return;
    }

    public void onEmpty()  { }

    /**
     * Unlisted layouts always return false.
     */
    public boolean isLayoutAllowed(int layoutId) {
        switch (layoutId) {
            case R.layout.layout_help:
            case R.layout.layout_will_play_demo:
            case R.layout.layout_note_recovery:
            case R.layout.layout_sms_buy_menu:
            case R.layout.layout_glclub_tyc:
            case R.layout.layout_join_glclub:
            case R.layout.layout_glclub_more_tyc:
            case R.layout.layout_legal:
            case R.layout.layout_legal_glclub:
            case R.layout.layout_country_selection:
            case R.layout.layout_carrier_selection:
            case R.layout.layout_sms_confirm:
            case R.layout.layout_input_wrong_code:
                if (!multiGame) {
                    return true;
                }
                // fall through to the demo unlock check
            case R.layout.layout_input_code:
                // Example: multiGame true, demoUnlockMode true and isBackToGameEnabled false
                // make layout_legal return false.
                if (demoUnlockMode) {
                    if (isBackToGameEnabled) {
                        return true;
                    }
                    return false;
                } else {
                    return true;
                }

            default:
                return false;
        }
    }

	   /**
	    * Returns true only when isFirstRun is set. It then checks in order: restored localization
	    * (but false while the wrapper is launching), an India-region country, and finally
	    * connectivity plus SIM state. Without connectivity the result stays false.
	    */
	   public boolean isWalletAvailable() {
		   boolean isValidWallet = false;
	        if (isFirstRun) {
	            if (isLocalizationRestored) {
	                isValidWallet = true;
	                if (SMS.is_launching_wrapper_from_game) {
	                    isValidWallet = false;
	                }
	            } else if (SMSUtils.isIndiaRegionCountry()) {
	                isValidWallet = true;
	            } else if (Utils.hasConnectivity()) {
	                boolean simavailable = true;
	                // simavailable becomes false only when no SIM card is reported available while
	                // more than one SIM is counted; the wallet is then reported available without
	                // checking any slot.
	                if (!SimUtil.isSimCardAvailable()) {
	                    if (SimUtil.totalSimAvailable() > 1) {
	                        simavailable = false;
	                    }
	                }
	                if (!simavailable) {
	                    isValidWallet = true;
	                } else {
	                    // Every slot is scanned with no early exit, so each ready slot with
	                    // non-empty Freecharge price text is logged, and any one of them makes the
	                    // result true.
	                    for (int i = 0; i < SimUtil.getSimCount(); i++) {

	                        if (SimUtil.getSimStateFromSlotIndex(i) == TelephonyManager.SIM_STATE_READY) {
	                            if (!DemoUnlock.getPriceTextFreechargeWallet(i).equals("")) {
	                                isValidWallet = true;
	                                MessageBuilder.logStringInt("isWalletAvailable in slot: ", i);
	                            }
	                        }
	                    }
	                }
	            }
	        }
	        return isValidWallet;
	    }

    /**
     * model must be set before this runs because it is handed to DemoEndedTask. With showAd true
     * the task only logs.
     */
    public static final class DemoTimeoutTask implements Runnable {
        public SMSModel model;
        public boolean showAd = false;

        @Override
        public void run() {
            SMSUtils.log(" End ads time ");

            if (showAd) {
                SMSUtils.log(" Start Show add ");
            } else {
                SMSUtils.log(" Set Demo End");
                // The Thread object is used only as a Runnable for runOnUiThread; it is never
                // started.
                Start.activeInstance.runOnUiThread(new Thread() {
                    @Override
                    public void run() {
                        SMSUtils.log("runOnUiThread(): run()");

                        // The demo is ended here only while no banner is visible; otherwise
                        // setSamsungEndDemo handles it.
                        if (!bannerVisible) {
                            // Picks one of two fixed ids by GLAds availability and stores it in
                            // SMSGLOT3.trackingGameId below.
                            int gameId = SMSUnlockGLAds.GLAds_isAvailable() ? 193705 : 159741;
                            SMSModel.canGoBack = AppFlags.allowBack;
                            SMSModel.demoEndDone = true;
                            // Clearing wrapperLaunching and adsReady means getTheGame's
                            // launch-based and ad-based branches no longer apply afterwards.
                            SMS.is_launching_wrapper_from_game = false;
                            SMSUnlockGLAds.adsReady = false;
                            if (SMSModel.localeManager == null) {
                                SMSModel.localeManager = SMSLocaleManager.getInstance(Start.activeInstance);
                            }
                            SMSUtils.log("SMSModel: ***** setDemoEnded() *****");
                            SMSGLOT3.trackingGameId = gameId;
                            SMSUtils.setPreference("PREFERENCES_DEMO_APPLICATION_END", Boolean.FALSE);
                            // The wrapper activity is relaunched and the result is set only when
                            // back-to-game is disabled.
                            if (!SMSModel.isBackToGameEnabled) {
                                // Relaunch the wrapper activity once the demo has ended
                                ComponentName name = new ComponentName("com.solsatra.android.GloftANPH",
                                        Start.activeInstance.getResources().getString(R.string.config_wrapper_activity));
                                Intent intent = new Intent();
                                intent.setComponent(name);
                                intent.addFlags(537001984);
                                SMSUtils.getGameInstance().startActivity(intent);
                                SMSUtils.log(" DEMO_ENDED_ID setDemoEnded ");
                                Start.activeInstance.setResult(274);
                                // Posting to the main looper runs DemoEndedTask after the current
                                // UI work finishes, not inline.
                                new Handler(Looper.getMainLooper()).post(new DemoEndedTask(model));
                            }
                            SMSModel.clickBlocked = false;
                        } else {
                            setSamsungEndDemo();
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs the purchase from the buy buttons: a Turkey profile confirms in its own dialog, any other
     * in the buy confirmation dialog. When createBuyConfirmationDialog gives none (a resend outside
     * the promo), the SMS is sent at once, as getTheGame does without a confirmation step.
     */
    public final void startBilling() {
        Dialog dialog = isTurkey ? createTurkeyConfirmationDialog() : createBuyConfirmationDialog();
        if (dialog != null) {
            dialog.show();
        } else {
            setLayout(R.layout.layout_sms_sending);
            Start.activeInstance.sendSms();
        }
    }

    /**
     * Fills the carrier screen with one styled button per profile of profileList, in the group the
     * country screen uses, named by the carrier of property 3 (its name before the code list). Ids
     * run from 2245 and each tag is the profile, which the click listener makes current; a second
     * call for the same screen adds nothing.
     */
    public final void fixCarrierButtons(ProductId productId) {
        LinearLayout group = (LinearLayout) Start.activeInstance.findViewById(R.id.menu_country_selection);
        if (group == null || group.findViewById(2245) != null) {
            return;
        }
        for (int i = 0; i < profileList.size(); i++) {
            Button button = (Button) Start.activeInstance.getLayoutInflater().inflate(R.layout.button_styled, group, false);
            button.setText(profileList.get(i).getField(3).split("[\\[<]")[0]);
            button.setId(2245 + i);
            button.setTag(profileList.get(i));
            button.setOnClickListener(buttonClickListener);
            group.addView(button, i);
        }
    }

    /**
     * Fills the language screen with one styled button per language of the current slot's
     * profiles, each named in its own language. Ids run from 912873 and the tag is the language
     * code; the click listener finds the buttons in SMSLocaleManager.buttons and applies the tag.
     */
    public final void fillCountrySelection() {
        LinearLayout group = (LinearLayout) Start.activeInstance.findViewById(R.id.menu_country_selection);
        ArrayList<String> languages = SMSLocaleManager.getLanguageList(getSMSProfileManagerFormCurrentSlot().getLanguages());
        SMSLocaleManager.buttons = new ArrayList<Button>();
        for (int i = 0; i < languages.size(); i++) {
            Locale locale = new Locale(languages.get(i));
            Button button = (Button) Start.activeInstance.getLayoutInflater().inflate(R.layout.button_styled, group, false);
            button.setText(locale.getDisplayLanguage(locale));
            button.setId(912873 + i);
            button.setTag(languages.get(i));
            button.setOnClickListener(buttonClickListener);
            group.addView(button, i);
            SMSLocaleManager.buttons.add(button);
        }
    }

    /**
     * Shows layoutId after delay milliseconds through an SMSScreenTimerTask on screenTimer; a
     * cancelled timer is set to null, so a new one is made then.
     */
    public final void startScreenTimer(int layoutId, long delay) {
        if (screenTimer == null) {
            screenTimer = new Timer();
        }
        screenTimerTask = new SMSScreenTimerTask(this, layoutId);
        screenTimer.schedule(screenTimerTask, delay);
    }

    /**
     * Wires the help screen's legal button; with a buy button the buy menu hides its own, and the
     * legal screen then goes back to help.
     */
    public final void updateHelpText() {
        this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_legal));
    }

    public final void updatePlayDemoButton() {
        this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_play_demo_now));
    }

    /**
     * Puts the code typed so far back into the field (back clears it) and wires the confirm,
     * new-code and help buttons; help and the recovery note lead back to this screen.
     */
    public final void setupInputCodeScreen() {
        ((EditText) Start.activeInstance.findViewById(R.id.editText_input_code)).setText(inputCode);
        this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_confirm_code));
        this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_get_new_unlock_code));
        this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_help));
    }

    /**
     * The buy menu's cost warning stays only while a promo price applies, under the same rule as
     * the promo buttons of the other screens; hideViewById skips a layout without it.
     */
    public final void updatePromoWarning() {
        if (!useTnbPromo || !isPromoState || !DemoUnlockReceiver.CheckRuleforPromo(SMSUtils.getContext())) {
            hideViewById(R.id.textView_cost_warning);
        }
    }
}
