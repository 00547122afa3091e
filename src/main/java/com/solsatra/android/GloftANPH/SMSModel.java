/*
 * Holds the state of an SMS purchase flow as static fields, so any code in the process reads and
 * writes one shared copy without passing an instance around. The fields fall into groups: load
 * flags, send and delivery status, selected profile, country and operator indices, screen
 * visibility flags, layout metrics and timers. This class does not coordinate access across
 * threads, so writes from a Handler, a Timer thread and the UI thread are not ordered by it. Only
 * buttons and active belong to each object.
 */
package com.solsatra.android.GloftANPH;

import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.Button;
import app.iap.ProductId;
import app.iap.SMSProfile;
import app.iap.SMSProfileList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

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
    public static SMSLocaleManager localeManager;
    public static int currentSlot = -1;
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
     * Unlike most string fields below, these two start null rather than with a literal, so reads
     * need a null check.
     */
    public static String operatorName;
    public static String countryCode;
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
    public static ArrayList<SMSProfile> profileList;
    public static ArrayList<ProductId> countryList;
    public static ProductId smsProfile;
    public static SMSScreenTimerTask screenTimerTask;
    /**
     * Parsed once when the class loads, with the content scheme, so it names a ContentResolver
     * authority rather than a network address.
     */
    public static final Uri QUERY_URI = Uri.parse("content://com.solsatra.android.magicbox");
    public static boolean digpProfileCached = false;
    public static boolean permissionGranted = false;
    public static String lastCountryCode = "";
    public static String gloftIdString = "";
    // Mobile country codes of Latin America and the Caribbean
    public static String[] latamMccs = {"750", "702", "704", "706", "708", "710", "712", "714", "372", "716", "334", "368",
            "722", "724", "730", "732", "734", "736", "738", "740", "340", "744", "746", "748", "362", "330"};
    public static String chileClaroMccMnc = "73003";
    public static String defaultPrice = "255,0";
    public static boolean isPromoState = false;
    public static int selectedOperatorIndex = -1;
    public static boolean codeSent = false;
    public static boolean codeConfirmed = false;
    public static String confirmationCode = "";
    public static String defaultValue = "";
    public static String shortCode = "";
    public static String messageText = "";
    public static boolean deliveryFailed = false;
    public static boolean codeRejected = false;
    public static boolean retryAllowed = false;
    public static boolean retryScheduled = false;
    public static boolean isSendEnabled = true;
    public static int sendAttempts = 0;
    public static boolean detectableCheckEnabled = true;
    public static boolean checkedUnlock = false;
    public static boolean isDigpA565 = false;
    public static boolean countrySelectBackFlag = false;
    public static InsetDrawable insetDrawable = null;
    public static String orderNumber = "";
    public static String defaultOrderId = "11111";
    public static String orderPrefix = "order #";
    public static String errorTagPrefix = "[#E-";
    public static boolean exitDialogShown = false;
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
     */
    public static DemoTimeoutTask demoRunnable = new DemoTimeoutTask();
    public static boolean demoExpired = false;
    /**
     * Null until a Timer is started. The poll fields below track one polling run: its start, its
     * count and whether it is done.
     */
    public static Timer screenTimer = null;
    public static long pollStartTime = 0L;
    public static int pollCount = 0;
    public static boolean pollDone = false;
    public static boolean screenTimerRunning = false;
    public static boolean pollingActive = false;
    /**
     * Unlike everything above, these are per object: each SMSModel has its own button list, which
     * is null until set, and its own active flag, which starts true.
     */
    public ArrayList<Button> buttons;
    public boolean active = true;
}
