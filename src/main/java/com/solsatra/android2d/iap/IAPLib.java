/*
 * Runs in-app purchasing for the game through one eager singleton whose ShopServer holds the
 * loaded ShopProfile; most static getters look up a ShopEntry by lowercased item type and id and
 * return null, -1, 0 or "" when anything fails. Init must run first: it decrypts the key and
 * object tables, reads locale and codes from storage, and creates the ShopServer. GetFeed then
 * loads the feed on a background FeedRefreshTask and can start a periodic reload loop. A purchase
 * goes from SendRequest, through an optional confirmation dialog built on the UI thread, to
 * SendRequestExec, which stores the purchase details in RMS and starts the billing on its own
 * looper thread. Progress travels through the shared result and error fields: setResult writes
 * them, Update reads and resets them, and static flags carry further state between the UI thread,
 * worker threads and the reload loop.
 */
package com.solsatra.android2d.iap;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solsatra.android.GloftANPH.R;
import com.solsatra.android.wrapper.Utils;
import com.solsatra.android2d.iap.billings.BillingFactory;
import com.solsatra.android2d.iap.billings.shenzhoufu.ShenzhoufuBilling;
import com.solsatra.android2d.iap.billings.sms.SMSBilling;
import com.solsatra.android2d.iap.offlinefeed.CRMStoreConfig;
import com.solsatra.android2d.iap.offlinefeed.CRMStoreInfo;
import com.solsatra.android2d.iap.utils.CRMUtils;
import com.solsatra.android2d.iap.utils.Device;
import com.solsatra.android2d.iap.utils.IABRequestHandler;
import com.solsatra.android2d.iap.utils.RMS;
import com.solsatra.android2d.iap.utils.SUtils;
import com.solsatra.android2d.iap.utils.XPlayer;
import com.solsatra.android2d.iap.utils.XXTEA;
import com.solsatra.android2d.iap.wrapper.Image;

import app.shop.UpdateConfigTable;
import app.shop.billing.BillingBase;
import app.shop.feed.ResponseListener;
import app.shop.feed.ShopEntry;
import app.shop.feed.ShopProfile;
import app.shop.feed.ShopServer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UpdateConfigTable is implemented so its lookupKeys and channelIds tables can be used
 * unqualified; in this class lookupKeys[1] holds the unlock code, [2] the package id, [6] the
 * package type, [4] the redeem flag ("1" or "0"), [0] and [5] are reset to "0" when status is
 * cleaned, and [3] is emptied by reset.
 */
public class IAPLib implements UpdateConfigTable {
	public static String		userName;
	public static String		clientID;
	public static String		userCredential;
	public static String		datacenter;
	/**
	 * Written by the purchases-list request in downloadManagedPurchedItems: 0 after an answer with
	 * message id 1 has been handled, -2 after any other answer.
	 */
	public static int			restoreStatus;
	public static String		IAP_VER				= "IAP.Version: 1.2.0";
	public static String		extraKey;
	public static boolean		limitationEnabled;
	public static String		storeType;
	public static boolean		crmEnabled;
	public static boolean		feedRefreshed;
	public static boolean		transactionInProgress;
	public static boolean		paused;
	public static boolean		smsReceiverRegistered;
	public static String		anonymousCredential;
	public static String		accessToken;
	/**
	 * Milliseconds left until the promo end, computed when a feed or profile refresh finishes. The
	 * -2000 start cancels the +2000 in UpdatePromoCountDownTime, so before any refresh that method
	 * returns minus the device's elapsed realtime, a value at or below zero.
	 */
	public static long			promoCountDownBase	= -2000L;
	/**
	 * SystemClock.elapsedRealtime() taken at the start of the last feed load or profile refresh;
	 * countdowns and GetServerRealTime add the time elapsed since this instant to values the
	 * server sent at that moment.
	 */
	public static long			refreshElapsedTime;
	/**
	 * The value UpdatePromoCountDownTime returned last time; comparing it with the new value lets
	 * that method act once, on the call where the countdown moves from positive to zero or below.
	 */
	public static long			promoCountDownRemaining;
	public static boolean		debugEnabled;
	/**
	 * Selects which device ids go to the purchases request: 2 sends only HDIDFV, 0 sends only
	 * IMEI, any other value sends both. Init forces 2 on SDK levels above 22.
	 */
	public static int			hdidfvUpdate;
	/**
	 * When true, GetFeed also starts the background loop that reloads the feed every few minutes;
	 * setLanguage sets it so a language change triggers a reload.
	 */
	public static boolean		needsFeedRefresh;
	/**
	 * Set to true by the reload loop once it runs; together with feedRefreshThread it keeps
	 * GetFeed from starting a second loop. Init and setLanguage reset it to false.
	 */
	public static boolean		refreshThreadStarted;
	public static boolean		smsEncryptionEnabled;
	public static boolean		useWPIAP;
	/**
	 * Wall-clock time (System.currentTimeMillis) at which the last feed load was started; the
	 * reload loop compares the current time against it.
	 */
	public static long			lastFeedTime;
	/**
	 * True from the moment the reload loop starts a FeedRefreshTask until the reload callback
	 * fires in resumeLastModuleStateAfterRefreshFeed or setResult(11) clears it, so the loop never
	 * overlaps two reloads.
	 */
	public static boolean		feedReloadPending;
	/**
	 * Set by setLanguage; shortens the reload loop's wait from seven minutes to five seconds for
	 * the next reload, after which the loop clears it.
	 */
	public static boolean		languageChanged;
	public static String		feedMessage			= "";
	public static String		limitationMessage	= "";
	public static String		limitationNextTransaction	= "";
	public static String		limitationSecondsBeforeNext	= "";
	/**
	 * Key name to decrypted key value, filled by InitIAPKeys; GetIAPKey reads it and other members
	 * fetch named keys (CRM key, salt, card key) through it.
	 */
	public static JSONObject	iapKeys;
	/**
	 * Item definitions keyed by their lowercased "id", filled by InitIAPObjects; GetParamIAPObject
	 * reads single fields, such as "consumable" during restore.
	 */
	public static JSONObject	iapObjects;
	/**
	 * Default request headers; Init replaces both, and downloadManagedPurchedItems copies them
	 * into the header JSON of its request.
	 */
	public static String		acceptHeader		= "application/com.solsatra.ecomm.android.iap-v1.3+plain";
	public static String		contentTypeHeader	= "text/html";
	/**
	 * Once set by UpdatePromoCountDownTime, the promo getters stop reporting a promo:
	 * GetPromoEndTime and GetServerTime return null, getItemPromoEndtime "" and
	 * getItemCountDownTime -1.
	 */
	public static boolean		promoEnded;
	public static boolean		defaultFlag			= true;
	/**
	 * Filled during a restore: restoreItems gets the item types of non-consumable purchases,
	 * restoreInfos a JSON string per purchase; GetListItemsRestore creates both sets fresh before
	 * each restore request.
	 */
	public static Set<String>	restoreItems;
	public static Set<String>	restoreInfos;
	public static boolean		legacyBetaStatus;
	public static int			ageUser;
	public static String		gameType;
	/**
	 * Store count read from CRMStoreConfig during Init; -1 until Init has run.
	 */
	public static int			storeConfigFlag		= -1;
	// item images are loaded with the feed when set
	public static boolean		smsEnabled;
	public static String		extraInfo;
	/**
	 * The single instance behind getInstance(); created when the class loads, so instance fields
	 * exist before Init, but mShopServer and activity stay null until Init sets them.
	 */
	private static final IAPLib	instance			= new IAPLib();
	/**
	 * SHA-256 hex strings that checkHKServices compares with hashes of running service class names
	 * and process names; when the list is empty, checkHKServices downloads it instead of checking.
	 */
	public static ArrayList<String> hkServices = new ArrayList<String>();
	/**
	 * Salt appended to each name before hashing in checkHKServices; downloadHKServices loads it
	 * from the key table.
	 */
	public static String		hkSalt				= null;
	/**
	 * Operator code typed into showInputSimOperatorDialog; stays null if that dialog is never
	 * shown or the user presses Cancel.
	 */
	public static String		fakeSimOperator		= null;
	/**
	 * Guard for the terms dialog: the T&C click handlers open it only while this is false, and the
	 * dialog's OK and back handlers set it false again.
	 */
	public static boolean		termDialogShowing	= false;
	/**
	 * The running reload loop thread, kept so GetFeed can check isAlive() before starting another.
	 */
	private static Thread		feedRefreshThread	= null;

	// operator codes treated as special carriers
	public static final String[] specialCarriers = { "40412|40407|40404|40424|40482|40419|40478|40422|405799|40487|40489|40456|405852|405850|40444|40414|405848|405853|405845|405849|405846" };

	/**
	 * Created by Init; before that it is null, and getters wrapped in try/catch fall back to their
	 * default result.
	 */
	public ShopServer			mShopServer;
	public Activity				activity;
	public Dialog				purchaseDialog;
	/**
	 * Combined with the demo-build flag in CheckAvailable.
	 */
	public boolean				enabled				= true;
	public String				mVersionNumber		= "";
	/**
	 * Shared status code: setResult writes it, Update and getResult read it, and threads, dialogs
	 * and callbacks all write it.
	 */
	public int					result				= 0;
	public String				mDownloadCode		= "";
	/**
	 * -1 means no purchase is cached in memory; GetPackageIDPurchased then reloads the id from
	 * RMS.
	 */
	public int					packageId			= -1;
	/**
	 * "" means none cached; GetPackageTypePurchased then reads the type from RMS.
	 */
	public String				packageType			= "";
	public String				mUnlockCode			= "";
	/**
	 * Detail code paired with result, written by setError and read by getError; Update looks at it
	 * to decide whether a failed transaction's RMS data is cleared.
	 */
	public int					error				= 0;
	public boolean				initialized			= false;
	public String				dynamicFeedUrl		= "";
	public boolean				oemProfilesSupported	= false;
	public boolean				smsProfilesDisabled	= false;
	public boolean				httpProfilesDisabled	= false;
	public int					mSamsungDevFlag		= 0;
	public String				mLanguage			= "";
	public String				mLocale				= "";
	/**
	 * Flags for the SMS send state: cleanStatus clears all three, checkMessageSent reloads
	 * mSmsSent from RMS, and the setters change each one directly.
	 */
	public boolean				mSendSMSStarted		= false;
	public boolean				mSmsBeingSent		= false;
	public boolean				mSmsSent			= false;
	public boolean				redeemUnlocked		= false;

	/**
	 * True only for the three card-style web billing types, compared by exact string equality
	 * against resource strings; type must not be null.
	 */
	public static boolean isCCBilling(String type) {
		return (type.equals(SUtils.getStringRS(R.string.k_WAPCCBilling)) || type
				.equals(SUtils.getStringRS(R.string.k_WAPPayPalBilling)) || type
				.equals(SUtils.getStringRS(R.string.k_WAPAmazonBilling)));
	}

	// URL-encodes a request parameter, returns it unchanged on failure
	public static String encodeString(String str) {
		// UTF-8 form encoding, for example "a b&c" becomes "a+b%26c"; if encoding throws, the
		// input is returned unchanged.
		try {
			str = URLEncoder.encode(str, "UTF-8");
		} catch (Exception e) {
		}
		return str;
	}

	public static void sendItemDeliveryConfirmation() {
		try {
			String billingType = RMS.getLastBillingType();
			if (TextUtils.isEmpty(billingType)) {
				return;
			}
			BillingFactory.CreateBilling(billingType);
		} catch (Exception e) {
		}
	}

	/**
	 * Clearing feedRefreshed sends the next GetFeed down the loading branch instead of reporting
	 * the cached feed.
	 */
	public static void AllowLoadFeedAgain() {
		feedRefreshed = false;
		feedMessage = "";
	}

	/**
	 * The purchase module counts as available only when enabled is set and RMS does not report a
	 * demo build.
	 */
	public static boolean CheckAvailable() {
		boolean demoVersion = RMS.isDemoBuild();
		return (getInstance().enabled && !demoVersion);
	}

	/**
	 * Asks the server whether this purchase is within spending limits and blocks the calling
	 * thread until the answer arrives, so it must not run on the UI thread. It returns 0 when the
	 * response code is 0, -1000 for any other code except 403 and 429, and for those two stores
	 * the server's message and timing fields before returning the code.
	 */
	public static int CheckFreemiumLimitation(ShopEntry item) {
		ShopProfile profile = getInstance().mShopServer.getProfile();
		String url = profile.getLimitValidationUrl();
		// In legacy beta mode the profile's limit URL is replaced by a beta URL carrying the
		// portal name and the URL-encoded download code.
		if (isLegacyBetaStatus()) {
			url = SUtils.getStringRS(R.string.k_limitValidation_betaurl)
					+ SUtils.getPortalName() + "&"
					+ SUtils.getStringRS(R.string.k_getParamD) + "="
					+ encodeString(getDownloadCode());
		}

		BillingBase billing = item.getBilling();
		String deviceLang = getLanguage().toLowerCase(Locale.US);

		// Pipe-separated fields, each one prefixed by '|'; for content id 123, price 0.99,
		// currency USD, language en and unlock code X the string is "|123|0.99|USD|en|X".
		String parameters = "|"	+ item.getContentId()
									+ "|"	+ billing.getPriceValue()
									+ "|"	+ billing.getCurrencyCode()
									+ "|"	+ deviceLang
									+ "|"	+ getUnlockCode();

		Device dev = new Device(billing.getDeviceUserAgent(), billing.getDeviceProfile());

		XPlayer hp = new XPlayer(dev, true);

		hp.sendLimitValidation(url, parameters);

		// Polls every 50 ms until the XPlayer reports the limit request done; an interrupted sleep
		// is ignored and polling continues.
		while (!hp.isLimitValidationDone()) {
			try {
				Thread.sleep(50);
			} catch (Exception e) {
			}
		}

		// Only 403 and 429 count as a limit being reached; 0 passes the check and any other code
		// yields -1000, which SendRequestExec treats as a reason to stop quietly.
		if (hp.getResponseCode() != 403 && hp.getResponseCode() != 429) {
			if (hp.getResponseCode() != 0) {
				return -1000;
			}
			return 0;
		}

		// The game callback gets the server's limit code before the message and times are stored,
		// so code in the callback that reads GetLimitationMessage may still see the previous
		// message.
		IAP_CallBack.IAP_OnLimitRequestCallback(hp.getResponseValue("code"));
		SetLimitationMessage(hp.getResponseValue("message"));
		SetLimitationNextTransactionTime(hp.getResponseValue("next_transaction_time"));
		SetLimitationSecondsBeforeNextTransaction(hp.getResponseValue("seconds_before_next_transaction"));

		return hp.getResponseCode();
	}

