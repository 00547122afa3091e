/*
 * Decides whether to open the IGPLoading activity and then starts it, with extras taken from the
 * arguments and the shared static fields. The String-language overloads turn the language into an
 * index, record it on IGP, and then call the matching int overload. The welcome-page paths run
 * only while MIDlet.welcomePageState is -1. They keep a run counter "NumRunGame" in the
 * activity's private SharedPreferences and compare it with feed values from IGPUtils to decide
 * whether this run launches. Every path that gets past the gate leaves MIDlet.welcomePageState at
 * 0 or 1, so later welcome-page calls return at once.
 */
package com.solsatra.android2d.igp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.solsatra.android.wrapper.Utils;

import app.messages.MessageBuilder;

import javax.microedition.midlet.MIDlet;

public class IGPPocketHD {
    /**
     * Sent as the "apkName" extra by the launches that carry install data; nothing in this class
     * assigns it.
     */
    public static String apkName = "";
    /**
     * One-shot flag used by the forced launch. It is cleared the first time a forced launch
     * happens while IGP is running.
     */
    public static boolean isFirstLaunch = true;
    /**
     * Overwritten by every launch call; the overloads without a welcome page reset it to false.
     */
    public static boolean hasWelcomePage = false;
    /**
     * Set from outside this class. When true, the run counter is not incremented and the launch
     * goes ahead even if the schedule says no. It is reset once an intent has been built with it.
     */
    public static boolean isNeedInstallGame = false;
    public static String newApkPath = "";

    public static boolean HasWelcomePage() {
        return hasWelcomePage;
    }

    public static boolean HaveNewIGPGameShowed() {
        return IGPUtils.HaveNewIGPGameShowed();
    }

    /**
     * The index is stored in IGP.languageIndex before the download and the data update start, so
     * both see the new value.
     */
    public static void getFeedIGP(String lang) {
        IGP.languageIndex = getIGPLangIndex(lang);
        IGP.StartDownloadOnlineMix();
        IGP.updateIGPData();
    }

    public static int getIGPLangIndex(String lang) {
        // A null language maps to index 0 without calling IGP.
        return lang == null ? 0 : IGP.getIGPLangIndex(lang);
    }

    /**
     * With a welcome page, this runs only while MIDlet.welcomePageState is -1. If
     * MIDlet.welcomePageState is still -1 after the offline and timeout check, the work passes to
     * IGPUtils.gettingFeedIGP and nothing is launched here. In every other case the loading
     * activity starts directly.
     */
    public static void gettingFeedIGP(int language, boolean isPortrait, boolean withWelcomePage, String lang) {
        hasWelcomePage = withWelcomePage;
        IGP.setGameLanguage(lang);
        IGPUtils.InitGetFeed();
        boolean shouldLaunch = true;
        if (withWelcomePage) {
            if (MIDlet.welcomePageState != -1) {
                return;
            }
            SharedPreferences preferences = Utils.getActivity().getPreferences(Context.MODE_PRIVATE);
            IGPUtils.GetRunGameOfflineAndTimeOut(preferences);
            // MIDlet.welcomePageState is read again after GetRunGameOfflineAndTimeOut, so the result
            // of that call decides between handing off and launching.
            if (MIDlet.welcomePageState == -1) {
                IGPUtils.UpdateGetFeed();
                IGPUtils.gettingFeedIGP(language, isPortrait, withWelcomePage, lang);
                shouldLaunch = false;
            }
        }
        // Leaves MIDlet.welcomePageState at 1 when nothing else set it, which makes later
        // welcome-page calls stop at their first check.
        if (MIDlet.welcomePageState == -1) {
            MIDlet.welcomePageState = 1;
        }
        if (shouldLaunch) {
            // A force stop aborts before the demo is paused or any activity is started.
            if (IGPUtils.IsForceStop()) {
                return;
            }
            IGPUtils.PauseDemoIGP();
            // A negative language index is clamped to 0.
            if (language < 0) {
                language = 0;
            }
            Intent intent = new Intent();
            intent.setClassName(Utils.getActivity().getPackageName(), "com.solsatra.android2d.igp.IGPLoading");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("language", language);
            intent.putExtra("isPortrait", isPortrait);
            intent.putExtra("hasWelcomePage", withWelcomePage);
            intent.putExtra("isNeedInstallGame", isNeedInstallGame);
            intent.putExtra("newAPKPath", newApkPath);
            intent.putExtra("apkName", apkName);
            Utils.getContext().startActivity(intent);
            // Cleared only after startActivity, so the pending install request goes out in exactly
            // one intent.
            isNeedInstallGame = false;
        }
    }

