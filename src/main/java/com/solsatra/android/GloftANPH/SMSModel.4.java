/*
 * Holds the shared static purchase state for the in-app SMS purchase flow and works out, for each
 * SIM slot, which purchase screen and profile apply. getAction reads the slot's device info and
 * profile manager from simProfilesMap and matches the SIM's country and operator codes against the
 * loaded profiles. It then selects a current profile and caches the resulting action code in
 * currentSlotIndex. initProfile must run first: it creates the profile manager, loads profiles,
 * blocks until parsing finishes, then fills the price strings that getPriceText builds from the
 * selected profile.
 */
package com.solsatra.android.GloftANPH;

import android.telephony.TelephonyManager;
import android.widget.Button;

import app.iap.sms.data.AppConfig;
import app.iap.ProductId;
import app.iap.SMSProfile;
import app.iap.SMSProfileList;

import java.util.ArrayList;
import java.util.HashMap;

public class SMSModel {

	public static String packageName = "com.solsatra.android.GloftANPH";
	public static String mainActivityName = "com.solsatra.android.GloftANPH.MainActivity";
	public static boolean isBackToGameEnabled;

	/**
	 * Keyed by the slot number turned into a string (slot+""), so every lookup must use that same
	 * form; each entry supplies both the SIM device info and the profile manager for that slot.
	 */
	public static HashMap<String, SMSProfileList> 	simProfilesMap;								// key = phone slot index
	public static String countryCode = "";
	public static String carrierName = "";
	public static String currentLanguageCode = "";
	public static boolean useTnbPromo 						= false;
	public static boolean isLocalizationRestored;
	public static boolean isInitedProfile 					= false;
	public static boolean isDigpEnabled;
	public static boolean autoSend							= true;
	public static boolean isInitProfileListForTnB			= false;
	public static boolean isInitProfileListForDIGP			= false;
	public static boolean codeSent							= false;
	public static boolean deliveryFailed					= false;
	public static boolean purchaseConfirmed					= false;
	public static boolean promoShown						= false;
	public static boolean dialogShown						= false;
	public static int selectedItemIndex						= 0;
	/**
	 * When positive, a lone country profile whose carrier field does not start with "*" still
	 * makes getAction return MULTIPLE_PROFILES (3) instead of selecting it.
	 */
	public static int attemptCount;
	public static int currentProfileIndex;
	public static long lastRequestTime;

	// Sim selection
	public static int 		currentSlot 					= -1;
	public static int 		lastSlot 						= -1;

	/**
	 * Profiles for the detected country, rebuilt on every uncached getAction call; its size
	 * chooses between MULTIPLE_PROFILES, ONE_PROFILE and UNAVAILABLE.
	 */
	public static ArrayList<SMSProfile> profileList;
	/**
	 * Filled only in getAction's MULTIPLE_PROFILES branch while the TnB promo is on, from the
	 * matched country's tag.
	 */
	public static ArrayList<SMSProfile 	> secondaryProfiles = null;
	/**
	 * Replaced on every uncached getAction call with the result of getAvaiableCountries, which
	 * always returns a list.
	 */
	public static ArrayList<ProductId	> countryList 		= null;
	public static boolean simReadyFlag;

	/*
		getAction() return codes
		0 = UNAVAILABLE
		1 = AVAILABLE
		2 = MORE_COUNTRIES
		3 = MULTIPLE_PROFILES
		4 = ONE_PROFILE
	*/
	public static int currentSlotIndex = -1;
	/**
	 * getAction returns the cached code only when the slotIndex argument equals this value and
	 * currentSlotIndex is not -1.
	 */
	public static int cachedSlotIndex = 0;
	public static SMSProfileManager profileManager = null;
	public static SMSLocaleManager localeManager;

	// Instance
	public ArrayList<Button> buttons;
	public boolean active = true;

