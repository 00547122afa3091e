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
package com.solsatra.android.GloftANPH;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import app.sms.wrapper.billing.BuildFlags;
import app.iap.ProductId;
import app.iap.SMSProfile;
import app.ui.span.SpanSettings;
import app.util.text.log.LogBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

public class SMSModel {
    public static boolean backPressedFlag;
    public static boolean billingAllowed;
    public static boolean buyMenuBackFlag;
    public static boolean countrySelectBackFlag;
    public static boolean pendingFlag;
    /**
     * Id of the last clicked button; it stays -1 until the first accepted click, and the
     * listener's later passes read it instead of the view's id.
     */
    public static int clickedButtonId = -1;
    public static int savedLayout;
    public static int selectedIndex;
    public static boolean confirmed;
    public static boolean autoDetectEnabled;
    public static boolean adsEnabled;
    public static SMSProfileManager profileManager;
    public static SMSLocaleManager localeManager;
    /**
     * Compared against R.layout.layout_input_wrong_code in the confirm-code branch, so the
     * listener treats it as a layout id.
     */
    public static int currentSlot = -1;
    public static int previousSlot = -1;
    public static boolean demoActive;
    public static boolean simReadyFlag;
    public static String mainActivityClassName = "com.solsatra.android.GloftANPH.MainActivity";
    public static String statusText;
    public static int primaryValue;
    public static int secondaryValue;
    public static long lastActionTime;
    /**
     * Parallel to secondaryProfiles: a profile's index in this list selects its secondary profile,
     * and the listener uses that pairing only when both lists have the same size.
     */
    public static ArrayList<SMSProfile> profileList;
    public static ArrayList<SMSProfile> secondaryProfiles;
    public static ProductId carrierProfile;
    /**
     * Starts empty; the profile-button branch tries to match the clicked button's text against
     * carrier entries only while this is still empty.
     */
    public static String carrierName = "";
    /**
     * Three-digit codes that CheckMCCLatam compares, ignoring case, with the current SIM's mcc;
     * order does not matter because the scan returns on the first match.
     */
    public static String[] latamMccs = {"750", "702", "704", "706", "708", "710", "712", "714", "372", "716", "334", "368", "722", "724", "730", "732", "734", "736", "738", "740", "340", "744", "746", "748", "362", "330"};
    public static String currentLanguageCode = "";
    /**
     * While either this or actionInProgress is true, the click listener returns at once and
     * ignores every click.
     */
    public static boolean clickBlocked = false;
    public static boolean actionInProgress = false;
    public static boolean adsAvailable = false;
    public static boolean confirmBuyPending = false;
    public static boolean demoUnlockMode = false;
    /**
     * When true, confirmed purchases skip the country-specific confirm screen, and profile
     * selection also restores the backup profile and tries the carrier match.
     */
    public static boolean useTnbPromo = false;
    /**
     * Set by the exit button just before exitWrapper runs, so any further exit click returns
     * without calling it again.
     */
    public static boolean codeConfirmed = false;
    /**
     * When true and isGLClubAvailable is false, the get-the-game buttons start billing directly
     * and skip the network check.
     */
    public static boolean askAgeFirst = false;
    public static boolean adsDemoAllowed = false;
    public static boolean isLegalShown = false;
    public static boolean buyFlowFlag = false;
    public static int cameraSpacingLeft = 0;
    public static String[] profileNames = null;
    public static boolean isDigpEnabled = false;
    public ArrayList<Button> buttons;
    public boolean active = true;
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
                            SMSUtils.ShowToast(Start.activity.getString(R.string.NETWORK_NOT_AVAILABLE));
                            return;
                        }
                        if (SMSModel.getSimDeviceInfoFormCurrentSlot().getSimState() == 0) {
                            SMSUtils.ShowToast(Start.activity.getString(R.string.NETWORK_NOT_AVAILABLE));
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
                    SMSModel.joinGLClub(SMSModel.this);
                    return;
                case R.id.button_note_recovery:
                    SMSModel.this.setLayout(R.layout.layout_country_selection);
                    return;
                case R.id.sk_back_button:
                    SMSModel.handleBackButton(SMSModel.this);
                    return;
                case R.id.button_buy_now_confirm:
                    SMSModel.this.startBilling();
                    return;
                case R.id.button_confirm_code:
                    // In demoUnlockMode on the wrong-code screen this button returns to the input
                    // screen; in every other case it submits the entered code.
                    if (!SMSModel.demoUnlockMode || SMSModel.currentSlot != R.layout.layout_input_wrong_code) {
                        SMSModel.submitUnlockCode(SMSModel.this);
                    } else {
                        SMSModel.this.setLayout(R.layout.layout_input_code);
                    }
                    return;
                case R.id.button_exit:
                    if (SMSModel.codeConfirmed) {
                        return;
                    }
                    SMSModel.codeConfirmed = true;
                    Start.activity.exitWrapper();
                    return;
                case R.id.button_full_tyc:
                    SMSModel.this.setLayout(R.layout.layout_glclub_more_tyc);
                    return;
                case R.id.button_get_new_unlock_code:
                    if (!SMSModel.autoDetectEnabled || !SMSModel.isGLClubAvailable()) {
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
                    if (!SMSModel.autoDetectEnabled || !SMSModel.isGLClubAvailable()) {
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
                        Start.activity.unregisterReceiver(Start.smsReceiver);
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
                    if (!SMS.wrapperLaunching || (!SMSModel.getCurrentProfileProperty(2).equalsIgnoreCase("Germany") && !SMSModel.getCurrentProfileProperty(2).equalsIgnoreCase("Austria") && !SMSModel.getCurrentProfileProperty(2).equalsIgnoreCase("Denmark") && !SMSModel.getCurrentProfileProperty(2).equalsIgnoreCase("Turkey") && !SMS.CheckProfileSFR())) {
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
                                permissions = (String[]) permission_String_List.toArray(new String[permission_String_List.size()]);
                            }
                            if (permissions != null) {
                                // Requests with code 0 and returns; the user has to press try
                                // again once more after granting before startBilling is reached.
                                Start.activity.requestPermissions(permissions, 0);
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
            if (currentManager.profilesMap == null) {
                SMSUtils.log("getProfilesList(): mapProfiles is null, are you calling ProfilesManager.loadProfiles() first?");
                profilesList = null;
            } else {
                // Builds log text about the SIM state only; it does not affect the result.
                LogBuilder.logWithFlag(LogBuilder.appendFlag(LogBuilder.begin(" m_device.getSIMState() ")
                        .append(currentManager.device.getSimState())
                        .append(" m_device.getSIMState() == TelephonyManager.SIM_STATE_ABSENT "),
                        currentManager.device.getSimState() == 1, " m_device.getSIMState() ")
                        .append(currentManager.device.getSimState())
                        .append(" m_device.getSIMState() == TelephonyManager.SIM_STATE_UNKNOWN "),
                        currentManager.device.getSimState() == 0);
                String mccmnc = currentManager.device.mccmnc;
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
                    Iterator<String> iterator = currentManager.profilesMap.keySet().iterator();
                    Vector vector = new Vector<>();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        vector.add(currentManager.profilesMap.get(key).getFieldValue(2, 2));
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
                            SMSModel.getSMSProfileManagerFormCurrentSlot().setProfileBackup(SMSModel.getSMSProfileManagerFormCurrentSlot().getProfileBackup());
                        }
                        SMSModel.getSMSProfileManagerFormCurrentSlot().setProfile(SMSModel.getSMSProfileManagerFormCurrentSlot().getProfile());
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
                            SMSModel.getSMSProfileManagerFormCurrentSlot().setProfileBackup(SMSModel.getSMSProfileManagerFormCurrentSlot().getProfileBackup());
                        }
                        SMSModel.getSMSProfileManagerFormCurrentSlot().setProfile(SMSModel.getSMSProfileManagerFormCurrentSlot().getProfile());
                    }
                    SMSUtils.log(" setCurrentProfile 4444444444444444444444444444444444444444444444444444444 ");
                    SMSModel.getSMSProfileManagerFormCurrentSlot().setCurrentProfile(tempProfileB);
                    // Carrier matching runs only while the static carrierName is empty, the
                    // wrapper is launching and useTnbPromo is set; the local carrierName is the
                    // clicked button's text.
                    if ((SMSModel.carrierName.equalsIgnoreCase("") || SMSModel.carrierName == null) && SMS.wrapperLaunching && SMSModel.useTnbPromo) {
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
                                LogBuilder.logConcat("MCCMNCMCCMNCMCCMNC", carrierString[j].substring(carrierString[j].indexOf('[') + 1, carrierString[j].indexOf(']')));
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
                        SMSModel.getSMSProfileManagerFormCurrentSlot().setSecondaryProfile(secProfile);
                    }
                    // The language code comes from profile property 14 and is applied to the
                    // wrapper's localization only when that build flag is on.
                    SMSModel.currentLanguageCode = SMSModel.getCurrentProfileProperty(14, 0);
                    if (BuildFlags.wrapperLocalizationEnabled) {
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
            if (buttonId >= 912873 && buttonId <= SMSLocaleManager.languageButtons.size() + 912873) {
                for (Button button : SMSLocaleManager.languageButtons) {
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
}
