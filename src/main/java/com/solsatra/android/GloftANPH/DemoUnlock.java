/*
 * Static bridge between the game and the SMS unlock wrapper, keeping its own state in static
 * fields and the rest in SMSModel and Start.smsModel. Language codes from the game are mapped to
 * wrapper codes, and billing profiles can be reloaded after a language change. Permission checks
 * run on worker threads that send the SMS or start the wallet only once both grants are present.
 * Screen helpers bring the Start activity to the front, post a layout on the main looper, record
 * which screen opened and clear clickBlocked. setLanguageForSMSModule arms requestReInitProfile,
 * which setLanguageForWrapper reads once and clears.
 */
package com.solsatra.android.GloftANPH;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Time;
import android.widget.Toast;

import com.solsatra.android.wrapper.Utils;
import com.solsatra.android2d.igp.IGP;
import com.solsatra.android2d.igp.IGPPocketHD;

import app.iap.SMSLocaleManager;
import app.iap.SMSProfileManager;
import app.iap.z;

import java.util.Iterator;

import javax.microedition.midlet.MIDlet;

public class DemoUnlock {

	/**
	 * Set true by getTheGame, showSupportScreen and showTnCScreen; nothing here resets it.
	 */
	public static boolean unlockScreenOpened;
	/**
	 * Raised by resetAgeGate; nothing here lowers it.
	 */
	public static boolean ageResetPending;
	/**
	 * Raised by showAgeGate; nothing here lowers it.
	 */
	public static boolean ageGateShown;
	/**
	 * Screen code of the last unlock screen opened: 3 terms, 4 buy, 5 support; -1 until one opens.
	 */
	public static int lastOpenedScreen = -1;
	/**
	 * Alarm delay used by CalculatePromoTime, 43200 s (12 hours) by default. Debug preferences
	 * lower it to 30 or 1800, and the lower value stays for the process because the field is
	 * static.
	 */
	public static int promoIntervalSeconds = 43200;
	/**
	 * Filled by getTheGame from the current slot, or with a fresh SMSDevice when the slot has
	 * none.
	 */
	public static SMSDevice simDevice;
	/**
	 * One-shot request that the next setLanguageForWrapper call also reloads billing profiles.
	 */
	public static boolean requestReInitProfile;
	
	/**
	 * Prefers field 4 of the slot's wallet profile. Without a wallet profile, it returns
	 * Wallet.priceText only when field 2 of the current profile equals "India", ignoring case.
	 * Otherwise, or when there is no current profile, it returns an empty string.
	 */
	public static String getPriceTextFreechargeWallet(int slotIndex) {
        if (SMSModel.getSMSProfileManagerFormSlot(slotIndex).walletProfile != null) {
            return SMSModel.getSMSProfileManagerFormSlot(slotIndex).walletProfile.getField(4);
        }
        if (SMSModel.getSMSProfileManagerFormSlot(slotIndex).getCurrentProfile() != null) {
            if (SMSModel.getSMSProfileManagerFormSlot(slotIndex).getCurrentProfile().getField(2).equalsIgnoreCase("India")) {
                return Wallet.priceText;
            }
            return "";
        }
        return "";
    }

    public static void setLanguageForWrapper(String language) {
		// Read and clear, so one request causes at most one profile reload even if the language is
		// set again.
		boolean reInitProfile = getRequestReInitProfile();
		DemoUnlock.setRequestReInitProfile(false);

		SMSUtils.log(" setLanguageForWrapper = " + language + " SMSWrapperConfig.useNewLanguageDetectionRule true reInitProfile " + reInitProfile);
		// Maps game codes to wrapper codes: SP becomes es; LATAM, ES_LATAM and LA become ec; SC
		// becomes zh; TC becomes zt. PT becomes br only with a BR locale country, and ES becomes
		// ec when the locale country is not ES. Any other code passes through and is lowercased
		// below, so FR ends as fr.
		if(language.equalsIgnoreCase("SP")){
			language = "es";
		} else if(language.equalsIgnoreCase("LATAM") || language.equalsIgnoreCase("ES_LATAM")|| language.equalsIgnoreCase("LA")){
			language = "ec";
		} else if(language.equalsIgnoreCase("SC")){
			language = "zh";
		} else if(language.equalsIgnoreCase("TC")){
			language = "zt";
        } else if(language.equalsIgnoreCase("PT")){
			if(SMSModel.localeManager != null && SMSLocaleManager.originalLocale.getCountry().equalsIgnoreCase("BR")){
				language = "br";
			}
        } else if(language.equalsIgnoreCase("ES")){
			if(SMSModel.localeManager != null && !SMSLocaleManager.originalLocale.getCountry().equalsIgnoreCase("ES")){
				language = "ec";
			}
		}
		
		SMSModel.languageCode = language.toLowerCase();
		SMSLocaleManager.getInstance(Start.activeInstance);
		SMSLocaleManager.setWrapperLanguage(SMSModel.languageCode);
		SMSUtils.log(" current wrapper language = " + SMSModel.languageCode);
		// The chosen code is persisted so a later launch can restore it.
		SMSUtils.setPreference("PREFERENCES_GAME_LANGUAGE", SMSModel.languageCode);
		
		// With profiles never initialised, the first load runs on a new thread. Otherwise the
		// reload below runs on the caller's thread.
		if (reInitProfile) {
			if (!SMSModel.isInitedProfile) {
				Thread initProfile = new Thread(new Runnable() {
					@Override
					public void run() {
						SMSUtils.log(" initprofile in setLanguageForWrapper ");
						SMSModel.initProfile();
						SMSModel.checkingSpecialFlow();
					}
				});
				initProfile.start();
			} else {
				// orderSent is set just before the test below, so in this branch the test always
				// passes. It is cleared again inside, so each forced language change reloads once.
				SMSModel.orderSent = true;
				SMSUtils.log(" Reinitprofile in setLanguageForWrapper 1");
				SMSUtils.log(" Reinit Profile " + SMSModel.reInitProfileDone + " SMS.DIGP " + SMS.is_launching_wrapper_from_game + " is_force_reInitProfile " + SMSModel.orderSent);
				SMSUtils.profileParsed = false;
				// Reload the profiles when forced or when they were never loaded
				if (SMSModel.orderSent || !SMSModel.reInitProfileDone) {
					SMSModel.reInitProfileDone = true;
					SMSModel.orderSent = false;
					if (SMSModel.profileManager == null) {
						SMSModel.profileManager = new SMSProfileManager();
					}
					// The DIGP profile is loaded before the TnB profile only in promo builds with
					// DIGP enabled.
					if (SMSModel.useTnbPromo && SMSModel.useIgpPhd) {
						SMSModel.loadDIGPProfileInPromoBuild();
					}
					SMSModel.loadTnBProfile();
					SMSModel.isInitedProfile = true;
					SMSUtils.log("11********** is_inited_profile " + SMSModel.isInitedProfile);
				}
			}
		}
	}