	/**
	 * A missing item or any exception counts as hidden; an item without a "hidden" attribute
	 * counts as visible, because Boolean.valueOf(null) is false.
	 */
	public static boolean CheckItemIsHidden(int itemId, String item_type) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);
			if (item != null) {
				return Boolean.valueOf(item.getAttribute("hidden"));
			} else {
				return true;
			}
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * Re-sends a pending purchase verification through the billing type used last; it runs only
	 * when a purchased package id of 0 or more and a package type are known, and returns quietly
	 * when no billing type is stored.
	 */
	public static void CheckPendingVerification() {
		try {
			int purchasedId = GetPackageIDPurchased();
			String purchasedType = GetPackageTypePurchased();
			// send pending receipts again
			if ((purchasedId >= 0) && (purchasedType != null)) {
				String billingType = RMS.getLastBillingType();

				if (!SUtils.isValidString(billingType)) {
					return;
				}
				BillingFactory.CreateBilling(billingType).checkPendingVerification();
			}
		} catch (Exception ex) {
		}
	}

	public static void CheckRedeem() {
	}

	/**
	 * Sends the parameters as a JSON body to the given URL and handles the answer asynchronously
	 * in the listener. Bundle key "a5" carries the message kind, "a6" the HTTP code and "a4" the
	 * body.
	 */
	public static void CheckWPLimitation(String url, HashMap<String, String> parameters) {
		IABRequestHandler handler = IABRequestHandler.getInstance();
		String body = "";
		try {
			body = new JSONObject(parameters).toString();
		} catch (Exception ex) {
		}
		handler.sendRequest(url, "", body,
				new ResponseListener() {
					@Override
					public void onResponse(Bundle bundle) {
						int msgID = bundle.getInt("a5");

						// Only message kind 2 is examined further; any other kind ends the
						// transaction with result 3 and error -5.
						if (msgID == 2) {
							String code = "";
							String message = "";

							int responseCode = bundle.getInt("a6");

							// A 403 or 429 body is parsed for "message" and "code"; a body that
							// does not parse leaves message empty and code "".
							if (responseCode == 403 || responseCode == 429) {
								String jsonError = bundle.getString("a4");

								try {
									JSONObject json = new JSONObject(jsonError);

									message = json.getString("message");
									code = json.getString("code");

								} catch (Exception ex) {
									code = "";
								}

								// A non-empty message shows the limit warning, whose OK and back
								// handlers later set result 10; without a message the transaction
								// fails with error -5, and other HTTP codes fail with error -1.
								if ((message != null) && (!message.equals(""))) {
									IAP_CallBack.IAP_OnLimitRequestCallback(code);
									showIAPLimitationWarning(message);
								} else {
									setResult(3);
									setError(-5);
								}
							} else {
								setResult(3);
								setError(-1);
							}

						} else {
							setResult(3);
							setError(-5);
						}
						// The bundle is cleared once handled so its data does not stay around
						// after the listener returns.
						bundle.clear();
					}
				});
	}

	public static void CleanNonConsumeItems() {
	}

	/**
	 * Empties the seven RMS slots of the finished transaction; Update calls it when it resets a
	 * terminal result.
	 */
	public static void Clear() {
		RMS.saveNotifyID("");
		RMS.saveDevPayload("");
		RMS.savePendingTransactionResult("");
		RMS.saveUserID("");
		RMS.saveOrderID("");
		RMS.saveSku("");
		RMS.saveWAPPurchaseID("");
	}

	/**
	 * Replaces the placeholders in a confirmation text with the item's values; for "Buy
	 * <content_name> for <formatted_price>" with name Gems and price $0.99 the result is "Buy Gems
	 * for $0.99".
	 */
	public static String CorrectTextConfirmation(String text, ShopEntry item) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		try {
			// If a billing getter throws partway through, the replacements already made are kept,
			// because text is reassigned after each step.
			text = text.replace("<formatted_price>", item.getBilling().getFormattedPrice());
			text = text.replace("<shortcode>", item.getBilling().getShortcode());
			// The virtual currency name and the content name are both filled from the item name.
			text = text.replace("<virtual_currency_name>", item
					.getName());
			text = text.replace("<content_name>", item.getName());
			text = text.replace("<iap_pack_amount>", "" + item
					.getAmount());

		} catch (Exception e) {
		}
		return text;
	}

	public static void EShowRegionOperatorSelection() {
		CRMStoreInfo.getInstance().showCountryDialog();
	}

	public static String GetBillingType(int itemId) {
		return GetBillingType(itemId, SUtils.getStringRS(R.string.k_ItemCash));
	}

	public static String GetBillingType(int itemId, String item_type) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);
			return item != null ? item.getBilling().getBillingType() : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static String GetBundleItemInfo(int itemId, String item_type) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);
			return item != null ? item.getBundleInfo() : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Chooses the CRM URL from the build property: beta and gold settings, compared
	 * case-insensitively, map to their resource URLs; any other value or an exception yields "".
	 */
	public static String GetCRMUrl() {
		String szCRMUrl = "";
		try {
			String szResUrl = "";
			if (SUtils.getJADProperty(
					SUtils.getStringRS(R.string.k_getJADCRMEnvironmnent))
					.equalsIgnoreCase(
							SUtils.getStringRS(R.string.k_BetaCRM))) {
				szResUrl = SUtils.getStringRS(R.string.k_BetaCRMURL);
			} else if (SUtils.getJADProperty(
					SUtils.getStringRS(R.string.k_getJADCRMEnvironmnent))
					.equalsIgnoreCase(
							SUtils.getStringRS(R.string.k_GoldCRM))) {
				szResUrl = SUtils.getStringRS(R.string.k_CRMURL);
			} else {
				return szCRMUrl;
			}

			szCRMUrl = szResUrl;
			return szCRMUrl;
		} catch (Exception ee) {
		}
		return szCRMUrl;
	}

	public static String GetConfigStoreName() {
		return getInstance().mShopServer.getProfile() != null ? getInstance().mShopServer
				.getProfile()
				.getStoreName() : "";
	}

	/**
	 * Uses the SIM country first and falls back to the device country when the SIM gives null or
	 * "".
	 */
	public static String GetCountryISO() {
		String countryISO = Utils.getSimCountry();
		if ((countryISO == null) || (countryISO.equals(""))) {
			countryISO = Utils.getDeviceCountry();
		}
		return countryISO;
	}

	/**
	 * Entry point for loading the shop feed. It fails at once with result 11 when Init has not
	 * finished (-8), the game code property is empty (-15) or the object table is empty (-22).
	 * Otherwise it reports the already loaded feed or starts loading it.
	 */
	public static void GetFeed() {
		if (!getInstance().initialized) {
			setResult(11);
			setError(-8);
			return;
		}

		if ((getDemoCode() == null) || (getDemoCode().equals(""))) {
			setResult(11);
			setError(-15);
			return;
		}

		if (iapObjects.length() == 0) {
			setResult(11);
			setError(-22);
			return;
		}

		// With the feed already loaded, the result goes straight to 10, or to 2 when an SMS was
		// sent or redeem is unlocked, and a thread re-runs any pending verification.
		if (feedRefreshed) {
			setResult(10);
			setError(0);
			if (checkMessageSent()) {
				setResult(2);
			}
			Thread feedThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Looper.prepare gives this thread a message queue for any handlers the
					// billing code creates on it; Looper.loop then blocks processing that queue,
					// so the thread does not end after the check.
					Looper.prepare();

					CheckPendingVerification();

					Looper.loop();
				}
			});
			feedThread.start();
		} else {
			// Loading branch: the stored feed message is cleared and lastFeedTime is set before
			// the task starts, which also resets the reload loop's interval.
			feedMessage = "";
			lastFeedTime = System.currentTimeMillis();
			FeedRefreshTask task = getInstance().new FeedRefreshTask();
			new Thread(task).start();
			// The reload loop starts only when refreshing is wanted, no loop has flagged itself as
			// started, and no earlier loop thread is still alive.
			if ((needsFeedRefresh) && (!refreshThreadStarted)
					&& ((feedRefreshThread == null) || (!feedRefreshThread.isAlive()))) {
				Thread refreshThread = new Thread() {
					@Override
					public void run() {
						refreshThreadStarted = true;
						while (true)
							try {
								// Reload interval: seven minutes (420000 ms), or five seconds
								// right after a language change. With result 10 and lastFeedTime
								// 420001 ms ago, the next tick starts a reload.
								long time = 7 * 60 * 1000;
								if (languageChanged) {
									time = 5 * 1000;
								}
								// A reload happens only while the module is idle after a load
								// (result 10 or 11), the device is online and no reload is already
								// pending.
								if ((System.currentTimeMillis()
										- lastFeedTime > time)
										&& (Device.hasConnectivity())
										&& ((IAPLib.getInstance().result == 10) || (IAPLib.getInstance().result == 11))
										&& (!feedReloadPending)
										&& (Device.hasConnectivity())) {
									// The pending flag is set before the task starts so later
									// ticks skip until resumeLastModuleStateAfterRefreshFeed or
									// setResult(11) clears it.
									feedReloadPending = true;
									FeedRefreshTask task = getInstance().new FeedRefreshTask();
									new Thread(task).start();
									lastFeedTime = System
											.currentTimeMillis();
									languageChanged = false;
								}
								// The loop wakes every two seconds, so a reload begins up to two
								// seconds after the interval has passed.
								Thread.sleep(2000L);
							} catch (Exception e) {

								// Any exception, including an interrupt during sleep, ends the
								// loop for good; refreshThreadStarted stays true.
								return;
							}
					}
				};
				feedRefreshThread = refreshThread;
				refreshThread.start();
			}
			// Result 9 marks that the feed load has been started.
			setResult(9);
		}
	}

	/**
	 * Counts entries whose "hidden" attribute parses as true; GetItemNumber counts the others, so
	 * for one type the two add up to the size of the list.
	 */
	public static int GetHiddenItemNumber(String item_type) {
		try {
			int nbItems = 0;
			Hashtable<Integer, ShopEntry> shopList = getInstance().mShopServer
					.getProfile().getItems(item_type
							.toLowerCase());
			Enumeration<Integer> ids = shopList.keys();
			while (ids.hasMoreElements()) {
				ShopEntry i = (ShopEntry) shopList.get(ids
						.nextElement());
				if (Boolean.valueOf(i.getAttribute("hidden"))) {
					nbItems++;
				}
			}
			return nbItems;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Returns null when the key is absent; before InitIAPKeys has run, the null table throws and
	 * the catch also returns null.
	 */
	public static String GetIAPKey(String key) {
		String outKey = null;
		try {
			if (iapKeys.has(key)) {
				outKey = iapKeys.getString(key);
			}
		} catch (Exception ex) {
		}
		return outKey;
	}

	/**
	 * Turns a display position into a numeric content id. position must parse as an int, and the
	 * content id found must be numeric, or the final Integer.valueOf throws.
	 */
	public static int GetItemAtPosition(String item_type, String position) {
		Hashtable<Integer, ShopEntry> shopList = getInstance().mShopServer.getProfile()
				.getItems(item_type.toLowerCase());
		Enumeration<Integer> ids = shopList.keys();
		String contentId;
		// When every entry has a "position" attribute, the entry whose tag equals position wins;
		// if none matches, position itself is returned as a number.
		if (HasPositionAttribute(item_type)) {
			ShopEntry item;
			String posTag;
			do {
				if (!ids.hasMoreElements()) {
					return Integer.valueOf(position);
				}
				item = (ShopEntry) shopList.get(ids.nextElement());
				posTag = item.getAttribute("position");
			} while ((posTag == null) || (!posTag.equals(position)));
			contentId = item.getContentId();
		} else {
			// Without position attributes, the entry reached after advancing pos times in the
			// table's enumeration order is used, so position counts from 1 and follows hash order,
			// not key order.
			int pos = Integer.valueOf(position);
			ShopEntry item = null;
			while (pos > 0) {
				item = (ShopEntry) shopList.get(ids.nextElement());
				pos--;
			}
			contentId = item.getContentId();
		}
		return Integer.valueOf(contentId);
	}

	public static String GetItemCategoryTag(int itemId, String item_type) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);
			return item != null ? item.getCategoryTag() : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static String GetItemContentID(int packageId, String item_type) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(packageId);
			return item != null ? item.getContentId() : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static Image GetItemImage(int itemId, String item_type) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);
			return item != null ? item.getImage() : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static String GetItemName(int itemId) {
		return GetItemName(itemId, SUtils.getStringRS(R.string.k_ItemCash));
	}

	public static String GetItemName(int itemId, String item_type) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);
			return item != null ? item.getName() : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static int GetItemNumber() {
		return GetItemNumber(SUtils.getStringRS(R.string.k_ItemCash));
	}

	public static String GetItemTrackingUID(int itemId, String item_type) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);
			return item != null ? item.getTrackingUID() : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Counts entries that are not hidden; a missing list or any exception gives 0.
	 */
	public static int GetItemNumber(String item_type) {
		try {
			int nbItems = 0;
			Hashtable<Integer, ShopEntry> shopList = getInstance().mShopServer
					.getProfile().getItems(item_type
							.toLowerCase());
			Enumeration<Integer> ids = shopList.keys();
			while (ids.hasMoreElements()) {
				ShopEntry i = (ShopEntry) shopList.get(ids
						.nextElement());
				if (!Boolean.valueOf(i.getAttribute("hidden"))) {
					nbItems++;
				}
			}
			return nbItems;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String GetLastBillingType() {
		return RMS.getLastBillingType();
	}

	/**
	 * Slot 52 holds the carrier name SendRequestExec saved for the last purchase.
	 */
	public static String GetLastCarrierNamePurchased() {
		return RMS.rms_LoadInfo(52);
	}

	public static String GetLastContentIdPurchased() {
		return RMS.getLastContentID();
	}

	public static String GetLastFormattedPricePurchased() {
		return RMS.getLastFormattedPrice();
	}

	/**
	 * Slot 58 holds the item JSON, with display prices added, that SendRequestExec saved for the
	 * last purchase.
	 */
	public static String GetLastItemJsonPurchased() {
		return RMS.rms_LoadInfo(58);
	}

	public static String GetLastItemTrackingUIDPurchased() {
		return RMS.getLastItemTrackingUID();
	}

	public static String[] GetLastOfflineItemsPurchased() {
		return RMS.getLastOfflineItems();
	}

	/**
	 * The last price is stored as a string and parsed here; how empty or malformed text converts
	 * depends on SUtils.parseFloatNumber.
	 */
	public static float GetLastPriceValuePurchased() {
		return SUtils.parseFloatNumber(RMS.getLastPrice());
	}

	public static String GetLastPurchasedBundleInfo() {
		return RMS.getLastPurchasedBundleInfo();
	}

	public static String GetLastPurchasedSubscriptionItemInfo() {
		return RMS.getLastPurchasedSubscriptionItemInfo();
	}

//	Getter for last purchased reward item
	public static String GetLastPurchasedSubscriptionRewardItemInfo() {
		return RMS.getLastPurchasedSubscriptionRewardItemInfo();
	}

	public static long GetLastVirtualCurrencyPurchased() {
		return RMS.getLastVirtualCurrency();
	}

	public static String GetLimitationMessage(){
		// message to display if we are over the limit
		return limitationMessage;
	}

	public static String GetLimitationNextTransactionTime(){
		return limitationNextTransaction;
	}

	public static String GetLimitationSecondsBeforeNextTransaction(){
		return limitationSecondsBeforeNext;
	}

	/**
	 * Asks the CRM whether purchase limits are enabled and reports the answer through
	 * IAP_GetLimitsValidationCB; without connectivity it reports false at once.
	 */
	public static void GetLimitsValidation() {

		if (!Device.hasConnectivity()) {
			IAP_CallBack.IAP_GetLimitsValidationCB(false);
			return;
		}

		String url = "";
		ShopProfile profile = getInstance().mShopServer.getProfile();
		if (profile != null) {
			url = getInstance().mShopServer.getProfile().getCheckLimitUrl();
		}

		if (!SUtils.isValidString(url)) {
			url = SUtils.getStringRS(R.string.k_checklimit_url);
		}

		if (isLegacyBetaStatus() || !SUtils.isValidString(url)) {
			url = SUtils.getStringRS(R.string.k_checklimit_betaurl);
		}

		SUtils.getShopName();
		IABRequestHandler.getInstance();

		StringBuffer urlBuffer = new StringBuffer();

		// *** ACTION CHECK LIMIT
		String urlCRM = Links.IAP_GetCRMUrl();
		// Query for the CRM request: the check-limit action parameter, then the shop parameter set
		// to the profile's store name, or empty when no profile is loaded.
		urlBuffer
				.append("&"
						+ SUtils.getStringRS(R.string.k_getParamActionCheckLimit));

		// *** SHOP
		String crmStore = "";
		if (getInstance().mShopServer.getProfile() != null) {
			crmStore = getInstance().mShopServer.getProfile().getStoreName();
		}
		urlBuffer.append("&" + SUtils.getStringRS(R.string.k_getParamShop)
				+ "=" + crmStore);

		// The game code travels in the header JSON under the app header key.
		JSONObject json = new JSONObject();

		try {
			json.put(SUtils.getStringRS(R.string.k_headerXApp),
					getDemoCode());
		} catch (JSONException e) {

		}

		// send request
		IABRequestHandler.getInstance().sendRequest(urlCRM, urlBuffer.toString(),
				json.toString(), new ResponseListener() {

					@Override
					public void onResponse(Bundle arg0) {
						final int msgID = arg0.getInt("a5");

						// Only message kind 1 with a non-empty JSON body whose "enabled" field is
						// exactly "true" reports true; other answers report false.
						if (msgID == 1) {
							try {
								JSONObject jsonROOT = new JSONObject(
										arg0.getString("a4"));
								if (jsonROOT.length() > 0) {

									String enabledTag = jsonROOT
											.getString("enabled");
									if (enabledTag != null
											&& !enabledTag.equals("")
											&& enabledTag.equals("true")) {
										IAP_CallBack.IAP_GetLimitsValidationCB(true);
										return;
									}

								}

								IAP_CallBack.IAP_GetLimitsValidationCB(false);

							} catch (JSONException e) {

							}
						} else {

							IAP_CallBack.IAP_GetLimitsValidationCB(false);
						}

					}
				});

	}

	/**
	 * Starts restoring purchases. Without a loaded profile both restore callbacks get null and the
	 * result returns to 10; otherwise fresh result sets are created before the request, so results
	 * of an earlier restore are not passed along.
	 */
	public static void GetListItemsRestore() {
		if ((getInstance().mShopServer.getProfile() == null)
				|| (getInstance().mShopServer.getProfile().isEmpty())) {
			IAP_CallBack.IAP_GetListItemsRestoreCB(null);
			IAP_CallBack.IAP_GetListInfoRestoreCB(null);
			setResult(10);
			return;
		}
		restoreItems = new HashSet<String>();
		restoreInfos = new HashSet<String>();
		downloadManagedPurchedItems();
	}

	/**
	 * Turns the restore sets into arrays for the game callbacks; an empty set is passed as null
	 * rather than as an empty array, and a callback is skipped when its set was never created.
	 */
	public static void GetListItemsRestoreCB() {
		if (restoreItems != null) {
			String[] listItemsRestore = (String[]) null;
			if (!restoreItems.isEmpty()) {
				listItemsRestore = new String[restoreItems.size()];
				listItemsRestore = (String[]) restoreItems
						.toArray(listItemsRestore);
			}

			if (listItemsRestore != null) {
				for (int i = 0; i < listItemsRestore.length; i++) {
				}
			}

			IAP_CallBack.IAP_GetListItemsRestoreCB(listItemsRestore);
		}

		if (restoreInfos != null) {
			String[] listInfosRestore = (String[]) null;
			if (!restoreInfos.isEmpty()) {
				listInfosRestore = new String[restoreInfos.size()];
				listInfosRestore = (String[]) restoreInfos
						.toArray(listInfosRestore);
			}

			if (listInfosRestore != null) {
				for (int i = 0; i < listInfosRestore.length; i++) {
				}
			}

			IAP_CallBack.IAP_GetListInfoRestoreCB(listInfosRestore);
		}
	}

	public static String[] GetOfflineItems(int itemId) {
		return GetOfflineItems(itemId, SUtils.getStringRS(R.string.k_ItemCash));
	}

	public static String[] GetOfflineItems(int itemId, String item_type) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);
			return item != null ? item.getOfflineItems() : null;
		} catch (Exception e) {

			return null;
		}
	}

	public static String GetOldContentId(int itemId, String item_type) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);
			return item != null ? item.getBilling().getOldContentId() : null;
		} catch (Exception e) {

			return null;
		}
	}

	/**
	 * Lazily restores the purchased package id from RMS; once set in memory it is not reloaded
	 * until something writes -1 back.
	 */
	public static int GetPackageIDPurchased() {
		if (getInstance().packageId == -1) {
			getInstance().packageId = RMS.getPackageId();
		}
		return getInstance().packageId;
	}

	public static int GetPackageIDPurchasedNTier() {
		return getIndexOfPricepoint(GetPackageIDPurchased(),
				GetPackageTypePurchased());
	}

	/**
	 * The in-memory type wins; an empty string falls back to the type stored in RMS.
	 */
	public static String GetPackageTypePurchased() {
		return getInstance().packageType.equals("") ? RMS.getPackageType()
				: getInstance().packageType;
	}

	/**
	 * "" when the object or the field is missing or the table was never filled; crmRestoreNCI
	 * relies on this to treat unknown types as non-consumable.
	 */
	public static String GetParamIAPObject(String itemId, String param) {
		try {
			String itemObj = iapObjects.getJSONObject(itemId).getString(param);
			return itemObj;
		} catch (Exception ex) {

			return "";
		}
	}

	public static String GetPrice(int itemId) {
		return GetPrice(itemId, SUtils.getStringRS(R.string.k_ItemCash));
	}

	public static String GetPrice(int itemId, String item_type) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);
			return item != null ? item.getBilling().getDisplayPrice() : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static int GetPricePoint(int itemId) {
		return GetPricePoint(itemId, SUtils.getStringRS(R.string.k_ItemCash));
	}

	/**
	 * Cash, coin, bundle and subscription map list positions to price points through the profile;
	 * for another type the profile knows, itemId is ignored and the type's single price point is
	 * returned; otherwise -1.
	 */
	public static int GetPricePoint(int itemId, String item_type) {
		try {
			if (item_type.equalsIgnoreCase(SUtils.getStringRS(R.string.k_ItemCash))) {
				return getInstance().mShopServer.getProfile().getCashPricePoint(itemId);
			} else if (item_type.equalsIgnoreCase(SUtils.getStringRS(R.string.k_ItemCoin))) {
				return getInstance().mShopServer.getProfile().getCoinPricePoint(itemId);
			} else if (item_type.equalsIgnoreCase(SUtils.getStringRS(R.string.k_ItemBundle))) {
				return getInstance().mShopServer.getProfile().getBundlePricePoint(itemId);
			} else if (item_type.equalsIgnoreCase(SUtils.getStringRS(R.string.k_ItemSubscription))) {
				return getInstance().mShopServer.getProfile().getSubscriptionPricePoint(itemId);
			} else if (getInstance().mShopServer.getProfile().hasItemType(item_type)) {
				return getInstance().mShopServer.getProfile().getPricePoint(item_type);
			}
		} catch (Exception e) {
		}
		return -1;
	}

	/**
	 * -1.0 marks a missing item or any failure; otherwise the billing price string is parsed.
	 */
	public static float GetPriceValue(int itemId, String item_type) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);
			if (item != null) {
				return SUtils.parseFloatNumber(item.getBilling().getPriceValue());

			} else {
				return -1.0F;
			}
		} catch (Exception e) {
			return -1.0F;
		}
	}

	/**
	 * Slot 44 holds "0", "1" or "2" as written by SendRequestExec; a missing value reads as "0".
	 */
	public static String GetProfilesStatus() {
		String profileStatus = RMS.rms_LoadInfo(44);
		if ((profileStatus == null) || (profileStatus.equals(""))) {
			profileStatus = "0";
		}
		return profileStatus;
	}

	public static String GetPromoDescription() {
		return getInstance().mShopServer.getProfile().getPromoDescription();
	}

	/**
	 * The attribute is parsed as a float and cast, so "12.7" gives 12 and "-12.7" gives -12; a
	 * missing or bad value gives 0.
	 */
	public static int GetPromoEffectiveDiscount(int itemId, String item_type) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);
			if (item != null) {
				return (int) Float.parseFloat(item.getAttribute("effective_discount"));

			} else {
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/** Get item promo discount as the percentage difference between the item amount and its old amount.
	 * @param itemPosition - position on the list
	 * @param item_type - item type
	 * @return int percent value of promo discount*/
	public static int GetPromoEffectiveDiscountAmount(int itemPosition, String item_type){
		try{
			ShopEntry item = getInstance().mShopServer.getProfile().getItems(item_type.toLowerCase()).get(itemPosition);
			if(item!=null)
			{
				long promo_amount 	= item.getAmount();
				long org_amount 	= item.getOldAmount();

				// Whole-number arithmetic: amount 130 with old amount 110 gives 20*100/110 = 18,
				// truncated before rounding. An old amount of 0 throws ArithmeticException, which
				// the catch turns into 0.
				return Math.round((promo_amount - org_amount)*100/org_amount);
			}else{
				return 0;
			}
		}catch (Exception e) {
			return 0;
		}
	}

	/** Get item promo discount as the percentage difference between the item price and its old price.
	 * @param itemPosition - position on the list
	 * @param item_type - item type
	 * @return int percent value of promo discount
	 */
	public static int GetPromoEffectiveDiscountPrice(int itemPosition, String item_type){
		try {
			ShopEntry item = getInstance().mShopServer.getProfile().getItems(item_type.toLowerCase()).get(itemPosition);
			if(item!=null){

				float promoPrice	= SUtils.parseFloatNumber(item.getBilling().getPriceValue());
				float orgPrice		= SUtils.parseFloatNumber(item.getOldPriceValue());

				// Float arithmetic: price 0.79 with old price 0.99 gives about -20.2, rounded to
				// -20. An old price of 0 does not throw; the infinite or NaN quotient is rounded
				// to Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
				return Math.round((promoPrice - orgPrice)*100/orgPrice);

			}else{
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/** Get promo end date of the shop profile
	 * @return null if the promo has ended, empty String if there is no shop profile, else the promo end date
	 */
	public static String GetPromoEndTime() {
		return promoEnded ? null : getInstance().mShopServer.getProfile() == null ? "": getInstance().mShopServer
				.getProfile()
				.getPromoEndTime();
	}

	public static String GetPromoOldPrice(int itemId) {
		return GetPromoOldPrice(itemId, SUtils.getStringRS(R.string.k_ItemCash));
	}

	/** Get old Price for item and item_type
	 * @param itemId - position of item on list
	 * @param item_type - type of the item type
	 * @return String - price */
	public static String GetPromoOldPrice(int itemId, String item_type) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);
			return item != null ? item.getOldPrice() : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** Get old Price value for item and item_type
	 * @param itemId - position of item on list
	 * @param item_type - type of the item type
	 * @return Float - price */
	public static float GetPromoOldPriceValue(int itemId, String item_type) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);
			if (item == null) {
				return -1.0F;
			}
			String price = item.getOldPriceValue();
			if ((price != null) && (!price.equals(""))) {
				return SUtils.parseFloatNumber(price);
			}
		} catch (Exception e) {
		}
		return -1.0F;
	}

	public static String GetPurchaseReceipts() {
		String profileStatus = RMS.rms_LoadInfo(47);
		if ((profileStatus == null) || (profileStatus.equals(""))) {
			profileStatus = "0";
		}
		return profileStatus;
	}

	public static String GetRestoreCertificate() {
		return RMS.rms_LoadInfo(61);
	}

	public static String GetRestoreTransactionID() {
		return RMS.rms_LoadInfo(60);
	}

	/**
	 * Estimates the current server time by adding the time elapsed since the last refresh to the
	 * server time from the feed, minus 2000 ms. With server time 1000000, refresh at elapsed 50000
	 * and now 65000, it gives 1000000 + 15000 - 2000 = 1013000.
	 */
	public static long GetServerRealTime() {
		long time = SUtils.parseLongNumber(GetServerTime());
		long realTime = SystemClock.elapsedRealtime() - refreshElapsedTime
				+ time;

		return realTime - 2000;
	}

	public static String GetServerTime() {

		String time = getInstance().mShopServer.getProfile().getServerTime();

		// The profile is read first, so a missing profile throws here before the promoEnded check
		// can return null.
		if (promoEnded) {
			return null;
		}

		// An empty server time falls back to the device clock in milliseconds, as a string.
		String servertime = TextUtils.isEmpty(time) ? String
				.valueOf(System.currentTimeMillis()) : time;

		return servertime;
	}

	/**
	 * Passes through only the listed flow numbers; every other flow, and any failure such as a
	 * missing profile, gives 0.
	 */
	public static int GetSpecialFlow() {
		try {
			int flow 		= getInstance().mShopServer.getProfile().getFlow();
			int returnFlow 	= 0;
			if (flow == 17) {
				returnFlow = flow;
			} else if (flow == 16) {
				returnFlow = flow;
			} else if (flow == 38) {
				returnFlow = flow;
			} else if (flow == 35) {
				returnFlow = flow;
			} else if (flow == 43) {
				returnFlow = flow;
			} else if (flow == 36) {
				returnFlow = flow;
			} else if (flow == 34) {
				returnFlow = flow;
			} else if (flow == 20) {
				returnFlow = flow;
			} else if (flow == 30) {
				returnFlow = flow;
			}else if (flow == 18) {
				returnFlow = flow;
			}

			return returnFlow;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int GetSpecialPackageRequirement(int itemId) {
		return GetSpecialPackageRequirement(itemId, SUtils.getStringRS(R.string.k_ItemCash));
	}

	public static int GetSpecialPackageRequirement(int itemId, String item_type) {
		return 0;
	}

	public static String GetSubscriptionItemInfo(int itemId, String item_type) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);
			return item != null ? item.getSubscriptionItemInfo() : null;
		} catch (Exception e) {
			return null;
		}
	}