	/**
	 * Returns the action code from the table above for the SIM in slotIndex. As a side effect it
	 * selects the current profile, sets currentLanguageCode and restores the wrapper localization.
	 * Every return path also stores the code in currentSlotIndex, which the first check reuses.
	 * The device and manager lookups for the slot are dereferenced directly, so simProfilesMap
	 * must already hold the slot.
	 */
	public static int getAction(int slotIndex)
	{
		SMSUtils.log("getAction s_iActionSelected " + currentSlotIndex);
		
		// Cache hit: -1 means no code has been computed yet. Example: after a call returned 4, a
		// later call whose slotIndex equals cachedSlotIndex returns 4 at once, with no detection.
		if (currentSlotIndex != -1 && slotIndex == cachedSlotIndex) {
			return currentSlotIndex;
		} 
		
		countryList = getAvaiableCountries();

		if (countryList != null) {
			SMSUtils.log(" countriesAvailables " + countryList.size());
		}
			
		// A SIM whose MCC and MNC concatenate to exactly "000000" short-circuits to AVAILABLE (1)
		// before any country matching.
		if ((getSimDeviceInfoFormSlot(slotIndex).mcc + getSimDeviceInfoFormSlot(slotIndex).mnc).equals("000000")){
			currentSlotIndex = 1;
			return 1;
		}
		SMSUtils.log(" getAction slot= " + slotIndex + " mcc= " + getSimDeviceInfoFormSlot(slotIndex).mcc + " mnc= "+ getSimDeviceInfoFormSlot(slotIndex).mnc);
		
		SMSUtils.log("SMS.DIGP= " + SMS.wrapperLaunching);
		// The five-character "00000" form yields UNAVAILABLE (0), but only while
		// SMS.wrapperLaunching is set.
		if (SMS.wrapperLaunching  && (getSimDeviceInfoFormSlot(slotIndex).mcc + getSimDeviceInfoFormSlot(slotIndex).mnc).equals("00000") ) {
			currentSlotIndex = 0;
			return 0;			
		}

		// An empty countryCode skips all matching and falls through to UNAVAILABLE at the end of
		// the method.
		if (!countryCode.equals("")) {

			ProductId country = null;
			boolean simCountryIsInProfiles = false;

			// When the resource flag is 1, countries are matched by MCC first. Each tag is a
			// "|"-separated MCC list: tag "111|222" matches a SIM MCC of "222". The first match
			// wins, and the flag check after the inner loop leaves the outer loop too.
			if(Start.activeInstance.getResources().getInteger(R.integer.is_use_MCC_MNC_detection) == 1 ){
				for (ProductId c : countryList) {
					SMSUtils.log(" country.getCountryCodeMCC() " + c.tag);
					if( c.tag != null){
						String[] codesMCC = c.tag.split("\\|");
						
						for(int n = 0; n < codesMCC.length; n++){
							SMSUtils.log(" MCCcodes = " +codesMCC[n] + " getSimDeviceInfoFormSlot("+n+").getMCC()= "  + getSimDeviceInfoFormSlot(slotIndex).mcc);
							if(codesMCC[n].equalsIgnoreCase(getSimDeviceInfoFormSlot(slotIndex).mcc)){
								SMSUtils.log(" country.getCountryName() " + c.name);
								country = c;
								simCountryIsInProfiles = true;
								break;
							}
						}
						if (simCountryIsInProfiles) {
							break;
						}
					}
				}
			}
			
			// Fallback when MCC matching is off or found nothing: each country's key is compared
			// with the SIM's ISO country code, ignoring case.
			if (!simCountryIsInProfiles) {
				// find country in profiles
				for (ProductId c : countryList) {
					SMSUtils.log(" country.getCountryCodeISO2() " + c.key);
					if (c.key != null && c.key.equalsIgnoreCase(getSimDeviceInfoFormSlot(slotIndex).simCountryIso)) {
						country = c;
						simCountryIsInProfiles = true;
						break;
					}
				}
			}

			SMSProfile profileDIGP = null;

			// The TnB profile is fetched only when the promo and a wrapper launch are both active;
			// otherwise profileDIGP stays null.
			if( useTnbPromo && SMS.wrapperLaunching ){
				profileDIGP = getSMSProfileManagerFormSlot(slotIndex).tnbProfile;
			}

			// there is no internal profile for sim country and there is no cached profile
			if (!simCountryIsInProfiles && !getSMSProfileManagerFormCurrentSlot().localOnly  && !isProfileCached(getSimDeviceInfoFormSlot(slotIndex).simOperator)) {
				// UNAVAILABLE
				SMSUtils.log(" false == simCountryIsInProfiles ");
				// Reached only when the SIM country is unknown, the manager is not local-only and
				// no profile is cached for the SIM operator; any one of these being false lets
				// detection continue.
				currentSlotIndex = 0;
				return 0;
			}
			SMSProfile theOne = null;
			// there is only one profile
			if( getSMSProfileManagerFormSlot(slotIndex).getProfiles() != null && getSMSProfileManagerFormSlot(slotIndex).getProfiles().size() == 1) {
				// With exactly one profile loaded, it is used whatever the country match. It is
				// rejected as a WAP profile only when no TnB profile was fetched; when one was,
				// only that profile's WAP check decides.
				theOne = getSMSProfileManagerFormSlot(slotIndex).getProfiles().get(0);
				// do not use profile nor the cached one
				if ( checkWapProfile(theOne) && profileDIGP == null ){
					SMSUtils.log(" checkWapProfile(theOne) ");
					currentSlotIndex = 0;
					return 0;
				}

				// check cached profile only
				if(profileDIGP != null && (checkWapProfile(profileDIGP))){
					// UNAVAILABLE
					SMSUtils.log(" checkWapProfile(profileDIGP) ");
					currentSlotIndex = 0;
					return 0;
				}

				// instantiate and save profile
				SMSUtils.log(" setCurrentProfile getAction() 1 ");
				getSMSProfileManagerFormSlot(slotIndex).setCurrentProfile(theOne);
				// ONE_PROFILE
				currentLanguageCode = SMSUtils.getPreferenceString("PREFERENCES_SELECTED_LANGUAGE");

				// sfr case
				String carrier = getCurrentProfileProperty(3);
				// Only the first three characters of property 3 are compared, so any longer
				// carrier value with that prefix matches. Under a wrapper launch such a profile
				// makes the slot UNAVAILABLE; otherwise it only sets the carrier flag on SMS.
				if(carrier != null && carrier.length() >= 3){
					carrier = carrier.substring(0,3);
				}
				if(carrier != null && carrier.equalsIgnoreCase("SFR")){
					SMS.sfrProfile = true;
					if( SMS.wrapperLaunching ){
						SMSUtils.log(" SFR sim ");
						currentSlotIndex = 0;
						return currentSlotIndex;
					}
				}

				currentSlotIndex = 4;

				// This always holds right after the assignment, so localization is restored on
				// this path whether or not AppConfig.wrapperEnabled is set, unlike the later
				// paths.
				if (currentSlotIndex == 4) {
					SMSLocaleManager.restoreWrapperLocalization(currentLanguageCode);
				}
				return currentSlotIndex;
			}

			ArrayList<SMSProfile> profiles = getSMSProfileManagerFormCurrentSlot().getProfiles();
			profileList = new ArrayList<SMSProfile>();

			// Without the promo, profileList keeps the profiles whose country equals the matched
			// country. With the promo, the manager filters by the current slot's MCC and its
			// profile type.
			if (!useTnbPromo) {
				if(profiles != null){
					for (SMSProfile p : profiles) {

						if (p.getCountry().equals(country)) {
							profileList.add(p);
						}
					}
				}
			}
			else {
				profileList = getSMSProfileManagerFormCurrentSlot().getProfilesByCountry(getSimDeviceInfoFormCurrentSlot().mcc, getSMSProfileManagerFormCurrentSlot().getProfileType());
				SMSUtils.log("Get Action CurrentProfile In List");
				for (SMSProfile p : profileList) {
					SMSUtils.log("p ID =" + p.getField(0));
				}
			}

			// MORE_COUNTRIES (2) needs all of the following: the resource flag, a launch type
			// other than 4, more than one available country and at least one profile. The first
			// profile is then preselected and its property 14 becomes the language code.
			if( Start.activeInstance.getResources().getBoolean(R.integer.showMoreCountriesWhenAutoDetected) && ( SMS.launchType != 4 ) && countryList != null && countryList.size() > 1 && (profileList != null && profileList.size() >= 1)){
				// MORE_COUNTRIES
				currentSlotIndex = 2;
				SMSUtils.log(" setCurrentProfile getAction() 2 ");
				getSMSProfileManagerFormSlot(slotIndex).setCurrentProfile(profileList.get(0));
				currentLanguageCode = getCurrentProfileProperty(14, 0);

				if(AppConfig.wrapperEnabled)                        SMSLocaleManager.restoreWrapperLocalization(currentLanguageCode);

				return currentSlotIndex;
			}

			// look for a profile matching the SIM's MCC/MNC
			if(!useTnbPromo) {
				// Exact operator match: the first profile whose property 3 passes checkMCCMNC
				// against the SIM's MCC and MNC becomes current and yields ONE_PROFILE (4), with
				// the same carrier-prefix exception as above.
				for (SMSProfile p : profileList) {
					if (checkMCCMNC(p.getField(3), getSimDeviceInfoFormSlot(slotIndex).mcc, getSimDeviceInfoFormSlot(slotIndex).mnc) ) {
						// ONE_PROFILE
						SMSUtils.log("getAction setCurrentProfile getAction() 3 ");
						getSMSProfileManagerFormSlot(slotIndex).setCurrentProfile(p);
						currentLanguageCode = getCurrentProfileProperty(14, 0);
						if(AppConfig.wrapperEnabled)                        {
							SMSLocaleManager.restoreWrapperLocalization(currentLanguageCode);
						}

						// sfr case
						String carrier = getCurrentProfileProperty(3);
						if(carrier != null && carrier.length() >= 3){
							carrier = carrier.substring(0,3);
						}
						if(carrier != null && carrier.equalsIgnoreCase("SFR")){
							SMS.sfrProfile = true;
							if( SMS.wrapperLaunching ){
								SMSUtils.log(" SFR sim ");
								currentSlotIndex = 0;
								return currentSlotIndex;
							}
						}
						currentSlotIndex = 4;
						return currentSlotIndex;
					}
				}
			}else{
				// Promo path: the manager looks up a profile by MCC, MNC and profile type, and
				// resolveProfile gives the one to use. A WAP result is refused only when the app
				// was not launched from the wrapper.
				if( getSMSProfileManagerFormSlot(slotIndex).findProfile(getSimDeviceInfoFormSlot(slotIndex).mcc, getSimDeviceInfoFormSlot(slotIndex).mnc, getSMSProfileManagerFormSlot(slotIndex).getProfileType()) != null){
					SMSProfile tempProfile = getSMSProfileManagerFormSlot(slotIndex).resolveProfile(getSMSProfileManagerFormSlot(slotIndex).findProfile(getSimDeviceInfoFormCurrentSlot().mcc, getSimDeviceInfoFormSlot(slotIndex).mnc, getSMSProfileManagerFormSlot(slotIndex).getProfileType()));

					SMSUtils.log(" setCurrentProfile getAction() 4 ");

					// do not use profile nor the cached one
					if ( checkWapProfile(tempProfile)  && !SMS.wrapperLaunching){
						SMSUtils.log(" checkWapProfile(tempProfile) ");
						currentSlotIndex = 0;
						return 0;
					}

					getSMSProfileManagerFormSlot(slotIndex).setCurrentProfile(tempProfile);
					currentLanguageCode = getCurrentProfileProperty(14, 0);
					if(AppConfig.wrapperEnabled)                        {
						SMSLocaleManager.restoreWrapperLocalization(currentLanguageCode);
					}

					// sfr case
					String carrier = getCurrentProfileProperty(3);
					if(carrier != null && carrier.length() >= 3){
						carrier = carrier.substring(0, 3);
					}
					if(carrier != null && carrier.equalsIgnoreCase("SFR")){
						SMS.sfrProfile = true;
						if( SMS.wrapperLaunching ){
							SMSUtils.log(" SFR sim ");
							currentSlotIndex = 0;
							return currentSlotIndex;
						}
					}
					currentSlotIndex = 4;
					return currentSlotIndex;
				}
			}

			boolean isUsingLocalProfile = getSMSProfileManagerFormCurrentSlot().localOnly;

			if (profileList != null) {				
				SMSUtils.log( " getAction profilesOfTheCountry.size " + profileList.size());
				// MULTIPLE_PROFILES
				if (profileList.size() > 1)
				{
					// More than one profile leaves the choice to the user (MULTIPLE_PROFILES, 3),
					// and no current profile is set.
					if (useTnbPromo)
					{
						secondaryProfiles = getSMSProfileManagerFormSlot(slotIndex).getProfilesByCountry(country.tag, 0);
					}

					currentSlotIndex = 3;
					return currentSlotIndex;
				} else if(profileList.size() == 1) {
					String profileCarrier = profileList.get(0).getField(3);
					SMSUtils.log(" getAction profileCarrier " + profileCarrier);
					// After an earlier attempt, a single profile is still offered as a choice.
					// Example: attemptCount 1 with carrier "X" returns 3, while a carrier starting
					// with "*" continues to the single-profile selection below.
					if( attemptCount > 0 && profileCarrier != null && !profileCarrier.startsWith("*"))
					{
						currentSlotIndex = 3;
						return currentSlotIndex;
					}
				} else if( profileList.size() == 0){
					// An empty country list means UNAVAILABLE (0).
					currentSlotIndex = 0;
					return 0;
				}

				// only one carrier so get the profile

				SMSUtils.log(" setCurrentProfile getAction() 5 ");
				getSMSProfileManagerFormSlot(slotIndex).setCurrentProfile(profileList.get(0));
			}
			// Reached with one profile selected, or with profileList null after the promo lookup;
			// both cases end in ONE_PROFILE (4).
			currentLanguageCode = getCurrentProfileProperty(14, 0);
			if(AppConfig.wrapperEnabled) {
				SMSLocaleManager.restoreWrapperLocalization(currentLanguageCode);
			}
			currentSlotIndex = 4;
			return currentSlotIndex;
		}

		SMSUtils.log(" CountryISO is null ");
		currentSlotIndex = 0;
		return currentSlotIndex;
	}

