/*
 * Prepares and starts version checks for a newer build, keeping all its state in static fields and
 * in "AUTOUPDATE" preferences. CheckVersionUpdateStatus picks a download folder and deletes any
 * earlier downloaded file. It then either counts a launch when offline or starts a
 * VersionCheckTask thread, at most once per 20 seconds. Status and download link are stored under
 * keys suffixed with the "Version-Push" app property, so each pushed version keeps its own values.
 * setActivity and setContext must be called first, because getActivity, isDemoGame and
 * isConnectedWifi read those fields.
 */
package com.solsatra.android.GloftANPH;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.solsatra.android.GloftANPH.GLUtils.SUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AutoUpdate {
	static int defaultValue = -6;
	static String blankText = "";
	static boolean isRoaming;
	public static boolean downloading = false;
	public static int gameLaunches;
	public static boolean launchCounted = false;
	private static long lastCheckTime = 0;
	private static Context appContext = null;
	private static Activity activity = null;
	static String networkOperator = null;
	static String networkOperatorName = null;
	static String simOperator = null;
	static String simOperatorName = null;
	static String networkCountryIso = null;
	static String simCountryIso = null;

	public static void CheckVersionUpdateStatus(String text) {
		// The file name comes from a string resource with spaces removed, other characters outside
		// letters, digits, dot and dash turned into "_", and the ".apk" ending changed to ".bin";
		// "My Game!" gives "MyGame!.apk", then "MyGame_.apk", then "MyGame_.bin".
		String apkName = ((SUtils.getActivity().getResources().getString(2131231035)).replaceAll(" ", ""))
				+ ".apk";
		apkName = apkName.replaceAll(
				"[^a-zA-Z0-9.-]", "_");
		apkName = apkName.replaceAll(
				"\\.apk$", ".bin");
		// Without an "sdCard" entry a fixed sdcard path is used, and the package-specific download
		// folder is appended in both cases.
		File storage = (File) ExternalStorage.getAllStorageLocations().get("sdCard");
		
		if(storage != null)
		{
			ApkInstallerConfigs.downloadPath = storage.getPath();
		} else {
			ApkInstallerConfigs.downloadPath = "/storage/sdcard0";
		}	
		ApkInstallerConfigs.downloadPath += "/Android/data/" + SUtils.getApplicationContext().getPackageName()
				 + "/files/download/";
		// From API 23 up the path is rebuilt from getExternalFilesDir; a null result would be
		// concatenated as the text "null".
		if(Build.VERSION.SDK_INT > 22)
		{
			String externalFilePath = new String (""+SUtils.getContext().getExternalFilesDir(null));
			ApkInstallerConfigs.downloadPath = externalFilePath + "/download/";
		}
		File file = new File(ApkInstallerConfigs.downloadPath
				+ apkName);
		// The old file is deleted before the throttle test, so even a call that returns early
		// removes it.
		if (file.exists()) {
			file.delete();
		}
		gameLaunches = SUtils.getPreferenceInt("PREFERENCE_KEY_GAME_LAUNCHES", 0, "AUTOUPDATE");

		// lastCheckTime is only set when a check thread starts, so offline calls do not delay the
		// next check; with a check at t=0, a call at t=15000 returns here, and one at t=21000 goes
		// on.
		if (System.currentTimeMillis() - lastCheckTime < 20000) {
			return;
		}
		if (SUtils.hasConnectivity() == 0) {
			AutoUpdate.updateLaunchCounter(gameLaunches);
		} else {
			lastCheckTime = System.currentTimeMillis();
			new Thread(new VersionCheckTask(text)).start();
		}
	}

	/**
	 * Each operator value is read once and kept while non-null; a blank value is replaced by the
	 * SIM state label and then stays fixed on later calls. Country codes are never replaced, and
	 * roaming is read again on every call.
	 */
	public static void InitDeviceValues()
	{
		TelephonyManager TempTelephonyManager = (TelephonyManager)SUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		int SIMState = TempTelephonyManager.getSimState();
		String stateToSave = "";
		// Only three states get their own label, so any other state, including a ready SIM, is
		// saved as "SIM_ERROR_UNKNOWN".
		switch (SIMState)
		{
			case TelephonyManager.SIM_STATE_ABSENT:
				stateToSave = "SIM_ABSENT";
				break;
			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
				stateToSave = "SIM_PIN_REQUIRED";
				break;
			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
				stateToSave = "SIM_PUK_REQUIRED";
				break;
			default:
				stateToSave = "SIM_ERROR_UNKNOWN";
		}

		if (networkOperator == null) {
			networkOperator = TempTelephonyManager.getNetworkOperator();
		}
		if (networkOperator.trim().length() == 0) {
			networkOperator = stateToSave;
		}

		if (networkOperatorName == null) {
			networkOperatorName = TempTelephonyManager.getNetworkOperatorName();
		}
		if (networkOperatorName.trim().length() == 0) {
			networkOperatorName = stateToSave;
		}

		if (simOperator == null) {
			simOperator = TempTelephonyManager.getSimOperator();
		}
		if (simOperator.trim().length() == 0) {
			simOperator = stateToSave;
		}

		if (simOperatorName == null) {
			simOperatorName = TempTelephonyManager.getSimOperatorName();
		}
		if (simOperatorName.trim().length() == 0) {
			simOperatorName = stateToSave;
		}
		if (networkCountryIso == null) {
			networkCountryIso = TempTelephonyManager.getNetworkCountryIso();
		}
		if (simCountryIso == null) {
			simCountryIso = TempTelephonyManager.getSimCountryIso();
		}
		isRoaming = TempTelephonyManager.isNetworkRoaming();
	}

	public static void buttonsetting()
	{
		Intent intent = new android.content.Intent(Settings.ACTION_SETTINGS);
		// This flag lets the activity start from a context that is not itself an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		UtilsWrapper.getContext().startActivity(intent);
	}

	/**
	 * Lines are joined with no separator. A null stream gives "". A read error is printed and
	 * thrown as an IOException. The stream is always closed.
	 */
	static String convertStreamToString(InputStream is) throws IOException {
		String str = "";
		if (is != null) {
			StringBuilder sb = new StringBuilder();
			String line;
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						is, "UTF-8"));
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException(e);
			} finally {
				is.close();
			}
			str = sb.toString();
		}
		return str;
	}
	
	public static Activity getActivity() {
    	// Logs and returns null when setActivity has not been called; isDemoGame uses the result
    	// without a null check.
    	if( activity != null )
    		return activity;
    	
    	AutoUpdate.log("m_Activity is null. Please call setActivity");
    	return null;
	}
	public static Context getContext(){
		return appContext;
	}
	/**
	 * A force-to-update value of 5 overrides the stored status; otherwise the status for the
	 * current push version is read and may be cleared below.
	 */
	public static int getStatus(){
		int halpingvalue = 0;
		String versionPush = UtilsWrapper.getAppProperty("Version-Push");
		if(SUtils.getPreferenceInt("PREFERENCE_VERSION_BLOCKING_FORCE_TO_UPDATE_" + versionPush, 0, "AUTOUPDATE") == 5)
		{
			halpingvalue = 5;
		}
		else
		{
			halpingvalue = SUtils.getPreferenceInt("PREFERENCE_UPATE_STATUS_" + versionPush, 0, "AUTOUPDATE");
			int iInt = SUtils.getPreferenceInt("PREFERENCE_KEY_GAME_LAUNCHES", 0, "AUTOUPDATE");

			// statuses 1 and 2 are only reported when the launch counter is reset
			if (AutoUpdateConfigs.autoUpdateEnabled == true && (halpingvalue == 1 || halpingvalue == 2)) {
				// With status 2 and 3 counted launches the result becomes 0; with status 2 and 0
				// launches it stays 2.
				if (!((iInt == 0) && (halpingvalue == 1))) {
					if (!((iInt == 0) && (halpingvalue == 2))) {
						halpingvalue = 0;
					}
				}
			}
		}

		return halpingvalue;
	} 
	
	/**
	 * Returns true only for a connected active network of type Wi-Fi; a missing service, no active
	 * network, or any exception, such as a null context, gives false.
	 */
	public static boolean isConnectedWifi() {
		
		Context applicationContext = getContext();
		int type = -1;
		boolean isConn = false;
		
		try {
			ConnectivityManager conMgr = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conMgr == null ) {
		        return isConn;
		    }
			
			NetworkInfo ni = conMgr.getActiveNetworkInfo();
			if (ni != null) {
				isConn = ni.isConnected();
				type = ni.getType();
			}
			
			if (isConn && type == ConnectivityManager.TYPE_WIFI) {
				isConn = true;
			}
			else
				isConn = false;
		
		} catch (Exception e) {
			
		}
		
		return isConn;
	}

	public static boolean isDemoGame(){
		// Only the presence of the "IS_DEMO" extra counts, not its value.
		Intent intent = getActivity().getIntent();
		if(intent.hasExtra("IS_DEMO"))
			return true;
		else
			return false;
	}
	public static boolean isDownloading(){
		return downloading;
	} 
	
	static boolean isInfoInvalid(String text) {
		// Treats null, empty, whitespace-only and the literal text "null" as invalid.
		return (text == null) || text.length() == 0 || text.equals("null")
				|| text.trim().length() == 0;
	}
	
	//set/load pattern for download link and size
	public static String loadDownloadLink() {
		// Returns null when no link was saved for the current push version.
		return SUtils.getPreferenceString(
				"PREFERENCE_DOWNLOAD_LINK"
						+ UtilsWrapper.getAppProperty("Version-Push"), null, "AUTOUPDATE");
	}	
	
	public static int loadDownloadSize() {
		// Unlike the link, the size key has no version suffix, so one value is shared across push
		// versions.
		return SUtils.getPreferenceInt("PREFERENCE_DOWNLOAD_SIZE", 0, "AUTOUPDATE");
	}
	
	public static void log(Object o) {
		if( o == null )
			Log.d("AutoUpdate", "can't Log.d o, is null");
		else
			if (o instanceof Exception) Log.d("AutoUpdate", o.toString(), (Exception)o);
			else Log.d("AutoUpdate", o.toString());
	}

	public static void saveDownloadLink(String downloadLink) {
		SUtils.setPreference("PREFERENCE_DOWNLOAD_LINK" + UtilsWrapper.getAppProperty("Version-Push"), downloadLink, "AUTOUPDATE");
	}
	
	public static void saveDownloadSize(String downloadLink) {
		// Blocks for up to 15 s to connect and 15 s to read. The Content-Length header gives the
		// size, so -1 is stored both on an IOException and when the server sends no length.
		int size = -1;
		HttpURLConnection connection = null;
		try {
			URL url = new URL(downloadLink);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.connect();
			size = connection.getContentLength();
		} catch (IOException e2) {
			Log.d("AutoUpdate", "saveDownloadSize : Could not access the download link " + downloadLink);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		SUtils.setPreference("PREFERENCE_DOWNLOAD_SIZE", size, "AUTOUPDATE");
	}

	public static void setActivity(Activity aActivity) {
		activity = aActivity;
	}
	public static void setContext(Context applicationContext){
		AutoUpdate.appContext = applicationContext;
	} 
	public static void setDownloadDialogTitleFontSize(float size) {
		AutoUpdateConfigs.dialogTitleFontSize = size;
	} 
	/**
	 * Matching is case-insensitive: "cn" becomes "ZH", and "ES_LATAM" or "LA" becomes "EC". Any
	 * other code is stored exactly as given.
	 */
	public static void setGameLanguage(String gameLanguage) {
		if (gameLanguage.equalsIgnoreCase("CN")) {
			ApkInstaller.languageCode = "ZH";
		} else if (gameLanguage.equalsIgnoreCase("ES_LATAM")
				|| gameLanguage.equalsIgnoreCase("LA"))
			ApkInstaller.languageCode = "EC";
		else
			ApkInstaller.languageCode = gameLanguage;
	} 
	public static void setStatus(int status) {
		// getStatus reads this value back under the same version-suffixed key.
		SUtils.setPreference("PREFERENCE_UPATE_STATUS_" + UtilsWrapper.getAppProperty("Version-Push"), status, "AUTOUPDATE");
	} 
	public static void setStatusUpdate(int status){
	}
	public static void start_Update_Game(String downloadLink) {
		// Returns at once; the update runs on a new thread.
		new Thread(new GameUpdateTask(downloadLink)).start();
	}	
	/**
	 * A launch is added at most once per process through launchCounted, and later calls rewrite
	 * the same count. The count goes up to 5, and the next call then resets it to 0 (stored 4
	 * becomes 5, then 5 becomes 0). When auto-update is disabled it is always reset.
	 */
	static void updateLaunchCounter(int count) {
		if (AutoUpdateConfigs.autoUpdateEnabled
				&& count < 5) {
			if (!launchCounted) {
				launchCounted = true;
				count++;
			}
			SUtils.setPreference("PREFERENCE_KEY_GAME_LAUNCHES", count, "AUTOUPDATE");
		} else {
			SUtils.setPreference("PREFERENCE_KEY_GAME_LAUNCHES", 0, "AUTOUPDATE");
		}
	} 
}
