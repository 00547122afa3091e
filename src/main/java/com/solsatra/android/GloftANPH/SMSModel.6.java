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
package com.solsatra.android.GloftANPH;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;
import com.solsatra.android.wrapper.Utils;
import sms.wrapper.core.profile.ProfileGroup;
import sms.wrapper.core.profile.ProfileItem;
import app.iap.SMSProfileList;
import sms.wrapper.core.profile.SMSWrapperConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every member used by the loaders is static; the instance fields below hold only a button list
 * and an active flag.
 */
public class SMSModel {
    /**
     * Set by startDemo to the same decoded delay that demoRunnable is posted with, in
     * milliseconds.
     */
    public static long demoTimeLimit;
    /**
     * Posts and cancels demoRunnable in startDemo; a null handler there throws once the non-ads
     * path is reached.
     */
    public static Handler mainHandler;
    public static boolean initDone;
    public static boolean adsEnabled;
    public static SMSProfileManager profileManager;
    /**
     * Fetched lazily in startDemo the first time a demo starts without remaining time.
     */
    public static SMSLocaleManager localeManager;
    public static int lastSlot = -1;
    public static int activeSlotId = -1;
    public static boolean enabledFlag;
    public static boolean pendingFlag;
    public static String mainActivityName = "com.solsatra.android.GloftANPH.MainActivity";
    public static int currentState;
    public static int previousState;
    /**
     * Held in encoded form; startDemo passes it through SMSUtils.decodeLong before using it as a
     * delay.
     */
    public static long demoStartTime;
    public static long lastCheckTime;
    /**
     * Fallback for the attempts preference when it has never been stored; read the same encoded
     * way as the stored value.
     */
    public static int defaultDemoAttempts;
    /**
     * elapsedRealtime taken when the demo timeout is scheduled, so the time used can be measured
     * against demoTimeLimit.
     */
    public static long demoElapsedBase;
    public static ArrayList<ProfileItem> primaryItems;
    public static ArrayList<ProfileItem> secondaryItems;
    public static ArrayList<ProfileGroup> groupItems;
    public static SMSScreenTimerTask screenTimerTask;
    /**
     * A null or empty key makes both loaders skip the network and read cached or default profiles.
     */
    public static String deviceKey = "";
    /**
     * Cleared at the start of each promo load thread and set only by the direct promo load, so
     * every other path leaves it false.
     */
    public static boolean digpProfileCached = false;
    public static boolean clickBlocked = false;
    public static boolean demoActivated = false;
    public static boolean adsAvailable = false;
    public static boolean hasRemainTime = false;
    public static boolean useGameUiTnb = false;
    public static boolean attemptCountingEnabled = false;
    public static boolean checkedUnlock = false;
    public static boolean useTnbPromo = false;
    public static boolean isFullVersion = false;
    /**
     * Set whenever full-version profiles are loaded as a fallback; the threaded TnB load clears it
     * first, but only when isFullVersion is set.
     */
    public static boolean cacheFallbackUsed = false;
    public static boolean extraFlag = false;
    /**
     * When set, an online load downloads silently and then reads from the cache, instead of
     * loading profiles directly.
     */
    public static boolean isLegalShown = false;
    public static boolean useSamsungTnbCustomFlow = false;
    public static boolean optionalFlag = false;
    public static int attemptIndex = 0;
    /**
     * Slot whose SIM operator keys the cache written by saveCacheProfile(String).
     */
    public static int cachedSlotIndex = 0;
    public static String[] cachedValues = null;
    /**
     * One shared instance, so removeCallbacks in startDemo drops any pending timeout before the
     * new one is posted.
     */
    public static DemoTimeoutTask demoRunnable = new DemoTimeoutTask();
    public ArrayList<Button> buttons;
    public boolean active = true;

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
            if (Start.smsModel.getSMSProfileListFormSlot(slotID).xPlayer.request.isRunning) {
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
        Start.smsModel.getSMSProfileListFormSlot(slotID).digpLoading = true;
        Start.smsModel.getSMSProfileListFormSlot(slotID).digpThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With useTnbPromo off, the thread does nothing except clear digpLoading.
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
                        } else if (SMSModel.isLegalShown) {
                            Start.smsModel.getSMSProfileManagerFormSlot(slotID).downloadDIGPProfilesInSilent(Start.smsModel.getSMSProfileListFormSlot(slotID).xPlayer);
                            if (SMSModel.isDIGPProfileCachedForPromoBuild(slotID)) {
                                Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadCachedDIGPProfiles();
                            } else {
                                Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadDefaultDIGPProfiles();
                            }
                        } else {
                            // Only this path stores a load result in digpProfileCached.
                            SMSModel.digpProfileCached = Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadDIGPProfilesForPromoBuild(Start.smsModel.getSMSProfileListFormSlot(slotID).xPlayer);
                            SMSUtils.log("loadDIGPProfileInPromoBuild s_loadDIGPProfilesForPromoBuilSuccess " + SMSModel.digpProfileCached);
                        }
                    }
                } catch (Exception e) {
                    SMSUtils.log(" *********** loadDIGPProfileInPromoBuild() Exception: " + e);
                }
                // Placed after the catch, so the flag is cleared even when loading throws.
                Start.smsModel.getSMSProfileListFormSlot(slotID).digpLoading = false;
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
        // Without SIM info the method returns before tnbLoading is raised, so no load is marked as
        // running.
        if (Start.smsModel.getSimDeviceInfoFormSlot(slotID) == null) {
            return;
        }

        Start.smsModel.getSMSProfileListFormSlot(slotID).tnbLoading = true;
        if (useTnbPromo) {
            SMSUtils.log("Init map profile and texts in initProfile");
            SMSProfileManager manager = Start.smsModel.getSMSProfileManagerFormSlot(slotID);
            SMSUtils.log("********* SMSProfileManager: loadProfiles map from data *********");
            // Rebuilt from scratch on every call, so keys from an earlier load never survive.
            manager.profilesMap = new HashMap<>();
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
                        manager.profilesMap.put(key, lines[lineIndex]);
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
                if (Start.smsModel.getSMSProfileListFormSlot(slotID).tnbLoader.request.isRunning) {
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
            // Cleared here only for a full-version build; other builds keep the previous value.
            if (isFullVersion) {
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
                                        // On a cache hit, full-version profiles load before the
                                        // cached ones; on a miss they load after the defaults.
                                        if (SMSModel.isFullVersion) {
                                            SMSModel.cacheFallbackUsed = true;
                                            Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadFullVersionProfiles();
                                        }
                                        Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadCachedProfiles();
                                    } else {
                                        Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadDefaultProfiles();
                                        if (SMSModel.isFullVersion) {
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
                                if (SMSModel.isFullVersion) {
                                    SMSModel.cacheFallbackUsed = true;
                                    Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadFullVersionProfiles();
                                }
                                Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadCachedProfiles();
                            } else {
                                Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadDefaultProfiles();
                                if (SMSModel.isFullVersion) {
                                    SMSModel.cacheFallbackUsed = true;
                                    Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadFullVersionProfiles();
                                }
                            }
                        } catch (Exception e) {
                            SMSUtils.log("1 *********** loadTnBProfile() Exception: " + e);
                        }
                        // Cleared after the catch, so a failed load still ends the loading state.
                        Start.smsModel.getSMSProfileListFormSlot(slotID).tnbLoading = false;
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
                    if (isLegalShown) {
                        // Runs before the cache check, so the check below decides what is loaded
                        // afterwards.
                        LoadDynamicProfileInSilent(slotID);
                        if (isProfileCached(Start.smsModel.getSimDeviceInfoFormSlot(slotID).simOperator)) {
                            if (isFullVersion) {
                                cacheFallbackUsed = true;
                                Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadFullVersionProfiles();
                            }
                            Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadCachedProfiles();
                        } else {
                            Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadDefaultProfiles();
                            if (isFullVersion) {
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
                    if (isFullVersion) {
                        cacheFallbackUsed = true;
                        Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadFullVersionProfiles();
                    }
                } else {
                    if (isFullVersion) {
                        cacheFallbackUsed = true;
                        Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadFullVersionProfiles();
                    }
                    Start.smsModel.getSMSProfileManagerFormSlot(slotID).loadCachedProfiles();
                }
                // Cleared at the end of the synchronous load; the catch below only prints the
                // stack trace.
                Start.smsModel.getSMSProfileListFormSlot(slotID).tnbLoading = false;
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
        final_intent.addFlags(268435456);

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
}