	/**
	 * Collects the distinct countries of the current slot's profiles in load order, skipping empty
	 * names. When the promo is on, an "International" entry comes first. Duplicates are found with
	 * contains, so ProductId equality decides what counts as the same country. A missing or empty
	 * profile list gives an empty list, or only the promo entry, never null.
	 */
	public static ArrayList<ProductId> getAvaiableCountries(){
		ArrayList<ProductId> countriesAvailables = new ArrayList<ProductId>();
		ArrayList<SMSProfile> profiles = new ArrayList<SMSProfile>();

		if (Start.smsModel.getSMSProfileManagerFormCurrentSlot() != null) {
			profiles = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getProfiles();
		}


		if( useTnbPromo ){
			ProductId prod = new ProductId();
			prod.name = "International";
			countriesAvailables.add(prod);
		}

		if(profiles != null && profiles.size() > 0){
			for (SMSProfile p : profiles) {
				if (!countriesAvailables.contains(p.getCountry()) && !p.getCountry().name.equalsIgnoreCase("")) {
					countriesAvailables.add(p.getCountry());
				}
			}
		}

		return countriesAvailables;
	}

	/**
	 * Reads one property of the active profile: the TnB profile when the promo and a wrapper
	 * launch are both on, otherwise the standard profile. A missing profile gives an empty string.
	 */
	public static String getCurrentProfileProperty(int property) {
		if( useTnbPromo && SMS.wrapperLaunching) {
			if( getSMSProfileManagerFormCurrentSlot().tnbProfile == null )
				return "";
			else
				return getSMSProfileManagerFormCurrentSlot().tnbProfile.getProperty(property, 0);
		}

		if( getSMSProfileManagerFormCurrentSlot().getStandardProfile() == null )
			return "";
		else
			return getSMSProfileManagerFormCurrentSlot().getStandardProfile().getProperty(property, 0);
	}

