/*
 * Drives navigation and purchase screens for an SMS unlock flow, swapping whole layouts through
 * setLayout and keeping its position in the static currentSlot and lastSlot. The back key, resume,
 * store opening, country and carrier choice, and the splash and operator-logo sequence all branch
 * on shared static flags such as demoUnlockMode, billingAllowed and hasBuyButton. Those flags are
 * also read and written by Start, SMS, DemoUnlock and SMSUnlockGLAds. Profile data comes from the
 * current slot's profile manager. A countdown tracks the wait for an unlock reply and unregisters
 * the SMS receiver when it runs out.
 */
package com.solsatra.android.GloftANPH;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.InsetDrawable;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.solsatra.android.wrapper.Utils;

import app.igp.ui.IGPConfig;
import sdk.billing.sms.model.AgentConfig;
import sdk.billing.sms.model.DownloadConfig;
import app.iap.ProductId;
import app.iap.SMSProfile;
import app.ui.span.ColoredSpan;
import app.messages.MessageBuilder;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Almost every field is static, so all instances and the other wrapper classes share one set of
 * navigation flags; only buttons and active belong to each instance.
 */
public class SMSModel {

    public static boolean backPressedFlag;
    public static boolean billingAllowed;
    public static boolean buyMenuBackFlag;
    public static boolean carrierBackFlag;
    public static boolean countrySelectBackFlag;
    public static CountDownTimer demoCountDownTimer;
    public static boolean smsPending;
    /**
     * Index fields start at -1, which the code treats as no selection yet.
     */
    public static int clickedButtonId = -1;
    public static int selectedIndex = -1;
    public static int retryCount;
    public static boolean promoShown;
    /**
     * Holds the code the user has typed; leaving the input-code screen with back clears it.
     */
    public static String inputCode = "";
    public static boolean confirmed;
    public static boolean demoStarted;
    public static boolean adsEnabled;
    public static SMSProfileManager profileManager;
    public static SMSLocaleManager localeManager;
    /**
     * Layout resource id shown now; -1 before any layout is set.
     */
    public static int currentSlot = -1;
    /**
     * Layout shown before the current one; the default back branch returns to it unless it is
     * still -1.
     */
    public static int lastSlot = -1;
    public static boolean demoActive;
    public static boolean menuShown;
    public static String packageName = "com.solsatra.android.GloftANPH";
    public static String mainActivityName = "com.solsatra.android.GloftANPH.MainActivity";
    public static String countryCode2;
    public static int activeSlotId;
    public static int slotIndex;
    public static long startTime;
    /**
     * profileList is read by updateBackInBuyMenu through its size, so it must be filled before the
     * buy menu's back handling runs.
     */
    public static ArrayList<SMSProfile> profileList;
    /**
     * Filled lazily by showCountrySelection and kept until reset, so the country list is fetched
     * once.
     */
    public static ArrayList<ProductId> countryList;
    public static ProductId carrierProfile;
    /**
     * Guard that lets showExitDialog open the dialog only once; nothing here sets it back to
     * false.
     */
    public static boolean exitDialogShown = false;
    public static String pendingProfileCode = "";
    // this value hold the last timeout result. Initial set to -1
    public static int lastResult = -1;
    public static boolean enabledFlag = false;
    public static boolean ready = false;
    public static String languageCode = "";
    public static String fullVersionUrl = "";
    public static InsetDrawable backgroundDrawable = null;
    public static boolean buyMenuPopupFlag = false;
    public static boolean demoUnlockMode = false;
    public static boolean useTnbPromo = false;
    public static boolean askAgeFirst = false;
    public static boolean hasBuyButton = false;
    public static boolean isSpecialFlow = false;
    public static boolean unlockChecked = false;
    public static boolean layoutLocked = false;
    public static boolean keepWrapperOpen = false;
    public static int cameraSpacingLeft = 0;
    public static String[] storedValues = null;
    public static boolean purchaseDone = false;
    public static boolean isDigpEnabled = false;
    public static boolean restoreLayoutFlag = false;
    /**
     * Pending splash or operator timer; cancelScreenTimer cancels it and nulls it, and records
     * that in pollDone.
     */
    public static Timer screenTimer = null;
    public static boolean pollDone = false;
    public ArrayList<Button> buttons;
    public boolean active = true;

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
                    if (SMSModel.getSMSProfileManagerFormCurrentSlot().getSelectedProfile() != null) {
                        if (useTnbPromo) {
                            SMSModel.getSMSProfileManagerFormCurrentSlot().
                                    setPromoProfile(SMSModel.getSMSProfileManagerFormCurrentSlot().getSelectedPromo());
                        }
                        SMSModel.getSMSProfileManagerFormCurrentSlot().setCurrentProfile(SMSModel.getSMSProfileManagerFormCurrentSlot().getSelectedProfile());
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
                if ((!SMS.wrapperLaunching && !SMSUnlockGLAds.adsReady) || !getCurrentProfileProperty(2).equalsIgnoreCase("United Kingdom")) {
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
                if ((SMS.wrapperLaunching && SMS.launchType == 3) || (SMSUnlockGLAds.adsReady && SMSUnlockGLAds.adsLocationAvailability == 3)) {
                    setLayout(R.layout.layout_main_menu);
                    return false;
                }

                // With ask-age or a buy button, and neither billing nor buy-menu-back set, legal
                // goes back to help; otherwise the buy-menu-back flag is cleared and the buy menu
                // is shown.
                if ((askAgeFirst || hasBuyButton) && !billingAllowed && !buyMenuBackFlag) {
                    setLayout(R.layout.layout_help);
                } else {
                    buyMenuBackFlag = false;
                    setLayout(R.layout.layout_sms_buy_menu);
                }
                return false;
            case R.layout.layout_legal_glclub:
                if (hasBuyButton) {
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
                if (SMS.wrapperLaunching || demoUnlockMode) {
                    Start.activeInstance.exitWrapper();
                } else {
                    showExitDialog();
                }
                return false;

            // Leave to the home screen
            case R.layout.layout_gameloftlogo:
            case R.layout.layout_language_selection:
                // Starting the HOME intent sends the user to the launcher without finishing this
                // activity.
                Intent i = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME");
                Start.activeInstance.startActivity(i);
                return false;

            default:
                // Splash, operator and loading layouts never go back to lastSlot, so back cannot
                // interrupt the startup sequence.
                if (lastSlot != -1 && currentSlot != R.layout.layout_gameloftlogo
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
                || currentSlot == R.layout.layout_gameloftlogo) {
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
     * Opens the store page in a browser. When the wrapper is launching it uses SMS.gameUrl and may
     * return to the game first; otherwise it builds the URL from fullVersionUrl or the
     * config_wap_site resource.
     */
    public final void openWapStore() {
        SMSUtils.log(" Open Wap store ");

        if (SMS.wrapperLaunching) {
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

            SMS.gameUrl = SMS.gameUrl.replace("ingameads", "201205igp");

            openBrowser(SMS.gameUrl);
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
            if (!hasBuyButton) {
                btn.setText(priceText, TextView.BufferType.SPANNABLE);
            }
        }// if price on TnB is different from standarPrice but not the promo
        else {

            String originVisibleString = "";

            // With a buy button, the current button text is the template and the passed text is
            // kept as a fallback. If neither price appears after swapping promo for standard, that
            // fallback is used.
            if (hasBuyButton) {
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

            if (hasBuyButton) {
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
            if (SMS.wrapperLaunching && isSpecialFlow || adsEnabled && SMSUnlockGLAds.adsReady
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

        if (cur_layout == R.layout.layout_gameloftlogo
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
            // 8 is View.GONE, so the view is removed from layout, not just hidden. Negative ids
            // and views not found are ignored.
            view.setVisibility(8);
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
        MessageBuilder.appendBoolAndLog(new StringBuilder().append(" isUseLoadingWhenDownloadDynamicProfile "), DownloadConfig.loadingWhenDownloading);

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
            startScreenTimer(R.layout.layout_gameloftlogo, startTime);
        } else {
            setLayout(R.layout.layout_gameloftlogo);
        }
    }

    public final void startUnlockCountdown() {
        // The countdown starts only when lastResult equals Start.receiverTimeoutMs; onFinish sets
        // it to -1, so it cannot start again until something restores that value.
        if (lastResult == Start.receiverTimeoutMs) {
            if (SMS.wrapperLaunching) {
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
                        Start.receiverRegistered = false;
                    } catch (Exception e) {
                        Start.receiverRegistered = false;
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
}