    public static boolean isExitState() {
        return IGP.exitState;
    }

    public static boolean isFinishGetFeedIGP() {
        return IGPUtils.isFinishGetFeedIGP();
    }

    public static boolean isFinishLoadingIGP() {
        return IGPUtils.isFinishLoadingIGP();
    }

    public static boolean isRunning() {
        return IGP.IS_RUNNING();
    }

    public static boolean isShowAdsInterstitial() {
        return IGPUtils.isShowAdsInterstitial();
    }

    public static boolean isShowInterstitial() {
        return IGPUtils.isShowInterstitial();
    }

    /**
     * Plain launch with no schedule and no welcome page. Only the language and isPortrait=false
     * are sent, with no install extras.
     */
    public static void launchIGP(int language) {
        if (IGPUtils.IsForceStop()) {
            return;
        }
        IGPUtils.PauseDemoIGP();
        if (language < 0) {
            language = 0;
        }
        hasWelcomePage = false;
        Intent intent = new Intent();
        intent.setClassName(Utils.getActivity().getPackageName(), "com.solsatra.android2d.igp.IGPLoading");
        if (MIDlet.welcomePageState == -1) {
            MIDlet.welcomePageState = 1;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("language", language);
        intent.putExtra("isPortrait", false);
        Utils.getContext().startActivity(intent);
    }

    /**
     * Same as the one-argument launch, but it passes the caller's orientation.
     */
    public static void launchIGP(int language, boolean isPortrait) {
        if (IGPUtils.IsForceStop()) {
            return;
        }
        IGPUtils.PauseDemoIGP();
        if (language < 0) {
            language = 0;
        }
        hasWelcomePage = false;
        Intent intent = new Intent();
        intent.setClassName(Utils.getActivity().getPackageName(), "com.solsatra.android2d.igp.IGPLoading");
        if (MIDlet.welcomePageState == -1) {
            MIDlet.welcomePageState = 1;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("language", language);
        intent.putExtra("isPortrait", isPortrait);
        Utils.getContext().startActivity(intent);
    }

    public static void launchIGP(int language, boolean isPortrait, boolean withWelcomePage) {
        hasWelcomePage = withWelcomePage;
        boolean shouldLaunch = true;
        if (withWelcomePage) {
            if (MIDlet.welcomePageState != -1) {
                return;
            }
            SharedPreferences preferences = Utils.getActivity().getPreferences(Context.MODE_PRIVATE);
            int numRunGame = preferences.getInt("NumRunGame", 0);
            if (MIDlet.welcomePageState == -1) {
                SharedPreferences.Editor editor = preferences.edit();
                IGPUtils.setShowAdsInterstitial(false);
                int firstTimesShowWelcomeDisplay = IGPUtils.getFirstTimesShowWelcomeDisplay();
                // After a reset request, the counter is clamped down to F once, then the request
                // is cleared.
                if (IGPUtils.HaveResetNumRunGame()) {
                    if (numRunGame > firstTimesShowWelcomeDisplay) {
                        editor.putInt("NumRunGame", firstTimesShowWelcomeDisplay);
                        editor.commit();
                        numRunGame = firstTimesShowWelcomeDisplay;
                    }
                    IGPUtils.unResetNumRunGame();
                }
                if (!isNeedInstallGame) {
                    numRunGame++;
                }
                editor.putInt("NumRunGame", numRunGame);
                editor.commit();
                int welcomeDisplayFeedValue = IGPUtils.getWelcomeDisplayFeedValue();
                // While n is still at or below F, a positive W is treated as -1 so the first-runs
                // rule applies.
                if (welcomeDisplayFeedValue > 0 && numRunGame <= firstTimesShowWelcomeDisplay) {
                    welcomeDisplayFeedValue = -1;
                }
                if (welcomeDisplayFeedValue < 0) {
                    // First-runs rule: launch when n equals F, or when n is at least F+3, and in
                    // the second case store F back. Example with F=2: run 2 launches, runs 3 and 4
                    // skip, run 5 launches and stores 2, so the next run counts as 3 again.
                    if (numRunGame - firstTimesShowWelcomeDisplay >= 3 && numRunGame >= firstTimesShowWelcomeDisplay) {
                        if (numRunGame > firstTimesShowWelcomeDisplay) {
                            editor.putInt("NumRunGame", firstTimesShowWelcomeDisplay);
                            editor.commit();
                        }
                    } else {
                        if (numRunGame != firstTimesShowWelcomeDisplay) {
                            shouldLaunch = false;
                        }
                    }
                } else if (welcomeDisplayFeedValue != 0 && welcomeDisplayFeedValue > 0) {
                    int intertitialDisplayFeedValue = IGPUtils.getIntertitialDisplayFeedValue();
                    int blankDisplayFeedValue = IGPUtils.getBlankDisplayFeedValue();
                    if (intertitialDisplayFeedValue > 0) {
                        // With I>0 the runs fall into windows. For n in (F, F+I] the interstitial
                        // ad flag is set and nothing launches. For n in (F+I, F+I+W] the page
                        // launches, and later runs skip. Example with F=2, I=1, W=2: run 3 sets
                        // the interstitial flag, runs 4 and 5 launch, run 6 skips.
                        if (numRunGame <= firstTimesShowWelcomeDisplay || numRunGame > firstTimesShowWelcomeDisplay + intertitialDisplayFeedValue) {
                            if (!(numRunGame > firstTimesShowWelcomeDisplay + intertitialDisplayFeedValue && numRunGame <= welcomeDisplayFeedValue + firstTimesShowWelcomeDisplay + intertitialDisplayFeedValue)) {
                                shouldLaunch = false;
                            }
                        } else {
                            IGPUtils.setShowAdsInterstitial(true);
                            shouldLaunch = false;
                        }
                        // Once n reaches the sumOfFour result of the four values, the counter is
                        // set back to F and the cycle restarts.
                        if (numRunGame >= MessageBuilder.sumOfFour(intertitialDisplayFeedValue, firstTimesShowWelcomeDisplay, welcomeDisplayFeedValue, blankDisplayFeedValue)) {
                            editor.putInt("NumRunGame", firstTimesShowWelcomeDisplay);
                            editor.commit();
                        }
                    } else {
                        // With no interstitial, the page launches from run F+W onward and the
                        // counter is set back to F. Example with F=2, W=3: runs 3 and 4 skip, run
                        // 5 launches and stores 2.
                        if (numRunGame < firstTimesShowWelcomeDisplay + welcomeDisplayFeedValue) {
                            shouldLaunch = false;
                        } else if (numRunGame > firstTimesShowWelcomeDisplay) {
                            editor.putInt("NumRunGame", firstTimesShowWelcomeDisplay);
                            editor.commit();
                        }
                    }
                } else {
                    // A W of 0 never launches the welcome page.
                    shouldLaunch = false;
                }
                if (shouldLaunch) {
                    MIDlet.welcomePageState = 0;
                }
            }
        }
        if (MIDlet.welcomePageState == -1) {
            MIDlet.welcomePageState = 1;
        }
        // A pending install forces the launch even when the schedule declined it.
        if (shouldLaunch || isNeedInstallGame) {
            // IGP.launchStarted is set before the force-stop check, so it stays true even if the
            // launch then aborts.
            IGP.launchStarted = true;
            if (IGPUtils.IsForceStop()) {
                return;
            }
            IGPUtils.PauseDemoIGP();
            if (language < 0) {
                language = 0;
            }
            Intent intent = new Intent();
            intent.setClassName(Utils.getActivity().getPackageName(), "com.solsatra.android2d.igp.IGPLoading");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("language", language);
            intent.putExtra("isPortrait", isPortrait);
            intent.putExtra("hasWelcomePage", withWelcomePage);
            intent.putExtra("isNeedInstallGame", isNeedInstallGame);
            intent.putExtra("newAPKPath", newApkPath);
            intent.putExtra("apkName", apkName);
            Utils.getContext().startActivity(intent);
            isNeedInstallGame = false;
        }
    }

    /**
     * forceLaunch skips the schedule. If MIDlet.welcomePageState is still -1 it becomes 0 with a
     * welcome page or 1 without one. Without forceLaunch the call goes to the feed schedule.
     */
    public static void launchIGP(int language, boolean isPortrait, boolean withWelcomePage, boolean forceLaunch) {
        hasWelcomePage = withWelcomePage;
        if (forceLaunch) {
            if (MIDlet.welcomePageState == -1) {
                if (withWelcomePage) {
                    MIDlet.welcomePageState = 0;
                } else {
                    MIDlet.welcomePageState = 1;
                }
            }
            if (IGPUtils.IsForceStop()) {
                return;
            }
            IGPUtils.PauseDemoIGP();
            if (language < 0) {
                language = 0;
            }
            Intent intent = new Intent();
            intent.setClassName(Utils.getActivity().getPackageName(), "com.solsatra.android2d.igp.IGPLoading");
            if (isFirstLaunch && isRunning()) {
                isFirstLaunch = false;
                IGPUtils.CLEAR_IGP_ACTIVITIES();
                withWelcomePage = true;
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("language", language);
            intent.putExtra("isPortrait", isPortrait);
            intent.putExtra("hasWelcomePage", withWelcomePage);
            Utils.getContext().startActivity(intent);
            return;
        }
        launchIGP(language, isPortrait, withWelcomePage);
    }

    /**
     * useFeedSchedule hands off to the feed schedule. Otherwise a fixed rule applies, gated only
     * on the welcome value being non-zero.
     */
    public static void launchIGP(int language, boolean isPortrait, boolean withWelcomePage, boolean showWelcomeOnSecondRun, boolean useFeedSchedule) {
        if (useFeedSchedule) {
            launchIGP(language, isPortrait, withWelcomePage);
            return;
        }
        hasWelcomePage = withWelcomePage;
        boolean shouldLaunch = true;
        if (withWelcomePage) {
            if (MIDlet.welcomePageState != -1) {
                return;
            }
            SharedPreferences preferences = Utils.getActivity().getPreferences(Context.MODE_PRIVATE);
            int numRunGame = preferences.getInt("NumRunGame", 0);
            if (MIDlet.welcomePageState == -1) {
                SharedPreferences.Editor editor = preferences.edit();
                IGPUtils.getFirstTimesShowWelcomeDisplay();
                if (!isNeedInstallGame) {
                    numRunGame++;
                }
                editor.putInt("NumRunGame", numRunGame);
                editor.commit();
                if (IGPUtils.getWelcomeDisplayFeedValue() != 0) {
                    // On the second run, the first-show run is fixed at 2 or 3 depending on
                    // showWelcomeOnSecondRun.
                    if (numRunGame == 2) {
                        if (showWelcomeOnSecondRun) {
                            IGPUtils.setFirstTimesShowWelcomeDisplay(2);
                        } else {
                            IGPUtils.setFirstTimesShowWelcomeDisplay(3);
                        }
                    }
                    int firstTimesShowWelcomeDisplay = IGPUtils.getFirstTimesShowWelcomeDisplay();
                    // Same every-third-run rule as the feed path. Example with F=3: run 2 skips,
                    // run 3 launches, runs 4 and 5 skip, run 6 launches and stores 3.
                    if (numRunGame - firstTimesShowWelcomeDisplay < 3 || numRunGame < firstTimesShowWelcomeDisplay) {
                        if (numRunGame != firstTimesShowWelcomeDisplay) {
                            shouldLaunch = false;
                        }
                    } else if (numRunGame > firstTimesShowWelcomeDisplay) {
                        editor.putInt("NumRunGame", firstTimesShowWelcomeDisplay);
                        editor.commit();
                    }
                } else {
                    shouldLaunch = false;
                }
                if (shouldLaunch) {
                    MIDlet.welcomePageState = 0;
                }
            }
        }
        if (MIDlet.welcomePageState == -1) {
            MIDlet.welcomePageState = 1;
        }
        if (shouldLaunch || isNeedInstallGame) {
            if (IGPUtils.IsForceStop()) {
                return;
            }
            IGPUtils.PauseDemoIGP();
            if (language < 0) {
                language = 0;
            }
            Intent intent = new Intent();
            intent.setClassName(Utils.getActivity().getPackageName(), "com.solsatra.android2d.igp.IGPLoading");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("language", language);
            intent.putExtra("isPortrait", isPortrait);
            intent.putExtra("hasWelcomePage", withWelcomePage);
            intent.putExtra("isNeedInstallGame", isNeedInstallGame);
            intent.putExtra("newAPKPath", newApkPath);
            intent.putExtra("apkName", apkName);
            // Cleared before startActivity here, after its value has already been copied into the
            // extra.
            isNeedInstallGame = false;
            Utils.getContext().startActivity(intent);
        }
    }

    /**
     * Each String overload computes the index before recording the language on IGP, then delegates
     * with the same flags.
     */
    public static void launchIGP(String lang) {
        int igpLangIndex = getIGPLangIndex(lang);
        IGP.setGameLanguage(lang);
        launchIGP(igpLangIndex);
    }

    public static void launchIGP(String lang, boolean isPortrait) {
        int igpLangIndex = getIGPLangIndex(lang);
        IGP.setGameLanguage(lang);
        launchIGP(igpLangIndex, isPortrait);
    }

    public static void launchIGP(String lang, boolean isPortrait, boolean withWelcomePage) {
        int igpLangIndex = getIGPLangIndex(lang);
        IGP.setGameLanguage(lang);
        launchIGP(igpLangIndex, isPortrait, withWelcomePage);
    }

    public static void launchIGP(String lang, boolean isPortrait, boolean withWelcomePage, boolean forceLaunch) {
        int igpLangIndex = getIGPLangIndex(lang);
        IGP.setGameLanguage(lang);
        launchIGP(igpLangIndex, isPortrait, withWelcomePage, forceLaunch);
    }

    public static void launchIGP(String lang, boolean isPortrait, boolean withWelcomePage, boolean showWelcomeOnSecondRun, boolean useFeedSchedule) {
        int igpLangIndex = getIGPLangIndex(lang);
        IGP.setGameLanguage(lang);
        launchIGP(igpLangIndex, isPortrait, withWelcomePage, showWelcomeOnSecondRun, useFeedSchedule);
    }

    public static void setAnonymousCredential(String credential) {
        IGP.setAnonymousCredential(credential);
    }

    public static void setEnterIGPFromExitScreen(boolean enterFromExitScreen) {
        // Stores the caller's flag on IGP without any checks.
        IGP.enterFromExitScreen = enterFromExitScreen;
    }

    public static void setExitState(boolean exitState) {
        // Counterpart of isExitState; both use IGP.exitState.
        IGP.exitState = exitState;
    }
}