//	Getter for reward item
	public static String GetSubscriptionRewardItemInfo(int itemId, String item_type) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);
			return item != null ? item.getSubscriptionRewardItemInfo() : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Answers through IAP_GetSubscriptionStatusCB. Without a loaded profile it answers null at
	 * once; otherwise the lookup runs on the UI thread.
	 */
	public static void GetSubscriptionStatus(final String contentId) {
		if ((getInstance().mShopServer.getProfile() == null)
				|| (getInstance().mShopServer.getProfile().isEmpty())) {
			IAP_CallBack.IAP_GetSubscriptionStatusCB(null);
			return;
		}

		getInstance().activity.runOnUiThread(new Thread() {
			@Override
			public void run() {
				try {
					ShopProfile profile = getInstance().mShopServer.profile;
					if (profile == null) {
						throw new NullPointerException();
					}

					// find the entry whose billing has the requested content id
					ShopEntry item = null;
					// Linear search over all entries for a billing content id that equals
					// contentId; a null contentId or no match leaves item null, so the next check
					// throws and the catch reports null.
					if (contentId != null) {
						Enumeration<?> keys = profile.getEntries().keys();
						while (keys.hasMoreElements()) {
							ShopEntry entry = profile.getEntries().get(keys.nextElement());
							if (contentId.equals(entry.getBilling().getContentId())) {
								item = entry;
								break;
							}
						}
					}

					if (item.getBilling() == null) {
						throw new NullPointerException();
					}

				} catch (Exception e) {

					IAP_CallBack.IAP_GetSubscriptionStatusCB(null);
				}

			}
		});

	}

	/**
	 * Returns the terms of the first non-null entry found while enumerating the shopping lists in
	 * hash order, skipping lists with an empty name; null when there is none or anything throws.
	 */
	public static String GetTermsAndConditions() {
		try {

			Hashtable<String, Hashtable<Integer, ShopEntry>> shoppingListsTable = getInstance().mShopServer
					.getProfile().getShoppingLists();

			Enumeration<String> listKey = shoppingListsTable.keys();

			if (listKey != null)
				while (listKey.hasMoreElements()) {

					String typeItemList = listKey.nextElement();
					if ((typeItemList == null) || (typeItemList.equals("")))
						continue;
					// temp table of items
					Hashtable<Integer, ShopEntry> items = shoppingListsTable
							.get(typeItemList);

					for (Enumeration<ShopEntry> elements = items.elements(); elements
							.hasMoreElements();) {

						ShopEntry item = elements.nextElement();
						if (item != null) {
							return item.getBilling().getTermsAndConditions();

						}
					}

				}

		} catch (Exception e) {
		}

		return null;
	}

	public static String GetTermsAndConditions(int itemId) {
		return GetTermsAndConditions(itemId, SUtils.getStringRS(R.string.k_ItemCash));
	}

	public static String GetTermsAndConditions(int itemId, String item_type) {

		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);

			return item != null ? item.getBilling().getTermsAndConditions() : null;

		} catch (Exception e) {
			return null;
		}
	}

	public static String GetTransactionID() {
		return RMS.getTransactionID();
	}

	/**
	 * Refreshes the profile synchronously; an empty profile ends in result 11 with error -7,
	 * otherwise the countdown base and its reference time are recomputed together.
	 */
	public static void GetUpdateProfileInfo() {
		getInstance().mShopServer.refreshProfile();
		if (getInstance().mShopServer.getProfile().isEmpty()) {

			setResult(11);
			setError(-7);
		} else {
			// get base to use to calculate remaining time to promo end
			refreshElapsedTime = SystemClock.elapsedRealtime();

			promoCountDownBase = SUtils.computeCountDownTime(GetPromoEndTime(), GetServerTime());
		}
	}

	public static int Get_HDIDFV_Update() {

		return hdidfvUpdate;
	}

	/**
	 * True only when every entry of the type has a "position" attribute; an empty list also gives
	 * true, and a missing list throws to the caller.
	 */
	public static boolean HasPositionAttribute(String item_type) {
		boolean flag = true;
		Hashtable<Integer, ShopEntry> shopList = getInstance().mShopServer
				.getProfile().getItems(item_type
						.toLowerCase());
		Enumeration<Integer> ids = shopList.keys();
		ShopEntry item = null;
		while (ids.hasMoreElements()) {
			item = (ShopEntry) shopList.get(ids.nextElement());
			if (item.getAttribute("position") == null) {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Convenience start-up: points Utils at the game activity, then runs the full Init with fixed
	 * settings, among them limitation and debug on, the feed reload loop on, and HDIDFV mode 2.
	 */
	public static void Init() {
		Utils.setContext(com.solsatra.android.GloftANPH.GLUtils.SUtils.getActivity());
		Init(Utils.getActivity(), false, "", false, false, 0, true,
				"USE_IAP_GL_SHOP", false, true, false, true, 2, false, false, false, true, true, true);
	}

	/**
	 * Must run before any other call. It stores the flags, decrypts keys and objects, reads
	 * locale, download code, version and unlock code, then creates a fresh ShopServer and sets up
	 * device values. initialized becomes true here, or later from the fake SIM dialog.
	 */
	public static void Init(Activity activity, boolean supportOEMProfiles,
			String aExtraKey, boolean disableSMSProfiles,
			boolean disableHTTPProfiles, int samsungDevFlag,
			boolean enableLimitation, String sType, boolean enableCRM, boolean disableFormation, boolean dummy,
			boolean enableDebug, int IDFV_Update, boolean enableSMSEncryption, boolean isCHNRegion, boolean smsSendWithoutAsk, boolean noURLEncoding, boolean needFeedRefresh, boolean disableCCBilling) {

		debugEnabled = enableDebug;

		hdidfvUpdate = IDFV_Update;
		// SDK levels above 22 force mode 2, so only HDIDFV is sent whatever the caller passed.
		if (Build.VERSION.SDK_INT > 22) {
			hdidfvUpdate = 2;
		}

		SUtils.setContext(activity);
		getInstance().activity = (Activity) SUtils.getContext();

		getInstance().oemProfilesSupported = supportOEMProfiles;
		getInstance().smsProfilesDisabled = disableSMSProfiles;
		getInstance().httpProfilesDisabled = disableHTTPProfiles;
		getInstance().mSamsungDevFlag = samsungDevFlag;

		// Keys must load before objects, because InitIAPObjects decrypts its file with a key taken
		// from iapKeys.
		InitIAPKeys();
		InitIAPObjects();

		storeConfigFlag = CRMStoreConfig.getInstance().getStoreCount();

		// Loads the SMS-sent and redeem flags from RMS into the instance before any feed or
		// purchase call reads them.
		checkMessageSent();

		// locale info
		Locale l = Locale.getDefault();
		// Language and locale are stored lowercased, for example "en" and "en_us"; setLanguage can
		// replace the language later.
		getInstance().mLanguage = l.getLanguage().toLowerCase(
				Locale.US);
		getInstance().mLocale = l.toString().toLowerCase(Locale.US);

		getInstance().dynamicFeedUrl = SUtils.getJADProperty(SUtils
				.getStringRS(R.string.k_getJADDynamicFeedURL));

		getInstance().mDownloadCode = SUtils.GetSerialKey();

		getInstance().mVersionNumber = SUtils.GetVersionNumber();

		// Reads the stored unlock code; when none exists, a new token is generated and saved under
		// lookupKeys[1] so later verification compares against the same code.
		getInstance().mUnlockCode = getUnlockCode();

		if (getInstance().mUnlockCode.equals("")) {
			getInstance().mUnlockCode = SUtils.TokenGenerator();
			RMS.rmsSave(lookupKeys[1], getInstance().mUnlockCode);
		}

		extraKey = aExtraKey;

		needsFeedRefresh = needFeedRefresh;

		refreshThreadStarted = false;

		limitationEnabled = enableLimitation;

		storeType = sType;

		crmEnabled = enableCRM;

		// credit card feature
		isCreditCardEnabled();

		String legacyBetaStatusOnJad = SUtils.getJADProperty(SUtils
				.getStringRS(R.string.k_Legacy_Beta_Flag));

		// Legacy beta mode is on only when the build property is exactly "1".
		legacyBetaStatus = ((legacyBetaStatusOnJad != null) && legacyBetaStatusOnJad.equals("1")) ? true : false;

		// Turning on SMS encryption also switches the confirmation dialog to its alternate text
		// set.
		if (enableSMSEncryption) {
			smsEncryptionEnabled = true;
			useWPIAP = true;
		}

		// With the fake SIM operator build flag, initialized stays false until the user answers
		// the dialog posted to the main thread, so GetFeed and Update stay inactive until then.
		if (isFakeSimOperatorEnabled()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showInputSimOperatorDialog();
				}
			});
		} else {
			getInstance().initialized = true;
		}

		feedRefreshed = false;

		if (IAP_VER != null) {
			IAP_VER = IAP_VER + "";
		}

		// A new ShopServer drops any profile loaded before, so Init a second time requires loading
		// the feed again.
		getInstance().mShopServer = new ShopServer();

		// Replaces the default headers with the CRM accept header and form encoding for later
		// requests.
		acceptHeader = SUtils.getStringRS(R.string.k_accepEcomCRM19);
		contentTypeHeader = "application/x-www-form-urlencoded";

		Device.InitDeviceValues();

		paused = false;
	}

	/**
	 * Decrypts the key file in two steps: the whole asset with a key derived from the product id
	 * in variant 2, then each value with variant 1. Any failure leaves iapKeys holding only the
	 * entries added so far.
	 */
	public static void InitIAPKeys() {
		try {
			iapKeys = new JSONObject();
			String strData = new String(SUtils.readAsset(SUtils
					.getStringRS(R.string.k_IAPKeysFile), false));
			JSONObject json = new JSONObject(
					XXTEA.DecryptString(
							strData,
							SUtils.KeyGenerator(SUtils.getJADProperty(SUtils
									.getStringRS(R.string.k_getJADGameProductId)),
									2)));
			// Each key name is kept as is; only its value is decrypted.
			Iterator<?> x = json.keys();
			while (x.hasNext()) {
				String key = x.next().toString();
				String value = XXTEA.DecryptString(json.getString(key),
						SUtils.KeyGenerator(SUtils.getJADProperty(SUtils
								.getStringRS(R.string.k_getJADGameProductId)),
								1));
				iapKeys.put(key, value);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Decrypts the object file with the default key from iapKeys and indexes each object by its
	 * lowercased "id"; when two objects share an id the later one replaces the earlier, and a
	 * failure leaves the table partly filled.
	 */
	public static void InitIAPObjects() {
		try {
			iapObjects = new JSONObject();
			String strData = new String(XXTEA.MD5Decryp(SUtils.readAsset(
					SUtils.getStringRS(R.string.k_IAPObjectsFile), false),
					GetIAPKey(SUtils
							.getStringRS(R.string.k_kdefaultKey))));
			JSONArray jarray = new JSONArray(strData);
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject object = jarray.getJSONObject(i);
				String itemID = object.getString("id");
				iapObjects.putOpt(itemID.toLowerCase(), object);
			}
		} catch (Exception ex) {

		}
	}

	public static boolean IsDebug() {
		return debugEnabled;
	}

	public static boolean IsEnableSMSEncryption() {
		return smsEncryptionEnabled;
	}

	/**
	 * Slots 59, 62 and 63 are each read as flags that are true only for the exact string "1".
	 */
	public static boolean IsLastPurchaseRedeem() {
		String result = RMS.rms_LoadInfo(59);
		return (result != null) && (result.equals("1"));
	}

	public static boolean IsLastPurchaseRestore() {
		String result = RMS.rms_LoadInfo(62);
		return (result != null) && (result.equals("1"));
	}

	public static boolean IsLastPurchaseSubscription() {
		String result = RMS.rms_LoadInfo(63);
		return (result != null) && (result.equals("1"));
	}

	public static boolean IsUseWPIAP() {
		return useWPIAP;
	}

	/**
	 * Checks the stored unlock code against the package, then hands the outcome to VerifyProcess,
	 * which only starts verification when the check passed.
	 */
	public static boolean NewVerifyRequest(int packageId) {
		return VerifyProcess(verifyRequest(packageId));
	}

	public static boolean NewVerifyRequest(String key) {
		return VerifyProcess(verifyRequest(key));
	}

	public static void SendRequest(int packageId) {
		SendRequest(packageId, SUtils.getStringRS(R.string.k_ItemCash), 0L);
	}

	public static void SendRequest(int packageId, long cashPromoned) {
		SendRequest(packageId, SUtils.getStringRS(R.string.k_ItemCash), cashPromoned);
	}

	public static void SendRequest(int packageId, String type) {
		SendRequest(packageId, type, 0L);
	}

	/**
	 * Starts a purchase for the item at packageId in the list of this type. Either the request is
	 * executed at once, or a confirmation dialog is built on the UI thread and shown by a second
	 * runnable posted after it. Any exception while preparing gives result 3.
	 */
	public static void SendRequest(final int packageId, final String type,
			final long cashPromoned) {
		try {

			setResult(1);

			// Package id and type are stored on the instance first, because the dialog runnables
			// and click listeners read them back from there rather than from the arguments.
			instance.packageId = packageId;
			instance.packageType = type;

			ShopEntry entry = getInstance().mShopServer
					.getProfile().getItems(instance.packageType.toLowerCase())
					.get(instance.packageId);

			int priceType = entry.getBilling().getPriceType();
			String billingMethod = GetBillingType(packageId, type);

			String itemDirectPrice = entry.getDirectPrice();
			// An item counts as direct when its direct price is set and not "0", or when it is a
			// bundle.
			boolean isDirectItem = ((itemDirectPrice != null)
					&& (!itemDirectPrice.equals("0")))
					|| (entry.getItemType().equalsIgnoreCase(SUtils.getStringRS(R.string.k_ItemBundle)));

			// purchases that need no confirmation dialog are sent directly
			 if((!(SUtils.getStringRS(R.string.k_HTTPBilling)
			  .equals(billingMethod))
			  && !(SUtils.getStringRS(R.string.k_SMSBilling)
			  .equals(billingMethod)) && !(isCCBilling(billingMethod)))
			  || (priceType == 255 && !isCCBilling(billingMethod))
			  || (priceType == 0 && !isCCBilling(billingMethod) && !(isDirectItem))
			  || RMS.isRedeemUnlocked() || (
			  (isCCBilling(billingMethod)) &&
			(entry.getCreditCardFlag() == 1) )){
			 	// No dialog is needed when the billing is not HTTP, SMS or card-type; or the price
			 	// type is 255 and the billing is not card-type; or the price type is 0 and the
			 	// item is neither card-type nor direct; or redeem is unlocked; or card-type
			 	// billing has credit card flag 1.
			 	SendRequestExec(getInstance().packageId, getInstance().packageType, cashPromoned);
			 	return;
			 }

			getInstance().mShopServer.getProfile().getFlow();

			getInstance().activity.runOnUiThread(new Thread() {
				@Override
				public void run() {

					ShopEntry selectedItem = getInstance().mShopServer.profile
							.getItems(instance.packageType.toLowerCase())
							.get(instance.packageId);
					BillingBase billing = selectedItem.getBilling();

					String purchaseText = billing.getText("purchase_confirm");
					String isCloseText = billing.getText("ok");
					String noCloseText = billing.getText("later");

					String tncText = getInstance().mShopServer.profile.getTermsTitle();

					// Held final so the confirm click listener can read it later.
					final boolean isCCBilling = isCCBilling(IAPLib.GetBillingType(
							packageId, type));

					SUtils.getStringRS(R.string.k_WAPCCBilling);

					if (isCCBilling) {
						purchaseText = SUtils
								.getLocalizedString(R.string.title_payment_selection);
						isCloseText = SUtils
								.getLocalizedString(R.string.btn_ok);
						noCloseText = SUtils
								.getLocalizedString(R.string.btn_canel);
					}
					String wp8natureIAPAgreaterHint = "";
					String wp8natureIAPAgreaterTopTextReplaceBTNConfirm = "";
					// With the alternate text set enabled, both button labels come from that set,
					// replacing the card labels as well.
					if (useWPIAP == true) {
						billing.getText("hint_wp8");

						wp8natureIAPAgreaterHint = billing.getText("send_sms_wp8");
						wp8natureIAPAgreaterTopTextReplaceBTNConfirm = billing.getText("phone_account_notification_wp8");
						isCloseText = billing.getText("confirm_wp8");
						noCloseText = billing.getText("back_wp8");

					}

					// Pipes are removed and literal backslash-n pairs become real line breaks, so
					// "Buy|\nnow" becomes "Buy", a line break, then "now".
					if (purchaseText != null) {
						purchaseText = purchaseText.replace("|", "").replace(
								"\\n", System.getProperty("line.separator"));
					}

					// If any of the three texts is missing, the purchase runs without a dialog;
					// purchaseDialog is set to null so the show runnable posted next does nothing.
					if ((purchaseText == null) || (isCloseText == null)
							|| (noCloseText == null)) {
						SendRequestExec(getInstance().packageId, getInstance().packageType,
								0L);
						getInstance().purchaseDialog = null;
						return;

					}

					int layoutId = getOSConfirmationLayout(selectedItem);

					// Orientation 1 is portrait, which allows 10 lines; otherwise 7 lines.
					int maxLine = (SUtils.getContext().getResources()
							.getConfiguration().orientation == 1) ? 10 : 7;

					getInstance().purchaseDialog = null;
					getInstance().purchaseDialog = new Dialog(
							getInstance().activity);

					// Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before
					// setContentView.
					getInstance().purchaseDialog.requestWindowFeature(1);

					// A transparent background, so only the layout's own drawing is visible.
					getInstance().purchaseDialog.getWindow()
							.setBackgroundDrawable(
									new ColorDrawable(0));

					getInstance().purchaseDialog.setContentView(layoutId);

					// Smart-promo layouts show two texts: the below-buttons text goes into the
					// second view, and the main text is replaced by the above-buttons text.
					if (layoutId == R.layout.iap_layout_osconfirmation_sp
							|| layoutId == R.layout.iap_layout_osconfirmation_sp_directiap) {

						TextView text = (TextView) getInstance().purchaseDialog
								.findViewById(R.id.textView2);

						text.setMaxLines(maxLine);
						text.setTextSize(16);
						text.setMovementMethod(ScrollingMovementMethod
								.getInstance());
						String buttonText = billing.getText("purchase_confirm_below_buttons");
						purchaseText = billing.getText("purchase_confirm_above_buttons");

						text.setText(buttonText);

					} else if (isCCBilling) {// This is for Credit Card option
						// Card-type billing switches to the selection layout; each radio button
						// stays visible only if the item offers that billing. In this group a
						// later setChecked call wins, so the preselection is card, then the second
						// type, then the first.
						getInstance().purchaseDialog
								.setContentView(R.layout.iap_layout_osselection_cc);
						RadioGroup group = (RadioGroup) getInstance().purchaseDialog
								.findViewById(R.id.RadioGroup1);
						RadioButton wapBillingBtn = (RadioButton) getInstance().purchaseDialog
								.findViewById(R.id.RadioButton1);
						RadioButton paypalBillingBtn = (RadioButton) getInstance().purchaseDialog
								.findViewById(R.id.RadioButton2);
						RadioButton amazonBillingBtn = (RadioButton) getInstance().purchaseDialog
								.findViewById(R.id.RadioButton3);

						if (selectedItem
								.hasBilling(SUtils
										.getStringRS(R.string.k_WAPPayPalBilling))) {
							paypalBillingBtn.setText("PayPal");
							paypalBillingBtn.setChecked(true);
						} else {
							paypalBillingBtn.setVisibility(View.GONE);
						}

						if (selectedItem
								.hasBilling(SUtils
										.getStringRS(R.string.k_WAPAmazonBilling))) {
							amazonBillingBtn.setText("Amazon");
							amazonBillingBtn.setChecked(true);
						} else {
							amazonBillingBtn.setVisibility(View.GONE);
						}

						if (selectedItem
								.hasBilling(SUtils
										.getStringRS(R.string.k_WAPCCBilling))) {
							wapBillingBtn.setText(SUtils
									.getLocalizedString(R.string.credit_card));
							wapBillingBtn.setChecked(true);
						} else {
							wapBillingBtn.setVisibility(View.GONE);
						}

						// The layout id is updated so the width and text rules below treat the
						// dialog as the selection layout.
						layoutId = R.layout.iap_layout_osselection_cc;
					}

					getInstance().purchaseDialog.setCancelable(false);
					getInstance().purchaseDialog.setTitle(null);
					Button btnOK = (Button) getInstance().purchaseDialog
							.findViewById(R.id.button1);
					Button btnCancel = (Button) getInstance().purchaseDialog
							.findViewById(R.id.button2);

					btnOK.setTextSize(16);
					btnCancel.setTextSize(16);

					TextView tx1 = (TextView) getInstance().purchaseDialog
							.findViewById(R.id.textView1);
					LinearLayout LLText = (LinearLayout) getInstance().purchaseDialog
							.findViewById(R.id.TextLayout);

					String s = getLanguage();

					// For Arabic the message is aligned to the right.
					if (s.equalsIgnoreCase("AR")) {
						tx1.setGravity(Gravity.RIGHT);

					}
					WindowManager wm = (WindowManager) SUtils
							.getContext()
							.getSystemService("window");
					Display display = wm.getDefaultDisplay();

					int width = display.getWidth(); // deprecated
					ViewGroup.LayoutParams params = LLText.getLayoutParams();

					// Wide landscape screens (width over 700, orientation 2) get a fixed text
					// width: 70% in general, 90% for the Germany and direct layouts, so a
					// 1280-pixel width gives 896 or 1152.
					if ((width > 700)
							&& (SUtils.getContext().getResources()
									.getConfiguration().orientation == 2)) {

						if ((layoutId != R.layout.iap_osconfirmation_germany)
								&& (layoutId != R.layout.iap_layout_osconfirmation_directiap)
								&& (layoutId != R.layout.iap_layout_osconfirmation_sp_directiap)) {
							params.width = width * 70 / 100;
						} else {
							params.width = width * 90 / 100;
						}

					}

					// For direct-price items on non-smart-promo layouts, the direct purchase text
					// replaces the message when it exists, falling back to the regular purchase
					// text; an empty result keeps the previous text.
					if (!isCCBilling) {
						// items with a direct price use the direct IAP confirmation text
						String price = selectedItem.getDirectPrice();
						if ((price != null)
								&& (!price.equals("0"))
								&& (layoutId != R.layout.iap_layout_osconfirmation_sp_directiap)
								&& (layoutId != R.layout.iap_layout_osconfirmation_sp)) {

							String indirectTextID = (billing.getText("direct_iap_purchase_confirm") == null) ? "purchase_confirm"
									: "direct_iap_purchase_confirm";
							String text = billing.getText(indirectTextID);
							if (!TextUtils.isEmpty(text)) {
								purchaseText = text.replace("|", "");
							}
						}
					}

					// direct buy IAP pop up text
					if ((layoutId == R.layout.iap_osconfirmation_germany)
							|| (layoutId == R.layout.iap_layout_osconfirmation_directiap)
							|| (layoutId == R.layout.iap_layout_osconfirmation_sp_directiap)) {
						// Direct and Germany layouts keep the message to 5 lines to leave room for
						// the terms link.
						tx1.setMaxLines(5);
					} else {
						tx1.setMaxLines(maxLine);
					}

					tx1.setTextSize(16);
					tx1.setMovementMethod(ScrollingMovementMethod.getInstance());

					// Placeholders are filled after every override above, so whichever text ends
					// up shown gets the item's values.
					purchaseText = CorrectTextConfirmation(purchaseText,
							selectedItem);
					tx1.setText(purchaseText);
					// The labels are crossed on purpose: button2 (btnCancel) shows the confirm
					// text and buys, and button1 (btnOK) shows the later text and cancels.
					btnCancel.setText(isCloseText);
					btnOK.setText(noCloseText);

					btnCancel.setTransformationMethod(null);
					btnOK.setTransformationMethod(null);
					if (useWPIAP == true) {
						setTextForConfirmationScreenWP8(wp8natureIAPAgreaterTopTextReplaceBTNConfirm, wp8natureIAPAgreaterHint);
					}
					btnCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// For card-type billing, the checked radio button decides the billing
							// type, written both to the billing and to the entry before the
							// request runs.
							if (isCCBilling) {
								ShopEntry selectedItem = (ShopEntry) getInstance().mShopServer.profile
										.getItems(instance.packageType
												.toLowerCase()).get(
												instance.packageId);
								BillingBase billing = selectedItem.getBilling();

								RadioGroup gr = (RadioGroup) getInstance().purchaseDialog
										.findViewById(R.id.RadioGroup1);
								int onlineCCV = gr.getCheckedRadioButtonId();
								if (onlineCCV == R.id.RadioButton1) {
									billing.billingType = SUtils
											.getStringRS(R.string.k_WAPCCBilling);
									selectedItem.billingType = SUtils.getStringRS(R.string.k_WAPCCBilling);
								} else if (onlineCCV == R.id.RadioButton2) {
									billing.billingType = SUtils
											.getStringRS(R.string.k_WAPPayPalBilling);
									selectedItem.billingType = SUtils
											.getStringRS(R.string.k_WAPPayPalBilling);
								} else if (onlineCCV == R.id.RadioButton3) {
									billing.billingType = SUtils
											.getStringRS(R.string.k_WAPAmazonBilling);
									selectedItem.billingType = SUtils
											.getStringRS(R.string.k_WAPAmazonBilling);
								}
							}
							SendRequestExec(getInstance().packageId,
									instance.packageType, cashPromoned);
							getInstance().purchaseDialog.cancel();
						}
					});

					// Declining ends the flow with result 10, error -100 and the cancel callback,
					// which also clears the in-progress flag through setResult.
					btnOK.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getInstance().purchaseDialog.cancel();
							setResult(10);
							setError(-100);
							IAP_CallBack.IAP_OnPurchaseRequestCancelCallback();
						}
					});

					getInstance().purchaseDialog
							.setOnKeyListener(new DialogInterface.OnKeyListener() {
								@Override
								public boolean onKey(DialogInterface dialog,
										int keyCode, KeyEvent event) {
									// Back acts like declining, but only on key up (action 1);
									// returning true consumes every key, so the dialog cannot be
									// dismissed in other ways.
									if ((keyCode == KeyEvent.KEYCODE_BACK)
											&& (event.getAction() == 1)) {

										getInstance().purchaseDialog.cancel();
										setResult(10);
										setError(-100);
										IAP_CallBack
												.IAP_OnPurchaseRequestCancelCallback();
									}
									return true;
								}
							});

					if ((layoutId == R.layout.iap_osconfirmation_germany)
							|| (layoutId == R.layout.iap_layout_osconfirmation_directiap)
							|| (layoutId == R.layout.iap_layout_osconfirmation_sp_directiap)) {

						// Direct and Germany layouts carry a terms button; direct-price items use
						// the direct terms title when the profile has one.
						Button btnTnC = (Button) getInstance().purchaseDialog
								.findViewById(R.id.btnTnC);
						String itemTNC = selectedItem.getDirectPrice();
						if ((itemTNC != null) && (!itemTNC.equals("0"))) {
							String indirectTextID = getInstance().mShopServer.profile
									.getText("direct_iap_tnc_title");
							if (!TextUtils.isEmpty(indirectTextID)) {
								tncText = indirectTextID;
							}
						}

						tncText = tncText.replace("|", "");

						btnTnC.setTextSize(16);
						btnTnC.setText(tncText);
						btnTnC.setTransformationMethod(null);

						// Reset each time the dialog is built, so a guard left set by an earlier
						// dialog cannot block the terms link.
						termDialogShowing = false;

						btnTnC.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (termDialogShowing == false) {
									termDialogShowing = true;

									ShopEntry selectedItem = (ShopEntry) getInstance().mShopServer.profile
											.getItems(instance.packageType
													.toLowerCase()).get(
													instance.packageId);

									int flow = selectedItem.getBilling().flow;
									String language = getLanguage();

									String btnOKText = SUtils
											.getLocalizedString(R.string.btn_ok,
													language);
									// Flow 17 labels the terms dialog's button as exit instead of
									// OK.
									if (flow == 17) {
										btnOKText = SUtils.getLocalizedString(
												R.string.btn_exit, language);
									}

									showTermAndConditionDialog(getShopProfile()
											.getTermsTitle(), GetTermsAndConditions(),
											btnOKText);

								}

							}
						});

						// The direct layouts also show the terms title as an underlined, clickable
						// text view that opens the same terms dialog.
						if ((layoutId == R.layout.iap_layout_osconfirmation_directiap)
								|| (layoutId == R.layout.iap_layout_osconfirmation_sp_directiap)) {
							if ((itemTNC != null) && (!itemTNC.equals("0"))) {
								String indirectTextID = getInstance().mShopServer.profile
										.getText("direct_iap_tnc_title");
								if (!TextUtils.isEmpty(indirectTextID)) {
									tncText = indirectTextID;
								}
							}
							String tncLinkText = tncText.replace("|", "");

							btnTnC.setTextSize(16);
							btnTnC.setText(tncLinkText.trim());
							btnTnC.setTransformationMethod(null);

							termDialogShowing = false;

							TextView iapTnC = (TextView) getInstance().purchaseDialog
									.findViewById(R.id.textView);

							SpannableString wrappedString = new SpannableString(
									tncLinkText);
							wrappedString.setSpan(new UnderlineSpan(), 0,
									tncLinkText.length(), 51);

							iapTnC.setText(wrappedString);

							ViewGroup.LayoutParams iapTnCParams = iapTnC
									.getLayoutParams();
							// -2 is WRAP_CONTENT, so the link is only as wide as its text.
							iapTnCParams.width = -2;
							iapTnC.requestLayout();

							iapTnC.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (termDialogShowing == false) {
										termDialogShowing = true;

										ShopEntry selectedItem = (ShopEntry) getInstance().mShopServer.profile
												.getItems(instance.packageType
														.toLowerCase())
												.get(instance.packageId);

										int flow = selectedItem.getBilling().flow;
										String language = getLanguage();

										String btnOKText = SUtils.getLocalizedString(
												R.string.btn_ok, language);
										if (flow == 17) {
											btnOKText = SUtils
													.getLocalizedString(
															R.string.btn_exit,
															language);
										}

										showTermAndConditionDialog(
												getShopProfile().getTermsTitle(),
												GetTermsAndConditions(),
												btnOKText);

									}
								}
							});
						}
					}

				}
			});

			getInstance().activity.runOnUiThread(new Thread() {
				@Override
				public void run() {
					// the dialog is built by the runnable posted before this one, or not at all
					if ((getInstance() == null)
							|| (getInstance().purchaseDialog == null)) {
						return;

					}
					getInstance().purchaseDialog.show();
				}
			});
		} catch (Exception e) {
			setResult(3);
		}
	}

	/**
	 * Finds the entry by id, then purchases it through its billing's package id and the entry's
	 * item type; a lookup failure gives result 3.
	 */
	public static void SendRequest(String aContentID, long cashPromoned) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getEntry(aContentID);

			SendRequest(SUtils.parseIntNumber(item.getBilling().getPackageId()),
					item.getItemType(), cashPromoned);
		} catch (Exception e) {
			setResult(3);
		}

	}

	/**
	 * Runs a confirmed purchase. It returns at once while another transaction is marked in
	 * progress, marks this one, records the store config status and sets result 1, then does the
	 * limit check, RMS bookkeeping and billing start on a new looper thread.
	 */
	public static void SendRequestExec(final int packageId, final String type,
			final long cashPromoned) {
		try {
			if (isTransactionInProgress()) {
				return;
			}

			// The request-sent callback is skipped during a redeem, which repeats an earlier
			// purchase.
			if (!RMS.isRedeemUnlocked()) {
				IAP_CallBack.IAP_OnPurchaseRequestSentCallback();
			}

			markTransactionInProgressStatus();
			String profileStatus = "0";
			// Status "0" means store config disabled, "1" enabled but not loaded, "2" enabled and
			// loaded.
			if (CRMStoreConfig.getInstance().isEnabled()) {
				profileStatus = "1";
				if (CRMStoreConfig.getInstance().isLoaded()) {
					profileStatus = "2";
				}
			}
			RMS.rms_SaveInfo(profileStatus, 44);

			setResult(1);

			new Thread(new Runnable() {
				@Override
				public void run() {
					// The thread gets a looper because billing code started here may need a
					// message queue; Looper.loop at the end keeps the thread alive.
					Looper.prepare();
					ShopEntry shopEntry = getInstance().mShopServer.profile
							.getItems(type.toLowerCase()).get(
									packageId);

					BillingBase billing = shopEntry.getBilling();
					int flow = getInstance().mShopServer.profile.getFlow();
					// -1000 stops without a message; 403 or 429 shows the stored limit message,
					// whose OK sets result 10. Anything else continues with the purchase.
					int connParam = billing.checkLimit(shopEntry);
					if (connParam == -1000) {
						return;
					} else if (connParam == 403 || connParam == 429) {
						showIAPLimitationWarning(GetLimitationMessage());
						return;
					}

					// save to RMS
					getInstance().packageId = packageId;
					getInstance().packageType = type;

					// Package id and type are saved before the billing starts, so
					// CheckPendingVerification and GetPackageIDPurchased can find them after a
					// restart.
					RMS.rmsSave(UpdateConfigTable.lookupKeys[2], String
							.valueOf(getInstance().packageId));
					RMS.rmsSave(UpdateConfigTable.lookupKeys[6],
							getInstance().packageType);

					RMS.saveLastPrice(billing.getPriceValue());
					RMS.saveLastProfileID(billing.profileId);
					RMS.saveLastCurrency(billing.currency);

					// A positive promoted amount overrides the item's amount as the currency
					// granted; 0 or less uses the item's own amount.
					long lastCurrencyAmount = cashPromoned;
					if (lastCurrencyAmount <= 0) {
						lastCurrencyAmount = getVirtualCurrency(packageId,
								type);
					}
					RMS.saveLastVirtualCurrency(String
							.valueOf(lastCurrencyAmount));

					RMS.saveLastOfflineItems(shopEntry.getOfflineItems());

					String trackingUID = shopEntry.getAttribute("tracking_uid");
					RMS.rms_SaveInfo(trackingUID, 50);

					RMS.saveVerificationInformation(billing);
					RMS.saveLastFlowType(flow);
					RMS.saveLastPackOrderPurchased(getPackOrderPurchased(
							packageId, type));
					// The item JSON is looked up by the entry's id through the String overload of
					// getItemJson.
					RMS.rms_SaveInfo(getItemJson(shopEntry.entryId), 58);
					RMS.rms_SaveInfo(billing.getCarrierName(), 52);

					RMS.rms_SaveInfo(
							String.valueOf(getOldVirtualCurrency(packageId,
									type)), 54);

					// initPurchase must come before startPurchase; both get the entry's content
					// id.
					billing.initPurchase(shopEntry.getContentId());

					billing.startPurchase(shopEntry.getContentId());

					// Bundles and subscriptions also store their extra item information so the
					// game can read it after the purchase completes.
					if (type
							.toLowerCase()
							.equals(SUtils.getStringRS(R.string.k_ItemBundle)
									.toLowerCase())) {
						// get the bundle info
						String bundleInfo = GetBundleItemInfo(packageId, type);
						RMS.saveLastPurchasedBundleInfo(bundleInfo);

					} else if (type
							.toLowerCase()
							.equals(SUtils
									.getStringRS(R.string.k_ItemSubscription)
									.toLowerCase())) {
						// get Subscription items
						RMS.saveLastPurchasedSubscriptionItemInfo(GetSubscriptionItemInfo(packageId, type));
						RMS.saveLastPurchasedSubscriptionRewardItemInfo(GetSubscriptionRewardItemInfo(packageId, type));
					}
					Looper.loop();
				}
			}).start();
		} catch (Exception e) {
			setResult(3);
		}
	}

	/**
	 * Passes card details to the first coin item whose billing has the card billing type, and
	 * looks among cash items only when no coin item matched. Items with another billing class
	 * throw on the cast, and the per-item catch skips them.
	 */
	public static void SetCardInfo(String cardSerial, String cardPassword,
			int cardValue, int cardProvider) {
		// Loops over the count of visible items, using each index as a position for GetPricePoint
		// and then the price point as the key of the item list.
		int itemTotal = GetItemNumber(SUtils.getStringRS(R.string.k_ItemCoin));
		boolean status = false;
		for (int i = 0; i < itemTotal; i++) {
			int pricePoint = GetPricePoint(i, SUtils.getStringRS(R.string.k_ItemCoin));
			try {
				ShopEntry shopItem = getInstance().mShopServer
						.getProfile().getItems(
								SUtils.getStringRS(R.string.k_ItemCoin)
										.toLowerCase()).get(pricePoint);

				if (shopItem != null) {
					ShenzhoufuBilling shenzhoufu = (ShenzhoufuBilling) shopItem
							.getBilling();
					if (shenzhoufu
							.getBillingType()
							.equals(SUtils
									.getStringRS(R.string.k_ShenzhoufuBilling))) {
						shenzhoufu.setCardInfo(cardSerial, cardPassword,
								cardValue, cardProvider);
						status = true;
						break;
					}
				}
			} catch (Exception e) {

			}

		}
		if (status) {
			return;
		}
		itemTotal = GetItemNumber(SUtils.getStringRS(R.string.k_ItemCash));
		for (int i = 0; i < itemTotal; i++) {
			int pricePoint = GetPricePoint(i, SUtils.getStringRS(R.string.k_ItemCash));
			try {
				ShopEntry shopItem = getInstance().mShopServer
						.getProfile().getItems(
								SUtils.getStringRS(R.string.k_ItemCash)
										.toLowerCase()).get(pricePoint);
				if (shopItem != null) {
					ShenzhoufuBilling shenzhoufu = (ShenzhoufuBilling) shopItem
							.getBilling();
					if (shenzhoufu
							.getBillingType()
							.equals(SUtils
									.getStringRS(R.string.k_ShenzhoufuBilling))) {
						shenzhoufu.setCardInfo(cardSerial, cardPassword,
								cardValue, cardProvider);
						break;
					}
				}
			} catch (Exception localException1) {
			}
		}
	}

	public static void SetLimitationMessage(String message) {
		// Pipes are removed before storing; a null message throws here.
		message = message.replace("|", "");
		limitationMessage = message;
	}

	public static void SetLimitationNextTransactionTime(String time) {
		limitationNextTransaction = time;
	}

	public static void SetLimitationSecondsBeforeNextTransaction(String seconds) {
		limitationSecondsBeforeNext = seconds;
	}
	public static void SetPurchaseReceipts(String value) {
		RMS.rms_SaveInfo(value, 47);
	}

	/**
	 * Polled by the game to read the module state. It returns the result as it was, then resets
	 * terminal states so each is reported once: 3 and 7 go back to 0 with the in-progress flag
	 * cleared, and 11 goes back to 0. Before initialization it only returns the result.
	 */
	public static int Update() {
		int resultTemp = getInstance().result;

		if (!getInstance().initialized) {
			return resultTemp;
		}

		checkMessageSent();

		// A success (7) also adds the last price to the money spent; for example a result of 7 is
		// returned once and the next call returns 0.
		if ((resultTemp == 3) || (resultTemp == 7)) {
			getInstance().result = 0;
			RMS.rmsSave(lookupKeys[5], "0");
			clearTransactionInProgressStatus();
			if (resultTemp == 7) {
				saveMoneySpentInfo();
			}
			// Transaction data is kept only for a failure with error -1; every other terminal case
			// clears the RMS slots.
			if ((resultTemp != 3)
					|| (getError() != -1)) {
				Clear();
			}
		} else if (resultTemp == 11) {
			getInstance().result = 0;
		} else if (resultTemp == 0) {
			RMS.rmsSave(lookupKeys[5], "0");
		}

		return resultTemp;
	}

	/**
	 * Counts down from the base set at refresh time. With base 60000, refresh at elapsed 10000 and
	 * now 40000, it gives 60000 - 30000 + 2000 = 32000 ms.
	 */
	public static long UpdatePromoCountDownTime() {
		long elapsedRealtime = SystemClock.elapsedRealtime();
		long remaining = promoCountDownBase - (elapsedRealtime - refreshElapsedTime) + 2000L;
		// Acts only on the call where the countdown drops from positive to zero or below: the
		// promo ends if the profile has an end time and the store config is loaded, and the feed
		// is allowed to load again.
		if (promoCountDownRemaining > 0L && remaining <= 0L) {
			if (!TextUtils.isEmpty(GetPromoEndTime()) && CRMStoreConfig.getInstance().isLoaded()) {
				promoEnded = true;
			}
			AllowLoadFeedAgain();
		}
		promoCountDownRemaining = remaining;
		return remaining;
	}

	/**
	 * Returns its argument unchanged; when it is true, verification starts on a new thread if the
	 * device is online and a last billing type is stored. Offline, the result becomes 7 and the
	 * SMS and unlock state is reset.
	 */
	public static boolean VerifyProcess(boolean needsResponse) {
		if (needsResponse) {
			if (Device.hasConnectivity()) {
				final String type = RMS.getLastBillingType();
				if (SUtils.isValidString(type)) {
					setResult(1);
					Thread t = new Thread(new Runnable() {
						@Override
						public void run() {
							BillingBase billing = BillingFactory
									.CreateBilling(type);
							// With no stored transaction id a plain verify runs; otherwise the
							// stored transaction is verified.
							if (TextUtils.isEmpty(GetTransactionID())) {
								billing.verify();
							} else {
								billing.verifyTransaction(false);
							}
						}
					});
					t.start();
				}
			} else {
				setResult(7);
				cleanStatus();
			}
		}
		return needsResponse;
	}

	public static void addRestoreItem(String contentId) {
		addRestoreItem(contentId, "", "", "");
	}

	/**
	 * Restores one item through the billing of the profile's restore entry for that content id;
	 * without a loaded profile, or on any failure, nothing happens.
	 */
	public static void addRestoreItem(String contentId, String orderId,
			String iapItem, String jsonPurchaseInfo) {
		try {
			if ((getInstance().mShopServer.getProfile() == null)|| (getInstance().mShopServer.getProfile().isEmpty())) {
				return;
			}

			BillingBase billing = getInstance().mShopServer.getProfile()
					.getRestoreEntry(contentId).getBilling();
			if (billing != null) {
				billing.restoreItem(contentId, orderId, iapItem, jsonPurchaseInfo, true);
			}
		} catch (Exception e) {

		}
	}

	public static boolean checkEntryIdItem(String packageId) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getEntry(packageId);
			if (item != null) {
				return true;
			}
		} catch (Exception ex) {

			return false;
		}
		return false;
	}

	public static boolean checkEntryIdItemByContentId(String con_id) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getEntryByContentId(con_id);
			if (item != null) {
				return true;
			}
		} catch (Exception ex) {

			return false;
		}
		return false;
	}

	/**
	 * The first call, with an empty hash list, only downloads the list; later calls compare
	 * running services (SDK 25 and below only) and running processes against it, returning as soon
	 * as a match is found or a list is empty.
	 */
	public static void checkHKServices() {
		if (hkServices.isEmpty()) {
			downloadHKServices();
		} else {
			try {
				ActivityManager manager = (ActivityManager) SUtils
						.getContext()
						.getSystemService("activity");

				if (Build.VERSION.SDK_INT <= 25) {
					if (manager.getRunningServices(Integer.MAX_VALUE).isEmpty()) {
						return;
					}
					for (ActivityManager.RunningServiceInfo service : manager
							.getRunningServices(Integer.MAX_VALUE)) {
						// Each name is salted with hkSalt and hashed with SHA-256 before the
						// lookup, so the list holds hashes, never plain names.
						String className = service.service.getClassName();
						String enc = SUtils.SHA256(className + hkSalt);

						if (hkServices.contains(enc)) {
							return;
						}
					}
				}
				if (manager.getRunningAppProcesses().isEmpty()) {
					return;
				}
				for (ActivityManager.RunningAppProcessInfo service : manager
						.getRunningAppProcesses()) {
					String className = service.processName;
					String enc = SUtils.SHA256(className + hkSalt);

					if (hkServices.contains(enc)) {
						return;
					}
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Reloads the SMS-sent and redeem flags from RMS into the instance and returns true when
	 * either is set.
	 */
	public static boolean checkMessageSent() {
		getInstance().mSmsSent = RMS.isSMSSent();
		getInstance().redeemUnlocked = RMS.isRedeemUnlocked();
		return (getInstance().mSmsSent) || (getInstance().redeemUnlocked);
	}

	/**
	 * Resets SMS and redeem state in memory and RMS, and clears the in-progress flag.
	 */
	public static void cleanStatus() {
		getInstance().mSmsBeingSent = false;
		getInstance().mSendSMSStarted = false;
		// A new unlock code is generated and saved, so a code from an earlier purchase can no
		// longer pass verifyRequest.
		getInstance().mUnlockCode = SUtils.TokenGenerator();

		RMS.rmsSave(lookupKeys[1], getInstance().mUnlockCode);

		getInstance().mSmsSent = false;
		RMS.rmsSave(lookupKeys[0], "0");
		getInstance().redeemUnlocked = false;

		RMS.rmsSave(lookupKeys[4], "0");

		RMS.rmsSave(lookupKeys[5], "0");

		clearTransactionInProgressStatus();
	}

	public static void clearTransactionInProgressStatus() {
		transactionInProgress = false;
	}

	/**
	 * Builds a restore record with the content id, transaction id, "info" and, when found, the
	 * entry's item type, and adds it to restoreInfos; a null restoreInfos or bad JSON drops the
	 * record quietly.
	 */
	public static void crmRestoreInfoNCI(String contentId, String purchaseInfo) {
		try {
			JSONObject object = new JSONObject(purchaseInfo);
			JSONObject json = new JSONObject();
			json.put("content_id", contentId);
			json.put("transaction_id", object.getString("transaction_id"));
			String upgradableItemId = null;
			if (object.has("id")) {
				json.put("id", object.getString("id"));
				upgradableItemId = object.getString("id");
			}
			// "info" may be an array or a single object; in the object case its "id" replaces the
			// top-level id when looking up the item type.
			try {
				json.put("info", object.getJSONArray("info"));
			} catch (Exception ex) {
				json.put("info", object.getJSONObject("info"));
				upgradableItemId = object.getJSONObject("info").getString("id");
			}
			if (upgradableItemId != null) {
				ShopEntry entryItem = getInstance().mShopServer
						.getProfile().getEntry(upgradableItemId);
				if (entryItem != null) {
					json.put("item_type", entryItem.getItemType());
				}
			}
			restoreInfos.add(json.toString());
		} catch (Exception e) {
		}
	}

	/**
	 * Collects the item types of restored non-consumable purchases; "info" may be an array or a
	 * single object, which is wrapped into an array.
	 */
	public static void crmRestoreNCI(String purchaseInfo) {
		try {
			JSONObject object = new JSONObject(purchaseInfo);
			JSONArray infoArray = new JSONArray();
			try {
				infoArray = object.getJSONArray("info");
			} catch (Exception ex) {
				infoArray.put(object.getJSONObject("info"));
			}
			for (int i = 0; i < infoArray.length(); i++) {
				JSONObject infoData = infoArray.getJSONObject(i);
				String itemType = "";
				if (infoData.has("item_type")) {
					itemType = infoData.getString("item_type");
				} else if (infoData.has("item")) {
					itemType = infoData.getString("item");
				}
				// Consumable items are skipped; the type comes from "item_type", or from "item"
				// when that field is absent, and duplicates are skipped as well.
				boolean consumable = GetParamIAPObject(itemType, "consumable")
						.equalsIgnoreCase("true");

				if ((consumable) || (restoreItems.contains(itemType))) {
					continue;
				}
				restoreItems.add(itemType);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Loads the salt, then, when the hash list is empty, requests it and blocks the calling
	 * thread, polling every 20 ms until the XPlayer reports done.
	 */
	public static void downloadHKServices() {
		try {
			hkSalt = GetIAPKey(SUtils.getStringRS(R.string.k_SaltKey));
			if (hkServices.isEmpty()) {
				Device dev = new Device();
				XPlayer p = new XPlayer(dev,true);

				p.requestHKServices(SUtils.getStringRS(R.string.k_HKURL));

				while (!p.isHKServicesDone()) {
					try {
						Thread.sleep(20L);
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Requests the managed contents list and blocks until it is done; returns the response code,
	 * or -2 when anything throws.
	 */
	public static int downloadManagedContentsList() {
		try {
			Device dev = new Device();
			XPlayer p = new XPlayer(dev,true);

			p.requestManagedContents(SUtils.getStringRS(R.string.k_ManageURL));

			while (!p.isManagedContentsDone()) {
				try {
					Thread.sleep(20L);
				} catch (Exception e) {
				}
			}

			return p.getResponseCode();
		} catch (Exception ex) {
			return -2;
		}
	}

	/**
	 * Requests the account's non-consumable purchases from the CRM and restores each one listed.
	 * Parameters go in the query string and a header JSON carries credential, device ids, app data
	 * and a nonce.
	 */
	public static void downloadManagedPurchedItems() {
		IABRequestHandler r = IABRequestHandler.getInstance();
		StringBuffer urlBuffer = new StringBuffer();
		String credential = Links.IAP_GetUserCredential();
		// A missing credential or the text "null:null" is sent as an empty account id.
		if ((TextUtils.isEmpty(credential))|| (credential.equalsIgnoreCase("null:null"))) {
			credential = "";
		}

		String urlCRM = Links.IAP_GetCRMUrl();
		// A CRM URL containing "index.php" is cut there and "purchases/" is appended, so
		// "base/index.php?x" becomes "base/purchases/".
		if ((!TextUtils.isEmpty(urlCRM))&& (urlCRM.indexOf("index.php") > 0)) {
			String baseUrl = urlCRM.substring(0,
					urlCRM.indexOf("index.php"));
			urlCRM = baseUrl + "purchases/";
		}
		urlBuffer.append("&"
				+ SUtils.getStringRS(R.string.k_getParamAccountId) + "="
				+ encodeString(credential));

		if (TextUtils.isEmpty(urlCRM)) {
			return;
		}

		String strIMEI = Device.getDeviceId();
		String strHDIDFV = Device.getDeviceId("HDIDFV");

		// Mode 2 omits the IMEI and mode 0 omits HDIDFV, in the query and in the headers alike.
		if (Get_HDIDFV_Update() != 2) {
			urlBuffer.append("&" + SUtils.getStringRS(R.string.k_getParamIMEI)
					+ "=" + encodeString(strIMEI));
		}
		if(Get_HDIDFV_Update() != 0){
			urlBuffer.append("&" + SUtils.getStringRS(R.string.k_getParamHDIDFV)
					+ "=" + encodeString(strHDIDFV));
		}

		String urlParameters = "non_consumables" + urlBuffer.toString();

		JSONObject json = new JSONObject();

		try {
			json.put(SUtils.getStringRS(R.string.k_headerCredential),
					credential);
			if (Get_HDIDFV_Update() != 2) {
				json.put(SUtils.getStringRS(R.string.k_headerIMEI),
						Device.getDeviceId());
			}
			if(Get_HDIDFV_Update() != 0){
				json.put(SUtils.getStringRS(R.string.k_headerHDIDFV),
						Device.getDeviceId("HDIDFV"));
			}

			String nounce = CRMUtils.NounceGenerator();

			json.put(SUtils.getStringRS(R.string.k_headerXApp),
					getDemoCode());

			json.put(SUtils.getStringRS(R.string.k_headerXAppVersion),
					getVersionNumber());
			json.put(SUtils.getStringRS(R.string.k_headerXAppProductId),
					Links.IAP_GetProjectId());
			json.put(SUtils.getStringRS(R.string.k_headerXAppNounce), nounce);
			json.put(SUtils.getStringRS(R.string.k_headerAccept), acceptHeader);
			json.put(SUtils.getStringRS(R.string.k_headerContentType),
					contentTypeHeader);

			// The nonce is stored on the handler so the response hash can be checked against the
			// same value.
			IABRequestHandler.getInstance().setNounce(nounce);
		} catch (JSONException e1) {
		}

		IABRequestHandler.getInstance().sendRequest(urlCRM, urlParameters,
				json.toString(), new ResponseListener() {
					@Override
					public void onResponse(Bundle arg0) {
						int msgID = arg0.getInt("a5");

						if (msgID == 1) {
							JSONArray listItems = null;
							boolean responseOK = false;

							try {
								String response = arg0.getString("a4");

								String hash = arg0.getString("a7");
								listItems = new JSONArray(response);
								// Items are restored only when the list is non-empty and its MD5
								// hash, computed with the nonce and the CRM key, matches the hash
								// header; otherwise the callbacks still fire with whatever the
								// sets hold.
								if (listItems.length() > 0) {
									responseOK = CRMUtils.CheckMD5Hash(
											response, IABRequestHandler
													.getInstance().nounce, SUtils
													.getJSONValue(
															hash,
															SUtils.getStringRS(R.string.k_headerXInAppHash)),
											getIAPCRMKey());
								}
							} catch (JSONException e) {
							}

							if (responseOK) {
								try {
									BillingBase billing = null;
									// The billing of the first entry in the entries table restores
									// every listed item, each with its content id and order id.
									Hashtable<String, ShopEntry> shoppingTable = getInstance().mShopServer
											.profile
											.getEntries();
									if (shoppingTable != null) {
										Enumeration<String> keys = shoppingTable.keys();
										while (keys.hasMoreElements()) {
											ShopEntry entryItem = shoppingTable.get(keys.nextElement());
											if (entryItem != null) {
												billing = entryItem.getBilling();
												break;
											}
										}
									}

									if (billing != null) {
										for (int i = 0; i < listItems
												.length(); i++) {
											JSONObject item = listItems
													.getJSONObject(i);
											billing.restoreItem(item.getString("content_id"),
													item.getString("order_id"), billing.getCarrierName(),
													"", true);
										}
									}
								} catch (Exception e) {
								}
							}
							// After a handled answer the restore callbacks fire and the result
							// goes back to 10; other answers also return to 10 but set
							// restoreStatus to -2 without callbacks.
							GetListItemsRestoreCB();
							setResult(10);
							restoreStatus = 0;
						} else {

							arg0.getInt("a6");

							setResult(10);
							restoreStatus = -2;
						}

					}
				});
	}

	public static String getAccessToken() {
		return accessToken;
	}

	/**
	 * Ages of zero or below, including the default, read as 0.
	 */
	public static int getAgeUser() {
		if (ageUser<=0)
			return 0;
		return ageUser;
	}

	public static String getAnonymousCredential(){
		return anonymousCredential;
	}

	public static String getChannelID() {
		return SUtils.getJADProperty(SUtils
				.getStringRS(R.string.k_getJADChannelID));
	}

	public static String getClientID() {
		return clientID;
	}

	/**
	 * Adds the spend total, encrypted with the card key, and either the encrypted last currency,
	 * when no profile id is stored, or the stored profile id; without a spend total, or if
	 * anything throws, the URL is returned as built so far.
	 */
	public static String getCustomerURL(String url) {
		if ((url == null) || (url.equals(""))) {
			return null;
		}
		try {
			String moneySpent = RMS.getMoneySpent();
			if (moneySpent != null) {
				String encrymoneySpent = XXTEA.GetHexString(XXTEA
						.XXTEA_Encrypt(
								moneySpent.getBytes(),
								GetIAPKey(SUtils
										.getStringRS(R.string.k_kcc))));
				url = url
						+ "&"
						+ SUtils.getStringRS(R.string.k_kCCTotalMoneyParamName)
						+ encrymoneySpent;
				String profileID = RMS.getProfileID();
				if ((profileID == null) || (profileID.equals(""))) {
					String encryCurrency = XXTEA.GetHexString(XXTEA
							.XXTEA_Encrypt(RMS.getLastCurrency().getBytes(),
									GetIAPKey(SUtils
											.getStringRS(R.string.k_kcc))));
					url = url
							+ "&"
							+ SUtils.getStringRS(R.string.k_kCCCurrencyParamName)
							+ encryCurrency;
				} else {
					url = url
							+ "&"
							+ SUtils.getStringRS(R.string.k_kCCProfileIdParamName)
							+ profileID;
				}
			}
		} catch (Exception ex) {
		}
		return url;
	}

	public static String getDatacenter() {
		return datacenter;
	}

	public static String getDemoCode() {
		String demoCode = SUtils.getJADProperty(SUtils
				.getStringRS(R.string.k_getJADGameCodeIGP));
		return demoCode;
	}

	public static String getDownloadCode() {
		return getInstance().mDownloadCode;
	}

	/**
	 * A missing item throws on the call and the catch returns null.
	 */
	public static String getEntryIdItem(int itemId, String item_type) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);
			return item.getEntryId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getEntryIdItemByContentId(String contentId) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getEntryByContentId(contentId);
			return item.getEntryId();
		} catch (Exception e) {
			return null;
		}
	}

	public static int getError() {

		return getInstance().error;
	}

	/**
	 * Selects a text by kind: 0 is the terms title (Arabic uses the shop's own title when set), 5
	 * the flow description, 4 the billing info text, and 1, 2 and 3 the purchase, success and
	 * error texts; other kinds and failures give null.
	 */
	public static String getFlowText(int itemId, String item_type, int flowText) {
		try {
			ShopProfile profile = getInstance().mShopServer
					.getProfile();

			if (profile == null) {
				return null;
			} else if (flowText == 0) {
				String lang = getLanguage();
				if (!lang.equalsIgnoreCase("ar")) {
					return profile.getTermsTitle();
				}
				String tnc = profile.getText("tnc_title_shop");
				if ((tnc == null) || (tnc.equals(""))){
					return profile.getTermsTitle();
				}
				return tnc;
			} else if (flowText == 5) {
				return profile.getFlowDescription();
			} else if (flowText == 4) {
				ShopEntry item = (ShopEntry) profile
						.getItems(item_type.toLowerCase()).get(itemId);
				BillingBase billing = item.getBilling();
				return billing.getInfoText();
			}

			ShopEntry item = (ShopEntry) profile
					.getItems(item_type.toLowerCase()).get(itemId);
			BillingBase billing = item.getBilling();
			if (billing == null) {
				return null;
			} else if (flowText == 1) {
				return billing.getPurchaseText();
			} else if (flowText == 2) {
				return billing.getSuccessText();
			} else if (flowText == 3) {
				return billing.getErrorText();
			}

		} catch (Exception e) {
			return null;
		}
		return null;
	}

	public static String getGameType() {
		return gameType!=null ? gameType.toLowerCase() : "";
	}

	public static String getGoogleDevKey() {
		return GetIAPKey(SUtils.getStringRS(R.string.k_GoogleDeveloperKey));
	}

	public static String getIAPCRMKey() {
		return GetIAPKey(SUtils.getStringRS(R.string.k_CRMKey));
	}

	/**
	 * Returns the limitation help text in language lc, or null when limitation is off. As a side
	 * effect it changes the default locale and the app's resource configuration to lc.
	 */
	public static String getIAPLimitationHelp(String gameName, String softCurrency,
			String hardCurrency, String lc) {
		if (!limitationEnabled) {
			return null;
		}
		Locale locale = new Locale(lc);
		Locale.setDefault(locale);

		Configuration config = new Configuration();
		config.locale = locale;
		SUtils.getContext()
				.getResources()
				.updateConfiguration(
						config,
						SUtils.getContext().getResources()
								.getDisplayMetrics());

		String helpText = "Load text is error!";

		// Two store types have their own fixed help text; every other store gets the generic text
		// with the game and currency names filled in.
		if (storeType.equals(SUtils.getStringRS(R.string.k_IAPGoogleBilling))) {
			String text = ((Activity) SUtils.getContext()).getString(R.string.HELP_SECTION_GOOGLEPLAY);
			if ((text != null) && (!text.equals(""))) {
				helpText = text;
			}
		} else if (storeType.equals(SUtils.getStringRS(R.string.k_IAPAmazonBilling))) {
			String text = ((Activity) SUtils.getContext())
					.getString(R.string.HELP_SECTION_AMAZON);
			if ((text != null) && (!text.equals(""))) {
				helpText = text;
			}
		} else {
			String text;
			if ((softCurrency != null) && (!softCurrency.equals(""))) {
				text = ((Activity) SUtils.getContext())
						.getString(R.string.HELP_SECTION);
			} else {
				text = ((Activity) SUtils.getContext()).getString(R.string.HELP_SECTION_WITHOUT_SOFTCURRENCY);
			}
			if ((text != null) && (!text.equals(""))) {
				helpText = getIAPLimitationTextFormated(text, gameName,
						softCurrency, hardCurrency);
			}
		}

		return helpText;
	}

	/**
	 * Replaces the NameOfTheGame and NameOfTheHardCurrency markers, and NameOfTheSoftCurrency when
	 * given; "Buy NameOfTheHardCurrency in NameOfTheGame" with Gems and Quest gives "Buy Gems in
	 * Quest". Without a game name or hard currency it returns a fixed error text.
	 */
	public static String getIAPLimitationTextFormated(String myStr, String gameName,
			String softCurrency, String hardCurrency) {
		String strTemp;

		if ((gameName != null) && (!gameName.equals("")) && (hardCurrency != null)
				&& (!hardCurrency.equals(""))) {
			strTemp = myStr.replaceAll("NameOfTheGame", gameName).replaceAll(
					"NameOfTheHardCurrency", hardCurrency);

			if ((softCurrency != null) && (!softCurrency.equals(""))) {
				strTemp = strTemp.replaceAll("NameOfTheSoftCurrency",
						softCurrency);
			}
		} else {
			strTemp = "gameName and hardCurrencyName must be inputed!";
		}

		return strTemp;
	}

	/**
	 * Like the help text, switches the default locale and resources to lc before reading the
	 * string, and returns null when limitation is off.
	 */
	public static String getIAPLimitationWarning(String lc) {
		if (!limitationEnabled) {
			return null;
		}
		Locale locale = new Locale(lc);
		Locale.setDefault(locale);

		Configuration config = new Configuration();
		config.locale = locale;
		SUtils.getContext()
				.getResources()
				.updateConfiguration(
						config,
						SUtils.getContext().getResources()
								.getDisplayMetrics());

		return ((Activity) SUtils.getContext()).getString(R.string.COSTS_REAL_MONEY);
	}

	/**
	 * Maps a price point back to its list index for cash and coin by searching the first N
	 * positions, where N is the visible item count; other known types return the price point
	 * itself, and -1 means not found.
	 */
	public static int getIndexOfPricepoint(int pricepoint, String item_type) {
		if (pricepoint == -1) {
			return -1;
		}
		int nbItems = GetItemNumber(item_type);
		try {
			if (item_type.equalsIgnoreCase(SUtils.getStringRS(R.string.k_ItemCash))) {
				for (int i = 0; i < nbItems; i++) {
					if (getInstance().mShopServer.getProfile().getCashPricePoint(
							i) == pricepoint) {
						return i;
					}
				}
				return -1;
			}
			if (item_type.equalsIgnoreCase(SUtils.getStringRS(R.string.k_ItemCoin))) {
				for (int i = 0; i < nbItems; i++) {
					if (getInstance().mShopServer.getProfile().getCoinPricePoint(
							i) == pricepoint) {
						return i;
					}
				}

				return -1;
			}

			if (getInstance().mShopServer.getProfile()
					.hasItemType(item_type)) {
				return pricepoint;
			}
			return -1;
		} catch (Exception e) {
		}
		return -1;
	}

	public static IAPLib getInstance() {
		return instance;
	}

	public static int getItemCid(int itemId, String item_type) {
		try {

			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);
			return item != null ? SUtils.parseIntNumber(item.getCid()) : -1;

		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Remaining promo time for one item: the server-side countdown at refresh time minus the time
	 * elapsed since, plus 2000 ms. For example 60000 - 15000 + 2000 = 47000. It returns -1 after
	 * the promo ended, or when the item has no end time or cannot be read.
	 */
	public static long getItemCountDownTime(int itemPosition, String item_type) {
		if (promoEnded) {
			return -1;
		}
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemPosition);
			if (item != null) {
				String promoEndTime = item.getPromoEndTime();
				if (TextUtils.isEmpty(promoEndTime)) {
					return -1;
				}
				// remaining promotion time at the last feed refresh
				long promoTime = SUtils.computeCountDownTime(promoEndTime,
						GetServerTime());
				// time elapsed since the last feed refresh
				long realTime = SystemClock.elapsedRealtime() - refreshElapsedTime;
				return promoTime - realTime + 2000;
			}
		} catch (Exception ex) {
			return -1;
		}
		return -1;
	}

	public static String getItemCurrencyISOCode(int itemId, String item_type) {
		try {

			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);
			if (item != null) {
				return item.getBilling().getCurrencyCode();
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static String getItemGroup(int itemPosition, String item_type) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemPosition);

			return item.getGroup();

		} catch (Exception e) {
		}

		return "";
	}

	/**
	 * Returns the item's JSON with each billing method given the item's current display price; if
	 * the JSON has no billing method array, it is returned without them being changed.
	 */
	public static String getItemJson(int itemId, String item_type) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);
			String price = item.getBilling().getDisplayPrice();

			JSONObject itemJson = new JSONObject(item.getJson());

			try {
				JSONArray methodsJson = itemJson
						.getJSONArray("billing_methods");
				for (int i = 0; i < methodsJson.length(); i++) {
					JSONObject methodJson = methodsJson.getJSONObject(i);
					methodJson.put("display_price", price);
				}

				itemJson.put("billing_methods", methodsJson);
			} catch (Exception ex) {
			}

			return itemJson.toString();
		} catch (Exception ex) {
		}

		return null;
	}

	public static String getItemJson(String con_id) {
		try {

			ShopEntry item = getInstance().mShopServer.getProfile()
					.getEntry(con_id);
			String price = item.getBilling().getDisplayPrice();

			JSONObject itemJson = new JSONObject(item.getJson());
			try {
				JSONArray methodsJson = itemJson
						.getJSONArray("billing_methods");
				for (int i = 0; i < methodsJson.length(); i++) {
					JSONObject methodJson = methodsJson.getJSONObject(i);
					methodJson.put("display_price", price);
				}
				itemJson.put("billing_methods", methodsJson);
			} catch (Exception ex) {
			}

			return itemJson.toString();
		} catch (Exception ex) {
		}
		return null;
	}

	public static String getItemPromoEndtime(int itemPosition, String item_type) {
		if (promoEnded) {
			return "";
		}
		String out = "";
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemPosition);
			out = item == null ? "" : item.getPromoEndTime();
		} catch (Exception e) {
			return "";
		}
		return out;
	}

	/**
	 * get item remaining amount
	 * 
	 * @param itemId
	 * @param item_type
	 * @return remaining amount, -1 if unavailable
	 */
	public static int getItemRemaining(int itemId, String item_type) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);
			if (item != null) {
				String remaining = item.getAttribute("remaining");
				if ((remaining != null) && (remaining != "")) {
					return SUtils.parseIntNumber(remaining);
				}
			}

		} catch (Exception e) {

		}
		return -1;
	}

	public static int getItemSku(int itemId, String item_type) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);
			return item != null ? SUtils.parseIntNumber(item.getSku()) : -1;

		} catch (Exception e) {
			return -1;
		}
	}

	public static String getLanguage() {
		return getInstance().mLanguage;
	}

	public static String getLastCurrencyISOCode() {
		return RMS.getLastCurrency();
	}

	public static String getLastPackOrderPurchased() {
		String out = RMS.getLastPackOrderPurchased();
		out = out == null || out.equals("") ? "0" : out;
		return out;
	}

	public static String getLocale() {
		return getInstance().mLocale;
	}

	public static Activity getMainActivity() {
		return getInstance().activity;
	}

	public static String getMoneySpentInfo() {
		return RMS.getMoneySpent();
	}

	/**
	 * Picks the confirmation layout: the plain one by default, the direct one for direct items,
	 * the Germany layout for price types 2 and 5 whatever the direct flag, and the smart-promo
	 * layout for price type 17 when the billing has smart promo text.
	 */
	public static int getOSConfirmationLayout(ShopEntry selectedItem) {
		int layoutId = R.layout.iap_layout_osconfirmation;
		if (selectedItem == null) {
			return R.layout.iap_layout_osconfirmation;
		}
		BillingBase billing = selectedItem.getBilling();
		int billingType = billing.getPriceType();
		String itemDirectPrice = selectedItem.getDirectPrice();
		boolean isDirectBuy = ((itemDirectPrice != null)
				&& (!itemDirectPrice.equals("0")))
				|| (selectedItem.getItemType().equalsIgnoreCase(SUtils.getStringRS(R.string.k_ItemBundle)));
		if (isDirectBuy) {
			layoutId = R.layout.iap_layout_osconfirmation_directiap;
		}

		switch (billingType) {
		case 2:

			layoutId = R.layout.iap_osconfirmation_germany;
			break;

		case 17:
			if (SUtils.isValidString(billing.getSmartPromoText())) {
				layoutId = R.layout.iap_layout_osconfirmation_sp;
			}

			break;

		case 5:

			layoutId = R.layout.iap_osconfirmation_germany;

			break;

		}

		return layoutId;
	}

	/**
	 * get item old virtual currency amount
	 * 
	 * @param itemPosition
	 * @return
	 */
	public static long getOldVirtualCurrency(int itemPosition) {
		return getOldVirtualCurrency(itemPosition, SUtils.getStringRS(R.string.k_ItemCash));
	}

	/**
	 * -1 means the lookup threw, for example with no profile; 0 means the item is missing.
	 */
	public static long getOldVirtualCurrency(int packageId, String item_type) {
		long oldVirtualCurrency = -1;
		try {

			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(packageId);
			oldVirtualCurrency = item == null ? 0 : item.getOldAmount();

		} catch (Exception e) {

		}
		return oldVirtualCurrency;
	}

	public static String getPackOrderPurchased(int itemId, String item_type) {
		return "0";
	}

	public static int getResult() {
		return getInstance().result;
	}

	public static int getSamsungDevFlag() {
		return getInstance().mSamsungDevFlag;
	}

	public static ShopServer getServerInfo() {
		return getInstance().mShopServer;
	}

	public static ShopProfile getShopProfile() {
		return getInstance().mShopServer.getProfile();
	}

	public static String getSupportNumber(int itemId) {
		return getSupportNumber(itemId, SUtils.getStringRS(R.string.k_ItemCash));
	}

	public static String getSupportNumber(int itemId, String item_type) {
		try {

			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);
			if (item == null) {
				return null;
			} else if (item.getBilling() == null) {
				return null;
			}

		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * Refreshes the cached unlock code from RMS on every call, so a code saved elsewhere is seen
	 * at once.
	 */
	public static String getUnlockCode() {
		getInstance().mUnlockCode = RMS.getUnlockCodeStored();
		return getInstance().mUnlockCode;
	}

	public static String getUserCountryInfo() {
		return Utils.getUserCountryInfo();
	}

	public static String getUserCredential() {
		return userCredential;
	}

	public static String getUserName(){
		return userName;
	}

	public static String getVersionNumber() {
		return getInstance().mVersionNumber;
	}

	public static long getVirtualCurrency(int packageId) {
		return getVirtualCurrency(packageId, SUtils.getStringRS(R.string.k_ItemCash));
	}

	/**
	 * Same convention as getOldVirtualCurrency: -1 on failure, 0 for a missing item.
	 */
	public static long getVirtualCurrency(int packageId, String item_type) {
		long virtualCurrency = -1;
		try {

			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(packageId);
			virtualCurrency = item == null ? 0 : item.getAmount();
		} catch (Exception e) {
		}
		return virtualCurrency;
	}

	public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public static void handleDestroyEvent() {

	}

	/**
	 * While an SMS purchase waits (result 12), the SMS receiver is unregistered on pause and the
	 * flag records this for handleResumeEvent.
	 */
	public static void handlePauseEvent() {
		try {
			paused = true;
			if ((getInstance().result == 12)
					&& (SMSBilling.smsReceiver != null)) {
				smsReceiverRegistered = true;
				SUtils.getContext().unregisterReceiver(SMSBilling.smsReceiver);
			}
		} catch (Exception ex) {

		}
	}

	public static void handleRestartEvent() {

	}

	/**
	 * Registers the SMS receiver again for incoming SMS broadcasts when result is still 12;
	 * exceptions, such as a receiver that is already registered, are swallowed.
	 */
	public static void handleResumeEvent() {
		try {
			paused = false;
			if ((getInstance().result == 12)
					&& (SMSBilling.smsReceiver != null)){
				 SUtils.getContext().registerReceiver(SMSBilling.smsReceiver,
				 new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
				 smsReceiverRegistered = false;

			}
		} catch (Exception ex) {
		}

	}

	public static void handleStopEvent() {
	}

	/**
	 * Each of these build flags is on only when its property is exactly "1".
	 */
	public static boolean isBillTypeMOEnabled() {
		return (SUtils
				.getJADProperty(SUtils
						.getStringRS(R.string.k_getJADEnableBillTypeMO)) != null)
				&& (SUtils
						.getJADProperty(
								SUtils.getStringRS(R.string.k_getJADEnableBillTypeMO))
						.equals("1"));
	}

	public static boolean isConsumeItemsEnabled() {
		return (SUtils.getJADProperty(SUtils
				.getStringRS(R.string.k_getJADEnableConsumeItems)) != null)
				&& (SUtils.getJADProperty(
						SUtils.getStringRS(R.string.k_getJADEnableConsumeItems))
						.equals("1"));
	}

	/**
	 * if credit card bill enable.
	 * 
	 * @return
	 */
	public static boolean isCreditCardEnabled() {
		return (SUtils
				.getJADProperty(SUtils
						.getStringRS(R.string.k_getJADEnableCreditCard)) != null)
				&& (SUtils
						.getJADProperty(
								SUtils.getStringRS(R.string.k_getJADEnableCreditCard))
						.equals("1"));
	}

	public static boolean isDisableHTTPProfiles() {
		return getInstance().httpProfilesDisabled;
	}

	public static boolean isDisableSMSProfiles() {
		return getInstance().smsProfilesDisabled;
	}

	public static boolean isFakeSimOperatorEnabled() {
		return (SUtils
				.getJADProperty(SUtils
						.getStringRS(R.string.k_getJADEnableFakeSimOperater)) != null)
				&& (SUtils
						.getJADProperty(
								SUtils.getStringRS(R.string.k_getJADEnableFakeSimOperater))
						.equals("1"));
	}

	public static boolean isInitializeDone() {
		return getInstance().initialized;
	}

	public static boolean isLegacyBetaStatus() {
		return legacyBetaStatus;
	}

	/**
	 * Managed means a direct price of exactly "1"; other non-zero direct prices still count as
	 * direct items elsewhere but not as managed.
	 */
	public static boolean isManagedItem(int itemId, String item_type) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);
			if (item == null) {
				return false;
			}
			String directPrice = item.getDirectPrice();
			return (directPrice != null) && (directPrice.equals("1"));
		} catch (Exception e) {
		}
		return false;
	}

	public static boolean isNeedPreFormation(int itemId) {
		return isNeedPreFormation(itemId, SUtils.getStringRS(R.string.k_ItemCash));
	}

	/**
	 * True when the billing's channel equals one of UpdateConfigTable.channelIds; a null channel
	 * never matches.
	 */
	public static boolean isNeedPreFormation(int itemId, String item_type) {
		try {
			ShopEntry item = getInstance().mShopServer.getProfile()
					.getItems(item_type.toLowerCase()).get(itemId);
			if (item == null) {
				return false;
			}
			String preFormation = item.getBilling().getChannel();
			for (int j = 0; j < UpdateConfigTable.channelIds.length; j++) {
				if ((preFormation != null)
						&& (preFormation
								.equals(UpdateConfigTable.channelIds[j])))
					return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static boolean isRedeemUnlocked() {
		return getInstance().redeemUnlocked;
	}

	public static boolean isSMSBeingSent() {
		return getInstance().mSmsBeingSent;
	}

	public static boolean isSMSSent() {
		return getInstance().mSmsSent;
	}

	public static boolean isSendSMSStarted() {
		return getInstance().mSendSMSStarted;
	}

	public static boolean isShenzhoufuBillingEnabled() {
		return (SUtils
				.getJADProperty(SUtils
						.getStringRS(R.string.k_getJADEnableShenzhoufu)) != null)
				&& (SUtils
						.getJADProperty(
								SUtils.getStringRS(R.string.k_getJADEnableShenzhoufu))
						.equals("1"));
	}

	/**
	 * Splits each element on '|' and compares whole codes, so a code only matches exactly, never
	 * as a prefix.
	 */
	public static boolean isSpecialCarriers(String mcc) {
		for (int i = 0; i < specialCarriers.length; i++) {
			for (String code : specialCarriers[i].split("\\|")) {
				if (code.equals(mcc)) {
					return true;
				}
			}
		}

		return false;
	}

	public static boolean isSupportOEMProfiles() {
		return getInstance().oemProfilesSupported;
	}

	public static boolean isTransactionInProgress() {
		return transactionInProgress;
	}

	public static boolean isUmpBillingEnabled() {
	  return (SUtils
	            .getJADProperty(SUtils
	                    .getStringRS(R.string.k_getJADEnableUmpBilling)) != null)
	            && (SUtils
	                    .getJADProperty(
	                            SUtils.getStringRS(R.string.k_getJADEnableUmpBilling))
	                    .equals("1"));
	}

	public static boolean itemUnlockedSilent() {
		return false;
	}

	public static void markTransactionInProgressStatus() {
		transactionInProgress = true;
	}

	public static void onDestroy() {
	}

	public static boolean promoIsEnabled() {
		return getInstance().mShopServer.getProfile().isPromoEnabled();
	}

	/**
	 * Repeats the last purchase after a redeem: the billing type and bill type are read from RMS,
	 * and the purchase is restarted directly unless the flow is 7 or the billing is
	 * mobile-originated, which first asks for confirmation in a dialog.
	 */
	public static void redeemCode() {

		getInstance().redeemUnlocked = true;
		RMS.rmsSave(lookupKeys[4], "1");

		BillingBase billing = BillingFactory
				.CreateBilling(RMS.getLastBillingType());

		billing.setBillType(RMS.getLastBillType());

		int flow = RMS.getLastFlowType();

		boolean isMO = billing.getBillType().equalsIgnoreCase(SUtils.getStringRS(R.string.k_BillTypeMO));

		if ((flow != 7) && !isMO) {
			billing.startPurchase(billing.getPurchaseData());
		} else {
			// Result 1 is set before the dialog appears, so Update reports the purchase as running
			// while the user decides.
			setResult(1);
			final BillingBase bb = billing;
			final int totalFlow = flow;
			final boolean isMobileOriginating = isMO;

			getInstance().activity.runOnUiThread(new Thread() {
				@Override
				public void run() {
					String message = null;
					String isCloseText = null;
					String noCloseText = null;

					if ((getInstance().mLanguage != null)
							&& (getInstance().mLanguage.equalsIgnoreCase("ar"))) {
						message = SUtils
								.getLocalizedString(R.string.cnt_resend_confirmation_india_ar);
						isCloseText = SUtils
								.getLocalizedString(R.string.btn_yes_ar);
						noCloseText = SUtils
								.getLocalizedString(R.string.btn_no_ar);
					} else {
						message = SUtils
								.getLocalizedString(R.string.cnt_resend_confirmation_india);
						isCloseText = SUtils
								.getLocalizedString(R.string.btn_yes);
						noCloseText = SUtils
								.getLocalizedString(R.string.btn_no);
					}
					// For mobile-originated billing outside flow 7 the message becomes the MO
					// resend text, with literal backslash-n turned into line breaks.
					if ((isMobileOriginating) && (totalFlow != 7)) {
						message = SUtils
								.getLocalizedString(
										R.string.resend_MO_confirmation).replace(
										"\\n",
										System.getProperty("line.separator"));
					}
					// For Thai the pipe characters are removed from the message.
					if ((getInstance().mLanguage != null)
							&& (getInstance().mLanguage.equalsIgnoreCase("th"))) {
						message = message.replace("|", "");
					}

					int maxLine = (SUtils.getContext().getResources()
							.getConfiguration().orientation == 1) ? 10 : 7;
					getInstance().purchaseDialog = null;
					getInstance().purchaseDialog = new Dialog(
							getInstance().activity);

					getInstance().purchaseDialog.requestWindowFeature(1);

					getInstance()
							.purchaseDialog
							.setContentView(R.layout.iap_layout_osconfirmation);

					getInstance().purchaseDialog.setCancelable(false);
					getInstance().purchaseDialog.setTitle(null);
					Button btnOK = (Button) getInstance().purchaseDialog
							.findViewById(R.id.button1);
					Button btnCancel = (Button) getInstance().purchaseDialog
							.findViewById(R.id.button2);

					final TextView tx1 = (TextView) getInstance().purchaseDialog
							.findViewById(R.id.textView1);
					LinearLayout LLText = (LinearLayout) getInstance().purchaseDialog
							.findViewById(R.id.TextLayout);

					LinearLayout buttonLayout = (LinearLayout) getInstance().purchaseDialog
							.findViewById(R.id.buttonLayout);

					WindowManager wm = (WindowManager) SUtils
							.getContext()
							.getSystemService("window");
					Display display = wm.getDefaultDisplay();

					int width = display.getWidth(); // deprecated
					ViewGroup.LayoutParams params = LLText.getLayoutParams();

					if ((width > 700)
							&& (SUtils.getContext().getResources()
									.getConfiguration().orientation == 2)) {

						params.width = width * 70 / 100;
					}

					tx1.setMaxLines(maxLine);
					tx1.setTextSize(16);
					tx1.setMovementMethod(ScrollingMovementMethod.getInstance());
					tx1.setText(message);
					btnCancel.setText(isCloseText);
					btnOK.setText(noCloseText);

					btnCancel.setTransformationMethod(null);
					btnOK.setTransformationMethod(null);

					// As in SendRequest the buttons are crossed: button2 shows yes and restarts
					// the purchase, button1 shows no and ends with result 2 and error -100.
					btnCancel
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									bb.startPurchase(bb.getPurchaseData());
									getInstance().purchaseDialog
											.dismiss();
								}
							});
					btnOK.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getInstance().purchaseDialog
									.dismiss();
							setResult(2);
							setError(-100);
						}
					});

					getInstance().purchaseDialog
							.setOnKeyListener(new DialogInterface.OnKeyListener() {
								@Override
								public boolean onKey(DialogInterface dialog,
										int keyCode, KeyEvent event) {
									if ((keyCode == KeyEvent.KEYCODE_BACK)
											&& (event.getAction() == 1)) {
										getInstance().purchaseDialog
												.dismiss();
										setResult(2);
										setError(-100);
									}
									return true;
								}
							});
				}
			});
			getInstance().activity.runOnUiThread(new Thread() {
				@Override
				public void run() {
					while ((getInstance() == null)
							|| (getInstance().purchaseDialog == null)) {
						continue;

					}
					getInstance().purchaseDialog.show();
				}
			});
		}
	}

	/**
	 * Forgets the stored purchase, returns to 10 when a feed is loaded or 0 otherwise, resets SMS
	 * and unlock state, and leaves error -19 for the game to read.
	 */
	public static void reset() {
		RMS.rmsSave(lookupKeys[2], "");
		RMS.rmsSave(lookupKeys[6], "");
		RMS.rmsSave(lookupKeys[3], "");

		int resultTemp = feedRefreshed ? 10 : 0;
		setResult(resultTemp);
		cleanStatus();

		setError(-19);
	}

	/**
	 * Called when a feed load succeeds: the feed counts as loaded with result 10, a reload started
	 * by the loop is reported through its callback, and a pending SMS or redeem state moves the
	 * result to 2.
	 */
	public static void resumeLastModuleStateAfterRefreshFeed() {
		feedRefreshed = true;
		setResult(10);
		setError(0);
		if (feedReloadPending) {
			IAP_CallBack.IAP_OnReLoadFeedCallback();
			feedReloadPending = false;
		}
		if (checkMessageSent()) {
			setResult(2);
		}
	}

	/**
	 * Adds the last price to the stored total unless the last billing was the card billing type;
	 * for example a total of "2" and a last price of "1.5" save "3.5" with the last profile id.
	 */
	public static void saveMoneySpentInfo() {
		try {
			String upeTemp = RMS.getLastPrice();
			if ((upeTemp != null) && (!upeTemp.equals(""))
					&& (!(RMS.getLastBillingType())
							.equals(SUtils.getStringRS(R.string.k_CCBilling)))) {
				float upe = SUtils.parseFloatNumber(upeTemp);
				String menoySpent = RMS.getMoneySpent();
				float money = 0;
				if (menoySpent != null) {
					money = SUtils.parseFloatNumber(menoySpent);
				}
				money += upe;
				RMS.saveMoneySpentAndProfileID(String.valueOf(money),
						RMS.getLastProfileID());
			}
		} catch (Exception ex) {
		}
	}

	public static void setAccessToken(String value) {
		accessToken = value;
	}

	public static void setAgeUser(int age){
		ageUser = age;
	}

	public static void setAirPlainMode(boolean status) {
	}

	public static void setAnonymousCredential(String value){
		anonymousCredential = value;
		if (value != null) {
			value.indexOf("anonymous");
		}
	}

	public static void setClientID(String value) {
		clientID = value;
	}

	public static void setDatacenter(String value) {
		datacenter = value;
	}

	public static void setError(int value) {
		getInstance().error = value;
	}

	public static void setGameType(String gameTypeValue) {
		gameType = gameTypeValue;
	}

	/**
	 * A language that differs, ignoring case, from the stored one invalidates the feed: result 0,
	 * reload flagged with the five-second interval, and the loop allowed to start again.
	 */
	public static void setLanguage(String value) {
		String language = getInstance().mLanguage;

		if ((language != null) && (!language.equalsIgnoreCase(value))) {
			feedRefreshed = false;
			setResult(0);
			languageChanged = true;
			needsFeedRefresh = true;
			refreshThreadStarted = false;
		}

		getInstance().mLanguage = value;
	}

	public static void setRedeemUnlocked(boolean unlocked){
		getInstance().redeemUnlocked = unlocked;
	}

	/**
	 * Besides storing the value, results 2 and 10 clear the in-progress flag, 11 clears the feed
	 * message and pending reload, and leaving 7 empties RMS slot 39.
	 */
	public static void setResult(int value) {
		int lastResult = getInstance().result;
		getInstance().result = value;
		if ((value == 2)
				|| (value == 10)) {
			clearTransactionInProgressStatus();
		}
		if (instance.result == 11) {
			feedMessage = "";
			feedReloadPending = false;
		}

		if (lastResult == 7) {
			RMS.rms_SaveInfo("", 39);
		}
	}

	public static void setSMSBeingSent(boolean sending){
		getInstance().mSmsBeingSent = sending;
	}

	public static void setSMSSent(boolean sent) {
		getInstance().mSmsSent = sent;
	}

	public static void setSendSMSStarted(boolean status){
		getInstance().mSendSMSStarted = status;
	}

	public static void setTextForConfirmationScreenWP8(String a, String b) {
	}

	public static void setUserCredential(String value) {
		userCredential = value;
	}

	public static void setUserName(String value) {
		userName = value;
	}

	/**
	 * Shows the limitation notice once: the RMS flag is saved before the dialog is posted, so
	 * later calls return without showing it.
	 */
	public static void showIAPLimitationInforming(String gameName, String softCurrency, String hardCurrency) {
		if (!limitationEnabled) {
			return;
		}

		if (!Boolean
				.valueOf(RMS.getIAPLimtation())) {
			String message;
			if (softCurrency != null && !softCurrency.equals("")) {
				message = ((Activity)SUtils.getContext()).getString(R.string.GAME_STARTUP);
			} else {
				message = ((Activity)SUtils.getContext()).getString(R.string.GAME_STARTUP_WITHOUT_SOFTCURRENCY);
			}
			if ((message != null)
					&& (!message.equals(""))) {

				message = getIAPLimitationTextFormated(message, gameName,
						softCurrency, hardCurrency);
			}else {
				message = "Load text is error!";
			}

			RMS.saveIAPLimtation(String.valueOf(true));

			final String finalMessage = message;
			getInstance().activity.runOnUiThread(new Thread() {
				@Override
				public void run() {
					AlertDialog dialog = new AlertDialog.Builder(
							SUtils.getContext()).create();
					dialog.setCancelable(false);
					dialog.setMessage(finalMessage);
					dialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface paramAnonymousDialogInterface,
										int paramAnonymousInt) {
									paramAnonymousDialogInterface.cancel();
								}
							});
					dialog.show();
				}
			});
		}
	}

	/**
	 * Shows the message in a non-cancelable dialog on the UI thread; OK or back on key up set
	 * result 10, which also clears the in-progress flag.
	 */
	public static void showIAPLimitationWarning(final String message) {
		getInstance().activity.runOnUiThread(new Thread() {
			@Override
			public void run() {
				AlertDialog dialog = new AlertDialog.Builder(
						SUtils.getContext()).create();
				dialog.setCancelable(false);
				dialog.setMessage(message);
				dialog.setButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface paramAnonymousDialogInterface,
							int paramAnonymousInt) {
						setResult(10);
						paramAnonymousDialogInterface.cancel();
					}

				});

				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog,
							int keyCode, KeyEvent event) {
						if ((keyCode == KeyEvent.KEYCODE_BACK)
								&& (event.getAction() == 1)) {
							setResult(10);
							dialog.cancel();
						}
						return true;
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * Lets a tester type a numeric operator code; both buttons mark the module initialized, and
	 * only OK stores the code.
	 */
	public static void showInputSimOperatorDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(SUtils.getContext());

		alert.setTitle("Input Fake Sim Operator");
		final EditText input = new EditText(SUtils.getContext());
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		alert.setView(input);

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				fakeSimOperator = input.getText().toString();
				getInstance().initialized = true;
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				getInstance().initialized = true;
			}
		});

		AlertDialog alertT = alert.create();
		alertT.setCancelable(false);
		alertT.setCanceledOnTouchOutside(false);

		alertT.show();
	}

	/**
	 * A null term clears the guard and shows nothing; otherwise pipes are removed, literal
	 * backslash-n becomes a line break, and the dialog is made full size.
	 */
	public static void showTermAndConditionDialog(String title, String term,
			String btnOKText) {

		if (term == null) {
			termDialogShowing = false;
			return;
		}

		title = title.replace("|", "");
		btnOKText = btnOKText.replace("|", "");
		term = term.replace("|", "").replace("\\n",
				System.getProperty("line.separator"));

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				SUtils.getContext());
		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(term);
		// Button dismiss - will dismiss the dialog
		dialogBuilder.setPositiveButton(btnOKText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						termDialogShowing = false;
					}
				});

		dialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& (event.getAction() == 1)) {
					dialog.dismiss();
					termDialogShowing = false;
				}
				return true;
			}
		});
		AlertDialog termPopUp = dialogBuilder.create();
		WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams();

		windowLayoutParams.copyFrom(termPopUp.getWindow().getAttributes());
		// -1 is MATCH_PARENT for both dimensions; after show the window is also set to the
		// display's pixel size.
		windowLayoutParams.width = -1;
		windowLayoutParams.height = -1;
		termPopUp.getWindow().setAttributes(windowLayoutParams);

		termPopUp.show();
		WindowManager wm = (WindowManager) SUtils.getContext()
				.getSystemService("window");
		Display display = wm.getDefaultDisplay();
		int height = display.getHeight();
		int width = display.getWidth();
		termPopUp.getWindow().setLayout(width, height);
	}

	/**
	 * Explains a denied SMS or phone permission: Settings opens the app's details page and returns
	 * to result 10 with error 0, Continue ends with result 3 and error -16, and back only shows a
	 * toast.
	 */
	public static void showWarningPermissionDialog(final String permission) {
		String message = "";
		if (permission.equals("android.permission.SEND_SMS")) {
			message = SUtils
					.getLocalizedString(R.string.GP_DENY_SMS)
					+ "\n"
					+ SUtils.getLocalizedString(R.string.GP_DESCRIPTION_CONTINUE);
		} else if (permission.equals("android.permission.READ_PHONE_STATE")) {
			message = SUtils
					.getLocalizedString(R.string.GP_DENY_PHONE)
					+ "\n"
					+ SUtils.getLocalizedString(R.string.GP_DESCRIPTION_CONTINUE);
		}

		AlertDialog dialog = new AlertDialog.Builder(SUtils.getContext())
				.setNegativeButton(
						SUtils.getLocalizedString(R.string.GP_SETTING),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0,
									int arg1) {
								Intent settingIntent = new Intent(
										"android.settings.APPLICATION_DETAILS_SETTINGS");
								settingIntent.setData(Uri.parse("package:"
										+ SUtils.getContext().getPackageName()));
								SUtils.getContext().startActivity(settingIntent);
								setResult(10);
								setError(0);

							}
						})
				.setPositiveButton(
						SUtils.getLocalizedString(R.string.GP_CONTINUE),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0,
									int arg1) {
								setResult(3);
								setError(-16);

							}
						})
				.setTitle(
						SUtils.getLocalizedString(R.string.GP_DENIED))
				.setMessage(message).create();

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog,
					int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					Toast.makeText(
							SUtils.getContext(),
							R.string.GP_CANNOT_GO_BACK,
							Toast.LENGTH_SHORT)

							.show();
				}
				return true;
			}
		});
		dialog.show();

	}
	public static boolean verifyRequest(int aPackageId) {

		return verifyRequest(aPackageId, false);
	}

	/**
	 * Valid when the stored unlock code matches the package id. For a valid SMS purchase while the
	 * result is 2, the SMS inbox is searched for a transaction id, which is stored in slot 39.
	 */
	public static boolean verifyRequest(int aPackageId, boolean isCheck) {
		boolean unlock = false;

		getInstance().mUnlockCode = getUnlockCode();

		if ((getInstance().mUnlockCode != null)
				&& (getInstance().mUnlockCode.length() > 0)) {
			unlock = SUtils.isValidUnlockCode(String.valueOf(aPackageId),
					getInstance().mUnlockCode);
		}

		if ((unlock) && (getInstance().result == 2)
				&& (SUtils.getStringRS(R.string.k_SMSBilling).equals(RMS.getLastBillingType()))) {
			String searchInTrxID = SUtils.searchForTrxIDFromInbox(aPackageId
					+ "");

			RMS.rms_SaveInfo(searchInTrxID, 39);

		}
		return unlock;
	}

	public static boolean verifyRequest(String aPackageId) {

		return verifyRequest(aPackageId, false);
	}

	/**
	 * Same check as the int overload, keyed by content id instead of package id.
	 */
	public static boolean verifyRequest(String contentID, boolean isCheck) {
		boolean unlock = false;

		getInstance().mUnlockCode = getUnlockCode();

		if ((getInstance().mUnlockCode != null)
				&& (getInstance().mUnlockCode.length() > 0)) {
			unlock = SUtils.isValidUnlockCode(contentID,
					getInstance().mUnlockCode);

		}
		if ((unlock) && (getInstance().result == 2)
				&& (SUtils.getStringRS(R.string.k_SMSBilling)
						.equals(RMS.getLastBillingType()))) {
			String searchInTrxID = SUtils.searchForTrxIDFromInbox(
					contentID + "");

			RMS.rms_SaveInfo(searchInTrxID, 39);

		}
		return unlock;
	}

	/**
	 * Inner, non-static class: it reads the instance's server and feed URL, so it is created
	 * through getInstance().new FeedRefreshTask().
	 */
	public class FeedRefreshTask implements Runnable {
		public FeedRefreshTask() {
		}

		@Override
		public void run() {
			try {
				// For the listed store types, the hash list is downloaded first when online; that
				// download blocks this worker thread until it completes.
				if ((Device.hasConnectivity())
						&& ((storeType.equals(SUtils.getStringRS(R.string.k_IAPGoogleBilling)))
								|| (storeType.equals(SUtils.getStringRS(R.string.k_IAPBlackBerryBilling)))
								|| (storeType.equals(SUtils.getStringRS(R.string.k_IAPAmazonBilling)))
								|| (storeType.equals(SUtils.getStringRS(R.string.k_IAPBazaarBilling)))
								|| (storeType.equals(SUtils.getStringRS(R.string.k_IAPYandexBilling)))
								|| (storeType.equals(SUtils.getStringRS(R.string.k_IAPGooglePlayBilling))))) {

					downloadHKServices();
				}

				// The reference time is taken before loading, so countdowns measure from the start
				// of the request.
				refreshElapsedTime = SystemClock.elapsedRealtime();

				ShopServer server = IAPLib.this.mShopServer;
				String feedUrl = IAPLib.this.dynamicFeedUrl;

				boolean result = server.loadFeed(feedUrl);

				if (result) {
					boolean isContainerUnloaded = IAPLib.this.mShopServer.profile
							.isEmpty();

					// A loaded, non-empty profile resets the countdown base and marks the CRM
					// store config as not loaded and disabled when online, before the module
					// resumes.
					if (!isContainerUnloaded) {

						promoCountDownBase = SUtils.computeCountDownTime(GetPromoEndTime(), GetServerTime());
						if (Device.hasConnectivity()) {
							CRMStoreConfig.getInstance().loaded = false;
							CRMStoreConfig.getInstance().enabled = false;
						}

						resumeLastModuleStateAfterRefreshFeed();

					} else {
						// An empty profile gives error -18 when credit card is off and the SIM
						// operator does not parse to a number, otherwise -7; both use result 11.
						if ((!isCreditCardEnabled())
								&& (SUtils.parseIntNumber(Device
										.getSimOperator1()) == -1)) {
							setResult(11);
							setError(-18);
						} else {
							setResult(11);
							setError(-7);
						}

					}

				} else {
					// A failed load and any exception both give result 11 with error -6, which
					// also clears a pending reload through setResult.
					setResult(11);
					setError(-6);
				}

			} catch (Exception e) {

				setResult(11);
				setError(-6);
			}
		}
	}

}
