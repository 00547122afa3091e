/*
 * Drives a screen state machine for an SMS purchase and unlock flow. setLayout takes a layout
 * resource id and may send the user back to the full game or swap in a substitute layout. It then
 * records the previous and current layout, saves the current one as a preference, posts
 * setContentView to the UI thread and wires up that screen's buttons. Almost all state lives in
 * static fields shared with other classes, while the button list is rebuilt on each call. Some
 * screens call setLayout again, through a screen timer, a background profile load or direct
 * recursion, so the flags set before a call decide which screen appears.
 */
package com.solsatra.android.GloftANPH;

import android.graphics.drawable.InsetDrawable;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.iap.LaunchConfig;
import app.iap.ProductId;
import app.iap.SMSProfile;
import app.igp.ui.IGPConfig;
import app.messages.MessageBuilder;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Every field except buttons and active is static, so flow state is shared by all instances and
 * read or written by other classes as well as by setLayout.
 */
public class SMSModel
{
    public static boolean backPressedFlag;
    public static boolean billingAllowed;
    public static boolean countrySelectBackFlag;
    public static CountDownTimer demoCountDownTimer;
    /**
     * A value of -1 means no layout, because setLayout ignores -1 and returns before touching any
     * state.
     */
    public static int pendingLayout = -1;
    public static int activeSlotId;
    public static boolean isAgeGateEnabled;
    public static String inputCode = "";
    public static boolean adsEnabled;
    public static SMSProfileManager profileManager;
    public static SMSLocaleManager localeManager;
    /**
     * Holds the layout most recently chosen by setLayout, after any redirect, and is what the
     * UI-thread runnable and the switch below use.
     */
    public static int currentSlot = -1;
    /**
     * Updated only when the new layout passes isLayoutAllowed and differs from currentSlot, so it
     * holds the last allowed screen rather than the last screen of any kind.
     */
    public static int lastSlot = -1;
    public static boolean isTurkey;
    public static boolean isTestingPromo;
    public static String packageName = "com.solsatra.android.GloftANPH";
    public static String mainActivityName = "com.solsatra.android.GloftANPH.MainActivity";
    public static String mainClassName;
    public static String countryCode2;
    public static int operatorLogoId;
    public static int solsatraLogoId;
    /**
     * Stored in encoded form; it is read through SMSUtils.decodeLong before being compared with
     * zero.
     */
    public static long demoStartTime;
    /**
     * Used as the duration passed to startScreenTimer while the logo screen is shown.
     */
    public static long startTime;
    public static ArrayList<SMSProfile> profileList;
    public static ArrayList<ProductId> countryList;
    public static ProductId carrierProfile;
    public static SMSScreenTimerTask screenTimerTask;
    public static String countryCode = "";
    public static String selectedCountryName = "";
    public static String languageCode = "";
    /**
     * When true, entering an unlocked layout cancels the demo countdown and the screen timer; when
     * false, both keep running.
     */
    public static boolean canGoBack = true;
    public static boolean adsAvailable = false;
    public static InsetDrawable backgroundDrawable = null;
    public static boolean buyMenuPopupFlag = false;
    /**
     * While set, it stops the buy-menu request from being turned into the confirm popup; setLayout
     * clears it on every call that gets past the early returns.
     */
    public static boolean confirmBuyPending = false;
    public static boolean demoUnlockMode = false;
    public static boolean checkedUnlock = false;
    public static boolean useTnbPromo = false;
    public static boolean isPromoState = false;
    public static boolean askAgeFirst = false;
    public static boolean hasBuyButton = false;
    public static boolean isBackToGameEnabled = false;
    public static boolean useBackCommand = false;
    public static boolean isFirstRun = false;
    public static boolean adsDemoAllowed = false;
    public static boolean adsTrueManual = false;
    public static boolean buyFlowFlag = false;
    public static boolean isLocalizationRestored = false;
    public static int stepCounter = 0;
    public static String[] textLines = null;
    public static boolean isInitedProfile = false;
    public static boolean demoEndDone = false;
    /**
     * Cancelled and set back to null on the unlocked screens, so a null value means no screen
     * timer is pending from that path.
     */
    public static Timer screenTimer = null;
    public static boolean detectableCheckEnabled = false;
    /**
     * Rebuilt on each setLayout; every non-null entry gets buttonClickListener at the end, so a
     * button is clickable only if its case adds it here.
     */
    public ArrayList<Button> buttons;
    public boolean active = true;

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
        if(SMS.wrapperLaunching && layoutId == R.layout.layout_main_menu)
        {
            comeBackFullGame();
            return;
        }

