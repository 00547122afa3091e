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
package com.solsatra.android.GloftANPH;

import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.solsatra.android.wrapper.Utils;

import app.iap.ProductId;
import app.iap.SMSProfile;
import app.iap.SMSProfileList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.microedition.midlet.MIDlet;

public class SMSModel {
	/**
	 * Set true only by the offline isAirtelFlow branch of refreshMainMenuButtons, and cleared by
	 * every later call that passes that branch.
	 */
	public static boolean demoFinished;
	/**
	 * Never assigned in this class, so a caller must set it before either menu method runs;
	 * otherwise the first add throws NullPointerException.
	 */
	public ArrayList<Button> buttons;
	public boolean active = true;

	public static boolean isTurkey;
	public static SMSProfileManager profileManager;
	public static SMSLocaleManager localeManager;

	public static int currentSlot = -1;
	public static int lastSlot = -1;

	public static boolean billingAllowed;
	public static boolean demoActive;
	public static String countryCode2;

	public static String mainActivityName = "com.solsatra.android.GloftANPH.MainActivity";

	public static String mainClassName;

	public static boolean simReadyFlag;
	public static boolean backPressedFlag;

	/**
	 * Keys are slot numbers written as decimal strings; buildSimRadioButtons parses them with
	 * Integer.parseInt, so a non-numeric key throws NumberFormatException.
	 */
	public static HashMap<String, SMSProfileList> simProfilesMap;
	public static int activeSlotId;
	public static boolean adsEnabled;
	public static int logoId;
	/**
	 * Read as an encoded millisecond count: refreshMainMenuButtons decodes it with
	 * SMSUtils.decodeLong and divides by 1000 to show the demo time in seconds.
	 */
	public static long demoStartTime;
	/**
	 * Fallback passed to the PREFERENCES_DEMO_ATTEMPTS lookup; the stored value goes through
	 * SMSUtils.decodeInt, so it is expected in encoded form.
	 */
	public static int defaultDemoAttempts;

	public static String emptyString = "";
	/** code of current resource set */
	public static String languageCode = emptyString;

	public static long demoElapsedBase;
	public static ArrayList<ProductId> countryList;

	public static int pendingLayout;
	public static boolean adsAvailable = false;
	public static boolean attemptCountingEnabled = false;
	public static boolean useTnbPromo = false;
	public static boolean isPromoState = false;
	public static boolean isFullVersion = false;
	public static boolean cacheFallbackUsed = false;
	public static boolean askAgeFirst = false;
	public static boolean isAirtelFlow = false;
	public static boolean s_hasBuyButton = false;
	public static boolean s_adsDemoAllowed = false;
	public static int currentSimIndex = 0;

	public static boolean buyFlowFlag = false;
	/**
	 * Height in dp given to the new-unlock-code button when buyFlowFlag is set and the language is
	 * it, de or br; TypedValue turns it into pixels.
	 */
	public static int buttonHeightDp = 0;
	public static boolean isLocalizationRestored = false;

	public static int cameraSpacingLeft = 0;
	public static int layoutVariant = 0;

	public static String[] profileNames = null;

	public static boolean isDigpEnabled = false;

	/**
	 * When false, buildSimRadioButtons offers only slot 0; when true, other slots may also be
	 * offered and the SIM-card checks in refreshMainMenuButtons apply.
	 */
	public static boolean detectableCheckEnabled = false;

	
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
			if(!SMS.wrapperLaunching){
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

			if (SMSModel.buyFlowFlag && (SMSModel.languageCode.equalsIgnoreCase("it") || SMSModel.languageCode.equalsIgnoreCase("de") || SMSModel.languageCode.equalsIgnoreCase("br"))) {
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

		if (s_hasBuyButton) {
			Button getTheGameButton = (Button) Start.activeInstance.findViewById(R.id.button_get_the_game);
			if (isTurkey) {
				getTheGameButton = (Button) Start.activeInstance.findViewById(R.id.button_get_the_game_2);
			}

			String formattedText = "";
			SMSProfile profile;

			// In promo mode during a wrapper launch the wrapper profile prices the button; in
			// every other case the wap profile does.
			if (useTnbPromo && SMS.wrapperLaunching)
				profile = Start.smsModel.getSMSProfileManagerFormCurrentSlot().wrapperProfile;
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
					if (SMS.wrapperLaunching)
						activeProfile = Start.smsModel.getSMSProfileManagerFormCurrentSlot().wrapperProfile;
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
			if (SMS.wrapperStarted) {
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

		if (SMS.wrapperStarted) {
			hideViewById(R.id.button_play_demo);
		}

		// With ads on and no buy button, the ads variant replaces the normal get-the-game button.
		if (adsEnabled && adsAvailable && !s_hasBuyButton) {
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
	 * nested texts, then wap-config text in promo mode, then a legal text for full versions using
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

			priceText = Start.smsModel.getSMSProfileManagerFormCurrentSlot().findText(text, "unlock_buy_screen",
					"any", lang);
		}
		
		//this is where to put the trickery to obtain the PRICE on the legal screen
		if( isFullVersion && cacheFallbackUsed && !useTnbPromo) {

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
				strLegal = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getLegalText(strLegal, code);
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
			priceText = (String) Start.activeInstance.getResources().getString(R.string.MAINTEXT_BUY_FULL_VERSION);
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
		priceText = priceText.replace("<product_name>", appName);

		return priceText;
	}



}
