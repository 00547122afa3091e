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
package com.solsatra.android.GloftANPH;

import android.content.res.Resources;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Button;
import app.iap.sms.profile.SMSItem;
import app.iap.SMSProfile;
import com.solsatra.android.wrapper.Utils;

import java.util.ArrayList;

public class SMSModel {
    public static boolean configFlag;
    /**
     * While the demo is paused, holds the remaining demo time in milliseconds computed by
     * PauseDemo; ResumeDemo posts the timeout with it and then sets it back to zero.
     */
    public static long demoTimeLimit;
    public static boolean isTurkey;
    public static Handler mainHandler;
    public static boolean stateFlag;
    public static boolean adsEnabled;
    public static SMSProfileManager profileManager;
    public static SMSLocaleManager localeManager;
    public static int currentSlot = -1;
    public static int lastSlot = -1;
    public static boolean optionFlag;
    public static String cachedText;
    /**
     * Passed through SMSUtils.decodeLong before use; the decoded value acts as the total demo
     * length that elapsed time is subtracted from.
     */
    public static long demoStartTime;
    /**
     * SystemClock.elapsedRealtime() reference point; elapsed demo time is now minus this value,
     * and ResumeDemo shifts it so time spent paused is not counted.
     */
    public static long demoElapsedBase;
    public static ArrayList<SMSProfile> profileList;
    public static ArrayList<SMSItem> itemList;
    public static SMSScreenTimerTask screenTimerTask;
    public static String countryCode = "";
    /**
     * Country checked against the exemption list in checkingRemoveDoubleConfirm; a match there
     * clears askAgeFirst.
     */
    public static String exemptCountry = "";
    public static String languageCode = "";
    public static boolean demoActivated = false;
    public static boolean smsLiving = false;
    /**
     * Written from the background thread started by checkingAvailableTnBAds; while it and
     * adsEnabled are both true, PauseDemo and ResumeDemo leave the demo timer alone.
     */
    public static boolean adsAvailable = false;
    public static boolean buttonClicked = false;
    public static boolean hasRemainTime = false;
    public static boolean demoUnlockMode = false;
    public static boolean useTnbPromo = false;
    public static boolean isFullVersion = false;
    public static boolean cacheFallbackUsed = false;
    public static boolean askAgeFirst = false;
    public static boolean isAirtelFlow = false;
    public static boolean isAgeGateEnabled = false;
    public static boolean isAgeRestricted = false;
    public static boolean isSpecialFlow = false;
    public static boolean isRemoveDoubleConfirmEnabled = false;
    public static boolean isDigpEnabled = false;
    public static int counter = 0;
    /**
     * SIM slot index used by loadSlotProfile to pick the device whose operator keys the cached
     * profile.
     */
    public static int currentSimIndex = 0;
    public static boolean resetFlag = false;
    public static boolean extraFlag = false;
    /**
     * Single shared timeout task; the same instance is posted and removed, so removeCallbacks in
     * PauseDemo cancels the pending run.
     */
    public static DemoTimeoutTask demoRunnable = new DemoTimeoutTask();
    /**
     * Guards against pausing twice or resuming without a pause, which would otherwise post the
     * timeout more than once.
     */
    public static boolean isDemoPaused = false;
    public ArrayList<Button> buttonList;
    public boolean enabled = true;

