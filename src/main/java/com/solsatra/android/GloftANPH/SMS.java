/*
 * Static facade the game calls to drive its in-game purchase screens. It decides whether a
 * promoted item may be offered and which legal and price text to show, sets which purchase-state
 * preference keys apply to the current page or game, and brings the Start activity forward to run
 * the purchase. All state lives in public static fields shared with SMSModel, SMSUtils and Start,
 * so call order matters. stateInitIGP fills the price fields, and UpdateCurentGameRecord sets the
 * keys that isIGPGameBought() and isIGPGameBillType() read. The stateBuyIGP overloads store their
 * arguments, then hand off to the three-argument version, which starts the activity.
 */
package com.solsatra.android.GloftANPH;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.solsatra.android.wrapper.Utils;

import app.iap.Codes;
import app.iap.IapSettings;
import app.iap.IapStore;
import app.iap.SMSLocaleManager;
import app.igp.ui.IGPConfig;

public class SMS {
	
	/**
	 * Set by the two-argument getLegalIGP and the five-argument stateBuyIGP. Reset to empty by
	 * clearWrapperData and the four-argument stateBuyIGP.
	 */
	public static String extraCode = "";
	public static String price_txt = "";
	/**
	 * Returned by the two-argument getPriceTextIGP. stateInitIGP fills it from
	 * SMSModel.getPriceText() for actions 2 and 4, blanks it otherwise, and turns null into empty
	 * on an exception.
	 */
	public static String price_txt_taxes = "";
	/**
	 * Returned as is by both getLegalTouchIGP overloads; nothing in this class assigns it after
	 * initialisation.
	 */
	public static String legal_touch_txt = "";
	public static boolean is_game_unlocked;
	/**
	 * Raised whenever code here brings Start forward for a purchase or wrapper launch. Cleared by
	 * clearWrapperData, and by isParsingProfile once profile parsing has finished.
	 */
	public static boolean is_launching_wrapper_from_game;
	// 3: launched from getLegalIGP, 4: launched from stateBuyIGP
	public static int wrapper_launch_type;
	/**
	 * gameCode, pageCode and gameurl hold the arguments of the latest three-argument stateBuyIGP;
	 * pageCode is also overwritten by the legal and price text getters.
	 */
	public static String gameCode = "";
	public static String pageCode = "";
	public static String gameurl = "";
	public static String gameSubCode = "";
	public static int priceVariant;
	public static int setMaxStyleRetry;
	public static boolean forceRemoveOneClickFlow;
	public static boolean started_wrapper;
	public static boolean optimize;
	public static boolean is_sfr_profile;
	// 0/3: DIGP, 1/4: WDIGP, 2: WIGP (3 and 4 when tracking is detailed)
	public static String digpType;
	/**
	 * Set by the six- and ten-argument stateBuyIGP overloads; the second if-chain in each decides
	 * the final value.
	 */
	public static String buy_type_code;
	public static String currentGameCode;
	public static int extraTier;
	public static int priceLevel;
	/**
	 * One-shot flag: armed by the longer stateBuyIGP overloads and cleared by the three-argument
	 * one after its first check.
	 */
	public static boolean check_visited_screen_enabled;
	public static boolean use_sms_billing;
	/**
	 * Raised only when the ten-argument stateBuyIGP receives "IGP25"; nothing in this class lowers
	 * it.
	 */
	public static boolean igp25Flag;
	// Promotion feed of the visited-screen event (PurchaseEvent); nothing here sets them.
	public static int feedType;
	public static int promotedList;
	public static int promotedPosition;
	// Read by SMSModel's screen choice and written by SMSProfileManager's counting.
	public static boolean showMainMenu;
	public static boolean startFullGameRequested;
	public static int reservedCounter;

	/**
	 * @return MCC of the SIM in the current slot
	 */
	public static String getCurrentMCC() {
		return SMSModel.getSimDeviceInfoFormCurrentSlot().mcc;
	}
	