	/**
	 * Uses the current slot's stored MCC and MNC concatenated. If either is null, it falls back to
	 * the operator string from the system telephony service, obtained by its "phone" service name.
	 */
	public static String getMCCMNC() {

		if (getSimDeviceInfoFormCurrentSlot().mcc != null && getSimDeviceInfoFormCurrentSlot().mnc != null) {
			return (getSimDeviceInfoFormCurrentSlot().mcc + getSimDeviceInfoFormCurrentSlot().mnc);
		}

		return ((TelephonyManager)Start.activeInstance.getApplicationContext().getSystemService("phone")).getSimOperator();
	}

	/**
	 * Returns the price text.
	 *
	 * @return Price text.
	 */
	public static String getPriceText() {
		SMSUtils.log("******************** getPriceText() *******************");
		// The TnB profile is used whenever the promo is on, even without a wrapper launch, unlike
		// getCurrentProfileProperty.
		SMSProfile prof = useTnbPromo ?
				getSMSProfileManagerFormCurrentSlot().tnbProfile : getSMSProfileManagerFormCurrentSlot().getStandardProfile();

		if (prof == null) {
			SMSUtils.log("getPriceText() profile is null ");
			return "";
		}

		if(checkWapProfile(prof))                       return "";
		
		// replace tags in the text
		String txtPrice = prof.getField(4);
		// Field 4 is the text template; its "(PRICE)" tag is replaced with field 10, and the
		// result is cast back to String.
		txtPrice = (String) replaceText("(PRICE)", prof.getField(10), txtPrice);

		// Tax suffix: a fixed VAT note when property 2 names that country; otherwise the localized
		// taxes string, added only when field 5 is "1".
		if (getCurrentProfileProperty(2).equalsIgnoreCase("Bangladesh") ) {
			txtPrice = txtPrice + " +(VAT,SD & SC)";
		} else {
			if (prof.getField(5) != null && prof.getField(5).equalsIgnoreCase("1")) {
				txtPrice = txtPrice + " " + Start.activeInstance.getResources().getString(R.string.MAINTEXT_BUY_FULL_VERSION_TAXES);
            }
        }

		return txtPrice;

	}

