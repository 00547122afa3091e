/*
 * Fills the in-app SMS purchase screens. It builds the terms text for the buy and legal views,
 * chooses which buttons are visible and how tall they are, writes the price label on the buy
 * button, and shows the message after an SMS is sent. Every method reads shared static state: the
 * profile manager of the current SIM slot, the language code, and the promo and flow flags. Every
 * method also reads views of Start.activeInstance, so that activity's layout must be inflated
 * before any of them runs. Text goes from a profile value or a text-list lookup, through
 * placeholder replacement and fixTextToDraw, and then into Html.fromHtml.
 */
package com.solsatra.android.GloftANPH;

import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;
import com.solsatra.android.wrapper.Utils;

import app.iap.SMSProfile;

import java.util.ArrayList;

/**
 * Nearly all state is static and shared across instances; only active and buttons belong to an
 * instance, and buttons must be created before updateButtons or showSmsSuccess append to it.
 */
public class SMSModel {

	public static int currentSlotIndex = -1;
	public boolean active = true;
	public ArrayList<Button> buttons;
	public static boolean isTurkey = false;
	public static boolean autoDetectEnabled;
	public static SMSProfileManager profileManager = null;
	public static SMSLocaleManager localeManager = null;
	public static int currentSlot = -1;
	public static boolean canGoBack;
	public static CountDownTimer demoCountDownTimer;
	public static boolean simReadyFlag;
	public static String mainActivityName = "com.solsatra.android.GloftANPH.MainActivity";
	public static String countryCode2;
	public static String mainClassName;
	public static int activeSlotId;
	public static int solsatraLogoId;
	public static String defaultText = "";
	public static String chileClaroMccMnc = "73003";
	public static String languageCode = "";
	/**
	 * When true, showSmsSuccess cancels demoCountDownTimer if that timer exists.
	 */
	public static boolean demoActive = true;
	public static boolean cacheFallbackUsed = false;
	public static boolean hasBuyButton = false;
	public static boolean isBackToGameEnabled = false;
	public static boolean isLegalShown = false;
	public static int currentSimIndex = 0;
	/**
	 * Gates the per-language button height changes in updateButtons and showSmsSuccess; when
	 * false, the layout heights are kept.
	 */
	public static boolean buyFlowFlag = false;
	/**
	 * Height in dp applied through TypedValue.applyDimension, which multiplies by the display
	 * density and is then truncated by the cast, so 48 dp on a 2.0-density screen becomes 96 px;
	 * the default 0 would give a 0 px button.
	 */
	public static int buttonHeightDp = 0;
	public static String[] profileNames = null;
	public static boolean isDigpEnabled = false;

	public static boolean demoUnlockMode = false;
	/**
	 * Switches the text sources from the current profile to promoProfile, promoDigpProfile and the
	 * text lists.
	 */
	public static boolean useTnbPromo = false;
	public static boolean isPromoState = false;
	public static boolean permissionGranted = false;
	public static boolean isFullVersion = false;
	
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
		// This override applies only to the full version after the cache fallback was used, and
		// only when there is no promo or the wrapper is launching.
		if (isFullVersion && cacheFallbackUsed
				&& (!useTnbPromo || SMS.wrapperLaunching)) {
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
				} else if (SMS.wrapperLaunching == true) {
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
				text = SMSModel.getSMSProfileManagerFormCurrentSlot().getLegalTextFromList(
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
			if(buyFlowFlag && useTnbPromo){
				Button getTheGameBtn = (Button) Start.activeInstance.findViewById(R.id.button_get_the_game_confirmed);
				LayoutParams tempLayoutParams = getTheGameBtn.getLayoutParams();
				tempLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, buttonHeightDp, Start.activeInstance.getResources().getDisplayMetrics());
				getTheGameBtn.requestLayout();
			}

			if(buyFlowFlag && languageCode.equalsIgnoreCase("ru")){
				Button legalBtn = (Button) Start.activeInstance.findViewById(R.id.button_legal);
				LayoutParams tempLayoutParams = legalBtn.getLayoutParams();
				tempLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, buttonHeightDp, Start.activeInstance.getResources().getDisplayMetrics());
				legalBtn.requestLayout();
			}