       // An unlocked game started with launch type 0, outside the wrapper and with back-to-game
       // off, skips every menu screen and goes straight to the full game.
       if (SMS.gameUnlocked && SMS.launchType == 0 && (!SMS.wrapperStarted) && !isBackToGameEnabled ) {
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
            if(currentSlot != R.layout.layout_sms_buy_menu && !confirmBuyPending && currentSlot != R.layout.layout_legal  && !SMS.wrapperLaunching)
                layoutId = R.layout.layout_confirm_popup;
        }

        // Clearing the flag here means one bypass covers only a single setLayout call.
        if(confirmBuyPending)
            confirmBuyPending = false;

        // The visit check receives the requested id before the India substitution below, so a
        // failed-send visit is recorded under the generic layout.
        if (IGPConfig.trackingEnabled || SMS.igp25Flag || !SMS.wrapperLaunching) {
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
                    && (!SMS.wrapperLaunching || isMultiSim())) {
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
        case R.layout.layout_gameloftlogo:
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
					}
				}).start();
        	}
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
                // when hasBuyButton is set.
                this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_sms_try_again));
                this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_sms_change_sim));
                this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_exit));

                TextView showFailText = (TextView) Start.activeInstance.findViewById(R.id.txt_send_fail_message);
                String smsDeny = Start.activeInstance.getString(R.string.MAINTEXT_SMS_IS_DENY);
                showFailText.setText(!DemoUnlock.hasPermissionSMS() ? Start.activeInstance.getString(R.string.MAINTEXT_SMS_FAILED) : smsDeny);

                if(hasBuyButton){
                    this.buttons.add((Button) Start.activeInstance.findViewById(R.id.button_sms_buy));
                    if(!demoEndDone && !SMS.wrapperLaunching){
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
        if (askAgeFirst && !hasBuyButton) {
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
		    if(adsEnabled && !hasBuyButton)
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
            if(hasBuyButton)
            {
                Button buyBt = (Button) Start.activeInstance.findViewById(R.id.button_get_the_game);

                String buySMSPricePermanent = "";

                SMSProfile profile = null;

                if (useTnbPromo && SMS.wrapperLaunching) {
                    profile = getSMSProfileManagerFormCurrentSlot().wrapperProfile;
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

                        if(SMS.wrapperLaunching)
                            profile = getSMSProfileManagerFormCurrentSlot().wrapperProfile;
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
            if (Start.activeInstance.getResources().getBoolean(R.integer.showMoreCountriesWhenAutoDetected) && SMS.launchType != 4)
            {
                // Looks for a profile whose country code matches the detected countryCode,
                // case-insensitively; the first match becomes the preselected country.
                ArrayList<SMSProfile> list = getSMSProfileManagerFormCurrentSlot().getProfiles();
                if (countryCode != null) {
                    for (SMSProfile p : list) {
                        ProductId pid = p.getProductId();
                        String code = pid.countryCode;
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
                    if (countryList.get(i).countryName.compareTo(countryList.get(j).countryName) > 0) {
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
                if(productID.countryName.equalsIgnoreCase("International"))
                {
                    isInternationalExist = true;
                    continue;
                }

                MessageBuilder.appendStringAndLog(MessageBuilder.startBuilder( " country.getCountryName() = "), productID.countryName);
                Button button = (Button) Start.activeInstance.getLayoutInflater().inflate(R.layout.button_styled, group, false);
                button.setText(productID.countryName);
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
            setupTextScreen();
        	break;
        case R.layout.layout_legal:
            setupTextScreen();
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
          	if(hasBuyButton)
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
        if(SMSModel.adsDemoAllowed)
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
                                if (!buyFlowFlag) {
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
}