	public static String getPromoPriceTextForPromo() {
		SMSUtils.log("******************** getPromoPriceTextForPromo() *******************");
		SMSProfileManager manager = getSMSProfileManagerFormCurrentSlot();
		SMSProfile promoProfile;
		// Only the manager's promoProfile is used, and unlike getPriceText no tax suffix is
		// appended.
		if (manager.promoProfile == null) {
			promoProfile = null;
		} else {
			SMSUtils.log(" getPromoProfile " + manager.promoProfile.getField(0));
			promoProfile = manager.promoProfile;
		}

		if (promoProfile == null) {
			SMSUtils.log("getStandardProfile() == null");
			return "";
		}

		if (checkWapProfile(promoProfile)) {
			return "";
		}

		// replace tags in the text
		String txtPrice = promoProfile.getField(4);
		return (String) replaceText("(PRICE)", promoProfile.getField(10), txtPrice);
	}

	/**
	 * Returns null when the map is absent or empty, or when slot exceeds the map size; otherwise
	 * it reads the entry keyed by the slot as a string, so slot 1 looks up "1".
	 */
	public static SMSDevice getSimDeviceInfoFormSlot(int slot){
		SMSUtils.log("getSimDeviceInfoFormSlot slotIndex =  " + slot);

		if(simProfilesMap == null || simProfilesMap.size() == 0){
			SMSUtils.log("getSimDeviceInfoFormSlot --- mapSimProfilesMap is null ");
			return null;
		}

		if(slot <= simProfilesMap.size() ){
			return simProfilesMap.get(slot+"").simDevice;
		}
		else {
			SMSUtils.log("getSimDeviceInfoFormSlot -- Get slot index is greater than mapSimProfilesMap size");
			return null;
		}
	}

