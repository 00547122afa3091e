/*
 * SIM slots as the wrapper counts them: slots of the phone, SIMs inserted (not absent), SIMs ready
 * to buy with, and per-slot state, operator and subscription.
 */
package com.solsatra.android.GloftANPH;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * Answers SIM questions for the wrapper by reading telephony state slot by slot. getSimCount gives
 * the number of slots, and getSimStateFromSlotIndex picks the state call that the running API
 * level supports. The counting helpers loop over those states. The operator and country lookups go
 * through a TelephonyManager bound to the slot's subscription when one can be made. Nothing is
 * cached: every call fetches the telephony service again through SMSUtils.getContext.
 */
public class SimUtil {
    static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) SMSUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static int getSimCount() {
        // Below API 23 there is no slot count, so the phone is treated as having one slot.
        return Build.VERSION.SDK_INT >= 23 ? getTelephonyManager().getPhoneCount() : 1;
    }

    public static int getSimStateFromSlotIndex(int slot) {
        // On API 23 to 25 a phone with several slots reaches the per-slot state through
        // reflection; if that fails, control falls through to the call below.
        if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 26 && getSimCount() > 1) {
            try {
                return (Integer) TelephonyManager.class.getMethod("getSimState", int.class).invoke(getTelephonyManager(), slot);
            } catch (Exception e) {
            }
        }
        // Below API 26 the slot is ignored and the device-wide state comes back, so every slot
        // reports the same state.
        return Build.VERSION.SDK_INT >= 26 ? getTelephonyManager().getSimState(slot) : getTelephonyManager().getSimState();
    }

    /**
     * SIMs inserted, ready or not.
     */
    public static int totalSimAvailable() {
        int count = 0;
        for (int i = 0; i < getSimCount(); i++)
            if (getSimStateFromSlotIndex(i) != TelephonyManager.SIM_STATE_ABSENT)
                count++;
        return count;
    }

    /**
     * SIMs ready, that an SMS can be sent from.
     */
    public static int GetPurchasableSims() {
        int count = 0;
        for (int i = 0; i < getSimCount(); i++)
            if (getSimStateFromSlotIndex(i) == TelephonyManager.SIM_STATE_READY)
                count++;
        return count;
    }

    public static boolean isSimCardAvailable() {
        // Only READY counts, so a SIM that is present but still locked does not count as available
        // here.
        return GetPurchasableSims() > 0;
    }

    public static int getFirstInsertSimSlot() {
        for (int i = 0; i < getSimCount(); i++)
            if (getSimStateFromSlotIndex(i) != TelephonyManager.SIM_STATE_ABSENT)
                return i;
        // Slot 0 is returned both for a SIM in slot 0 and for no SIM at all.
        return 0;
    }

    /**
     * Needs READ_PHONE_STATE.
     */
    public static List<SubscriptionInfo> getListSubscriptionInfo() {
        return SubscriptionManager.from(SMSUtils.getContext()).getActiveSubscriptionInfoList();
    }

    public static SubscriptionInfo getSubscriptionInfo(int subscriptionId) {
        return SubscriptionManager.from(SMSUtils.getContext()).getActiveSubscriptionInfo(subscriptionId);
    }

    /**
     * The telephony of the slot's subscription (needs READ_PHONE_STATE), else the default one.
     */
    static TelephonyManager getTelephonyManagerFromSlotIndex(int slot) {
        // createForSubscriptionId exists only from API 24.
        if (Build.VERSION.SDK_INT >= 24) {
            SubscriptionInfo info = SubscriptionManager.from(SMSUtils.getContext()).getActiveSubscriptionInfoForSimSlotIndex(slot);
            // A slot with no active subscription falls back to the default telephony.
            if (info != null)
                return getTelephonyManager().createForSubscriptionId(info.getSubscriptionId());
        }
        return getTelephonyManager();
    }

    public static String getSimOperatorFromSlotIndex(int slot) {
        return getTelephonyManagerFromSlotIndex(slot).getSimOperator();
    }

    public static String getSimCountryIsoFromSlotIndex(int slot) {
        return getTelephonyManagerFromSlotIndex(slot).getSimCountryIso();
    }

    public static String getNetworkCountryIsoFromSlotIndex(int slot) {
        return getTelephonyManagerFromSlotIndex(slot).getNetworkCountryIso();
    }
}