	/**
	 * Returns false only when the special or forced flow is active and CheckProfileSFR is false.
	 * Every other path returns true. That includes the two paths that launch Start with
	 * wrapper_launch_type 3 because SMSModel.checkWapProfile rejects the current wap profile: the
	 * primary one, or the secondary one when useTnbPromo is set. A null profile manager or a null
	 * wap profile also returns true, without launching anything.
	 */
	public static boolean getLegalIGP(String game_code) {
		SMSUtils.log("********** SMS: getLegalIGP() gameCode " + game_code +" ," + "********** m_strPriceText "+price_txt+" isIGPGameBought() "+isIGPGameBought());
		if	((SMSModel.removeOneClickFlow || forceRemoveOneClickFlow) && !CheckProfileSFR())	{
			return false;
		}
		
		
		// A bought item, by isIGPGameBought's key rules, or a raised is_sfr_profile flag returns
		// before any profile check.
		if (is_sfr_profile || isIGPGameBought(game_code)) {
			return true;
		}
		if 	(SMSModel.getSMSProfileManagerFormCurrentSlot() != null) {
			// Empty branch: with no wap profile nothing is launched and the method falls through
			// to return true.
			if 	(SMSModel.useTnbPromo == false && SMSModel.getSMSProfileManagerFormCurrentSlot().wapProfile() == null) {
			} else if (SMSModel.useTnbPromo == false && SMSModel.checkWapProfile(SMSModel.getSMSProfileManagerFormCurrentSlot().wapProfile()) == false) {
				is_launching_wrapper_from_game = true;
				wrapper_launch_type = 3;
				
				// SINGLE_TOP reuses Start if it is already on top, and REORDER_TO_FRONT moves an
				// existing instance forward instead of stacking a new copy.
				ComponentName com = new ComponentName("com.solsatra.android.GloftANPH", "com.solsatra.android.GloftANPH.Start");
				Intent intent = new Intent();
				intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.setComponent(com);

				Activity gameActi;
				// Prefers the game activity as the launcher and falls back to Start.activeInstance
				// when no game activity is registered.
				if (SMSUtils.getGameInstance() != null) {
					gameActi = SMSUtils.getGameInstance();
				} else {
					gameActi = Start.activeInstance;
				}
				gameActi.startActivity(intent);
				// startDIGPLayout is posted to the main looper, so it runs after this call
				// returns. It is posted only when the launching activity's intent lacks the
				// IS_FULL extra, no promo profile is loaded and Start reports itself alive.
				if (gameActi.getIntent().hasExtra("IS_FULL") == false
					&& SMSModel.isPromoProfileLoaded == false
					&& Start.activityAlive) {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable(){
						@Override
						public void run() {
							SMSModel.startDIGPLayout();
						}
					});
				}

				// Cleared only on the launching paths; the non-launching paths leave clickBlocked
				// as it was.
				SMSModel.clickBlocked = false;
			} else if (SMSModel.useTnbPromo == true && SMSModel.getSMSProfileManagerFormCurrentSlot().promoProfile == null) {
			} else if (SMSModel.useTnbPromo == true && SMSModel.checkWapProfile(SMSModel.getSMSProfileManagerFormCurrentSlot().promoProfile) == false) {
				is_launching_wrapper_from_game = true;
				wrapper_launch_type = 3;
				
				ComponentName com = new ComponentName("com.solsatra.android.GloftANPH", "com.solsatra.android.GloftANPH.Start");
				Intent intent = new Intent();
				intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.setComponent(com);

				Activity gameActi;
				if (SMSUtils.getGameInstance() != null) {
					gameActi = SMSUtils.getGameInstance();
				} else {
					gameActi = Start.activeInstance;
				}
				gameActi.startActivity(intent);
				if (gameActi.getIntent().hasExtra("IS_FULL") == false
					&& SMSModel.isPromoProfileLoaded == false
					&& Start.activityAlive) {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable(){
						@Override
						public void run() {
							SMSModel.startDIGPLayout();
						}
					});
				}

				SMSModel.clickBlocked = false;
			} else {
				return true;
			}
		}
		return true;
	}
	/**
	 * Returns profile property 2 only when the SIM's MCC and SMSModel.countryCode are each at
	 * least two characters and a wap profile exists; otherwise returns null. Example: an MCC of
	 * "2" returns null before the country code is examined.
	 */
	public static String getProfileCountry() {
		if (SMSModel.getSimDeviceInfoFormCurrentSlot() == null || SMSModel.getSimDeviceInfoFormCurrentSlot().mcc == null) {
			return null;
		} else if (SMSModel.getSimDeviceInfoFormCurrentSlot().mcc != null && SMSModel.getSimDeviceInfoFormCurrentSlot().mcc.length() <= 1) {
			return null;
		} else if (SMSModel.countryCode == null || SMSModel.countryCode.length() <= 1) {
			return null;
		} else if (SMSModel.getSMSProfileManagerFormCurrentSlot().wapProfile() == null) {
			return null;
		}
		
		return SMSModel.getCurrentProfileProperty(2);
	}

	public static String getProfileLanguage() {
		return SMSModel.getCurrentLanguage();
	}
	
	/**
	 * Returns the cached legal text with no page, purchase or flow check, unlike the two-argument
	 * overload.
	 */
	public static String getLegalTouchIGP() {
		SMSUtils.log("********** SMS: getLegalTouchIGP() **********");
		return legal_touch_txt;
	}
	
	/**
	 * Returns empty for a null or empty page code (compared ignoring case), or for the special or
	 * forced flow when CheckProfileSFR is false. In both cases the purchase keys are left
	 * untouched. Otherwise it stores the page code, points the keys at this page or game, and
	 * returns legal_touch_txt unless the item is already bought.
	 */
	public static String getLegalTouchIGP(String page_code, String game_code) {
		SMSUtils.log("********** SMS: getLegalTouchIGP() **********");
		SMSUtils.log("********* pageCode : " + page_code);
		SMSUtils.log("********* gameCode : " + game_code);
		
		if	((SMSModel.removeOneClickFlow || forceRemoveOneClickFlow) && !CheckProfileSFR())	{
			return "";
		}
		
		pageCode = page_code;
		String tempString = "";
		if (pageCode != null && (pageCode == null
			|| pageCode.equalsIgnoreCase(tempString) == false)) {
			// Must run before isIGPGameBought. Without detailed tracking, that lookup falls back
			// to the no-argument form, which reads the key set here for this page.
			UpdateCurentGameRecord(game_code, pageCode);
			if 	(isIGPGameBought(game_code)) {
				return tempString;
			}
			return legal_touch_txt;
		}
		return tempString;
	}

	public static String getIGPCode() {
		return SMSModel.getIGPCode();
	}
	
	/**
	 * Reads the buy text from the model held by Start, with no page or flow checks.
	 */
	public static String getPriceIGP() {
		SMSUtils.log("********** SMS: getPriceIGP() **********");
		return Start.smsModel.getBuyText2();
	}
		
	/**
	 * Works like getLegalTouchIGP(String, String) but returns the model's buy text. A bought item
	 * still gets the text when CheckProfileSFR is true.
	 */
	public static String getPriceIGP(String page_code, String game_code) {
		SMSUtils.log("********** SMS: getPriceIGP() **********");
		SMSUtils.log("********* pageCode : " + page_code);
		SMSUtils.log("********* gameCode : " + game_code);
		
		if	((SMSModel.removeOneClickFlow || forceRemoveOneClickFlow) && !CheckProfileSFR())	{
			return "";
		}
		
		pageCode = page_code;
		String tempString = "";
		if (pageCode != null && (pageCode == null
			|| pageCode.equalsIgnoreCase(tempString) == false)) {

			// With detailed tracking the keys are not updated here, because
			// isIGPGameBought(game_code) then builds its own key from game_code.
			if (IGPConfig.trackingDetailed == false) {
				UpdateCurentGameRecord(game_code, pageCode);
			}
			if 	(isIGPGameBought(game_code) && CheckProfileSFR() == false) {
				return tempString;
			} else {
				return Start.smsModel.getBuyText2();
			}
		}
		return tempString;
	}
	
	/**
	 * Returns price_txt_taxes for the page unless there is no primary wap profile, or the item is
	 * bought and CheckProfileSFR is false. When SMSUtils has no context and the cached text is
	 * null or empty, it returns SMSModel.getPriceTextWhenError() instead.
	 */
	public static String getPriceTextIGP(String page_code, String game_code) {
		SMSUtils.log("********** SMS: getPriceTextIGP() **********");
		SMSUtils.log("********* pageCode : " + page_code);
		SMSUtils.log("********* gameCode : " + game_code);
		
		if	((SMSModel.removeOneClickFlow || forceRemoveOneClickFlow) && !CheckProfileSFR())	{
			return "";
		}
		
		pageCode = page_code;
		String tempString = "";

		if (pageCode != null && (pageCode == null
			|| pageCode.equalsIgnoreCase(tempString) == false)) {

			if (IGPConfig.trackingDetailed == false) {
				UpdateCurentGameRecord(game_code, pageCode);
			}
			if 	(SMSModel.getSMSProfileManagerFormCurrentSlot().wapProfile() == null) {
				return tempString;
			} else if (isIGPGameBought(game_code) && CheckProfileSFR() == false) {
				return tempString;
			}
			if (SMSUtils.getContext() == null) {
				if (price_txt_taxes == null || price_txt_taxes.equalsIgnoreCase(tempString)) {
					return SMSModel.getPriceTextWhenError();
				}
			}
			return price_txt_taxes;
		}
		return tempString;
	}

	/**
	 * Language-aware variant: the text comes from SMSModel.getPriceText(language), not from the
	 * cache. The secondary wap profile is the one checked when useTnbPromo is set. Returns empty
	 * when the wrapper context or its resources are missing, and turns any exception from the body
	 * into an empty string.
	 */
	public static String getPriceTextIGP(String page_code, String game_code, String language) {
		SMSUtils.log("********** SMS: getPriceTextIGP() **********");
		SMSUtils.log("********* pageCode : " + page_code);
		SMSUtils.log("********* gameCode : " + game_code);
		SMSUtils.log("********* language : " + language);
		
		try {
			if (Utils.getContext() == null || Utils.getContext().getResources() == null) {
				return "";
			}
			if	((SMSModel.removeOneClickFlow || forceRemoveOneClickFlow) && !CheckProfileSFR())	{
				return "";
			}
		} catch (Exception err) {
			try {
				SMSUtils.log("********* getPriceTextIGP: check one click : Exception: " + err);
			} catch (Exception logErr) {
				SMSUtils.log("********* getPriceTextIGP : Exception: " + logErr);
				return "";
			}
		}
		
		String tempString = "";
		try {
			pageCode = page_code;
			if (pageCode != null && (pageCode == null
				|| pageCode.equalsIgnoreCase(tempString) == false)) {
				
				if (IGPConfig.trackingDetailed == false) {
					UpdateCurentGameRecord(game_code, pageCode);
				}
				if (isIGPGameBought(game_code) && CheckProfileSFR() == false) {
					return tempString;
				}
				if (SMSModel.useTnbPromo) {
					if (SMSModel.getSMSProfileManagerFormCurrentSlot().promoProfile == null) {
						return tempString;
					}
				} else if (SMSModel.getSMSProfileManagerFormCurrentSlot().wapProfile() == null) {
					return tempString;
				}
				return SMSModel.getPriceText(language);
			}
			return tempString;
		} catch (Exception err) {
			SMSUtils.log("********* getPriceTextIGP : Exception: " + err);
		}
		return tempString;	
	}

	/**
	 * As a side effect it clears is_launching_wrapper_from_game once DemoUnlock reports that
	 * parsing is over, so the polling loop in stateInitIGP also resets that flag when it ends.
	 */
	public static boolean isParsingProfile() {
		if (!DemoUnlock.isParsingProfile()) {
			SMS.is_launching_wrapper_from_game = false;
		}
		return DemoUnlock.isParsingProfile();
	}
	
	public static boolean isWapProfile() {
		return false;
	}

	public static boolean isSFRProfile() {
		return is_sfr_profile;
	}
	
	public static void setWrapperLanguage(String wrapperLang) {
		is_launching_wrapper_from_game = true;
	}

	/**
	 * Resets only the launch flag and extraCode; wrapper_launch_type and the other launch fields
	 * keep their values.
	 */
	public static void clearWrapperData() {
		SMSUtils.log("********** SMS: clearWrapperData() **********");
		is_launching_wrapper_from_game = false;
		extraCode = "";
	}

	/**
	 * Does nothing once the unlocked preference is true. Otherwise it runs stateInitIGP
	 * synchronously, which may block while a profile is being parsed, then brings Start forward
	 * from the game activity.
	 */
	public static void StartWrapper() {
		if 	(SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED")) {
			return;
		}

		started_wrapper = true;
		stateInitIGP();
		ComponentName com = new ComponentName("com.solsatra.android.GloftANPH",
											  "com.solsatra.android.GloftANPH.Start");
		Intent intent = new Intent();
		intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.setComponent(com);

		SMSUtils.getGameInstance().startActivity(intent);
	}

	/**
	 * Returns to the full game only once Start has created its model.
	 */
	public static void StartGame() {
		if 	(Start.smsModel != null) {
			SMSModel.comeBackFullGame();
		}
	}

	/**
	 * Starts MainActivity from whichever activity the caller passes, using a fresh intent with no
	 * flags.
	 */
	public static void StartGameFromIGP(Activity activity) {
		ComponentName com = new ComponentName("com.solsatra.android.GloftANPH",
											  "com.solsatra.android.GloftANPH.MainActivity");
		Intent intent = new Intent();
		intent.setComponent(com);
		activity.startActivity(intent);
	}
	
	public static boolean IsSMSLiving() {
		return SMSModel.IsSMSLiving();
	}

	public static void PauseDemoIGP() {
		SMSModel.PauseDemo();
	}

	public static void ResumeDemoIGP() {
		SMSModel.ResumeDemo();
	}

	public static void SetIGPScreenShotActivityInstance(Activity _instance) {
	}

	public static void SetIGPActivityInstance(Activity _instance) {
	}
	
	public static void SetIGPLoadingActivityInstance(Activity _instance) {
	}
	
	public static void setIGPLangaugeForWrapper(int lang) {
	}

	/**
	 * Reads the value stored under the link prefix followed by key, or null when nothing is
	 * stored.
	 */
	public static String getDownloadLinkIGP(String key) {
		return SMSUtils.getPreferenceString("PREFERENCES_DOWNLOAD_LINK_IGP" + key, null);
	}

	public static void ExitWrapper() {
		if 	(Start.activeInstance != null) {
			Start.activeInstance.exitWrapper();
		}
	}
	
	public static void SetIGPOptimize(boolean optimize) {
		SMS.optimize = optimize;
	}

	/**
	 * Returns Start.useSfrFlow (the SFR-flow resource flag). Every special-flow guard in this
	 * class consults it.
	 */
	public static boolean CheckProfileSFR() {
		return Start.useSfrFlow;
	}
	
	/**
	 * A missing preference counts as locked. Setting is_game_unlocked also unlocks it.
	 */
	public static boolean IsGameUnlocked() {
		return SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED", false)
		|| is_game_unlocked;
	}


	/**
	 * Starts profile initialisation if profiles are enabled and not yet initialised. If parsing is
	 * already under way, it waits for it to finish, then sets up the locale manager and, while
	 * price_txt is empty, fills the price fields. Returns false on any exception, after replacing
	 * null price fields with empty strings.
	 */
	public static boolean stateInitIGP() {
		SMSUtils.log("********** SMS: stateInitIGP() **********");
		try {
			// Touches the context first, so a missing context throws into the catch and the method
			// returns false.
			Utils.getContext().getResources();
			SMSUtils.log(" is_inited_profile "+SMSModel.isInitedProfile);
			if (IapSettings.enableProfile && !SMSModel.isInitedProfile) {
				if (!isParsingProfile()) {
					SMSUtils.log(" initprofile in stateInitIGP ");
					SMSModel.initProfile();
				} else {
					// Polls every 100 ms with no timeout, blocking the calling thread until
					// parsing ends.
					while (isParsingProfile()) {
						try { Thread.sleep(100); } catch (Exception e) {}
					}
					if (SMSModel.getSMSProfileManagerFormCurrentSlot().localOnly) {
						// Both branches create the locale manager if needed; only an unsupported
						// profile locale restores the wrapper localisation.
						if (SMSModel.localeManager == null) {
							SMSModel.localeManager = SMSLocaleManager.getInstance(Start.activeInstance);
						}
					} else {
						if (SMSModel.localeManager == null) {
							SMSModel.localeManager = SMSLocaleManager.getInstance(Start.activeInstance);
						}
						SMSModel.localeManager.restoreWrapperLocalization();
					}
					if (price_txt == null || price_txt.equalsIgnoreCase("")) {
						if (SMSModel.getAction() == 4
							|| SMSModel.getAction() == 2) {
							// With is_sfr_profile raised, both price fields are blanked instead of
							// priced.
							if (!is_sfr_profile) {
								price_txt_taxes = SMSModel.getPriceText();
							} else {
								price_txt = "";
								price_txt_taxes = "";
							}
							SMSModel.getPriceTextWithoutTaxes();
						} else {
							price_txt = "";
							price_txt_taxes = "";
						}
					}
				}
			}
			return true;
		} catch (Exception err) {
			SMSUtils.log("********* SMS: stateInitIGP() : Exception: " + err);
			if (price_txt == null) price_txt = "";
			if (price_txt_taxes == null) price_txt_taxes = "";
			return false;
		}
	}

	/**
	 * Chooses the key suffix: the game code with detailed tracking, the page code otherwise.
	 * Example: page "3" and game "X" without detailed tracking give PREFERENCES_BUY_GAME3 and
	 * PREFERENCES_BILL_TYPE_GAME3.
	 */
	static public void UpdateCurentGameRecord(String aGameCode, String aPageCode) {
		if (IGPConfig.trackingDetailed) {
			SMSUtils.buyGameKey = "PREFERENCES_BUY_GAME" + aGameCode;
			SMSUtils.billTypeKey = "PREFERENCES_BILL_TYPE_GAME" + aGameCode;
		} else {
			SMSUtils.buyGameKey = "PREFERENCES_BUY_GAME" + aPageCode;
			SMSUtils.billTypeKey = "PREFERENCES_BILL_TYPE_GAME" + aPageCode;
		}
	}
	
	public static String getCurrentMNC() {
		return SMSModel.getSimDeviceInfoFormCurrentSlot().mnc;
	}
	
	/**
	 * With detailed tracking the key is built directly from aGameCode. Otherwise the argument is
	 * ignored and the key last set by UpdateCurentGameRecord is read.
	 */
	static public boolean isIGPGameBought(String aGameCode) {
		if (IGPConfig.trackingDetailed) {
			return SMSUtils.getPreferenceBoolean("PREFERENCES_BUY_GAME" + aGameCode, false);
		}
		return isIGPGameBought();
	}

	/**
	 * Returns false when nothing is stored under the current key.
	 */
	static public boolean isIGPGameBought() {
		return SMSUtils.getPreferenceBoolean(SMSUtils.buyGameKey, false);
	}

	/**
	 * Reads the bill type under the key last chosen by UpdateCurentGameRecord.
	 */
	public static String isIGPGameBillType() {
		String billtypeStr = SMSUtils.getPreferenceString(SMSUtils.billTypeKey);
		return billtypeStr;
	}

	// If App enable one click flow for DIGP, we will use this API to get the DIGP or IGP flow
	public static boolean getUseRemoveOneClickFlowForDIGP() {
		return SMSModel.removeOneClickFlow;
	}

	public static void setForceRemoveOneClickFlowForDIGP(boolean useForceFlow) {
		forceRemoveOneClickFlow = useForceFlow;
	}
	
	/**
	 * Copies the tokens into Codes.values. stateBuyIGP later picks entry pageCode - 1, so entry 0
	 * belongs to page "1".
	 */
	public static void setPromoList(String[] aTokenList) {
		Codes.values = new String[aTokenList.length];
		System.arraycopy(aTokenList, 0, Codes.values, 0, aTokenList.length);
	}
	
	public static boolean getLegalIGP(String aExtraCode, String game_code) {
		extraCode = aExtraCode;
		return getLegalIGP(game_code);
	}
	/**
	 * Records the page, game and URL. For a non-empty page it then selects the promo, marks a
	 * launch of type 4 and brings Start forward. The page code must parse as an integer from 1 to
	 * the promo list length: "2" selects Codes.values[1], while a non-numeric or out-of-range code
	 * throws before any launch.
	 */
	public static void stateBuyIGP(String page_code, String game_code, String _gameurl)
	{
		SMSUtils.log("********** SMS: stateBuyIGP() **********");
		SMSUtils.log("********* pageCode : " + page_code);
		SMSUtils.log("********* gameCode : " + game_code);
		SMSUtils.log("********* gameURL : " + _gameurl);
		SMSUtils.log("********* DIGP_Type : " + digpType);
		Utils.permissionRequestPending = false;
		pageCode = page_code;
		gameCode = game_code;
		currentGameCode = game_code;
		gameurl = _gameurl;

		String tempString = "";
		if (pageCode != null && (pageCode == null
			|| pageCode.equalsIgnoreCase(tempString) == false)) {
			
			// The keys are updated first, so later bought-state and bill-type lookups refer to
			// this page or game.
			UpdateCurentGameRecord(gameCode, pageCode);
			IapStore.selectedPromo = Codes.values[Integer.parseInt(pageCode)-1];
			is_launching_wrapper_from_game = true;
			wrapper_launch_type = 4;

			ComponentName com = new ComponentName("com.solsatra.android.GloftANPH", "com.solsatra.android.GloftANPH.Start");
			Intent intent = new Intent();
			intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.setComponent(com);

			Activity gameActi;
			if (SMSUtils.getGameInstance() != null) {
				SMSUtils.log(" Start activity from Game. ");
				gameActi = SMSUtils.getGameInstance();
			} else {
				SMSUtils.log(" Start activity from Wrapper. ");
				gameActi = Start.activeInstance;
			}

			gameActi.startActivity(intent);
			// Runs at most one visited-screen check per armed request. The flag is cleared even
			// when tracking is off and igp25Flag is false.
			if (check_visited_screen_enabled){
				if	(IGPConfig.trackingEnabled || igp25Flag) {
					SMSGLOT3.isCheckingVistedScreen(use_sms_billing ? 444444 : 666666);
				}
				check_visited_screen_enabled = false;
			}
			if (gameActi.getIntent().hasExtra("IS_FULL") == false
				&& SMSModel.isPromoProfileLoaded == false
				&& Start.activityAlive) {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable(){
					@Override
					public void run() {
						SMSModel.startDIGPLayout();
					}
				});
			}

			SMSModel.clickBlocked = false;
		}
	}

	/**
	 * Resets extraCode so a value from an earlier call is not carried into this purchase.
	 */
	public static void stateBuyIGP(String pageCode, String gameCode, String gameURL, String gameCodeKTNR)
	{
		gameSubCode = gameCodeKTNR;
		extraCode = "";
		stateBuyIGP(pageCode, gameCode, gameURL);
	}
	
	public static void stateBuyIGP(String pageCode, String gameCode, String gameURL, String gameCodeKTNR, String strExtraCode)
	{
		gameSubCode = gameCodeKTNR;
		extraCode = strExtraCode;
		stateBuyIGP(pageCode, gameCode, gameURL);
	}
	
	/**
	 * Maps the type name, ignoring case, to digpType and buy_type_code. It then stores the price
	 * settings and billing choice, arms the visited-screen check and hands off. The second chain
	 * fixes buy_type_code: "WDIGP" ends as WDIGP254 in either tracking mode. An unknown name
	 * becomes IGP25 and leaves digpType unchanged. Only "IGP25" raises igp25Flag.
	 */
	public static void stateBuyIGP(String pageCode, String gameCode, String gameURL, String gameCodeKTNR, String strExtraCode, String digpTypeValue, boolean useSMSBil, int validPriceLevel, int extraPriceTier, int priceVariantValue)
	{
		SMSUtils.log("********* DIGP type : " + digpTypeValue);
		
		if (digpTypeValue.equalsIgnoreCase("DIGP") ) {
			if	(IGPConfig.trackingDetailed) {
				digpType = "3";
				buy_type_code ="DIGP253";
			} else {
				digpType = "0";
				buy_type_code ="DIGP252";
			}
		}
		else if (digpTypeValue.equalsIgnoreCase("WDIGP") ) {
			if	(IGPConfig.trackingDetailed) {
				digpType = "4";
				buy_type_code ="WDIGP253";
			} else {
				digpType = "1";
				buy_type_code ="WDIGP252";
			}
		}
		else if (digpTypeValue.equalsIgnoreCase("WIGP") ) {
			digpType = "2";
			buy_type_code ="WIGP252";
		}
		else if (digpTypeValue.equalsIgnoreCase("IGP25") ) {
			digpType = "0";
			buy_type_code ="IGP25";
			igp25Flag = true;
		}
		
		if (digpTypeValue.equalsIgnoreCase("DIGP")) {
			buy_type_code ="DIGP254";
		} else if (digpTypeValue.equalsIgnoreCase("WDIGP")) {
			buy_type_code ="WDIGP254";
		} else if (digpTypeValue.equalsIgnoreCase("WIGP")) {
			buy_type_code ="WIGP254";
		} else {
			buy_type_code = "IGP25";
		}
		
		priceVariant = priceVariantValue;
		extraTier = extraPriceTier;
		priceLevel = validPriceLevel;
		check_visited_screen_enabled = true;
		use_sms_billing = useSMSBil;
		stateBuyIGP(pageCode, gameCode, gameURL, gameCodeKTNR, strExtraCode);
	}
	
	/**
	 * Uses the same mapping as the ten-argument overload, but without the price settings or
	 * igp25Flag, so those keep the values from earlier calls.
	 */
	public static void stateBuyIGP(String pageCode, String gameCode, String gameURL, String gameCodeKTNR, String strExtraCode, String digpTypeValue, boolean useSMSBil) {
		SMSUtils.log("********* DIGP type : " + digpTypeValue);
		
		if (digpTypeValue.equalsIgnoreCase("DIGP") ) {
			if	(IGPConfig.trackingDetailed) {
				digpType = "3";
				buy_type_code ="DIGP253";
			} else {
				digpType = "0";
				buy_type_code ="DIGP252";
			}
		}
		else if (digpTypeValue.equalsIgnoreCase("WDIGP") ) {
			if	(IGPConfig.trackingDetailed) {
				digpType = "4";
				buy_type_code ="WDIGP253";
			} else {
				digpType = "1";
				buy_type_code ="WDIGP252";
			}
		}
		else if (digpTypeValue.equalsIgnoreCase("WIGP") ) {
			digpType = "2";
			buy_type_code ="WIGP252";
		}
		
		if (digpTypeValue.equalsIgnoreCase("DIGP")) {
			buy_type_code ="DIGP254";
		} else if (digpTypeValue.equalsIgnoreCase("WDIGP")) {
			buy_type_code ="WDIGP254";
		} else if (digpTypeValue.equalsIgnoreCase("WIGP")) {
			buy_type_code ="WIGP254";
		} else {
			buy_type_code ="IGP25";
		}

		check_visited_screen_enabled = true;
		use_sms_billing = useSMSBil;
		stateBuyIGP(pageCode, gameCode, gameURL, gameCodeKTNR, strExtraCode);
	}

	/**
	 * Sets only digpType; buy_type_code, the billing choice and the visited-screen flag are left
	 * as earlier calls set them.
	 */
	public static void stateBuyIGP(String pageCode, String gameCode, String gameURL, String gameCodeKTNR, String strExtraCode, String digpTypeValue) {
		SMSUtils.log("********* DIGP type : " + digpTypeValue);
		if (digpTypeValue.equalsIgnoreCase("DIGP") ) {
			digpType = IGPConfig.trackingDetailed ? "3" : "0";
		} else if (digpTypeValue.equalsIgnoreCase("WDIGP") ) {
			digpType = IGPConfig.trackingDetailed ? "4" : "1";
		} else if (digpTypeValue.equalsIgnoreCase("WIGP") ) {
			digpType = "2";
		}
		stateBuyIGP(pageCode, gameCode, gameURL, gameCodeKTNR, strExtraCode);
	}
	
	public static boolean useNotBuyGameWithoutSimCard() {
		return IapSettings.noBuyWithoutSim;
	}

}