			if(buyFlowFlag && languageCode.equalsIgnoreCase("pl")){
				Button backToGameBtn2 = (Button) Start.activeInstance.findViewById(R.id.button_exit);
				LayoutParams tempLayoutParams = backToGameBtn2.getLayoutParams();
				tempLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, buttonHeightDp, Start.activeInstance.getResources().getDisplayMetrics());
				backToGameBtn2.requestLayout();
			}
			hideViewById(R.id.button_exit);
			// When auto-detect is on and the club is available, the main buy button gets the LATAM
			// buy-now label.
			if (SMSModel.autoDetectEnabled && isGLClubAvailable()) {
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

			if (demoUnlockMode && SMSGLOT3.trackingGameId == 159741 && isBackToGameEnabled && buyFlowFlag == false){
				hideViewById(R.id.button_exit);
			}

		} else {
			hideViewById(R.id.button_get_the_game_confirmed);
			buttons.add((Button) Start.activeInstance.findViewById(R.id.button_legal));
			buttons.add((Button) Start.activeInstance.findViewById(R.id.button_get_the_game_confirmed_2));
			// In the Turkey layout, the exit button stays visible only during the buy flow.
			if(buyFlowFlag == false)
				hideViewById(R.id.button_exit);
		}

		// The club buttons stay visible only when auto-detect and club availability are both true;
		// the label block below needs just one of them, so it can set text on a button already
		// hidden here.
		if (!SMSModel.autoDetectEnabled || !isGLClubAvailable()) {
			hideViewById(R.id.button_glclub_buy);
			hideViewById(R.id.button_glclub_buy_new_blue_design);
		}

		if (SMSModel.autoDetectEnabled || isGLClubAvailable()) {
			Button button = null;
			// hasBuyButton selects the blue-design club button instead of the plain one.
			if(!hasBuyButton)
				button = (Button) Start.activeInstance.findViewById(R.id.button_glclub_buy);
			else
				button = (Button) Start.activeInstance.findViewById(R.id.button_glclub_buy_new_blue_design);

			if (chileClaroMccMnc.equals(SMSModel.getSimDeviceInfoFormCurrentSlot().mcc
					+ SMSModel.getSimDeviceInfoFormCurrentSlot().mcc)) {
				button.setText(R.string.MENUITEM_SOLSATRA_CLUB_FREE_CHILE_CLARO);
			} else if (is_MCC_MNC_Chile_Entel()) {
				button.setText(R.string.MENUITEM_SOLSATRA_CLUB_FREE_CHILE_ENTEL);
			}
		}

		// With a buy button, the price is shown on that button, so the legal button is hidden
		// further down.
		if(hasBuyButton){
			hideViewById(R.id.button_glclub_buy);

			Button buy = (Button) Start.activeInstance.findViewById(R.id.button_get_the_game_confirmed);


			if (isTurkey)
				buy = (Button) Start.activeInstance.findViewById(R.id.button_get_the_game_confirmed_2);

			SMSProfile profile = null;
			// During a promo wrapper launch, the price comes from promoDigpProfile rather than the
			// current profile.
			if(useTnbPromo && SMS.wrapperLaunching){
				profile = SMSModel.getSMSProfileManagerFormCurrentSlot().promoDigpProfile;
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
		if(buyFlowFlag && languageCode.equalsIgnoreCase("it")) {
			Button mainMenuBtn = (Button) Start.activeInstance
					.findViewById(R.id.button_main_menu);
			LayoutParams tempLayoutParams = mainMenuBtn.getLayoutParams();
			tempLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, buttonHeightDp, Start.activeInstance.getResources().getDisplayMetrics());
			mainMenuBtn.requestLayout();
		}

		if(buyFlowFlag && languageCode.equalsIgnoreCase("pl")) {
			Button backToGameBtn2 = (Button) Start.activeInstance
					.findViewById(R.id.button_exit);
			LayoutParams tempLayoutParams = backToGameBtn2.getLayoutParams();
			tempLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, buttonHeightDp, Start.activeInstance.getResources().getDisplayMetrics());
			backToGameBtn2.requestLayout();
		}
	}
}