    /**
     * Schedules a single broadcast to DemoUnlockReceiver after promoIntervalSeconds. Request code
     * 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call, so AlarmManager.set
     * replaces any pending alarm instead of adding one. ELAPSED_REALTIME counts from boot and does
     * not wake the device. With the default 43200 s, the alarm is due 43,200,000 ms after now.
     */
    public static void CalculatePromoTime() {

   	 // Create an Intent to broadcast to the DemoUnlockReceiver
		String pkg = SMSUtils.getContext().getPackageName();
		
		Intent mNotificationReceiverIntent = new Intent(SMSUtils.getContext(), DemoUnlockReceiver.class);
   
		// Create an PendingIntent that holds the NotificationReceiverIntent
   		PendingIntent mNotificationReceiverPendingIntent = PendingIntent.getBroadcast(SMSUtils.getContext(), 0,
   				mNotificationReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	
   		// Get the AlarmManager service
		AlarmManager am = (AlarmManager) SMSUtils.getContext().getSystemService(SMSUtils.getContext().ALARM_SERVICE);
		// The cheat preference wins: when both preferences are set, the delay is 30 s, not 30
		// minutes.
		if (SMSUtils.getPreferenceBoolean("PREFERENCES_CHEAT_PROMO_TIME", false))
		{
			promoIntervalSeconds = 30; // 30 seconds.
		}
		else if (SMSUtils.getPreferenceBoolean("PREFERENCES_CHECKING_SPECIFIC_TIME", false))
		{
			promoIntervalSeconds = 30*60; // 30 minutes.
		}
		
		// The first-launch flag is set together with the saved clock, so the boot-relative
		// timestamp is written only once.
		if (!SMSUtils.getPreferenceBoolean("PREFERENCES_FIRST_LAUNCH_TIME", false))
		{
			SMSUtils.setPreference("PREFERENCES_FIRST_LAUNCH_TIME", Boolean.valueOf(true));
			SMSUtils.setPreference("PREFERENCES_LAST_SAVE_CLOCK_TIME", Long.valueOf(SystemClock.elapsedRealtime()));
		}
		
		am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()+promoIntervalSeconds * 1000, mNotificationReceiverPendingIntent);		
    }
    
    /**
     * The flags start from current grants; the worker waits 1 s before requesting both
     * permissions. Afterwards it reads the flags once, and the wallet payment starts only if both
     * SMS and phone state are permitted. Otherwise it logs and does nothing more.
     */
    public static void StartCheckingPermissionForFreeCharge() {
    	if (hasPermissionSMS())
    		Utils.sendSmsPermitted = true;
    	if (hasPermissionReadPhoneState())
    		Utils.phoneStatePermitted = true;
    	
        Thread phoneThread = new Thread(new Runnable () {
        	@Override
        	public void run () {

				try {
					Thread.sleep(1000);
				} catch (Exception e) {

				}
    				
				Utils.checkAndRequestPermission(new String[] { Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE }, Start.activeInstance);
    			if (Utils.sendSmsPermitted && Utils.phoneStatePermitted) {
    				SMSUtils.log("Have permission SMS");
    				SMSUtils.log("Have permission Phone");
    				Wallet.startWalletPayment(null);
    			} else {
    				SMSUtils.log("StartCheckingPermissionForFreeCharge Dont have enough permission to send sms");
    			}
    		}
    	});
    	phoneThread.start();
    }
    