    /**
     * Builds the purchase prompt as the price text, a full stop, then " | " and a touch hint,
     * returning an empty string for a missing, WAP or fixed-prefix profile. The text comes from
     * profile subfield 14: entry 3 once a send was recorded in preferences, else entry 2, with a
     * rebuild from the localized buy text when a full version uses the cache fallback. If that is
     * still invalid, or the country field is Denmark, a generic resource string is built outside
     * the full version.
     */
    public String getBuyText2() {
        String s4 = "";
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
        String _loc5_;
        // Entry 3 of subfield 14 is only tried after a send has been recorded; otherwise
        // isInfoInvalid sends the code on to entry 2.
        if(SMSUtils.getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false)) {
            _loc5_ = line.getSubField(14, 3);
        } else {
            _loc5_ = null;
        }
        Start.smsModel.getSMSProfileManagerFormCurrentSlot();
        if(SMSProfileManager.isInfoInvalid(_loc5_)) {
            _loc5_ = line.getSubField(14, 2);
            if(SMSModel.isFullVersion && SMSModel.cacheFallbackUsed) {
                String s2 = SMSModel.languageCode;
                if(TextUtils.isEmpty(s2)) {
                    s2 = SMSLocaleManager.originalLocale.getLanguage();
                }
                String s5;
                // For profile type 2 the cached profile (the DIGP cache in promo builds) is parsed
                // for its field 0 and subfield 14 entry 0, so the rebuild can be skipped when both
                // match the live profile and language.
                if(Start.getProfileType().equalsIgnoreCase("2")) {
                    SMSProfile profile;
                    if(!SMSModel.useTnbPromo) {
                        profile = SMSUtils.parseXmlProfile(Start.smsModel.loadSlotProfile());
                    } else {
                        String s3 = SMSModel.loadCacheDIGPProfileForPromoBuild();
                        profile = SMSUtils.parseXmlDIGPProfile(s3);
                    }
                    s4 = profile.getField(0);
                    s5 = profile.getSubField(14, 0);
                } else {
                    s5 = "";
                }
                // Type 1 always rebuilds; type 2 rebuilds only when field 0 differs from the
                // cached one, or matches while the language differs. Example: equal field 0 with
                // "fr" and "fr" keeps the text; "fr" against "en" rebuilds it, filling the price
                // placeholder from field 4.
                if(Start.getProfileType().equalsIgnoreCase("1") || Start.getProfileType().equalsIgnoreCase("2") && (!line.getField(0).equalsIgnoreCase(s4) || line.getField(0).equalsIgnoreCase(s4) && !s2.equalsIgnoreCase(s5))) {
                    String s6 = line.getField(0);
                    String s7 = SMSModel.languageCode;
                    if(TextUtils.isEmpty(s7)) {
                        s7 = SMSLocaleManager.originalLocale.getLanguage();
                    }
                    _loc5_ = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getLocalizedBuyText(s6, s7).replace("<formatted_price>", line.getField(4));
                }
            }
        }
        String s8 = SMSModel.fixTextToDraw(_loc5_);
        Start.smsModel.getSMSProfileManagerFormCurrentSlot();
        // Falls back to resource text when the chosen text is invalid or the country field is
        // Denmark, but never in the full version; the tax suffix is added only when field 5 is
        // exactly "1".
        if((SMSProfileManager.isInfoInvalid(s8) || line.getField(2).equalsIgnoreCase("Denmark")) && !SMSModel.isFullVersion) {
            String st = resources.getString(R.string.MAINTEXT_BUY_FULL_VERSION);
            String r20 = line.getField(5);
            if(r20 != null && r20.equalsIgnoreCase("1")) {
                st += " " + resources.getString(R.string.MAINTEXT_BUY_FULL_VERSION_TAXES);
            }
            s8 = (String) SMSModel.replaceText(st, line.getField(10), line.getField(4));
        }
        // 46 is '.', so a full stop is added only when the text doesn't already end with one.
        if(s8.charAt(s8.length() - 1) != 46) {
            s8 += ".";
        }
        // With no explicit language, the hint strings come from the game language instead of the
        // activity's default resources.
        if(TextUtils.isEmpty(SMSModel.languageCode)) {
            resources = SMSModel.getResourceLocalize(Utils.getGameLanguage());
        }
        // Most countries get the legal hint; Germany, Austria and Denmark get the buy hint with
        // the legal text kept in SMS.legalTouchText; when SMS.CheckProfileSFR() holds, the price
        // text is dropped and only the buy hint is returned, with a confirm line built from field
        // 10, field 4 minus its last three characters and the tax text.
        if(!line.getField(2).equalsIgnoreCase("Germany") && !line.getField(2).equalsIgnoreCase("Austria") && !line.getField(2).equalsIgnoreCase("Denmark") && !SMS.CheckProfileSFR()) {
            errorMsg = s8 + " | " + resources.getString(R.string.MAINTEXT_GO_TO_LEGAL_TOUCH);
        } else if(!SMS.CheckProfileSFR()) {
            errorMsg = s8 + " | " + resources.getString(R.string.MAINTEXT_GO_TO_BUY_TOUCH);
            SMS.legalTouchText = resources.getString(R.string.MAINTEXT_GO_TO_LEGAL_TOUCH);
        } else {
            String rev = line.getField(4);
            errorMsg = resources.getString(R.string.MAINTEXT_GO_TO_BUY_TOUCH);
            SMS.legalTouchText = resources.getString(R.string.MENUITEM_BUY_NOW_CONFIRM) + " " + line.getField(10) + " " + rev.substring(0, rev.length() - 3) + resources.getString(R.string.MAINTEXT_BUY_FULL_VERSION_TAXES);
        }
        // errorMsg is reused as the result string, so s8 now carries the hint as well.
        s8 = errorMsg;
        SMSUtils.log("getBuyText " + s8);
        return s8;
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
     * Uses currentSimIndex, not currentSlot, to choose which device's operator keys the cached
     * profile.
     */
    public String loadSlotProfile() {
        SMSDevice device = getSimDeviceInfoFormSlot(currentSimIndex);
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
     * Reads the promo profile only while both useTnbPromo and SMS.wrapperLaunching are set,
     * otherwise the current profile; a missing profile yields an empty string rather than null, so
     * callers can call equalsIgnoreCase directly.
     */
    public static String getCurrentProfileProperty(int type, int subType) {
        if(SMSModel.useTnbPromo && SMS.wrapperLaunching) {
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
            pro = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getDefaultProfile();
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
        // A flow that asks age first turns off the special flow; otherwise isSpecialFlow keeps its
        // earlier value.
        if(SMSModel.askAgeFirst) {
            SMSModel.isSpecialFlow = false;
        }
    }
}
