package com.solsatra.android2d.iap.utils;

import com.solsatra.android.GloftANPH.SMSUtils;

import app.shop.UpdateConfigTable;
import app.shop.billing.BillingBase;

import org.json.JSONArray;

/**
 * The shop's record store: values kept in the app preferences under the scrambled record names of
 * UpdateConfigTable.lookupKeys, by name (rmsSave/rmsLoad) or by slot (rms_SaveInfo/rms_LoadInfo).
 * Slots 0-6 hold the SMS state (sent flag, unlock token, package id, -, redeem flag, unlocked flag,
 * package type); the named getters below keep the last purchase in the free slots.
 */
public class RMS implements UpdateConfigTable {
	static final String PREFS = "IAPRMS";

	public static void rmsSave(String key, String value) {
		SUtils.setPreference(key, value == null ? "" : value, PREFS);
	}

	public static String rmsLoad(String key) {
		return SUtils.getPreferenceString(key, PREFS);
	}

	public static void rms_SaveInfo(String value, int slot) {
		rmsSave(lookupKeys[slot], value);
	}

	public static String rms_LoadInfo(int slot) {
		return rmsLoad(lookupKeys[slot]);
	}

	public static boolean isSMSSent() { return "1".equals(rms_LoadInfo(0)); }
	public static String getUnlockCodeStored() { return rms_LoadInfo(1); }
	public static int getPackageId() { return SUtils.parseIntNumber(rms_LoadInfo(2)); }
	public static boolean isRedeemUnlocked() { return "1".equals(rms_LoadInfo(4)); }
	public static boolean itemUnlocked() { return "1".equals(rms_LoadInfo(5)); }
	public static String getPackageType() { return rms_LoadInfo(6); }
	public static String getTransactionID() { return rms_LoadInfo(39); }
	public static String getLastItemTrackingUID() { return rms_LoadInfo(50); }

	// the shop is a demo while the game is not unlocked
	public static boolean isDemoBuild() { return !SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED"); }

	public static void saveVerificationInformation(BillingBase billing) {
		rms_SaveInfo(billing.getBillingType(), 7);
		rms_SaveInfo(billing.getBillType(), 8);
		rms_SaveInfo(billing.getContentId(), 9);
		rms_SaveInfo(billing.getFormattedPrice(), 10);
		rms_SaveInfo(billing.getProxyServer(), 24);
		rms_SaveInfo(billing.getProxyPort(), 25);
	}

	public static String getLastBillingType() { return rms_LoadInfo(7); }
	public static String getLastBillType() { return rms_LoadInfo(8); }
	public static String getLastContentID() { return rms_LoadInfo(9); }
	public static String getLastFormattedPrice() { return rms_LoadInfo(10); }
	public static String getLastProxyServer() { return rms_LoadInfo(24); }
	public static String getLastProxyPort() { return rms_LoadInfo(25); }

	public static void saveLastPrice(String value) { rms_SaveInfo(value, 11); }
	public static String getLastPrice() { return rms_LoadInfo(11); }
	public static void saveLastCurrency(String value) { rms_SaveInfo(value, 12); }
	public static String getLastCurrency() { return rms_LoadInfo(12); }
	public static void saveLastProfileID(String value) { rms_SaveInfo(value, 13); }
	public static String getLastProfileID() { return rms_LoadInfo(13); }
	public static void saveLastVirtualCurrency(String value) { rms_SaveInfo(value, 14); }
	public static long getLastVirtualCurrency() { return SUtils.parseLongNumber(rms_LoadInfo(14)); }
	public static void saveLastFlowType(int value) { rms_SaveInfo(String.valueOf(value), 15); }
	public static int getLastFlowType() { return SUtils.parseIntNumber(rms_LoadInfo(15)); }
	public static void saveLastPackOrderPurchased(String value) { rms_SaveInfo(value, 16); }
	public static String getLastPackOrderPurchased() { return rms_LoadInfo(16); }
	public static void saveLastPurchasedBundleInfo(String value) { rms_SaveInfo(value, 17); }
	public static String getLastPurchasedBundleInfo() { return rms_LoadInfo(17); }
	public static void saveLastPurchasedSubscriptionItemInfo(String value) { rms_SaveInfo(value, 18); }
	public static String getLastPurchasedSubscriptionItemInfo() { return rms_LoadInfo(18); }
	public static void saveLastPurchasedSubscriptionRewardItemInfo(String value) { rms_SaveInfo(value, 19); }
	public static String getLastPurchasedSubscriptionRewardItemInfo() { return rms_LoadInfo(19); }

	public static void saveLastOfflineItems(String[] items) {
		rms_SaveInfo(items == null ? "" : new JSONArray(java.util.Arrays.asList(items)).toString(), 20);
	}

	public static String[] getLastOfflineItems() {
		try {
			JSONArray array = new JSONArray(rms_LoadInfo(20));
			String[] items = new String[array.length()];
			for (int i = 0; i < items.length; i++) {
				items[i] = array.getString(i);
			}
			return items;
		} catch (Exception e) {
			return null;
		}
	}

	public static void saveMoneySpentAndProfileID(String money, String profileId) {
		rms_SaveInfo(money, 21);
		rms_SaveInfo(profileId, 22);
	}

	public static String getMoneySpent() { return rms_LoadInfo(21); }
	public static String getProfileID() { return rms_LoadInfo(22); }
	public static void saveIAPLimtation(String value) { rms_SaveInfo(value, 23); }
	public static String getIAPLimtation() { return rms_LoadInfo(23); }

	public static void saveNotifyID(String value) { rms_SaveInfo(value, 26); }
	public static void saveDevPayload(String value) { rms_SaveInfo(value, 27); }
	public static void saveUserID(String value) { rms_SaveInfo(value, 34); }
	public static void saveOrderID(String value) { rms_SaveInfo(value, 35); }
	public static void saveSku(String value) { rms_SaveInfo(value, 38); }
	public static void saveWAPPurchaseID(String value) { rms_SaveInfo(value, 40); }
	public static String getWAPPurchaseID() { return rms_LoadInfo(40); }
	public static void savePendingTransactionResult(String value) { rms_SaveInfo(value, 41); }
	public static String getPendingTransactionResult() { return rms_LoadInfo(41); }

	public static int getSMSCounter() {
		int counter = SUtils.parseIntNumber(rms_LoadInfo(42));
		return counter < 0 ? 0 : counter;
	}

	public static void increaseSMSCounter() { rms_SaveInfo(String.valueOf(getSMSCounter() + 1), 42); }
}