    /**
     * Marks Start.permissionSmsPending before asking. When both permissions are held, it sends the
     * SMS and then calls reInitSimcardProfile. That call blocks this worker thread, not the
     * caller, until the SIM profiles are reloaded.
     */
    public static void StartCheckingPermissionForMicroMax() {
    	if (hasPermissionSMS())
    		Utils.sendSmsPermitted = true;
    	if (hasPermissionReadPhoneState())
    		Utils.phoneStatePermitted = true;
    	
        Thread phoneThread = new Thread(new Runnable () {
        	@Override
        	public void run () {
        		Start.permissionSmsPending = true;
    			Utils.checkAndRequestPermission(new String[] { Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE }, Start.activeInstance);		
    			if (Utils.sendSmsPermitted && Utils.phoneStatePermitted) {
    				SMSUtils.log("Have permission SMS");
    				SMSUtils.log("Have permission Phone");
    				Start.activeInstance.sendSms();
    				reInitSimcardProfile();
    			} else {
    				SMSUtils.log("StartCheckingPermissionForMicroMax Dont have enough permission to send sms");
    			}
    		}
    	});
    	phoneThread.start();
    }
    
    /**
     * Asks only for SEND_SMS; when the flag allows it, the SMS is sent from a worker thread.
     */
    public static void StartCheckingPermissionSMS()
    {
        Thread smsThread = new Thread(new Runnable () {
        	@Override
        	public void run () {
        		Start.permissionSmsPending = true;

    			Utils.checkAndRequestPermission(Manifest.permission.SEND_SMS, Start.activeInstance);    			
    			if (Utils.sendSmsPermitted)
    			{
    				SMSUtils.log("Have permission SMS");
    				Start.activeInstance.sendSms();
    			} else {
    				SMSUtils.log(" Dont Have permission SMS");
    			}
    		}
    	});
    	smsThread.start();    	
    }
    
    public static void StartCheckingPermissionReadPhoneState()
    {
        // No activity is passed, and the outcome is only logged; nothing else depends on it here.
        Thread phoneThread = new Thread(new Runnable () {
        	@Override
        	public void run () {

    			Utils.checkAndRequestPermission(Manifest.permission.READ_PHONE_STATE);
    			if (Utils.phoneStatePermitted)
    			{
    				SMSUtils.log("Have permission Phone");
    			} else {
    				SMSUtils.log(" Dont Have permission Phone");
    			}
    		}
    	});
    	phoneThread.start();    	
    }

    public static boolean hasPermissionStorage() {
    	// Runtime permissions exist from API 23. Below that they are granted at install, so true
    	// is returned without asking.
    	if (android.os.Build.VERSION.SDK_INT > 22)
    	    return SMSUtils.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    	else return true;
    }

    public static boolean hasPermissionSMS() {
        // Checked against Start.activeInstance, unlike the two siblings that use
        // SMSUtils.getContext.
        if (android.os.Build.VERSION.SDK_INT > 22) {
            if (Start.activeInstance.checkSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } else return true;
		return false;

    }
    
    public static boolean hasPermissionReadPhoneState() {
    	if (android.os.Build.VERSION.SDK_INT > 22)
    	    return SMSUtils.getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    	else return true;
    }
    
    /**
     * Looks for the exact permission string in the package's requested permissions. A null list or
     * any exception from the package lookup yields false.
     */
    public static boolean hasInManifest(String permission) {

        try {
	    	PackageInfo info = SMSUtils.getContext().getPackageManager().getPackageInfo(
	    			SMSUtils.getContext().getPackageName(), PackageManager.GET_PERMISSIONS);

            if(info.requestedPermissions != null) {
	    		for (String p : info.requestedPermissions) {
	    			if (p.equals(permission)) {
	    				return true;
	    			}
	    		}
	    	}
        }
        catch (Exception e) {

        }
	    	return false;
    }

	//  Other functions
	public static boolean isUsingCustomSamsungFlow() {
		// Reports SMSModel.bannerVisible.
		return SMSModel.bannerVisible;
	}
	
	/**
	 * ORs the DIGP and TnB init flags over every SIM slot, so one slot still parsing makes this
	 * true. Keys are slot numbers stored as strings, and a non-numeric key throws
	 * NumberFormatException. A null map returns false.
	 */
	public static boolean isParsingProfile() {
		boolean isParsingProfile = false;
		
		if(Start.smsModel.simProfilesMap == null) {
			SMSUtils.log("isParsingProfile(): mapSimProfilesMap is null, are you calling initSimCardValues first?");
			return false;
		}		
		
		Iterator<String> it = Start.smsModel.simProfilesMap.keySet().iterator();
		while(it.hasNext()) {
			int slotID = Integer.parseInt(it.next());
			SMSUtils.log("isParsingProfile slotID= " + slotID);
				SMSUtils.log(" DemoUnlock call isParsingProfile SMSModel.isinitProfileListForDIGP = " + Start.smsModel.getSMSProfileListFormSlot(slotID).isInitProfileListForDIGP + " SMSModel.isinitProfileListForTnB = " + Start.smsModel.getSMSProfileListFormSlot(slotID).isInitProfileListForTnB);
				// true = parsing profile
                isParsingProfile = isParsingProfile || (Start.smsModel.getSMSProfileListFormSlot(slotID).isInitProfileListForDIGP || Start.smsModel.getSMSProfileListFormSlot(slotID).isInitProfileListForTnB);
                
		}
		return isParsingProfile;
	}
	
	public static boolean isFirstDemoLaunch() {
		SMSUtils.log(" ******* isFirstDemoLaunch ");
		// True only on the first demo launch with the banner visible; InitDemoUnlock clears
		// firstDemoLaunch.
		return SMSModel.bannerVisible && Start.firstDemoLaunch;
	}

	public static void setWrapperLanguage(String languageCode) {
		Utils.setGameLanguage(languageCode);
	}
	
	public static void disableSolsatraLogoHeader() {
	}
	
	/**
	 * Returns 0 when MIDlet.c is false. With MIDlet.c set, it returns 2 if the SMS-sent preference
	 * is true and 1 otherwise.
	 */
	public static int getDemoState() {	
		int gameState = 0;
		if(MIDlet.c && SMSUtils.getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false)) {
			gameState = 2;																			// game is having subscription
		}
		else if(MIDlet.c) {
			gameState = 1; 																			// game is limit trial/time
		}
		
		SMSUtils.log(" getDemoState = " + gameState);
		return gameState;
	}
		
