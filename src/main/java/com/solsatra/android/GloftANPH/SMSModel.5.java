/*
 * Keeps process-wide SIM and SMS-purchase state in static fields and builds one SMSProfileList per
 * SIM slot, keyed by the slot index as a string. initSimCardValues fills simProfilesMap once,
 * chooses cachedSlotIndex and stores it in the PREFERENCES_CURRENT_SIM_SLOT preference.
 * isDetectableDefaultSMSSim then gives each ready slot a current profile where it has none, and
 * judges whether the slot in cachedSlotIndex can be used. The cache helpers and the carrier check
 * read the operator, mcc and mnc of a slot's device through getSimDeviceInfoFormSlot, mostly for
 * cachedSlotIndex. Profile managers and lists are reached through Start.smsModel.
 */
package com.solsatra.android.GloftANPH;

import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.iap.SMSProfile;
import app.iap.SMSProfileList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SMSModel {
	/**
	 * Keys are decimal slot indexes such as "0" and "1". Null means not built yet, which
	 * initSimCardValues uses as its run-once guard.
	 */
	public static HashMap<String, SMSProfileList> simProfilesMap;
	public boolean active = true;
	public static SMSLocaleManager localeManager;
	public static String languageCode = "";
	public static String packageName = "com.solsatra.android.GloftANPH";
	public static String mainClassName;
	public static String mainActivityName = "com.solsatra.android.GloftANPH.MainActivity";
	public static SMSProfileManager profileManager;
	public static boolean useTnbPromo = false;
	public static boolean demoActive;
	public static boolean adsEnabled;

	public static boolean autoDetectEnabled;
	public static boolean adShown = false;

	public static int currentSlot = -1;
	public static int lastSlot = -1;
	public static int currentSimIndex = 0;
	public static boolean buyFlowFlag;
	public static boolean buyMenuBackFlag;

	public static boolean isLocalizationRestored = false;
	public static int cameraSpacingLeft = 0;

	public static boolean isDigpEnabled = false;

	/**
	 * Slot chosen by initSimCardValues, which also writes it to the PREFERENCES_CURRENT_SIM_SLOT
	 * preference. isDetectableDefaultSMSSim judges this slot, and the profile-cache helpers read
	 * its operator.
	 */
	public static int cachedSlotIndex = 0;
	/**
	 * Per-slot override of the detected operator. An entry longer than three characters is split
	 * after the third character, so "12345" gives mcc "123" and mnc "45". Shorter entries, or
	 * slots past the array's end, are ignored.
	 */
	public static String[] countryCodeList = null;
	/**
	 * Per-slot override of simCountryIso, applied only when the entry is longer than one
	 * character.
	 */
	public static String[] profileNames = null;
	public static boolean restoreLayoutFlag = false;

	public static boolean simReadyFlag = false;
	public static boolean detectableCheckEnabled = false;
	public static long demoElapsedBase;

	/**
	 * Looks at defaultProfile first and uses the current profile only when defaultProfile is null.
	 * In both cases entry (14, 4) counts as present unless it is null, empty or the literal text
	 * "null". Only the defaultProfile path can fall back to building a URL from subfile 18.
	 */
	public static boolean isGLClubAvailable() {
		if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().defaultProfile != null) {
			String profileGLClub = Start.smsModel
					.getSMSProfileManagerFormCurrentSlot().defaultProfile.getEntry(14, 4);
			if (profileGLClub == null || profileGLClub.equals("")
					|| profileGLClub.equals("null")) {
				String userInfoURL = Start.smsModel
						.getSMSProfileManagerFormCurrentSlot().defaultProfile
						.getSubfile(18);
				if (userInfoURL != null && !userInfoURL.equalsIgnoreCase("null")
						&& !userInfoURL.equalsIgnoreCase("")) {
					// The buildUrl result is appended to the old value, so the check below passes
					// unless the combined text is empty or exactly "null".
					profileGLClub = profileGLClub
							+ Start.smsModel
									.getSMSProfileManagerFormCurrentSlot()
									.buildUrl(userInfoURL, "unlock_glclub_buy_screen",
											"any", SMSModel.languageCode);
				}
			}

			if (profileGLClub != null && !profileGLClub.equals("")
					&& !profileGLClub.equals("null")) {
				return true;
			}
		} else if (Start.smsModel.getSMSProfileManagerFormCurrentSlot()
				.getCurrentProfile() != null) {
			String profileGLClub = Start.smsModel
					.getSMSProfileManagerFormCurrentSlot().getCurrentProfile()
					.getEntry(14, 4);
			if (profileGLClub != null && !profileGLClub.equals("")
					&& !profileGLClub.equals("null")) {
				return true;
			}
		}
		return false;
	}

	// Init value for sim card
	public static void initSimCardValues() {
		// Runs once per process. A non-null map means the work is already done, so a rebuild needs
		// simProfilesMap set back to null first.
		if (simProfilesMap != null) {
			return;
		}
		SMSUtils.log(" Start initSimCardValues 1 ");
		SMSUtils.log(" Start initSimCardValues 2 ");
		SMSUtils.log(" use_ask_sms_permission_at_launch: " + adShown
				+ " DemoUnlock.hasPermissionReadPhoneState(): "
				+ DemoUnlock.hasPermissionReadPhoneState());
		SMSUtils.log(" SimUtil.totalSimAvailable(): " + SimUtil.totalSimAvailable());
		// The simple path is taken before API 22, without READ_PHONE_STATE, or with at most one
		// SIM available. The subscription path below needs all three of these to fail.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1
				|| !DemoUnlock.hasPermissionReadPhoneState()
				|| SimUtil.totalSimAvailable() <= 1) {
			if (simProfilesMap == null) {
				simProfilesMap = new HashMap<String, SMSProfileList>();
				for (int simIndex = 0; simIndex < SimUtil.getSimCount(); ++simIndex) {
					SMSProfileList simProfileList = new SMSProfileList();
					SMSDevice device = new SMSDevice();
					// In this branch the condition can hold only when the permission is granted
					// and at most one SIM is available. Absent or not-ready slots then get the
					// placeholder mcc "000" and mnc "00".
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
							&& adShown
							&& DemoUnlock.hasPermissionReadPhoneState()) {
						int state = SimUtil.getSimStateFromSlotIndex(simIndex);
						SMSUtils.log("Check sim in slot: " + simIndex
								+ " state: " + state);
						if (state == TelephonyManager.SIM_STATE_ABSENT
								|| state == TelephonyManager.SIM_STATE_NOT_READY) {
							device.mcc = "000";
							device.mnc = "00";
						}
					}
					// Override values replace the placeholder. The operator is their
					// concatenation, so "12345" yields operator "12345".
					if (countryCodeList != null && countryCodeList.length >= simIndex + 1 && countryCodeList[simIndex].length() > 3) {
						String mccStr = countryCodeList[simIndex].substring(0, 3);
						String mncStr = countryCodeList[simIndex].substring(3, countryCodeList[simIndex].length());

						device.mcc = mccStr;
						device.mnc = mncStr;

						String setOperator = mccStr + mncStr;
						SMSUtils.log("111111111 setOperator = " + setOperator);
						
						device.operator = setOperator;
					}
					if (profileNames != null && profileNames.length >= simIndex + 1 && profileNames[simIndex].length() > 1)
						device.simCountryIso = profileNames[simIndex];
					
					simProfileList.setDevice(device);
					simProfilesMap.put(simIndex + "", simProfileList);
				}

				// this is a default values and update cachedSlotIndex here
				cachedSlotIndex = (SimUtil.getSimCount() > 1 ? SimUtil.getFirstInsertSimSlot() : 0);
				SMSUtils.setPreference("PREFERENCES_CURRENT_SIM_SLOT",cachedSlotIndex);
			}

		} else {
			// Multi-SIM path, on API 22 or later with the permission granted.
			List<SubscriptionInfo> subList = SimUtil.getListSubscriptionInfo();
			// With no subscriptions, devices are built the same way as on the simple path. It
			// returns before cachedSlotIndex or the preference are touched, so they keep their
			// earlier values.
			if (subList == null || subList.size() == 0) {
				SMSUtils.log(" List of Sim SubscriptionInfo is null try to load default value ");
				if (simProfilesMap == null) {
					simProfilesMap = new HashMap<String, SMSProfileList>();
					for (int simIndex = 0; simIndex < SimUtil.getSimCount(); ++simIndex) {
						SMSProfileList simProfileList = new SMSProfileList();
						SMSDevice device = new SMSDevice();
						if (countryCodeList != null
								&& countryCodeList.length >= simIndex + 1
								&& countryCodeList[simIndex].length() > 3) {
							String mccStr = countryCodeList[simIndex]
									.substring(0, 3);
							String mncStr = countryCodeList[simIndex]
									.substring(3,
											countryCodeList[simIndex].length());
							device.mcc = mccStr;
							device.mnc = mncStr;

							String setOperator = mccStr + mncStr;
							SMSUtils.log("111111111 setOperator = " + setOperator);
							device.operator = setOperator;
						}
						if (profileNames != null
								&& profileNames.length >= simIndex + 1
								&& profileNames[simIndex].length() > 1)
							device.simCountryIso = profileNames[simIndex];
						simProfileList.setDevice(device);
						simProfilesMap.put(simIndex + "", simProfileList);
					}
				}

				return;
			}

			String carrier;
			String simOperator;
			SubscriptionManager subscriptionManager = SubscriptionManager
					.from(SMSUtils.getContext());
			if (simProfilesMap == null) {
				simProfilesMap = new HashMap<String, SMSProfileList>();
			}

			SMSProfileList simProfileList = null;
			// Every slot gets a map entry. Absent or not-ready slots get an SMSProfileList with no
			// device set, so the map size equals getSimCount.
			for (int simIndex = 0; simIndex < SimUtil.getSimCount(); ++simIndex) {
				simProfileList = new SMSProfileList();
				int simState = SimUtil.getSimStateFromSlotIndex(simIndex);
				SMSUtils.log("Check sim in slot: " + simIndex + " state: "
						+ simState);
				if (simState != TelephonyManager.SIM_STATE_ABSENT
						&& simState != TelephonyManager.SIM_STATE_NOT_READY) {
					SMSUtils.log(" getSimOperatorFromSlotIndex "
							+ SimUtil.getSimOperatorFromSlotIndex(simIndex));
					SubscriptionInfo subInfo = null;
					// Linear search for the subscription in this slot. If no slot index matches,
					// the loop ends with subInfo holding the list's last element.
					for (int i = 0; i < subList.size(); i++) {
						subInfo = subList.get(i);
						if (subInfo.getSimSlotIndex() == simIndex) {
							break;
						}
					}
					carrier = subInfo.getCarrierName().toString();
					SMSUtils.log("initSimCardValues networkOperator " + carrier);
					String simOperatorName = subInfo.getDisplayName()
							.toString();
					String networkCountryIso = subInfo.getCountryIso()
							.toString();
					// The subscription's country ISO is used first. When it is empty, the slot's
					// network country ISO is used.
					if (TextUtils.isEmpty(networkCountryIso)) {
						networkCountryIso = SimUtil
								.getNetworkCountryIsoFromSlotIndex(simIndex);
						SMSUtils.log("initSimCardValues getNetworkCountryIsoFromSlotIndex "
								+ networkCountryIso);
					}

					SMSUtils.log("initSimCardValues networkCountryIso "
							+ networkCountryIso);
					// Starts from the same subscription value as networkCountryIso, but the
					// fallback is the SIM country ISO of the slot.
					String simCountryIso = subInfo.getCountryIso().toString();
					if (TextUtils.isEmpty(simCountryIso)) {
						simCountryIso = SimUtil
								.getSimCountryIsoFromSlotIndex(simIndex);
						SMSUtils.log("initSimCardValues getSimCountryIsoFromSlotIndex "
								+ simCountryIso);
					}

					SMSUtils.log("1 initSimCardValues simCountryIso "
							+ simCountryIso);
					boolean isRoaming = subscriptionManager
							.isNetworkRoaming(subInfo.getSubscriptionId());
					simOperator = SimUtil.getSimOperatorFromSlotIndex(simIndex);
					// Get mcc from operator
					int mcc = 0;
					int mnc = 0;
					// The operator string's first three characters become mcc and the rest mnc.
					// Parsing to int drops leading zeros, so "12305" gives mcc 123 and mnc 5. With
					// no operator string, the subscription's own mcc and mnc are used.
					if (simOperator != null && simOperator.trim().length() != 0) {
						mcc = Integer.parseInt(simOperator.substring(0, 3));
						mnc = Integer.parseInt(simOperator.substring(3));
					} else {
						mcc = subInfo.getMcc();
						mnc = subInfo.getMnc();
					}

					if (countryCodeList != null) {
						SMSUtils.log("initSimCardValues countryCodeList.length: "
								+ countryCodeList.length);
					}

					// Override values win over everything detected above, in the same 3-and-rest
					// split.
					if (countryCodeList != null
							&& countryCodeList.length >= simIndex + 1
							&& countryCodeList[simIndex].length() > 3) {
						mcc = Integer.parseInt(countryCodeList[simIndex]
								.substring(0, 3));
						mnc = Integer.parseInt(countryCodeList[simIndex]
								.substring(3,
										countryCodeList[simIndex].length()));
					}
					// The profileNames override is applied after the ISO fallbacks, so it wins
					// over them.
					if (profileNames != null
							&& profileNames.length >= simIndex + 1
							&& profileNames[simIndex].length() > 1)
						simCountryIso = profileNames[simIndex];
					SMSUtils.log("initSimCardValues mcc: " + mcc + " mnc: " + mnc);
					SMSUtils.log("2 initSimCardValues simCountryIso: " + simCountryIso);
					simProfileList.setDevice(new SMSDevice(mcc, mnc, carrier,
							simOperatorName, "0", networkCountryIso,
							simCountryIso, isRoaming));

					SMSUtils.log("initSimCardValues sub.getSimSlotIndex() "
							+ subInfo.getSimSlotIndex());

					simProfilesMap.put(simIndex + "", simProfileList);
				} else {
					simProfilesMap.put(simIndex + "", simProfileList);
				}
			}

			// The map is empty only when getSimCount returned 0. A single default entry is stored
			// under "0", and cachedSlotIndex and the preference are left untouched.
			if (simProfilesMap.size() == 0) {
				simProfileList = new SMSProfileList();
				SMSDevice device = new SMSDevice();
				simProfileList.setDevice(device);
				simProfilesMap.put(0 + "", simProfileList);
			} else {
				// Use the default SMS sim as current slot, else the first available one
				SubscriptionInfo info = SimUtil
						.getSubscriptionInfo(SmsManager
								.getDefaultSmsSubscriptionId());
				// The slot of the default SMS subscription is preferred. Slots that are not ready
				// still have a non-null map entry, so this check changes the choice only when the
				// index is not a key at all.
				if (info != null) {
					SMSUtils.log("initSimCardValues: Can get default sim slot =  "
							+ info.getSimSlotIndex());
					cachedSlotIndex = info.getSimSlotIndex();
					// Check have profile from default simcard slot
					if (simProfilesMap.get(cachedSlotIndex + "") == null) {
						SMSUtils.log("Can't get profile from default slot =  "
								+ cachedSlotIndex);
						// Choose first one
						cachedSlotIndex = getFirstAvailableSlotIndex();
						SMSUtils.log("use s_currentSimSlot = "
								+ cachedSlotIndex);
					}
				} else {
					SMSUtils.log("Can't get default sim card info of dual sim slot. So we use other slot for default sim info.");
					// Choose first one
					cachedSlotIndex = getFirstAvailableSlotIndex();
					SMSUtils.log("use s_currentSimSlot = " + cachedSlotIndex);

				}
				// Persisted only on this non-empty path. The value returned by
				// getSimDeviceInfoFormSlot is discarded.
				SMSUtils.setPreference("PREFERENCES_CURRENT_SIM_SLOT",cachedSlotIndex);

				getSimDeviceInfoFormSlot(cachedSlotIndex);
			}
		}
	}

	/**
	 * Returns true whenever the check is skipped: before API 22, with no ad shown, without
	 * permission, with detectableCheckEnabled false, or on a single-SIM device. Otherwise it gives
	 * a current profile to each ready slot that has none, then returns false if the slot in
	 * cachedSlotIndex is not ready, has no list, has a list that is not available, or has a wap
	 * profile.
	 */
	public static boolean isDetectableDefaultSMSSim() {
		String temp = "";
		SMSUtils.log("****** Check sim is serviceable? **********");
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1
				|| !adShown || !DemoUnlock.hasPermissionReadPhoneState()
				|| !detectableCheckEnabled) {
			temp = "****** Skip check if phone SDK < android.os.Build.VERSION_CODES.LOLLIPOP_MR1 and permissions aren't granted";
		} else {
			// The returned count is not used here.
			SimUtil.getSimCount();
			if (SimUtil.totalSimAvailable() > 1) {
				for (int i = 0; i < SimUtil.getSimCount(); i++) {
					int state = SimUtil.getSimStateFromSlotIndex(i);
					if (state == TelephonyManager.SIM_STATE_READY) {
						SMSProfileManager pm = Start.smsModel
								.getSMSProfileManagerFormSlot(i);
						SMSProfile profile = pm.getCurrentProfile();
						if (profile == null) {
							SMSProfile profileDIGP = null;
							if (Start.smsModel.useTnbPromo
									&& SMS.wrapperLaunching)
								profileDIGP = Start.smsModel
										.getSMSProfileManagerFormSlot(i).digpProfile;
							// With exactly one profile, it becomes current unless it is wap with
							// no DIGP profile, or the DIGP profile exists and is wap. A wap
							// profile is still set when a non-wap DIGP profile exists.
							if (Start.smsModel
									.getSMSProfileManagerFormSlot(i)
									.getProfileList() != null
									&& Start.smsModel
											.getSMSProfileManagerFormSlot(i)
											.getProfileList().size() == 1) {
								SMSProfile theOne = Start.smsModel
										.getSMSProfileManagerFormSlot(i)
										.getProfileList().get(0);
								if (checkWapProfile(theOne)
										&& profileDIGP == null) {
									SMSUtils.log("loadProfileForSlot checkWapProfile(theOne) ");
									continue;// for
								}

								if (profileDIGP != null
										&& checkWapProfile(profileDIGP)) {
									SMSUtils.log("loadProfileForSlot checkWapProfile(profileDIGP) ");
									continue;// for
								}

								SMSUtils.log("loadProfileForSlot setCurrentProfile getAction() 1 ");
								Start.smsModel.getSMSProfileManagerFormSlot(
										i).setCurrentProfile(theOne);
								continue;// for

							}

							// With several profiles and no promo, the list is copied and the first
							// profile whose subfile 3 matches the slot's mcc and mnc is chosen.
							// With promo, the mcc-filtered list is only logged, and findProfile
							// and resolveProfile make the choice.
							ArrayList<SMSProfile> profileList = Start.smsModel
									.getSMSProfileManagerFormSlot(i).getProfileList();
							ArrayList<SMSProfile> profileList2 = new ArrayList<SMSProfile>();
							if (!useTnbPromo) {
								if (profileList != null) {
									for (SMSProfile p : profileList) {
										profileList2.add(p);
									}
								}
							} else {
								profileList2 = Start.smsModel
										.getSMSProfileManagerFormSlot(i)
										.getProfilesByMcc(getSimDeviceInfoFormSlot(i).mcc,
												SMSProfileManager
														.getProfileType());
								SMSUtils.log("loadProfileForSlot Get Action CurrentProfile In List");
								for (SMSProfile p : profileList2) {
									SMSUtils.log("loadProfileForSlot p ID ="
											+ p.getSubfile(0));
								}
							}

							if (!useTnbPromo) {
								for (SMSProfile p : profileList2) {
									if (checkMCCMNC(
											p.getSubfile(3),
											getSimDeviceInfoFormSlot(i).mcc,
											getSimDeviceInfoFormSlot(i).mnc)) {
										SMSUtils.log("loadProfileForSlot setCurrentProfile getAction() 3 ");
										Start.smsModel
												.getSMSProfileManagerFormSlot(
														i).setCurrentProfile(p);
										break;
									}
								}
							} else {
								// If no profile matches the slot's mcc, mnc and profile type, the
								// slot is left without a current profile.
								if (Start.smsModel
										.getSMSProfileManagerFormSlot(i)
										.findProfile(getSimDeviceInfoFormSlot(i).mcc,
												getSimDeviceInfoFormSlot(i).mnc,
												Start.smsModel
														.getSMSProfileManagerFormSlot(i)
														.getProfileType()) == null) {
									continue;
								}
								SMSProfile tempProfile1 = Start.smsModel
										.getSMSProfileManagerFormSlot(i)
										.resolveProfile(Start.smsModel
												.getSMSProfileManagerFormSlot(
														i)
												.findProfile(getSimDeviceInfoFormSlot(i).mcc,
														getSimDeviceInfoFormSlot(
																i).mnc,
														Start.smsModel
																.getSMSProfileManagerFormSlot(i)
																.getProfileType()));
								SMSUtils.log("loadProfileForSlot setCurrentProfile getAction() 4 ");
								// Outside the wrapper a wap profile is skipped
								if (checkWapProfile(tempProfile1) && !SMS.wrapperLaunching) {
									SMSUtils.log("loadProfileForSlot checkWapProfile(tempProfile) ");
									continue;
								}
								Start.smsModel.getSMSProfileManagerFormSlot(i)
										.setCurrentProfile(tempProfile1);

							}
						}

					}
				}// for

				// The verdict covers only cachedSlotIndex, so the slot chosen by initSimCardValues
				// decides the result even when other slots were filled above.
				int state = SimUtil.getSimStateFromSlotIndex(cachedSlotIndex);
				if ( state != TelephonyManager.SIM_STATE_READY) {
					temp = "******State of primary sim is not ready. state = " + state;
					SMSUtils.log(temp);
					return false;
				} else if (Start.smsModel.getSMSProfileListFormSlot(cachedSlotIndex) == null) {
					temp = "****** Profile of primary sim is null";
					SMSUtils.log(temp);
					return false;
				} else if (!Start.smsModel
						.getSMSProfileListFormSlot(cachedSlotIndex).isAvailable()) {
					temp = "****** Profile of primary sim is not available";
					SMSUtils.log(temp);
					return false;
				} else if (checkWapProfile(useTnbPromo ? Start.smsModel
						.getSMSProfileManagerFormSlot(cachedSlotIndex).digpProfile
						: Start.smsModel
								.getSMSProfileManagerFormSlot(cachedSlotIndex)
								.getCurrentProfile())) {
					temp = "****** Profile of primary sim is wap profile";
					SMSUtils.log(temp);
					return false;
				} else {
					temp = "****** Profile of primary sim detectable";
				}
			} else {
				temp = "******This is one sim device. Skip";
			}
		}
		// Only the true paths reach this log. The false paths log just before they return.
		SMSUtils.log(temp);
		return true;
	}

	/**
	 * Delegates with the operator of the device in cachedSlotIndex.
	 */
	public static boolean isProfileCached() {
		return isProfileCached(getSimDeviceInfoFormSlot(cachedSlotIndex).operator);
	}

	/**
	 * Unlike its neighbours, it uses the slot passed by the caller rather than cachedSlotIndex.
	 */
	public static boolean isDIGPProfileCachedForPromoBuild(int indexSlot) {
		return isDIGPProfileCachedForPromoBuild(getSimDeviceInfoFormSlot(
				indexSlot).operator);
	}

	/**
	 * Delegates with the operator of the device in cachedSlotIndex.
	 */
	public static String loadCacheDIGPProfileForPromoBuild() {
		return loadCacheDIGPProfileForPromoBuild(getSimDeviceInfoFormSlot(
				cachedSlotIndex).operator);
	}

	public static boolean is_MCC_MNC_Chile_Entel() {
		// Concatenates the mcc and mnc strings of the current slot's device and compares the
		// result with two fixed five-character codes. Because these are strings, mcc "730" with
		// mnc "01" gives "73001", but an mnc of "1" would give "7301" and fail.
		boolean is_MCC_MNC_Chile_Entel = (getSimDeviceInfoFormCurrentSlot().mcc + getSimDeviceInfoFormCurrentSlot().mnc)
				.equals("73001")
				|| (getSimDeviceInfoFormCurrentSlot().mcc + getSimDeviceInfoFormCurrentSlot().mnc)
						.equals("73010");
		return is_MCC_MNC_Chile_Entel;
	}
}
