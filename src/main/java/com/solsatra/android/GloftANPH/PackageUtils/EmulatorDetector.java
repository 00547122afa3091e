/*
 * Decides whether the game runs on an emulator by stacking checks. The first two always run on a
 * fresh instance: a processor check that combines CPU vendor text, read through a native call,
 * with the hardware name, and a check of Build property strings. Only if neither matched do the
 * advanced checks run, looking at prop file content, directory entry names and the Wi-Fi SSID. A
 * single lazily created instance holds the verdict in isGameRun. Once the verdict is true it stays
 * true, so later calls skip every check. The static message records the text of the last check
 * that fired.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.solsatra.android.GloftANPH.GLUtils.SUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class EmulatorDetector {


	/**
	 * Cached verdict. It is only ever set to true, and the instance lives in a static field, so
	 * one positive result holds for every later call.
	 */
	private boolean isGameRun = false;
	private static EmulatorDetector instance;
	private final Context context;
	private static boolean debug = false;
	private static int debugLevel = 0;

	/**
	 * Text of the most recent check that matched. A match through the Wi-Fi SSID alone sets no
	 * message, so message can still be "" when the verdict is true.
	 */
	public static String message = "";

	/**
	 * Every keyword list below is matched as a substring of lowercased text, so its entries must
	 * stay lowercase to ever match.
	 */
	private final String[] cpuVendors = {"intel", "amd"};
	private final String[] hardwareKeywords = {"qcom", "exynos", "samsungex", "universal", "hi", "kirin", "mt"};
	private final String[] fileSystemPaths = {"/", "/system/user/idc/", "/system/usr/idc/", "/system/lib/hw/" };
	private final String[] emulatorNameKeywords = {"android_x86", "bluestacks", ".nox", ".memu", "vbox86", "vm_x86"};
	private final String[] propFiles = {"/selinux_version","/default.prop"};

	/**
	 * Implemented in native code. isEmulatorProcessor calls it with a file path and a vendor
	 * keyword, and treats true as a match.
	 */
	public static native boolean NativeReadFileContent(String path,String data);

	private EmulatorDetector(Context context) {
		this.context = context;
	}

	/**
	 * Check if game run on emulator
	* @return -TRUE if is emulator
	 * @return -FALSE if it isn't emulator
	 
	 */
	public static boolean IsGameRunOnEmulator(){

		// Throws when no activity is available. The first successful call binds the singleton to
		// that activity, and later calls reuse the same instance even if the activity has changed.
		Activity act = SUtils.getActivity();
        if (act == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        if (instance == null) {
            instance = new EmulatorDetector(act);
        }
        return instance.isEmulator();
    }

	/**
	 * Set debug mode for emulator detection
	* @return nothing
	 
	 */
	public static void setDebug(boolean isEnableDebug,int level){

		debug = isEnableDebug;
		debugLevel = level;
	}

	public boolean isDebug(){return debug;}

	private void log(String msg, int level)
	{
		if(isDebug() && debugLevel >= level)
		{
		}
	}

	private boolean isWifiSsidMatch(String matchSsid)
	{
		try {
			// A missing service or a null SSID throws inside the try, and either one is counted as
			// no match.
			final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
			String ssid = connectionInfo.getSSID();

			log("ALL_LOG ssid --> " + ssid, 2);

			if (ssid.toLowerCase().contains(matchSsid)) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	private boolean directoryContainsEntry(String dirPath, String entry)
	{
		try
		{
			boolean isFound = false;
			// listFiles returns null for a path that is not a readable directory. Reading
			// list.length then throws, and the catch turns that into false.
			File dir = new File(dirPath);
			File[] list = dir.listFiles();
			int count = 0;
			String allList = "";
			// The scan stops at the first entry name that contains the keyword.
			while(!isFound && count < list.length)
			{
				String name = list[count].getName();
				allList += name+" ";
				if(name.toLowerCase().contains(entry))
				{
					isFound = true;
					break;
				}
				count++;
			}

			log("ALL_LOG " + entry + " isFound:" + isFound + " Data -->" + dirPath + " listFile:" +  allList,2);

			return isFound;

		}
		catch(Exception e)
		{
			return false;
		}
	}

	private boolean isEmulator()
	{
		// The processor and Build checks both run even when the first one matches. When both fire,
		// message ends up holding the Build Prop text.
		if(!isGameRun){
			if(isEmulatorProcessor()){
				isGameRun = true;
				log("BASIC_LOG Check Proc " + isGameRun,0);
				message = "You are using emulator processor";
			}
			if(hasEmulatorBuildProp()){
				isGameRun = true;
				log("BASIC_LOG Check Build Prop " + isGameRun,0);
				message = "You are using emulator Build Prop";
			}
		}
		// The advanced checks run only when neither basic check matched.
		if(!isGameRun) {
			if (isEmulatorAdvanced()) {
				isGameRun = true;
				log("BASIC_LOG Check Advanced " + isGameRun,0);
			}
		}

		log("BASIC_LOG isEmulator:" + isGameRun + (isGameRun ? " Message:" + message : ""),0);
		return isGameRun;
	}

	private boolean fileContainsText(String filePath,String entry)
	{
		try
		{
			boolean isFound = false;

			// A missing or unreadable file throws here, and the catch turns that into false.
			FileReader fr = new FileReader(filePath);
			BufferedReader br = new BufferedReader(fr);
			String line;
			String allLine = "";
			// Reads the file line by line and stops at the first line that contains entry.
			while((line = br.readLine()) != null)
			{
				allLine += line+"; ";
				if(line.toLowerCase().contains(entry))
				{
					isFound = true;
					break;
				}
			}

			log("ALL_LOG " + entry + " isFound:" + isFound + " Data -->" + filePath + " Content:" +  allLine,2);

			br.close();
			fr.close();

			return isFound;
		}
		catch(Exception e)
		{
			return false;
		}
	}

	private boolean isEmulatorProcessor()
	{
		// Both conditions must hold. If cpuinfo mentions "intel" and Build.HARDWARE contains
		// "qcom", the result is true. If cpuinfo mentions "intel" but no hardware keyword appears,
		// the result is false.
		boolean isContainsEmuProc = false;
		for (String cpuVendor : cpuVendors) {
			if (NativeReadFileContent("/proc/cpuinfo",cpuVendor)) {
				isContainsEmuProc = true;
				break;
			}
		}

		log("ADVANCED_LOG isContainsEmuProc:" + isContainsEmuProc, 1);
		boolean isContainAndroidProc = false;
		for (String hardWareKeyword : hardwareKeywords) {
			boolean isContainHardwareProc = Build.HARDWARE.toLowerCase().contains(hardWareKeyword);
			if (isContainHardwareProc) {
				isContainAndroidProc = true;
				break;
			}
		}

		log("ADVANCED_LOG isContainAndroidProc:" + isContainAndroidProc, 1);
		if(!isContainsEmuProc || !isContainAndroidProc)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	private boolean hasEmulatorBuildProp()
	{
		// A single substring hit in the fingerprint, model, brand or device is enough to return
		// true.
		boolean result = (Build.FINGERPRINT.toLowerCase().contains("generic")
				|| Build.FINGERPRINT.toLowerCase().contains("unknown")
				|| Build.MODEL.toLowerCase().contains("sdk")
				|| Build.MODEL.toLowerCase().contains("emulator")
				|| Build.BRAND.toLowerCase().contains("generic")
				|| Build.DEVICE.toLowerCase().contains("generic"));

		log("ADVANCED_LOG BuildProp :" + getBuildPropInfo(), 1);

		return result;
	}

	private boolean isEmulatorAdvanced()
	{
		// The three checks run in order and stop at the first one that matches.
		boolean isEmulator = false;
		if(hasEmulatorFingerprint())
		{
			isEmulator = true;
			log("ADVANCED_LOG You device is using Emulator buildprint",1);
		}
		else if(hasEmulatorFiles())
		{
			isEmulator = true;
			log("ADVANCED_LOG You device is using Emulator Filesystem",1);
		}
		else if(isWifiSsidMatch("bluestacks"))
		{
			isEmulator = true;
			log("ADVANCED_LOG You device is using Emulator wifiSSID",1);
		}

		return isEmulator;
	}
	private boolean hasEmulatorFingerprint()
	{
		// Every keyword is tried against each prop file in turn. The first hit sets message and
		// returns.
		for(String keyword : emulatorNameKeywords)
		{
			for(String filePath : propFiles)
			{
				if(fileContainsText(filePath,keyword))
				{
					message = "Fingerprint is emulator";
					return true;
				}
			}
		}

		return false;
	}

	private boolean hasEmulatorFiles()
	{
		// The directories are listed again for each keyword, so the same path can be read up to
		// six times.
		for(String keyword : emulatorNameKeywords)
		{
			for(String path : fileSystemPaths)
			{
				if(directoryContainsEntry(path,keyword))
				{
					message = "Have some file which being used in emulator";
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Used only to build log text, not to decide anything.
	 */
	private String getBuildPropInfo()
	{
		String data = "";
		data += " HARDWARE=" + Build.HARDWARE;
		data += " FINGERPRINT=" + Build.FINGERPRINT;
		data += " MODEL=" + Build.MODEL;
		data += " BRAND=" + Build.BRAND;
		data += " DEVICE=" + Build.DEVICE;

		return data;
	}
}