	/**
	 * Same lookup as getSimDeviceInfoFormSlot, but returns the slot's profile manager.
	 */
	public static SMSProfileManager getSMSProfileManagerFormSlot(int slot){

		SMSUtils.log("getSMSProfileManagerFormSlot slotIndex =  " + slot);

		if(simProfilesMap == null || simProfilesMap.size() == 0){
			SMSUtils.log("getProfileListInfoFormSlot --- mapSimProfilesMap is null ");
			return null;
		}

		if(slot <= simProfilesMap.size()){
			return simProfilesMap.get(slot+"").profileManager;
		}
		else {
			SMSUtils.log("getProfileListInfoFormSlot -- Get slot index is greater than mapSimProfilesMap size");
			return null;
		}
	}

	/**
	 * Must finish before getAction and the price getters are used. It creates the shared profile
	 * manager once, loads profiles, waits for parsing and sets up the locale manager. It fills the
	 * SMS price strings only while they are still empty.
	 */
	public static void initProfile(){
		SMSUtils.log("initProfile SMSModel.isinitProfileListForDIGP = " + isInitProfileListForDIGP +" SMSModel.isinitProfileListForTnB = " + isInitProfileListForTnB );
		// Logging is switched off before any profile loading starts.
		SMSUtils.logEnabled = false;
		
		if ( profileManager ==  null )
			profileManager = new SMSProfileManager();

		// The DIGP profile is loaded only when the promo and auto-send are both on; the TnB load
		// always runs.
		if (useTnbPromo && autoSend)        loadDIGPProfileInPromoBuild();
		
		loadTnBProfile();

		// wait until the profiles are parsed
		try{

			// Polls every 50 ms until DemoUnlock reports parsing done, blocking the calling
			// thread; any exception, such as an interrupt, simply ends the wait.
			while(true) {
				Thread.sleep(50);
				if(DemoUnlock.isParsingProfile() == false) break;
			}
		}catch(Exception e) { };

		// isInitedProfile becomes true only once the map exists, and nothing here resets it.
		if (simProfilesMap != null) {
			isInitedProfile = true;
		}
		SMSUtils.log("22222********** is_inited_profile " + isInitedProfile);

		// Both branches create the locale manager once; only a manager that is not local-only also
		// restores the wrapper localization.
		if( getSMSProfileManagerFormCurrentSlot().localOnly ) {
			if (localeManager == null) {
				localeManager = SMSLocaleManager.getInstance(Start.activeInstance);
			}
		} else {
			if (localeManager == null) {
				localeManager = SMSLocaleManager.getInstance(Start.activeInstance);
			}
			SMSLocaleManager.restoreWrapperLocalization();
		}
		
		// Prices are computed only when SMS.priceText is null or empty, so a repeated initProfile
		// keeps the earlier text. For action 4 or 2 the taxed price is stored, unless the carrier
		// flag is set, which blanks both strings.
		if(SMS.priceText == null || SMS.priceText.equalsIgnoreCase("")){
			if ((getAction() == 4 || getAction() == 2) ){
				if( !SMS.sfrProfile)
					SMS.priceTextWithTaxes = getPriceText();
				else {
					SMS.priceText = "";
					SMS.priceTextWithTaxes = "";
				}
				getPriceTextWithoutTaxes();
			}else{
				SMS.priceText = "";
				SMS.priceTextWithTaxes = "";
			}
		}
		
	}
	

}
