/*
 * Keeps shared static state and helpers for the game activity. They track runtime permissions,
 * resolve app properties from a decoded raw resource, load injected codes, wrap shared preferences
 * and report language, country, SIM and network state. getContext picks appContext when it is an
 * Activity, else Start.activeInstance, else MainActivity.instance, and nearly every method goes
 * through it. A permission request runs through getListPermissionRealRequest and
 * canRequestPermissionContinue, then launches GamePermission, and the caller blocks on
 * permissionRequestPending. Property lookups decode the hdv resource into contentLines and parse
 * it into jadProperties. SetValuesNIH fills igpCode, ggiCode and platformId, and the getDynamic
 * getters call it lazily.
 */
package com.solsatra.android.GloftANPH;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.solsatra.android.GloftANPH.GLUtils.DefReader;
import com.solsatra.android.GloftANPH.GLUtils.Device;
import com.solsatra.android2d.iap.wrapper.DataSharing;

import dalvik.system.PathClassLoader;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * checkSelfPermission and shouldShowRequestPermissionRationale need API 23. In this class they are
 * reached only behind an SDK_INT check, or from checkAndRequestPermission's guarded branch.
 */
@SuppressLint("NewApi")
public class UtilsWrapper {

	/**
	 * Set by SetValuesNIH from injected field 0. While it stays null, each getDynamicIGPCODE call
	 * runs the whole lookup again.
	 */
	public static String igpCode = null;
	public static String ggiCode = null;
	public static String platformId = null;
	/**
	 * Set in SetValuesNIH through getDynamicProdictID, which reads the GAME-PRODUCT-ID property
	 * while this is still null.
	 */
	public static String productId = null;

	/**
	 * Built by SetValuesNIH from five colon-joined parts: productId, ggiCode, then the
	 * MIDlet-Version, GAME-PLATFORM-ID and GAME-SHOP properties.
	 */
	public static String dynamicClientId = null;

	/**
	 * These two flags pick getAppProperty's source. If either is true, values come from
	 * jadProperties. If both are false, they come from string resources, with hyphens in the key
	 * turned into underscores.
	 */
	public static boolean useMetaInfServices = false;
	public static boolean useRawServices = true;
	/**
	 * Key to value map filled by LoadServices. Nothing here clears it, so once it holds an entry
	 * no later LoadServices call parses again.
	 */
	public static Hashtable jadProperties = new Hashtable();
	/**
	 * Set only through setContext. HasSim and the locale helpers read it directly, so they see a
	 * plain Context too, unlike getContext.
	 */
	private static Context appContext = null;

	/**
	 * Used as the key when SetValuesNIH decodes the injected text through DefReader.
	 */
	public static String gameCode = "OL24";
	/**
	 * Cache for getHDIDFV. An empty value means it has not been resolved yet.
	 */
	protected static String hdidfv = "";
	protected static String hdidfvVersion = "";
	/**
	 * Passed with the hdv text to DefReader in DecryptValuesContent.
	 */
	public static String decryptKey = "19GmLfT99";
	/**
	 * Null until DecryptValuesContent runs. getValueOfParameterContentFile reads it without a null
	 * check.
	 */
	public static String[] contentLines;

	/**
	 * The position in this table is the value kept in gameLanguageIndex. Index 0, "EN", is the
	 * fallback for any unknown code.
	 */
	public static final String[] gameLanguages = { "EN", "DE", "FR", "IT", "SP", "BR", "PT", "JP",
			"CN", "KR", "RU", "TR", "PL", "CZ", "NL", "TH", "VI", "AR", "ID", "ZT", "SC", "ZH",
			"ES_LATAM" };

	public static int gameLanguageIndex = 0;
	
	/**
	 * One-shot guard for onStartApp. It is cleared on the first call with an activity, even when
	 * the start thread is then skipped.
	 */
	public static boolean startAppPending = true;
	
	public static boolean legacyMode = false;
	
	public static boolean enableInjector = true;
	
	/**
	 * Each flag is true below API 23. On newer releases they come from checkSelfPermission, and
	 * getListPermissionRealRequest clears the flag of each permission it is about to request.
	 */
	public static boolean hasPhonePermission = false;
	public static boolean hasLocationPermission = false;
	public static boolean hasStoragePermission = false;
	public static boolean hasSendSmsPermission = false;
	public static boolean hasReadSmsPermission = false;
	public static boolean hasReceiveSmsPermission = false;
	public static boolean hasAccountsPermission = false;
	
	/**
	 * Each count rises by one every time its permission goes to GamePermission. While a count is
	 * 0, canRequestPermissionContinue consults the stored denial flag for that permission.
	 */
	public static int phonePermissionRequestCount = 0;
	public static int storagePermissionRequestCount = 0;
	public static int sendSmsPermissionRequestCount = 0;
	public static int readSmsPermissionRequestCount = 0;
	public static int receiveSmsPermissionRequestCount = 0;
	public static int locationPermissionRequestCount = 0;
	public static int accountsPermissionRequestCount = 0;
	
	/**
	 * Volatile because one thread polls it in checkAndRequestPermission while the result handler
	 * clears it from another.
	 */
	public static volatile boolean permissionRequestPending = false;
	/**
	 * True when the last array passed to checkAndRequestPermission held both READ_PHONE_STATE and
	 * SEND_SMS, before any filtering.
	 */
	public static boolean smsAndPhoneRequested = false;

	/// PERMISSION

	public static boolean isShowingPopUpPermission() {
		return permissionRequestPending;
	}