	public static void getTheGame() {
		
		// Defaults: code 1, the current SMSGLOT3.trackingGameId, no profile suffix.
		getTheGame(1);
	}
	
	public static void getTheGame(int code) {
		
		getTheGame(code, SMSGLOT3.trackingGameId);
	}
		
	public static void getTheGame(int code, int trackingID) {
		
		getTheGame(code, trackingID, null);
	}

	
	/**
	 * Blocks the caller for 300 ms, sets the tracking id, and opens Start as the buy screen.
	 * SINGLE_TOP with REORDER_TO_FRONT reuses a running Start instead of stacking a new one. For
	 * any code other than 1 to 5, the activity still opens, but no visited screen is reported.
	 */
	public static void getTheGame(int code, int trackingID, String trackingProfileSuffix) {
		
		try {
			Thread.sleep(300);
		} catch (Exception e) {
		}
		
		SMSUtils.log("********** DemoUnlock: stateBuy() **********");
		int layoutCode = 0;

		SMSGLOT3.trackingGameId = trackingID;
		// Codes 4 and 5 override the caller's tracking id with fixed values, so the argument is
		// ignored for them.
		if (code == 4) {
			trackingID = 354382;
			SMSGLOT3.trackingGameId = trackingID;
		} else if (code == 5) {
			trackingID = 362543;
			SMSGLOT3.trackingGameId = trackingID;
		}
		
		String pkg = SMSModel.packageName;
		String startActivityName = SMSModel.startActivityName;
		ComponentName CN = new ComponentName("com.solsatra.android.GloftANPH", "com.solsatra.android.GloftANPH.Start");
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.setComponent(CN);
		
		if (MIDlet.activity != null) {
			
			simDevice = SMSModel.getSimDeviceInfoFormCurrentSlot();
            // Attaching a blank device keeps later reads of this slot from finding none, and lets
            // getSimStatus below run.
            if(simDevice == null) {
                simDevice = new SMSDevice();
                SMSModel.getSMSProfileListFormCurrentSlot().setSimDevice(simDevice);
            } 
			// SIM status 0 or 1 while paused and z.g is set: a toast is shown on the main thread
			// and the method returns early. No activity starts, no screen is marked opened, and
			// clickBlocked is left as it was.
			if((simDevice.getSimStatus() == 1 || simDevice.getSimStatus() == 0) && Start.pauseFlag && z.g) {
                Looper looper = Looper.getMainLooper();
                Handler handler = new Handler(looper);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String textNetworkNotAvaiable = SMSModel.getResourceLocalize(SMSModel.languageCode).getString(R.string.NETWORK_NOT_AVAILABLE);
                        Toast.makeText(SMSUtils.getContext().getApplicationContext(), (new StringBuilder()).append("").append(textNetworkNotAvaiable).toString(), Toast.LENGTH_SHORT).show();
                    }
                });
                return;
			} else {
				SMSUtils.log(" Start activity from Game. ");
				// A running game activity launches Start; otherwise the wrapper's own activity
				// does.
				MIDlet.activity.startActivity(i);
			}
				
		} else {
			SMSUtils.log(" Start activity from Wrapper. ");
			Start.activeInstance.startActivity(i);
		}
		
		unlockScreenOpened = true;
		lastOpenedScreen = 4; // 4 = Buy the game screen.
		// Reached only after launching, so clicks are unblocked once the buy screen is on its way.
		Start.smsModel.clickBlocked = false;
		SMSGLOT3.profileSuffix = trackingProfileSuffix;
		
		// Maps code to visited-screen id: 1 to 111111, 2 to 222222, 3 to the layout_demo_ended
		// resource id, 4 to 121212 and 5 to 131313. For example, code 4 reports 121212 and leaves
		// trackingGameId at 354382.
		if (code == 1) {
			layoutCode = 111111;
		} else if (code == 2) {
			layoutCode = 222222;
		} else if (code == 3) {
			layoutCode = R.layout.layout_demo_ended;
		} else if (code == 4) {
			layoutCode = 121212;
		} else if (code == 5) {
			layoutCode = 131313;
		} else {
			return;
		}
		SMSGLOT3.isCheckingVistedScreen(layoutCode);
	}
	
	/**
	 * Tracks the visited wallet screen for the given wallet type.
	 */
	public static void StartWalletPayment(int walletType) {
		int trackingID = 0;
	    // Types 1 and 3 report the screen and then replace trackingGameId, so the report uses the
	    // previous tracking id. Type 2 only reports, and other values do nothing.
	    if (walletType == 1) {
			trackingID = 111111;
			SMSGLOT3.isCheckingVistedScreen(trackingID);
			trackingID = 193703;
			SMSGLOT3.trackingGameId = trackingID;
		} else if (walletType == 2) {
			trackingID = 222222;
			SMSGLOT3.isCheckingVistedScreen(trackingID);
		} else if (walletType == 3)
		{
			trackingID = R.layout.layout_demo_ended;
			SMSGLOT3.isCheckingVistedScreen(trackingID);
			trackingID = 159741;
			SMSGLOT3.trackingGameId = trackingID;
		}
	}
    
		
	public static void initPixtelSDK()
	{
		return;
	}

	
	public static void openSubscriptionMoreGame() {
	}
	
	public static boolean isPromoState() {
		boolean isPromoState = false;
		// True only when the promo build flag and the promo state are both set.
		if (Start.smsModel.useTnbPromo){
			if (Start.smsModel.isPromoState)
				isPromoState = true;			
		}
		return isPromoState;
	}

	public static void startDemoTimer() {
		SMSUtils.log(" *************** startDemoTimer **************");
		
		// Once the game is unlocked, the timer never starts.
		if(SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED"))
			return;	

		// Set before startDemo because GetRemainTimeDemo takes the running branch only while this
		// is true.
		Start.smsModel.hasRemainTime = true;
		Start.smsModel.startDemo();	
	}
	
	public static void stopDemoTimer() {
		SMSUtils.log(" *************** stopDemoTimer **************");
		// Clearing the flag makes GetRemainTimeDemo report the stored remainder. removeCallbacks
		// drops only queued ticks of demoRunnable, not one already running.
		Start.smsModel.hasRemainTime = false;
		Start.smsModel.mainHandler.removeCallbacks(Start.smsModel.demoRunnable);
	}
	
	public static void resetParsingProfile() {
		SMSUtils.log(" resetParsingProfile ");
		// With a null map there is nothing to reset; otherwise both parsing flags are cleared for
		// every slot, so isParsingProfile returns false afterwards.
		if (Start.smsModel.simProfilesMap == null) {
			SMSUtils.log("resetParsingProfile(): mapSimProfilesMap is null, are you calling initSimCardValues first?");
			return;
		} else {
			Iterator<String> it = Start.smsModel.simProfilesMap.keySet().iterator();
			while (it.hasNext()) {
				int slotID = Integer.parseInt(it.next());
				Start.smsModel.getSMSProfileListFormSlot(slotID).isInitProfileListForDIGP = false;
				Start.smsModel.getSMSProfileListFormSlot(slotID).isInitProfileListForTnB = false;
			}
		}
	}
	
	public static void setGenderAds(int gender) {
		SMSUtils.setPreference("PREFERENCES_GLADS_USER_GENDER", Integer.valueOf(gender));
	}
	
	public static void setUserAge(int age) {

		// footerText is written by getUserAge from the shared-age preference. A null, empty or
		// "null" value selects the overload with false, so calling getUserAge first changes which
		// overload runs here.
		if(SMSModel.footerText != null && !SMSModel.footerText.equalsIgnoreCase("") && !SMSModel.footerText.equalsIgnoreCase("null")) {
			Utils.setAgeGate(age);
		} else {
			Utils.setAgeGate(age, false);
		}

	}
	
	public static int checkSpecialFlow() {
		// Returns 1 when the age must be asked first, else 0.
		int code = 0;
		if(Start.smsModel.askAgeFirst) {
			code = 1;
		}
		
		return code;
	}
	
	public static boolean IsActiveTnBSubscription() {
		return false;
	}

	public static boolean isShowAskAge() {
		return Start.smsModel.isShowAskAge();
	}
	
	public static void Init() {
		// A new anonymous name is stored in buttonLabel on every call, but IGP receives it only if
		// it has no credential yet.
		Resources res = Start.activeInstance.getResources();
		SMSModel.buttonLabel = Federation_Demo.CreateAnonymousName();
		setAnonymousCredentialForDIGP(SMSModel.buttonLabel);

		// GLOT starts only while the game is locked, and only when no code was rejected outside
		// demo-unlock mode, or a code was rejected with the age gate enabled.
		if (((!SMSModel.codeRejected && !SMSModel.demoUnlockMode) || (SMSModel.codeRejected && SMSModel.isAgeGateEnabled))
				&& !SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED")) {
			SMSGLOT3.initGLOT();
		}

		// Ads are set up only when enabled and not yet available. pendingText is set in both
		// modes, but initGLAds is skipped in demo-unlock mode.
		if (SMSModel.adsEnabled && !SMSModel.adsAvailable) {
	        Start.pendingText = res.getString(R.string.ads_location);
	        if (!SMSModel.demoUnlockMode)
	        	SMSUnlockGLAds.initGLAds();
		}
	}
	
	public static void setAnonymousCredentialForDIGP(String random_user_id) {
		// The first credential wins; later calls leave an existing one unchanged.
		if(IGP.getAnonymousCredential()== null) {
			IGPPocketHD.setAnonymousCredential(random_user_id);
		}
	}
	
	public static String getAnonymousCredential() {
		return Start.smsModel.buttonLabel;
	}
	
	public static boolean isAirtelFlow() {
		return Start.smsModel.askAgeFirst;
	}
	
	/**
	 * Builds day/month/year with the year set back by the given age, then formats it. Time.month
	 * counts from 0, so 1 is added; the pattern holds no % codes, so the text is kept as built. For
	 * example, monthDay 5, month 2 (March) and age 20 give 5/3/ followed by the current year minus 20.
	 */
	public static void saveUserBirthday(int age) {
		// current date in the device time zone
		Time time = new Time(Time.getCurrentTimezone());
		time.setToNow();
		String format = time.monthDay+"/"+(time.month+1)+"/"+(time.year - age);
		String dateFormat = time.format(format);
		SMSUtils.log("save userBirthday "+dateFormat);		
		SMSUtils.setPreference("PREFERENCES_USER_BIRTHDAY", dateFormat);
	}
	
	public static String LoadUserBirthday() {
		return SMSUtils.getPreferenceString("PREFERENCES_USER_BIRTHDAY");
	}
		
	public static String getPromoPriceTextForPromo() {
		return "";
	}
	
	public static String getStandardPriceTextForPromo() {
		return "";
	}

	public static String getPriceTextWithoutTaxes() {
		return Start.smsModel.getPriceTextWithoutTaxes();
	}
	
	/**
	 * Uses the language most recently set through setLanguageForWrapper.
	 */
	public static String getDemoText() {	
		return getDemoText(Start.smsModel.languageCode);
	}
	
	public static String getSupportText() {	
		return getSupportText(Start.smsModel.languageCode);
	}
	
	public static String getTextBuyTheGame(String lang) {
		return Start.smsModel.getTextBuyTheGame(lang);
	}
	
	public static int getDemoTrials() {
		return Start.smsModel.getDemoTrials();
	}
	
	public static String getPlusSMSCostText(String lang) {
		return Start.smsModel.getPlusSMSCostText(lang);
	}

	/**
	 * The attempts preference is stored encoded and decodeInt yields the trial count. Zero trials,
	 * with no ads available or with attempt counting on, gives the no-more-trials text alone.
	 * Otherwise it builds the time text, then a trials or unlimited suffix, and finally replaces $
	 * with the trial count.
	 */
	public static String getDemoText(String lang) {
			
	    	Resources res = Start.smsModel.getResourceLocalize (lang);
	    			        
	    	String tempJavaString = "";
	   	
	    	String demoAttempts = SMSUtils.getPreferenceInt("PREFERENCES_DEMO_ATTEMPTS", Start.smsModel.defaultDemoAttempts) + "";
			int trials = SMSUtils.decodeInt(Integer.parseInt(demoAttempts));			
	    	
	    	if (trials == 0 && (!Start.smsModel.adsAvailable || Start.smsModel.attemptCountingEnabled))
	    	{
	    		tempJavaString = res.getString(R.string.MAINTEXT_MAIN_MENU_NO_MORE_TRIALS);
	    	}				
	    	else
	    	{
	    		tempJavaString = res.getString(R.string.MAINTEXT_MAIN_MENU_DEMO_TIME);
	    		
	    		// With ads enabled and available, the ads-match text is used. A country listed in
	    		// adsMatchCountries swaps in its own text, and the last matching entry wins.
	    		if (Start.smsModel.adsEnabled && Start.smsModel.adsAvailable)
	    		{
	    			String demoTimeText = res.getString(R.string.MAINTEXT_MAIN_MENU_DEMO_TIME_ADS_MATCH);	    			
	    			for (int i = 0; i < SMSUtils.adsMatchCountries.length; i++) 
	    			{
	    				if (Start.smsModel.countryCode2.equalsIgnoreCase(SMSUtils.adsMatchCountries [i]))
	    				{	
	    					demoTimeText = res.getString(SMSUtils.adsMatchTextIds [i]);
	    				}
	    			}
	    			tempJavaString = demoTimeText;
	    		}	
	    		else 
	    		{
	    			String demoTimeText = tempJavaString;
	    			String demoMinutesText = res.getString(R.string.MAINTEXT_MINUTE);
	    			String demoSecondsText = res.getString(R.string.MAINTEXT_SECOND);
	    			
					// demoStartTime holds the remaining demo time in encoded milliseconds. A
					// decoded 90000 ms gives seconds 90, minutes 1 and sec 30, but only the 90
					// reaches the text.
					long seconds = SMSUtils.decodeLong(Start.smsModel.demoStartTime) / 1000;
					long minutes = seconds / 60;
					long sec = seconds % 60;

					// the remaining time is always shown in seconds
					demoTimeText = SMSModel.replace (demoTimeText, "(TIME)", String.valueOf(SMSModel.replace (demoSecondsText, "(SECOND)", String.valueOf(seconds), true)));
	    			tempJavaString = demoTimeText;
	    		}
	    		
	    	    if (trials > 0) {
	    	    	// Unlimited trials are shown only when ads carry the demo and attempts are not
	    	    	// counted; otherwise the count is substituted into the trials text.
	    	    	if (Start.smsModel.adsEnabled && Start.smsModel.adsAvailable && !Start.smsModel.attemptCountingEnabled) {
	    				tempJavaString += " " + res.getString(R.string.MAINTEXT_MAIN_MENU_DEMO_UNLIMITED_TRIALS);
	    			} else {
	    				String demotrialText = res.getString(R.string.MAINTEXT_MAIN_MENU_DEMO_TRIALS);
	    				tempJavaString += " " + (SMSModel.replace (demotrialText, "(TRIALS)", String.valueOf(trials), true));
	    			}
	            } else if (Start.smsModel.adsEnabled && Start.smsModel.adsAvailable) {
	            	tempJavaString += " " + res.getString(R.string.MAINTEXT_MAIN_MENU_DEMO_UNLIMITED_TRIALS);
	            }
	    	    tempJavaString = SMSModel.replace (tempJavaString, "$", String.valueOf(trials));
	    	}
	    	return tempJavaString;
	    }
	   
		 public static String getSupportText(String lang) {	
		  
				Resources res = Start.smsModel.getResourceLocalize (lang);
		      	return res.getString(R.string.MAINTEXT_SUPPORT);
		      	
		  }
	
	
	/**
	 * Show the support screen.
	 */
	public static void showSupportScreen() {

		SMSUtils.log("********** SMSUtils: showSupportScreen() **********");
		unlockScreenOpened = true;
		lastOpenedScreen = 5; // 5 = Support Screen
		String pkg = SMSModel.packageName;
		String startActivityName = SMSModel.startActivityName;
		ComponentName CN = new ComponentName("com.solsatra.android.GloftANPH", "com.solsatra.android.GloftANPH.Start");
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.setComponent(CN);
		
		// Launched from the game activity when it exists, otherwise from Start.
		Activity a = MIDlet.activity != null ? MIDlet.activity : Start.activeInstance;

		a.startActivity(i);
		// The unlock layout is posted to the main looper unless the launching intent carries
		// IS_FULL or a promo profile is loaded.
		if(!a.getIntent().hasExtra("IS_FULL") && !Start.smsModel.isPromoProfileLoaded) {
			Looper looper = Looper.getMainLooper();
			Handler handler = new Handler(looper);
			handler.post(new Runnable() {
				@Override
				public void run() {		
					Start.smsModel.startUnlockLayout();
				}
			});
		}
	Start.smsModel.clickBlocked = false;
	}
	
	/**
	 * Show the terms and conditions screen.
	 */
	public static void showTnCScreen() {
		try {
			// Blocks the caller for 300 ms before opening the terms screen.
			Thread.sleep(300);
		} catch (Exception e) {
		}
		SMSUtils.log("********** SMSUtils: showTnCScreen() **********");
		unlockScreenOpened = true;
		lastOpenedScreen = 3; // 3 = TnC Screen
		String pkg = SMSModel.packageName;
		String startActivityName = SMSModel.startActivityName;
		ComponentName CN = new ComponentName("com.solsatra.android.GloftANPH", "com.solsatra.android.GloftANPH.Start");
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.setComponent(CN);
		
		Activity a = MIDlet.activity != null ? MIDlet.activity : Start.activeInstance;
		a.startActivity(i);
		if(!a.getIntent().hasExtra("IS_FULL") && !Start.smsModel.isPromoProfileLoaded) {
			Looper looper = Looper.getMainLooper();
			Handler handler = new Handler(looper);
			handler.post(new Runnable() {
				@Override
				public void run() {
					Start.smsModel.startUnlockLayout();
				}
			});
		}
		
	Start.smsModel.clickBlocked = false;
	}
	
	public static void InitDemoUnlock() {
		
		SMSUtils.log(" ******* InitDemoUnlock ");
		SMSUtils.log("Start.s_SMSModel= " + Start.smsModel);
		
		// need to launch Activity 
		if(Start.smsModel == null || !SMSModel.isDetectableDefaultSMSSim() ) {
			Start.firstDemoLaunch = false;
			LaunchDemoUnlock(SMSUtils.getGameInstance());
		}	
		
	}
		
	public static void resetAgeGate() {

		// Age 0 and a cleared sent-event flag make the age event eligible to be sent again after
		// the reset.
		setUserAge(0);
		SMSUtils.setPreference("PREFERENCES_USER_SENT_EVENT_AGE", Boolean.valueOf(false));
		ageResetPending = true;
		String pkg = SMSModel.packageName;
		String startActivityName = SMSModel.startActivityName;
		ComponentName CN = new ComponentName("com.solsatra.android.GloftANPH", "com.solsatra.android.GloftANPH.Start");
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.setComponent(CN);
		
		if (MIDlet.activity != null) {
			SMSUtils.log(" Start activity from Game. ");
			MIDlet.activity.startActivity(i);
		} else {
			SMSUtils.log(" Start activity from Wrapper. ");
			Start.activeInstance.startActivity(i);
		}
		// Same IS_FULL and promo-profile test as the screen helpers, but it posts the reset-age
		// layout.
		if(!(MIDlet.activity != null ? MIDlet.activity : Start.activeInstance).getIntent().hasExtra("IS_FULL") && !Start.smsModel.isPromoProfileLoaded) {
			Looper looper = Looper.getMainLooper();
			Handler handler = new Handler(looper);
			handler.post(new Runnable() {
				@Override
				public void run() {
					Start.smsModel.startResetAgeLayout();
				}
			});
		}

		Start.smsModel.clickBlocked = false;
	}
	
	public static void showAgeGate() {

		ageGateShown = true;
		String pkg = SMSModel.packageName;
		String startActivityName = SMSModel.startActivityName;
		ComponentName CN = new ComponentName("com.solsatra.android.GloftANPH", "com.solsatra.android.GloftANPH.Start");
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.setComponent(CN);
		
		if (MIDlet.activity != null) {
			SMSUtils.log(" Start activity from Game. ");
			MIDlet.activity.startActivity(i);
		} else {
			SMSUtils.log(" Start activity from Wrapper. ");
			Start.activeInstance.startActivity(i);
		}
		// Posts the age-gate layout unless IS_FULL is present or a promo profile is loaded.
		if(!(MIDlet.activity != null ? MIDlet.activity : Start.activeInstance).getIntent().hasExtra("IS_FULL") && !Start.smsModel.isPromoProfileLoaded) {
			Looper looper = Looper.getMainLooper();
			Handler handler = new Handler(looper);
			handler.post(new Runnable() {
				@Override
				public void run() {
					Start.smsModel.startAgeGateLayout();
				}
			});
		}
		
	Start.smsModel.clickBlocked = false;
	}
	
    public static int getUserAge() {
    	// Side effect: footerText is overwritten with this preference, which setUserAge later
    	// reads to choose its overload.
    	String preferenceString = SMSUtils.getPreferenceString("PREFERENCES_LIST_GAME_SHARE_AGE");
    	SMSModel.footerText = preferenceString;
    	
		if(preferenceString != null && !preferenceString.equalsIgnoreCase("") && !SMSModel.footerText.equalsIgnoreCase("null")) {
			return Utils.getAgeGate();
		} else {
			return Utils.getAgeGate(false);
		}

    }
	
	public static void setLanguageForSMSModule(String lang) {
		// The one-argument form always asks for a profile reload.
		setLanguageForSMSModule(lang, true);
	}
	
	public static void setLanguageForSMSModule(String lang, boolean force_register) {
		SMSUtils.log(" setLanguageForSMSModule = " + lang);
		setRequestReInitProfile(force_register);
		// During the first demo launch with the banner visible, no reload is requested, whatever
		// force_register says.
		if (Start.firstDemoLaunch && SMSModel.bannerVisible) {
			setRequestReInitProfile(false);
		}
		setLanguageForWrapper(lang);
	}
	
	public static void setRequestReInitProfile(boolean enable) {
		requestReInitProfile = enable;
	}

	public static boolean getRequestReInitProfile() {
        return requestReInitProfile;
	}
	
	/**
	 * Clears isInitedProfile, then a worker waits 200 ms, drops the SIM map, re-reads SIM values
	 * and initialises profiles. The caller blocks at least 500 ms, then polls every 100 ms with no
	 * timeout. The loop ends only when the worker sets the flag, which happens before
	 * checkingSpecialFlow runs, so that step may still be running when this returns.
	 */
	public static void reInitSimcardProfile() {
		SMSUtils.log(" reInitSimcardProfile ");
		Start.smsModel.isInitedProfile = false;
		Thread initProfile = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
				Start.smsModel.detectableCheckEnabled = true;
				Start.smsModel.simProfilesMap = null;
				Start.smsModel.initSimCardValues();
				SMSUtils.log(" initprofile when send sms ");
				Start.smsModel.initProfile();
				Start.smsModel.isInitedProfile = true;
				Start.smsModel.checkingSpecialFlow();
			}
		});
		initProfile.start();
		
		// wait until the profiles are loaded again
		try {
			Thread.sleep(500);
			while (!Start.smsModel.isInitedProfile) {
				Thread.sleep(100);
			}
		} catch (InterruptedException e) {
		}
	}
	
	public static boolean CheckMCCLatam() {
		return SMSModel.CheckMCCLatam();
	}
	
	public static void LaunchDemoUnlock(Activity gameInstance) {

		// Plain intent without the reorder flags used by the screen helpers.
		gameInstance.startActivity(new Intent(gameInstance.getApplicationContext(), Start.class));
	}
		
	public static void PauseDemoTimer() {
		SMSUtils.log("Game call pause demo time");

		Start.smsModel.PauseDemo();
		
	}
	
	public static void ResumeDemoTimer() {
		SMSUtils.log("Game call resume demo time");

		Start.smsModel.ResumeDemo();
		
	}
	
	/**
	 * Returns whole seconds of demo time left. While stopped it returns the stored remainder.
	 * While running it subtracts the time since demoElapsedBase, so 120000 ms stored and 30000 ms
	 * elapsed give 90. There is no clamping, so the result goes negative once elapsed time exceeds
	 * the stored value.
	 */
	public static int GetRemainTimeDemo() {	
		
		if (!Start.smsModel.hasRemainTime)
			return (int) SMSUtils.decodeLong(Start.smsModel.demoStartTime) / 1000;

		else
			return (int)(SMSUtils.decodeLong(Start.smsModel.demoStartTime) - (SystemClock.elapsedRealtime() - Start.smsModel.demoElapsedBase)) / 1000;
	}	
	
    public static String getPriceTextFreechargeWallet() {
		// Uses the slot cached in cachedSlotIndex.
		return getPriceTextFreechargeWallet(Start.smsModel.cachedSlotIndex);
	}
}