	/**
	 * Sets all seven flags to true and then clears each one checkSelfPermission reports as not
	 * granted. The check applies above LOLLIPOP_MR1 (API 22), the first level with runtime grants;
	 * on older levels every flag stays true. On API 23+ it needs getActivity to be non-null.
	 */
	public static void updateStatusListPermission() {

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			hasPhonePermission = true;
			hasLocationPermission = true;
			hasStoragePermission = true;
			hasSendSmsPermission = true;
			hasReadSmsPermission = true;
			hasReceiveSmsPermission = true;
			hasAccountsPermission = true;

			if (getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				hasPhonePermission = false;
			}

			if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				hasLocationPermission = false;
			}
			if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				hasStoragePermission = false;
			}
			if (getActivity().checkSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
				hasSendSmsPermission = false;
			}
			if (getActivity().checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
				hasReadSmsPermission = false;
			}
			if (getActivity().checkSelfPermission(Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
				hasReceiveSmsPermission = false;
			}
			if (getActivity().checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
				hasAccountsPermission = false;
			}

			Log("Permission", "hasPermisionPhone:" + hasPhonePermission);
			Log("Permission", "hasPermisionLocation:" + hasLocationPermission);
			Log("Permission", "hasPermisionStorage:" + hasStoragePermission);
			Log("Permission", "hasPermisionSMS:" + hasSendSmsPermission);
			Log("Permission", "hasPermisionReadSMS:" + hasReadSmsPermission);
			Log("Permission", "hasPermisionReceiveSMS:" + hasReceiveSmsPermission);
			Log("Permission", "hasPermisionAccount:" + hasAccountsPermission);
		} else {
			hasPhonePermission = true;
			hasLocationPermission = true;
			hasStoragePermission = true;
			hasSendSmsPermission = true;
			hasReadSmsPermission = true;
			hasReceiveSmsPermission = true;
			hasAccountsPermission = true;
		}
	}

	/**
	 * Returns false when a permission not yet granted meets three conditions: it has never been
	 * requested in this process, it is stored as denied, and the system says no rationale should
	 * be shown. That case would produce no visible dialog. A null array, or any exception, gives
	 * true.
	 */
	public static boolean canRequestPermissionContinue(String[] permisions) {

		if (permisions != null) {
			try {
				for (String prer : permisions) {
					if (getActivity().checkSelfPermission(prer) == PackageManager.PERMISSION_GRANTED) {
						continue;
					}
					if ((prer.equals(Manifest.permission.READ_PHONE_STATE) && phonePermissionRequestCount == 0)
							|| (prer.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && storagePermissionRequestCount == 0)
							|| (prer.equals(Manifest.permission.ACCESS_COARSE_LOCATION) && locationPermissionRequestCount == 0)
							|| (prer.equals(Manifest.permission.SEND_SMS) && sendSmsPermissionRequestCount == 0)
							|| (prer.equals(Manifest.permission.READ_SMS) && readSmsPermissionRequestCount == 0)
							|| (prer.equals(Manifest.permission.RECEIVE_SMS) && receiveSmsPermissionRequestCount == 0)
							|| (prer.equals(Manifest.permission.GET_ACCOUNTS) && accountsPermissionRequestCount == 0)) {
						// The preferences file is named after the permission string itself, and
						// "game_permission_denied" is read inside it with default false.
						boolean previouslyDenied = getPreferenceBoolean("game_permission_denied", false, prer);
						if (!getActivity().shouldShowRequestPermissionRationale(prer) && previouslyDenied)
							return false;
					}
				}
			} catch (Exception e) {
			}
		}
		return true;
	}

	/**
	 * Scans the requestedPermissions of this app's own package. It gives false when the manifest
	 * requests none or the package lookup throws.
	 */
	public static boolean hasInManifest(String permission) {

		boolean hasPermission = false;
		try {
			PackageInfo pi = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), PackageManager.GET_PERMISSIONS);
			if (pi.requestedPermissions != null) {
				for (String permissionWithPI : pi.requestedPermissions) {
					if (permissionWithPI.equals(permission)) {
						hasPermission = true;
						break;
					}
				}
			}
		} catch (Exception e) {
		}
		return hasPermission;
	}

	/**
	 * Keeps only the seven known permissions that are both ungranted and declared in the manifest,
	 * and clears the matching has flag for each. Example: for [READ_PHONE_STATE, SEND_SMS] with
	 * phone already granted and SMS declared, the result is [SEND_SMS]. Unknown strings are
	 * dropped. An empty result or an exception gives null, which the caller treats as nothing to
	 * ask.
	 */
	public static String[] getListPermissionRealRequest(String[] lsPermissions) {
		List<String> requestList = new ArrayList<String>();
		try {
			for (String per : lsPermissions) {
				if (getActivity().checkSelfPermission(per) == PackageManager.PERMISSION_GRANTED)
					continue;

				if (per.equals(Manifest.permission.READ_PHONE_STATE) && hasInManifest(Manifest.permission.READ_PHONE_STATE)) {
					requestList.add(Manifest.permission.READ_PHONE_STATE);
					hasPhonePermission = false;
				}
				if (per.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasInManifest(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					requestList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					hasStoragePermission = false;
				}

				if (per.equals(Manifest.permission.ACCESS_COARSE_LOCATION) && hasInManifest(Manifest.permission.ACCESS_COARSE_LOCATION)) {
					requestList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
					hasLocationPermission = false;
				}

				if (per.equals(Manifest.permission.SEND_SMS) && hasInManifest(Manifest.permission.SEND_SMS)) {
					requestList.add(Manifest.permission.SEND_SMS);
					hasSendSmsPermission = false;
				}

				if (per.equals(Manifest.permission.READ_SMS) && hasInManifest(Manifest.permission.READ_SMS)) {
					requestList.add(Manifest.permission.READ_SMS);
					hasReadSmsPermission = false;
				}

				if (per.equals(Manifest.permission.RECEIVE_SMS) && hasInManifest(Manifest.permission.RECEIVE_SMS)) {
					requestList.add(Manifest.permission.RECEIVE_SMS);
					hasReceiveSmsPermission = false;
				}

				if (per.equals(Manifest.permission.GET_ACCOUNTS) && hasInManifest(Manifest.permission.GET_ACCOUNTS)) {
					requestList.add(Manifest.permission.GET_ACCOUNTS);
					hasAccountsPermission = false;
				}
			}
			if (requestList.size() > 0)
				return requestList.toArray(new String[requestList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Counts the entries equal to READ_PHONE_STATE or SEND_SMS and returns true only when the
	 * count is exactly 2. For example, [READ_PHONE_STATE, SEND_SMS, GET_ACCOUNTS] counts 2 and
	 * gives true. A null array throws.
	 */
	public static boolean haveSMSAndPhoneInRequest(String[] permisions) {
		boolean result = false;
		int count = 0;
		for(int i=0; i < permisions.length; i++)
		{
			if (permisions[i].equals(Manifest.permission.READ_PHONE_STATE))
				count ++;
			if (permisions[i].equals(Manifest.permission.SEND_SMS))
				count ++;				
		}
		
		if(count == 2)
			result = true;
		
		return result;
	}
	
	/**
	 * The three shorter overloads all wrap their arguments into the array and Activity form below;
	 * the ones without an Activity use getActivity.
	 */
	public static void checkAndRequestPermission(String permission) {

		checkAndRequestPermission(new String[] { permission }, getActivity());
	}

	public static void checkAndRequestPermission(String permission, Activity act) {

		checkAndRequestPermission(new String[] { permission }, act);
	}

	public static void checkAndRequestPermission(String[] permissions) {

		checkAndRequestPermission(permissions, getActivity());
	}

	/**
	 * On API 23+ it filters the list and launches GamePermission with request code 60 only when
	 * nothing is pending, something is left to ask and canRequestPermissionContinue agrees. It
	 * then blocks until the result clears the flag, so it must not run on the thread that delivers
	 * activity results. onStartApp already calls in from a new thread.
	 */
	public static void checkAndRequestPermission(String[] permissions, Activity act) {
		if (Build.VERSION.SDK_INT > 22) {

			//save in global boolean if there phone and sms permission in request.
			smsAndPhoneRequested = haveSMSAndPhoneInRequest(permissions);
			
			// Null here means every permission is already granted or not declared, so no dialog is
			// shown and the call returns at once.
			String[] listPermissionRequests = getListPermissionRealRequest(permissions);
			if (!permissionRequestPending && listPermissionRequests != null) {

				if (canRequestPermissionContinue(listPermissionRequests)) {
					// Each permission asked for counts one more request; GamePermission reads the
					// counts to choose its retry and settings dialogs.
					for (String per : listPermissionRequests) {
						if (per.equals(Manifest.permission.READ_PHONE_STATE)) phonePermissionRequestCount++;
						if (per.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) storagePermissionRequestCount++;
						if (per.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) locationPermissionRequestCount++;
						if (per.equals(Manifest.permission.SEND_SMS)) sendSmsPermissionRequestCount++;
						if (per.equals(Manifest.permission.READ_SMS)) readSmsPermissionRequestCount++;
						if (per.equals(Manifest.permission.RECEIVE_SMS)) receiveSmsPermissionRequestCount++;
						if (per.equals(Manifest.permission.GET_ACCOUNTS)) accountsPermissionRequestCount++;
					}
					permissionRequestPending = true;
					Intent i = new Intent(act, com.solsatra.android.GloftANPH.GamePermission.class);
					// GamePermission receives the filtered array under the "permission" extra, not
					// the caller's original list.
					i.putExtra("permission", listPermissionRequests);
					act.startActivityForResult(i, 60);
					// Blocks the calling thread, polling every 500 ms, until
					// permissionRequestPending becomes false. The activity that gets the result of
					// request 60 clears it (as Utils.permissionRequestPending, the same flag).
					while (permissionRequestPending) {
						try {
							Thread.sleep(500);
						} catch (Exception e) {
						}
					}
				}
			}
		} else {
			// Below API 23, permissions are granted at install, so every flag is set true without
			// asking.
			hasPhonePermission = true;
			hasLocationPermission = true;
			hasStoragePermission = true;
			hasSendSmsPermission = true;
			hasReadSmsPermission = true;
			hasReceiveSmsPermission = true;
			hasAccountsPermission = true;
		}
	}

	/**
	 * Maps "es" to "sp" first, so Spanish selects the "SP" entry. DemoUnlock receives that mapped
	 * code in its original case. A null argument throws at equalsIgnoreCase.
	 */
	public static void setGameLanguage(String str) {

		if (str.equalsIgnoreCase("es"))
			str = "sp";
		gameLanguageIndex = 0;

		DemoUnlock.setLanguageForSMSModule(str);

		for (int i = 0; i < gameLanguages.length; i++) {
			if (gameLanguages[i].equalsIgnoreCase(str)) {
				gameLanguageIndex = i;
				// Saves the table entry in upper case, e.g. "sp" is stored as "SP". The
				// preferences file is named after the package.
				setPreference("save_game_language", gameLanguages[i], getContext().getPackageName());

				return;
			}
		}
		// No entry matched, so the index stays 0 and "EN" is saved.
		setPreference("save_game_language", gameLanguages[0], getContext().getPackageName());
	}

	public static String getGameLanguage() {

		return gameLanguages[gameLanguageIndex];
	}

	public static int getGameLanguageIndex() {

		return gameLanguageIndex;
	}

	/**
	 * Acts only on the first call with a non-null activity. It refreshes the permission flags and
	 * starts StartAppRunnable on its own thread, unless a permission request is pending at that
	 * moment.
	 */
	public static void onStartApp(Activity act) {

		if (act != null && startAppPending) {
			startAppPending = false;
			updateStatusListPermission();
			if (!permissionRequestPending) {
				new Thread(new StartAppRunnable(act)).start();
			}
		}
	}

	public static String getAppProperty(String _key) {
		String res = "";

		// Tries appContext, then Start.activeInstance, then MainActivity.instance. Returns "" when none
		// is an Activity, whereas the two-argument form returns null.
		if (appContext != null && appContext instanceof Activity) {
			res = getAppProperty(appContext, _key);

		} else if (Start.activeInstance != null && Start.activeInstance instanceof Activity) {
			res = getAppProperty(Start.activeInstance, _key);

		} else if (MainActivity.instance != null && MainActivity.instance instanceof Activity) {
			res = getAppProperty(MainActivity.instance, _key);

		}

		return res;
	}

	/**
	 * A blank key, or an object that is not an Activity, gives null. In services mode, a key
	 * missing from jadProperties also falls through to null.
	 */
	public static String getAppProperty(Object _obj, String _key) {
		if (_key == null || _key.trim().length() == 0) {
			return null;
		}

		String res = null;

		try {
			if (_obj instanceof Activity) {
				Activity act = (Activity) _obj;

				// Android resource names cannot hold hyphens, so "GAME-SHOP" is looked up as the
				// string resource "GAME_SHOP".
				if (!useMetaInfServices && !useRawServices)
					_key = _key.replace("-", "_");
				if (useMetaInfServices || useRawServices) {
					if (useRawServices) {
						LoadServices(act, "res/raw/hdv.bin");
					}
					if (useMetaInfServices)
						LoadServices(act, "META-INF/services/Game");

					if (jadProperties.containsKey(_key)) {
						res = (String) jadProperties.get(_key);
						if (res != null && res.trim().length() > 0) {
							String IGP_GAME_CODE_KEY = "XXXX_GAME_IGP_CODE";
							String IGP_VERSION_KEY = "XXXX_VERSION";

							// Fills the placeholder by a nested lookup of GAME-IGP-CODE. For
							// example, "u?c=XXXX_GAME_IGP_CODE" with GAME-IGP-CODE "ABC" becomes
							// "u?c=ABC". An empty replacement leaves the placeholder in place.
							if (res.contains(IGP_GAME_CODE_KEY)) {
								String igpGameCode = getAppProperty(_obj, "GAME-IGP-CODE");
								if (igpGameCode != null && igpGameCode.trim().length() > 0) {
									res = res.replace(IGP_GAME_CODE_KEY, igpGameCode);
								}
							}
							if (res.contains(IGP_VERSION_KEY)) {
								String versionGame = AndroidLayerUtils.getVersionGame();
								if (versionGame != null && versionGame.trim().length() > 0) {
									res = res.replace(IGP_VERSION_KEY, versionGame);
								}
							}
						}
						Log("getAppProperty", _key + ": " + res);
						return res;
					}
				} else {
					// string resources
					int id = act.getResources().getIdentifier(_key, "string", act.getPackageName());
					// getIdentifier returns 0 when no string with that name exists, so the result
					// is null rather than an exception.
					res = id == 0 ? null : act.getResources().getString(id);
				}
			}
		} catch (Exception ex) {
			Log.i("APP STATE", "********* getAppProperty(): Exception: " + ex);
			res = null;
		}
		return res;
	}

	/**
	 * Fills jadProperties only while it is empty, from every line that getAllValuesContentFile
	 * decodes. After the first fill, both the raw and the META-INF calls in getAppProperty return
	 * at once. Each pair is then logged as key^:^value.
	 */
	private static void LoadServices(Object MIDlet, String servicesPath) {
		MIDlet.getClass().getClassLoader();

		Enumeration propFiles = null;
		if (jadProperties.size() <= 0) {
			try {
				if (propFiles == null) {
					// The first call here triggers DecryptValuesContent when contentLines is still
					// null.
					propFiles = Collections.enumeration(getAllValuesContentFile());

				}
				while (propFiles.hasMoreElements()) {
					parseJadProperty(((String) propFiles.nextElement()).trim());

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Log purpose only
			Enumeration<String> k = jadProperties.keys();
			Iterator<String> v = jadProperties.values().iterator();
			while (k.hasMoreElements()) {
				String str = k.nextElement();
				str += "^:^";
				str += v.next();
				Log.i("APP STATE", str);
			}
		}
	}

	/**
	 * Splits at the first colon only. "GAME-SHOP: store:x" gives the key "GAME-SHOP" and the value
	 * "store:x". A line with no colon, or one that starts with a colon, is ignored, and a repeated
	 * key replaces the earlier value.
	 */
	private static void parseJadProperty(String line) {
		String key;
		String data;
		int firstColon = line.indexOf(":");

		if (firstColon > 0) {
			key = line.substring(0, firstColon).trim();
			data = line.substring(firstColon + 1).trim();

			jadProperties.put(key, data);
		}
	}

	/**
	 * Returns -1 at the end of the stream, otherwise linenum plus 1. Blank lines are skipped, and
	 * non-blank ones go to parseJadProperty.
	 */
	private static int parseLine(BufferedReader reader, int linenum) {
		try {
			String line = reader.readLine();
			if (line == null) {
				return -1;
			}

			line = line.trim();
			if (line.length() != 0) {
				parseJadProperty(line);
			}
		} catch (IOException ex) {
		}
		return linenum + 1;
	}

	/**
	 * Reads the URL as UTF-8, line by line through parseLine, until it returns -1. The finally
	 * block closes the reader and the stream on both paths.
	 */
	private static void parse(URL url) {
		BufferedReader reader = null;
		InputStream ins = null;
		try {
			ins = url.openStream();
			reader = new BufferedReader(new InputStreamReader(ins, "utf-8"));

			int linenum = 1;
			do {
				linenum = parseLine(reader, linenum);
			} while (linenum >= 0);

		} catch (IOException ex) {
			try {
				if (reader != null) {
					reader.close();
				}
				if (ins != null) {
					ins.close();
				}
			} catch (IOException ex2) {
			}
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (ins != null) {
					ins.close();
				}
			} catch (IOException ex2) {
			}
		}
	}

	public static void Log(String text) {
		Log("", text);
	}

	public static void Log(String title, String text) {
	}

	//////////////// IGP CODE SECTION////////////////////////

	public static String getDynamicIGPCODE() {
		Log("getDynamicIGPCODE", "getDynamicIGPCODE()");
		String toReturn = null;

		if (igpCode != null) {
			Log("getDynamicIGPCODE", "Returning IGP_CODE " + igpCode);
			toReturn = igpCode;
		} else {
			SetValuesNIH();
			toReturn = igpCode;
		}
		return toReturn;
	}

	/**
	 * Same lazy pattern as getDynamicIGPCODE. The value is field 1 of the injected text.
	 */
	public static String getDynamicGGICode() {
		String toReturn = null;
		if (ggiCode != null) {
			Log("getDynamicIGPCODE", "Regresando DynamicGGICode " + ggiCode);
			toReturn = ggiCode;
		} else {
			SetValuesNIH();
			toReturn = ggiCode;
		}
		return toReturn;
	}

	/**
	 * Same lazy pattern. The value is field 2 of the injected text.
	 */
	public static String getDynamicPlatformID() {
		String toReturn = null;
		if (platformId != null) {
			Log("getDynamicIGPCODE", "Regresando DynamicPlatformID " + platformId);
			toReturn = platformId;
		} else {
			SetValuesNIH();
			toReturn = platformId;
		}
		return toReturn;
	}

	/**
	 * Unlike the other getters, this never calls SetValuesNIH. While productId is null it reads
	 * GAME-PRODUCT-ID on every call, and SetValuesNIH itself relies on that path.
	 */
	public static String getDynamicProdictID() {
		String toReturn = null;

		if (productId != null) {
			Log("getDynamicIGPCODE", "Regresando DynamicProdictID " + productId);
			toReturn = productId;
		} else {
			Log("getDynamicIGPCODE", "Regresando de JAD DynamicProdictID " + productId);

			toReturn = getAppProperty(getActivity(), "GAME-PRODUCT-ID");
		}
		return toReturn;
	}

	// ////////AUXILIARY METHODS FOR IGP ///////////////////////

	public static Context getContext() {
		// Prefers appContext when it is an Activity, then Start.activeInstance, then
		// MainActivity.instance. The result is null when none is set, and getActivity then returns
		// null too.
		Context cons = appContext;
		if (cons == null || !(cons instanceof Activity)) {
			if (Start.activeInstance != null && Start.activeInstance instanceof Activity) {
				cons = Start.activeInstance;
			} else if (MainActivity.instance != null && MainActivity.instance instanceof Activity) {
				cons = MainActivity.instance;
			} else {
				cons = MainActivity.instance;
			}
		}
		return cons;
	}

	/**
	 * Any Context can be stored here. getContext and getAppProperty use it only if it is an
	 * Activity, while CheckInjectedValues casts it to Activity on the system-app path.
	 */
	public static void setContext(Context cons) {
		appContext = cons;
	}

	public static Activity getActivity() {
		return (Activity) getContext();
	}

	/**
	 * Decrypts the content of the hdv raw resource and splits it into lines without line breaks.
	 */
	public static void DecryptValuesContent() {
		String valuesContent = readContentFile();
		// The line splitter takes runs of CR and LF, so blank lines vanish. For example,
		// "a\r\n\r\nb" becomes ["a", "b"].
		contentLines = DefReader.getInstance().a(valuesContent, decryptKey).split("(\\r?\\n|\\r)+");

		for (int n = 0; n < contentLines.length; n++) {
			contentLines[n] = contentLines[n].replace("\n", "").replace("\r", "");

		}
	}

	/**
	 * Returns the injected values stored in the shared preferences. If none are stored, reads them from this APK's
	 * nih resource or, failing that, from the system app with the same package name, and saves them. Every lookup
	 * increases the retry counter.
	 **/
	private static String CheckInjectedValues() {

		String localInjectedValues = "";
		try {
			Log("Injector", "Try to get injected Values from SharedPrefs  1111 ");
			// Stored values live in a preferences file named "injectedValues" plus getGameName,
			// under the key "injectedValues". Once a value is saved, later calls return it without
			// touching the retry counter.
			localInjectedValues = getPreferenceString("injectedValues", "", "injectedValues" + getGameName());

			if (TextUtils.isEmpty(localInjectedValues)) {
				Log("Injector", "Empty localInjectedValues");

				// Once the stored retry count passes 100, no resource or system-app lookup runs
				// and the result stays empty.
				if (canCheckInjectedValues()) {
					Log("Injector", "Read the file from own APK first   2222");
					localInjectedValues = readNIH();
					Log("Injector", "Injected Values from same APK 3333 :" + localInjectedValues);

					if (!TextUtils.isEmpty(localInjectedValues)) {
						setPreference("injectedValues", localInjectedValues, "injectedValues" + getGameName());
						Log("Injector", "Injected Values saved into sharedPrefs");
					} else {
						Log("Injector", "Values not found on local APK, read the file from original APK");

						// Scans /system/app for an APK whose package name equals ours and reads
						// its res/raw/nih.bin through a PathClassLoader. Any exception on this
						// path, such as a missing directory or an unreadable archive, lands in the
						// outer catch, which adds one to the retry count and returns "".
						File appDir = new File("/system/app");
						String[] children = appDir.list();
						for (int i = 0; i < children.length; i++) {
							if (children[i].endsWith(".apk")) {
								String fullPath = "/system/app/" + children[i];
								PackageInfo info = ((Activity) appContext)
										.getPackageManager().getPackageArchiveInfo(fullPath, 0);
								Log("Injector", "info.packageName " + info.packageName
										+ " ((Activity)mContext).getPackageName() "
										+ ((Activity) appContext).getPackageName());

								if (info.packageName
										.equals(((Activity) appContext).getPackageName())) {
									ClassLoader loader = new PathClassLoader(fullPath, null,
											PathClassLoader.getSystemClassLoader());
									InputStream in = loader.getResourceAsStream("res/raw/nih.bin");
									try {
										localInjectedValues = inputStreamToString(in, "UTF-8");
									} finally {
										in.close();
									}

									if (!TextUtils.isEmpty(localInjectedValues)) {
										Log("Injector", "Injected Values from original APK :" + localInjectedValues);
										setPreference("injectedValues", localInjectedValues,
												"injectedValues" + getGameName());
										Log("Injector", "Injected Values saved into sharedPrefs");
									}
									// We found the package so exit the loop
									break;
								}
							}
						}
					}

					if (TextUtils.isEmpty(localInjectedValues)) {
						localInjectedValues = "";
					}
					// Each lookup adds one to the retry count, whether or not it found values.
					increaseRetryCountValues();
				}
			}
		} catch (Exception e) {
			increaseRetryCountValues();
			localInjectedValues = "";
		}
		return localInjectedValues;
	}

	/**
	 * Returns the text after ": " of the first content line that contains the given value, or null if no line
	 * contains it.
	 */
	public static String getValueOfParameterContentFile(String value) {

		// Matches the value anywhere in a line, key or value part alike. For example, "GAME-SHOP"
		// finds "GAME-SHOP: abc" and returns "abc". contentLines must already be decoded.
		for (int n = 0; n < contentLines.length; n++) {
			if (contentLines[n].contains(value)) {
				String result = contentLines[n].substring(contentLines[n].indexOf(": ") + 2, contentLines[n].length());
				return result;
			}
		}
		return null;

	}

	/**
	 * Returns a new list each time, so a caller may change it without affecting contentLines.
	 */
	public static ArrayList<String> getAllValuesContentFile() {

		if (contentLines == null) {
			DecryptValuesContent();
		}
		return new ArrayList<String>(Arrays.asList(contentLines));
	}

	/**
	 * Returns the package name without the "com.solsatra.android." prefix, or an empty string on error.
	 */
	public static String getGameName() {
		String gameName = "";
		try {
			Log("GoogleIAPTrackerReceiver", "Package name:" + getContext().getPackageName());
			// The result also names the preferences file for the injected values and the retry
			// count.
			gameName = getContext().getPackageName();
			if (gameName.indexOf("com.solsatra.android.") != -1) {
				// Substract
				gameName = gameName.substring("com.solsatra.android.".length());
			}
		} catch (Exception e) {
			gameName = "";
		}

		return gameName;
	}

	/**
	 * Both overloads are static and synchronized, so they share the class lock and only one
	 * resolution runs at a time.
	 */
	public static synchronized String getHDIDFV() {
		return getHDIDFV(getContext());
	}

	/**
	 * Returns the HDIDFV stored in DataSharing, or generates and stores a new one if none is present.
	 */
	public static synchronized String getHDIDFV(Context context) {
		// When SMSModel.sendMode is 0, nothing is resolved and "" is returned.
		if (SMSModel.sendMode != 0) {
			if (hdidfv != null && hdidfv.length() > 0) {
				return hdidfv;
			}
			if (DataSharing.getContext() == null) {
				DataSharing.init(context);
			}
			hdidfv = DataSharing.getSharedValue("HDIDFV");
			Log.i("HDIDFV", hdidfv);
			try {
				if (!TextUtils.isEmpty(hdidfv)) {
					// The stored value is run through AESEncrypter.decrypt with spaces removed. If
					// decryption throws, the value counts as absent and a new one is generated
					// below.
					hdidfv = AESEncrypter.decrypt(hdidfv).replaceAll(" ", "");
				}
			} catch (Exception e) {
				hdidfv = "";
			}
			if (!TextUtils.isEmpty(hdidfv)) {
				Log.i("Device", "Using HDIDFV from DataSharing " + hdidfv);
				hdidfvVersion = DataSharing.getSharedValue("HDIDFVVersion");
				Log.i("Device", "Using HDIDFVVersion from DataSharing " + hdidfvVersion);
				return hdidfv;
			}
			Log.i("Device", "HDIDFV not present, let's generate a new one");
			// New values come from Device and are saved through AESEncrypter.crypt, together with
			// their version. An empty result is neither saved nor cached.
			hdidfv = Device.getHDIDFV();
			hdidfvVersion = Device.getHDIDFVVersion();
			if (!TextUtils.isEmpty(hdidfv)) {
				Log.i("Device", "Saving HDIDFV into DataSharing: " + hdidfv);
				DataSharing.setSharedValue("HDIDFV", AESEncrypter.crypt(hdidfv));
				DataSharing.setSharedValue("HDIDFVVersion", hdidfvVersion);
			}
			if (!TextUtils.isEmpty(hdidfv)) {
				return hdidfv;
			}
		}
		return "";
	}

	/**
	 * Uses the versionName of MainActivity's package. If that lookup throws, it falls back to the
	 * "Version-Push" property, and a null or empty result becomes "".
	 */
	public static String getVersionGame() {
		String version = null;
		try {
			version = MainActivity.getActivityContext().getPackageManager()
					.getPackageInfo(MainActivity.getActivityContext().getPackageName(), 0).versionName;
		} catch (Exception e) {
			version = getAppProperty(MainActivity.getActivityContext(), "Version-Push");
		}

		if (version != null && version.length() > 0) {
			return version;
		} else {
			return "";
		}
	}

	/**
	 * Checks whether the active network is connected.
	 * 
	 * @return True if the active network is connected, false otherwise.
	 */
	public static boolean hasConnectivity() {
		// A missing service, no active network or any exception gives false. Otherwise the result
		// is isConnected of the active network.
		boolean flag = true;
		try {
			ConnectivityManager cm = ((ConnectivityManager) getContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE));
			if (cm == null) {
				return (false);
			}
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null) {
				return (false);
			}
			flag = info.isConnected();

		} catch (Exception e) {

			return false;
		}
		return flag;
	}

	/**
	 * Checks whether the active network is a connected Wifi network.
	 * 
	 * @return True if connected to WIFI, false otherwise.
	 */
	public static boolean isConnectedWifi() {
		try {
			final ConnectivityManager connMgr = (ConnectivityManager) getContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connMgr == null) {
				return (false);
			}

			NetworkInfo netInfo = connMgr.getActiveNetworkInfo();

			if (netInfo == null) {
				return (false);
			}

			// Both conditions must hold: a Wifi network that is not connected still gives false.
			return (netInfo.isConnected() && netInfo.getType() == ConnectivityManager.TYPE_WIFI);
		} catch (Exception e) {
		}

		return (false);
	}

	/** Stores a String, Integer, Boolean or Long value in the given shared preferences. */
	public static void setPreference(String key, Object value, String namePref) {
		UtilsWrapper.Log("Utils", "setPreferences(" + key + ", " + value + ", " + namePref + ")");
		SharedPreferences.Editor prefsEditor = getContext().getSharedPreferences(namePref, 0).edit();

		if (value instanceof String) {
			prefsEditor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			prefsEditor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			prefsEditor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			prefsEditor.putLong(key, (Long) value);
		}
		prefsEditor.commit();
	}

	/** Get Preference string */
	public static String getPreferenceString(String key, String defValue, String namePref) {
		String res = getContext().getSharedPreferences(namePref, 0).getString(key, defValue);
		UtilsWrapper.Log("Utils",
				"getPreferenceString(" + key + ", " + defValue + " " + res + ", " + namePref + ")");
		return res;
	}

	/** Get Preference int */
	public static int getPreferenceInt(String key, int defValue, String namePref) {
		int res = getContext().getSharedPreferences(namePref, 0).getInt(key, defValue);
		UtilsWrapper.Log("Utils", "getPreferenceInt(" + key + ", " + defValue + " " + res + ", " + namePref + ")");
		return res;
	}

	/** Get Preference boolean */
	public static boolean getPreferenceBoolean(String key, boolean defValue, String namePref) {
		try {
			boolean res = getContext().getSharedPreferences(namePref, 0).getBoolean(key, defValue);
			Log.d("Utils", "getPreferenceBoolean(" + key + ", " + defValue + " " + res + ", " + namePref + ")");
			return res;
		} catch (Exception e) {
			Log.d("Utils", "getPreferenceBoolean(" + key + ", " + defValue + " false, " + namePref + ")");
		}
		return false;
	}

	private static String inputStreamToString(InputStream stream, String encoding) throws java.io.IOException {
		return new String(inputStreamToString(stream), encoding);
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1. The caller must close the
	 * stream.
	 */
	private static byte[] inputStreamToString(InputStream stream) throws java.io.IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		int nRead;
		byte[] data = new byte[1024];

		while ((nRead = stream.read(data, 0, data.length)) != -1) {
			buffer.write(data, 0, nRead);
		}

		return buffer.toByteArray();
	}

	/**
	 * Method that reads content from the hdv raw resource
	 */
	public static String readContentFile() {
		// The resource is found by the name "hdv". If it is missing, the id is 0 and
		// openRawResource throws, which this method does not catch.
		int resourceId = getContext().getResources().getIdentifier("hdv", "raw", getContext().getPackageName());

		// / read from id
		InputStream inputStream = getContext().getResources().openRawResource(resourceId);

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		int i;
		try {
			i = inputStream.read();
			while (i != -1) {
				byteArrayOutputStream.write(i);
				i = inputStream.read();
			}
			inputStream.close();
		} catch (IOException e) {
			Log.d("Content", "err:" + e.toString());
		}

		// toString decodes the bytes with the platform default charset. After an IOException the
		// bytes read so far are still returned.
		return byteArrayOutputStream.toString();
	}

	/**
	 * Method that read the values from the local nih raw resource
	 */
	public static String readNIH() {
		// Reads the "nih" raw resource byte by byte like readContentFile. When it is missing, the
		// exception reaches CheckInjectedValues, which catches it.
		int resourceId = getContext().getResources().getIdentifier("nih", "raw", getContext().getPackageName());
		// / read from id
		InputStream inputStream = getContext().getResources().openRawResource(resourceId);

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		try {
			int i = inputStream.read();
			while (i != -1) {
				byteArrayOutputStream.write(i);
				i = inputStream.read();
				Log("Injector", "i = inputstream.read(); :" + i);
			}
			inputStream.close();
		} catch (IOException e) {
			Log("readNIH", "err:" + e.toString());
		}

		return byteArrayOutputStream.toString();
	}

	/**
	 * Decrypts the injected values and stores the IGP code, GGI code, platform id, product id and client id. Runs
	 * the error handler on the UI thread when the values are missing or incomplete.
	 */
	public static void SetValuesNIH() {
		try {
			boolean errorInGame = true;
			String localInjection = CheckInjectedValues();

			if (!TextUtils.isEmpty(localInjection)) {
				// The injected text is decoded with gameCode as the key into colon-separated
				// fields. Fields 0 to 2 each carry their value after the first underscore, so
				// "a_X:b_Y:c_Z" gives igpCode X, ggiCode Y and platformId Z. If there are fewer
				// fields, or a field has no underscore, an exception is thrown. The catch below
				// clears the three codes and posts MissingValuesRunnable.
				String finalResult = DefReader.getInstance().a(localInjection, gameCode);

				Log("getDynamicIGPCODE", "m_STR_GGC_GAME_CODE = " + gameCode);
				Log("getDynamicIGPCODE", "values " + finalResult);

				String[] ggi = finalResult.split(":");

				igpCode = ggi[0].split("_")[1];

				ggiCode = ggi[1].split("_")[1];
				platformId = ggi[2].split("_")[1];
				// While productId is null this reads the GAME-PRODUCT-ID property. It is not among
				// the values checked below.
				productId = getDynamicProdictID();

				// For example, product "P", ggi "G", version "1.0", platform "PL" and shop "S"
				// give "P:G:1.0:PL:S".
				dynamicClientId = productId + ":" + ggiCode + ":" + getAppProperty(getActivity(), "MIDlet-Version")
						+ ":" + getAppProperty(getActivity(), "GAME-PLATFORM-ID") + ":"
						+ getAppProperty(getActivity(), "GAME-SHOP");

				Log("getDynamicIGPCODE", "EL IGP_CODE " + igpCode + " EL GAME-GGI " + ggiCode + " GAME-PRODUCT-ID "
						+ productId + " y el DynamicClientID " + dynamicClientId + " del archivo");

				if (!TextUtils.isEmpty(igpCode) && !TextUtils.isEmpty(ggiCode)
						&& !TextUtils.isEmpty(platformId)) {
					errorInGame = false;
				} else {
					Log("getDynamicIGPCODE", "Error Y MUERTE ");
				}
			}
			// errorInGame is still true when the injected text is empty or any of the three codes
			// is empty. If getActivity is null here, the catch below handles it and skips posting.
			if (errorInGame) {
				getActivity().runOnUiThread(new MissingValuesRunnable());
			}

		} catch (Exception e) {
			igpCode = null;
			ggiCode = null;
			platformId = null;
			Activity act = getActivity();
			if (act != null) {
				act.runOnUiThread(new MissingValuesRunnable());
			}
		}

	}

	// NIH
	/**
	 * Checks whether the retry counter still allows looking up the injected values
	 */
	public static boolean canCheckInjectedValues() {
		// Stored counts from 0 through 100 allow a lookup, so at most 101 lookups run for each
		// preferences file.
		int readNumAttemps = UtilsWrapper.getPreferenceInt("retryNumValues", 0, "injectedValues" + getGameName());
		boolean canCheckInjectedValues = false;

		if (readNumAttemps <= 100) {
			UtilsWrapper.Log("Injector", "canCheckInjectedValues : true");
			canCheckInjectedValues = true;
		} else {
			UtilsWrapper.Log("Injector", "canCheckInjectedValues : false");
		}
		return canCheckInjectedValues;
	}

	public static void increaseRetryCountValues() {
		int retryCount = UtilsWrapper.getPreferenceInt("retryNumValues", 0, "injectedValues" + getGameName()) + 1;

		// The count is written until it passes the cap of 100 that canCheckInjectedValues reads;
		// after that no lookup runs and the logged count can be higher than the stored one.
		if (retryCount <= 101) {
			UtilsWrapper.setPreference("retryNumValues", retryCount, "injectedValues" + getGameName());
		}

		UtilsWrapper.Log("Injector", "Increase Values retry count to " + retryCount);
	}

	/**
	 * Only SIM_STATE_READY gives true. Other states, a missing service and any exception,
	 * including a null appContext, give false. Both strings are the same literal constant, so the
	 * identity comparison matches once SIM_READY has been assigned.
	 */
	public static boolean HasSim() {
		String SIM_STATE = "SIM_ERROR_UNKNOWN";
		try {
			TelephonyManager telephonyManager = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE));
			if (telephonyManager != null) {
				switch (telephonyManager.getSimState()) {
				case TelephonyManager.SIM_STATE_ABSENT:
					SIM_STATE = "SIM_ABSENT";
					break;
				case TelephonyManager.SIM_STATE_PIN_REQUIRED:
					SIM_STATE = "SIM_PIN_REQUIRED";
					break;
				case TelephonyManager.SIM_STATE_PUK_REQUIRED:
					SIM_STATE = "SIM_PUK_REQUIRED";
					break;
				case TelephonyManager.SIM_STATE_READY:
					SIM_STATE = "SIM_READY";
					break;
				}
			}
		} catch (Exception e) {
		}
		return SIM_STATE == "SIM_READY";
	}

	/**
	 * Tries appContext's configured locale, then the default Locale. If both are empty or throw,
	 * it returns "XX".
	 */
	public static String getDeviceLanguage() {
		String sLanguage = "";
		try {
			Resources res = appContext.getResources();
			Locale locale = res.getConfiguration().locale;
			sLanguage = locale.getLanguage(); // Two character language. E.g. "en" for English
			if (sLanguage != null && sLanguage.length() != 0)
				return sLanguage;
		} catch (Exception e) {
			sLanguage = "";
		}
		try {
			sLanguage = Locale.getDefault().getLanguage();
			if (sLanguage != null && sLanguage.length() != 0)
				return sLanguage;
		} catch (Exception e) {
			return "XX";
		}
		return "XX";
	}

	/**
	 * Skips the configured locale when appContext is null. An empty default country becomes "XX",
	 * but an exception there returns whatever sCountry already held, often "".
	 */
	public static String getDeviceCountry() {
		String sCountry = "";
		if (appContext != null) {
			try {
				sCountry = appContext.getResources().getConfiguration().locale.getCountry();
				if (sCountry != null && sCountry.length() != 0) {
					return sCountry;
				}
			} catch (Exception e2) {
			}
		}

		try {
			sCountry = Locale.getDefault().getCountry();
			if (sCountry == null || sCountry.length() == 0) {
				sCountry = "XX";
			}
		} catch (Exception e3) {
		}
		return sCountry;
	}

	/**
	 * Returns the SIM's ISO country, usually lower case such as "us", or "" when it is empty or
	 * the lookup throws.
	 */
	public static String getSimCountry() {
		String countryCode = "";
		try {
			TelephonyManager objTelephonyManager = ((TelephonyManager) appContext
					.getSystemService(Context.TELEPHONY_SERVICE));
			countryCode = objTelephonyManager.getSimCountryIso();
			if (countryCode != null && countryCode.length() > 0) {
				return countryCode;
			}
		} catch (Exception e) {
		}
		return "";
	}

	/*****
	 * This method will return the real country from the user.
	 * 
	 * If the phone type is CDMA: Sim Country + Configuration Country + System Country
	 * 
	 * else: Sim Country + Network Operator + Configuration Country + System Country
	 ******/

	public static String getUserCountryInfo() {
		String sSimCountry = "";
		Context context = MainActivity.instance.getApplicationContext();
		TelephonyManager networkInfo = (TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);

		// Phone type 2 is TelephonyManager.PHONE_TYPE_CDMA. That branch skips the network operator
		// step. Telephony sources usually give lower case ("us"), while the locale steps give
		// upper case ("US").
		if (networkInfo.getPhoneType() != 2) {// if it is CDMA returns 2
			Log("getRealCountry", "From network GSM");

			// Sim Country(FIRST)
			try {
				Log("getRealCountry", "First, get from sim");
				sSimCountry = networkInfo.getSimCountryIso();// get the ISO country code equivalent for the SIM
																// provider's country code

				if (sSimCountry != null && sSimCountry.length() > 0) {
					return sSimCountry;
				}
			} catch (Exception ex) {
			}

			// Sim Network Operator COUNTRY(SECOND)
			try {
				Log("getRealCountry", "Second, get from network operator");
				sSimCountry = networkInfo.getNetworkCountryIso();// Returns the ISO country code equivalent for the
																	// currently registered operator's MCC (Mobile Country
																	// Code)

				if (sSimCountry != null && sSimCountry.length() > 0) {
					return sSimCountry;
				}
			} catch (Exception ignored) {
			}

			// Country configuration (THREE)
			try {
				if (context != null) {
					Log("getRealCountry", "Three, get from configuration of phone");
					sSimCountry = context.getResources().getConfiguration().locale.getCountry();

					if (sSimCountry != null && sSimCountry.length() > 0) {
						return sSimCountry;
					}
				}
			} catch (Exception ignored) {
			}

			// Country system (FOUR)
			try {
				Log("getRealCountry", "Four, get from locale of phone");
				sSimCountry = Locale.getDefault().getCountry();

				if (sSimCountry != null && sSimCountry.length() > 0) {
					return sSimCountry;
				}
			} catch (Exception ignored) {
			}
		} else {
			Log("getRealCountry", "From network CDMA");

			// Sim Country(FIRST)
			try {
				Log("getRealCountry", "First, get from sim");
				sSimCountry = networkInfo.getSimCountryIso();// get the ISO country code equivalent for the SIM
																// provider's country code

				if (sSimCountry != null && sSimCountry.length() > 0) {
					return sSimCountry;
				}
			} catch (Exception ex) {
			}

			// Country configuration (THREE)
			try {
				if (context != null) {
					Log("getRealCountry", "Three, get from configuration of phone");
					sSimCountry = context.getResources().getConfiguration().locale.getCountry();

					if (sSimCountry != null && sSimCountry.length() > 0) {
						return sSimCountry;
					}
				}
			} catch (Exception ignored) {
			}

			// Country system (FOUR)
			try {
				Log("getRealCountry", "Four, get from locale of phone");
				sSimCountry = Locale.getDefault().getCountry();

				if (sSimCountry != null && sSimCountry.length() > 0) {
					return sSimCountry;
				}
			} catch (Exception ignored) {
			}
		}

		return "";
	}

}
