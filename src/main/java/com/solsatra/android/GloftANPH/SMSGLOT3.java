/*
 * Builds tracking events for screen visits, purchases and user details and hands each one,
 * serialized to JSON, to TrackingManager. Every send method fills a fresh PurchaseEvent and ends
 * in trackEvent, which drops the event when no manager exists and swallows any error, so initGLOT
 * has to run first for anything to be recorded. Screen tracking keeps the last listed layout in
 * previousScreenId and translates layouts through the pair table in IdTable. Purchase events share
 * the static profileSuffix, which changes the reported pack name, and promoPercentage, which keeps
 * its last computed value between calls.
 */
package com.solsatra.android.GloftANPH;

import com.solsatra.android.wrapper.Utils;
import com.solsatra.android2d.glot3.TrackingManager;

import app.messages.MessageBuilder;
import app.iap.PurchaseEvent;
import app.iap.IdTable;

public class SMSGLOT3 {
    /**
     * Starts at -1; GetScreenID(-1) gives -1 unless the table lists it, so a qualifying transition
     * before any listed layout is saved is logged as invalid instead of sent.
     */
    public static int previousScreenId = -1;
    public static int trackingGameId = 193703;
    /**
     * When set, purchase events report the pack name as package + "-" + suffix, and the
     * promo-state "-1" suffix is not applied.
     */
    public static String profileSuffix = null;
    /**
     * Discount of the promo price in whole percent, kept between calls; wallet and PayTM events
     * send whatever the last subscription or buy event computed, or 0.
     */
    public static int promoPercentage = 0;
    public static void SetUnlockedTnBForGLOT(boolean isUnlockTnB) {
    }
    
    /**
     * Called on each layout change with the new layout's resource ID. It compares screen IDs
     * rather than layouts, so two layouts mapped to the same screen send nothing.
     */
    public static void isCheckingVistedScreen(int nextLayout) {
        int screen_form = GetScreenID(previousScreenId);
        int screen_to = GetScreenID(nextLayout);
        
        // screen_form was already computed, so this does not change the event for this call; the
        // 111111 survives only if SaveCurrentScreenID below does not replace it, which happens
        // when nextLayout is in IdTable.
        if (SMSModel.demoUnlockMode && nextLayout == R.layout.layout_input_code && previousScreenId == R.layout.layout_note_recovery) {
            previousScreenId = 111111;
        }
        
        // Only moves into the fixed set of destination screens below are reported; 216528 counts
        // only while SMS.is_launching_wrapper_from_game is set.
        if (screen_form != screen_to && 
        		(screen_to == 205774 ||
			     screen_to == 205775 ||
			     screen_to == 205777 || 
			     screen_to == 205776 ||
			     screen_to == 209745 ||
			     screen_to == 241225 || 
			     (SMS.is_launching_wrapper_from_game && 
			    		 screen_to == 216528))) {

            // An unlisted layout on either side gives -1. The exception is created and caught at
            // once only so the message with all four IDs is logged as an exception, and no event
            // is sent.
            if (screen_form == -1 || screen_to == -1) {
                try {
                    throw new Exception(
                            "SMSGLOT3 ERROR SCREEN INVALID: m_PrevisousScreen " + previousScreenId + " nextLayout " + nextLayout + " screen_form " + screen_form + " screen_to " + screen_to);
                } catch (Exception e) {
                    SMSUtils.log(e);
                }
            } else {
                sendVisitScreenEvent(screen_form, screen_to);
            }
        }
        // Runs whether or not an event went out, so the next call compares against this layout;
        // unlisted layouts leave the previous value in place.
        SaveCurrentScreenID(nextLayout);
    }
    
    public static void initGLOT() {
        // Passed as the third argument of GetInstance; SMSModel.getIGPCode() goes second and the
        // event-parameter JSON from SMSGLOT3_Callback, which is null, goes fourth.
        String IGP_Code = "N/A";
        String Loft_App_Version = SMSModel.buttonLabel;

        boolean IsUnlock = SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED");
        SetUnlockedTnBForGLOT(IsUnlock);
         
        // Initialize the core tracking system.
        TrackingManager.GetInstance(Utils.getClientID(),
                                    SMSModel.getIGPCode(), 
                                    IGP_Code,
                                    SMSGLOT3_Callback.getEventsJsonParams(),
                                    null); 
    }

    /**
     * Serializes the event and adds it under its eventId. A null manager or a null JSON string
     * drops the event without notice; an UnsatisfiedLinkError or any exception is printed and not
     * rethrown, so tracking errors never reach the caller.
     */
    public static void trackEvent(PurchaseEvent purchaseEvent) {
        try {
            if (TrackingManager.GetManager() != null) {

                String eventData = purchaseEvent.toJson();
                if (eventData != null) {
                    TrackingManager.GetManager();
                    TrackingManager.AddEvent(purchaseEvent.eventId, eventData);
                }
            }
        }
        catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void SMSGLOT3OnPause() {
        // Only the manager lookups remain; no tracking call is made.
        if (TrackingManager.GetManager() != null) {
            if (TrackingManager.GetManager() == null)
                throw null;
        }
    }

    public static void SMSGLOT3OnDestroy() {
        // Only the manager lookups remain; no tracking call is made.
        if (TrackingManager.GetManager() != null) {
            if (TrackingManager.GetManager() == null) {
                throw null;
            }
        }
    }

    public static void sendTrialsEvent(int trials) {
        PurchaseEvent pe = new PurchaseEvent();
        pe.eventId = 205737;

        pe.trialsNumber = trials;

        trackEvent(pe);
    }

    /**
     * age is forced to 0 when SMSUtils reports age tracking as unavailable.
     */
    public static void sendAgeEvent(int age, int gender) {
        PurchaseEvent pe = new PurchaseEvent();
        
        pe.eventId = 187101;

        if (!SMSUtils.isTrackingAgeAvailable()) {
            age = 0;
        }
        pe.age = age;

        // Gender 0, 1 and 2 become fixed tracking codes, e.g. 1 becomes 212301, and any other
        // value is sent unchanged. The checks run one after another, which cannot chain because no
        // mapped code is 0, 1 or 2.
        int tmp_gender = gender;
        if (tmp_gender == 0) tmp_gender = 214607;
        if (tmp_gender == 1) tmp_gender = 212301;
        if (tmp_gender == 2) tmp_gender = 212302;
        pe.gender = tmp_gender;
        
        trackEvent(pe);
    }

    public static void sendPromoPushNotifyEvent(boolean isOn) {
        PurchaseEvent pe = new PurchaseEvent();
        
        pe.eventId = 51917;
        pe.pnType = 216501;
        
        trackEvent(pe);
    }

    /**
     * Subscription purchase event. It differs from sendBuyEvent in billingType and in also
     * applying the pack-name suffix to contentId.
     */
    public static void sendSubscriptionEvent() {
        PurchaseEvent pe = new PurchaseEvent();
        
        pe.eventId = 51806;
        pe.billingType = 370535;
        
        String countryCode = SMSUtils.getPreferenceString("PREFERENCES_COUNTRY_CODE");
        pe.countryCode = countryCode;
        
        float itemPrice = 0f;
		// Without a promo profile on the current slot, currency and price come from saved
		// preferences; otherwise from current profile property 16 and getGamePrice. A missing or
		// non-numeric stored price makes parseFloat throw out of this method.
		if (SMSModel.getSMSProfileManagerFormCurrentSlot().getPromoProfile() == null)
        {
            pe.currencyCode = SMSUtils.getPreferenceString("PREFERENCES_PROFILE_CURRENCY");
            itemPrice = Float.parseFloat(SMSUtils.getPreferenceString("PREFERENCES_PROFILE_PRICE"));
        } else {
            pe.currencyCode = SMSModel.getCurrentProfileProperty(16);
            itemPrice = SMSModel.getGamePrice();
        }
        pe.pricePaid = itemPrice; 
        
        pe.iapAction = 204320;

        pe.storeCertificate = "0";
        // Trimmed and stored back, so later readers of defaultKeyCode also see the trimmed code.
        SMSModel.defaultKeyCode = SMSModel.defaultKeyCode.trim();
        pe.transactionId = SMSModel.defaultKeyCode;
        
        pe.contentId = SMSModel.getPackageName();
        pe.packName = pe.contentId;
        
        // For package "p": profileSuffix "b" gives "p-b"; no suffix but promo state gives "p-1";
        // otherwise "p". Here contentId follows the same value.
        if (profileSuffix != null) {
            pe.packName = SMSModel.getPackageName() + "-" + profileSuffix;
            pe.contentId = pe.packName;
        }
        else if (DemoUnlock.isPromoState()) {
            pe.packName += "-1";
            pe.contentId = pe.packName;
        }
        
        pe.purchaseLocation = trackingGameId;
        
        // The promo percentage is recomputed only when the trial-and-buy promo is enabled;
        // otherwise the value left by an earlier call is sent.
        if (SMSModel.useTnbPromo) {
            String str_price_original;
            String str_price_promo_original;
            if (SMSModel.getSMSProfileManagerFormCurrentSlot().getPromoProfile() == null) {
                str_price_original = SMSUtils.getPreferenceString("PREFERENCES_PROFILE_PRICE_STANDARD");
                str_price_promo_original = SMSUtils.getPreferenceString("PREFERENCES_PROFILE_PRICE");
            } else {
                str_price_original = SMSModel.getSMSProfileManagerFormCurrentSlot().getStandardProfile().getProperty(10);
                str_price_promo_original  = SMSModel.getSMSProfileManagerFormCurrentSlot().getPromoProfile().getProperty(10);
            }
            // Comma decimal separators become points so parseFloat accepts prices such as "4,99".
            str_price_original = str_price_original != null ? str_price_original.replace(",", ".") : null;
            str_price_promo_original = str_price_promo_original != null ? str_price_promo_original.replace(",", ".") : null;
            SMSUtils.log(" formattedPriceStandard = " + str_price_original + "  formattedPricePromo " + str_price_promo_original);
            if (str_price_original != null && str_price_promo_original != null) {
                float i_price_original = Float.parseFloat(str_price_original);
                // Discount from the two prices, truncated toward zero: standard 10.00 and promo
                // 7.50 give 100 - 750/10 = 25; 9.99 and 6.99 give 30.03, sent as 30.
                promoPercentage = (int)(100-Float.parseFloat(str_price_promo_original)*100/i_price_original);
            }
            MessageBuilder.appendIntAndLog(MessageBuilder.startBuilder(" m_Price_Promo_Percentage = "), promoPercentage);
        }
        pe.pricePromoPercentage = promoPercentage;
        pe.quantityPromoPercentage = 0;
        // Profile type code from Start.getProfileType(), as mapped by getProfileTypeForTracking.
        pe.offlineProfile = getProfileTypeForTracking();
        
        trackEvent(pe);
    }

    /**
     * One-off purchase event built like sendSubscriptionEvent but with its own billingType; here
     * contentId stays the bare package name and only packName gets a suffix.
     */
    public static void sendBuyEvent() {
        PurchaseEvent pe = new PurchaseEvent();
        
        pe.eventId = 51806;
        pe.billingType = 167564;
        
        String  countryCode = SMSUtils.getPreferenceString("PREFERENCES_COUNTRY_CODE");
        pe.countryCode = countryCode;
        
        float price;
        if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().getPromoProfile() == null) {
            pe.currencyCode = SMSUtils.getPreferenceString("PREFERENCES_PROFILE_CURRENCY");
            String str_price = SMSUtils.getPreferenceString("PREFERENCES_PROFILE_PRICE");
            price = Float.parseFloat(str_price);
        }
        else {
            pe.currencyCode = SMSModel.getCurrentProfileProperty(16);
            price = SMSModel.getGamePrice();
        }
        pe.pricePaid = price;
        
        pe.iapAction = 204320;
        pe.storeCertificate = "0";
        SMSModel.defaultKeyCode = SMSModel.defaultKeyCode.trim();
        pe.transactionId = SMSModel.defaultKeyCode;
        
        pe.contentId = SMSModel.getPackageName();
        pe.packName = pe.contentId;
        
        if (profileSuffix != null) {
            pe.packName = pe.contentId + "-" + profileSuffix;
        }
        else if (DemoUnlock.isPromoState()) {
            pe.packName = pe.contentId + "-1";
        }
        
        pe.purchaseLocation = trackingGameId;
        
        // Same promo-percentage calculation as in sendSubscriptionEvent, reading the same
        // preferences or profiles.
        if (SMSModel.useTnbPromo) {
            String str_price_original;
            String str_price_promo_original;

            if (SMSModel.getSMSProfileManagerFormCurrentSlot().getPromoProfile() == null) {
                str_price_original = SMSUtils.getPreferenceString("PREFERENCES_PROFILE_PRICE_STANDARD");
                str_price_promo_original = SMSUtils.getPreferenceString("PREFERENCES_PROFILE_PRICE");
            } else {
                str_price_original = SMSModel.getSMSProfileManagerFormCurrentSlot().getStandardProfile().getProperty(10);
                str_price_promo_original  = SMSModel.getSMSProfileManagerFormCurrentSlot().getPromoProfile().getProperty(10);
            }

            str_price_original = str_price_original != null ? str_price_original.replace(",", ".") : null;
            str_price_promo_original = str_price_promo_original != null ? str_price_promo_original.replace(",", ".") : null;
            SMSUtils.log(" formattedPriceStandard = " + str_price_original + "  formattedPricePromo " + str_price_promo_original);
            if (str_price_original != null && str_price_promo_original != null) {
                float i_price_original = Float.parseFloat(str_price_original);
                promoPercentage = (int)(100-Float.parseFloat(str_price_promo_original)*100/i_price_original);
            }
            MessageBuilder.appendIntAndLog(MessageBuilder.startBuilder(" m_Price_Promo_Percentage = "), promoPercentage);
        }
        pe.pricePromoPercentage = promoPercentage;
        pe.quantityPromoPercentage = 0;
        pe.offlineProfile = getProfileTypeForTracking();

        trackEvent(pe);
    }


    /**
     * Wallet purchase event: amount and transaction ID are read from the static Wallet fields at
     * call time. An empty or non-numeric amount makes Float.valueOf throw, and the exception
     * leaves this method.
     */
    public static void sendBuyWalletEvent() {
        PurchaseEvent pe = new PurchaseEvent();
        pe.eventId = 51806;
    pe.billingType = 277089;
    
    String countryCode = SMSUtils.getPreferenceString("PREFERENCES_COUNTRY_CODE");

    // A missing or empty stored country falls back to Utils.getUserCountryInfo().
    if ((countryCode == null) || (countryCode.equalsIgnoreCase(""))) {
        countryCode = Utils.getUserCountryInfo();
    }

    pe.countryCode = countryCode;
    String curreny_Code = Wallet.currencyCode;

    // The reported currency is always "INR".
    pe.currencyCode = "INR";
    pe.iapAction = 204320;
    String str_amount = Wallet.amount;
    str_amount = str_amount.trim();
    pe.pricePaid = Float.valueOf(str_amount);
    pe.storeCertificate = "0";

    String fawry_transaction_id = Wallet.transactionId;

    pe.transactionId = fawry_transaction_id;

    pe.contentId = SMSModel.getPackageName();
    pe.packName = pe.contentId;
    
    if (profileSuffix != null) {
        pe.packName = SMSModel.getPackageName() + "-" + profileSuffix;
        pe.contentId = pe.packName;
        }
        else if (DemoUnlock.isPromoState()) {
            // In promo state both contentId and packName end in "-1".
            pe.contentId += "-1";
            pe.packName = SMSModel.getPackageName() +  "-1";
        }
        pe.purchaseLocation = trackingGameId;
        // promoPercentage is not recalculated here; it carries over from the last subscription or
        // buy event.
        pe.pricePromoPercentage = promoPercentage;
        pe.quantityPromoPercentage = 0;
        // Profile type comes from the wallet-specific getter.
        pe.offlineProfile = getProfileTypeForTrackingWallet();
        trackEvent(pe);
    }

    /**
     * PayTM variant of sendBuyWalletEvent using Wallet.payTmAmount and Wallet.payTmTransactionId;
     * in promo state only packName gets "-1" and contentId stays the bare package name.
     */
    public static void sendBuyPayTMEvent() {
        PurchaseEvent pe = new PurchaseEvent();
        pe.eventId = 51806;
        pe.billingType = 339377;
        
        String countryCode = SMSUtils.getPreferenceString("PREFERENCES_COUNTRY_CODE");
        if ((countryCode == null) || (countryCode.equalsIgnoreCase(""))) {
            countryCode = Utils.getUserCountryInfo();
        }
        
        pe.countryCode = countryCode;
        String curreny_Code = Wallet.currencyCode;
        
        pe.currencyCode = "INR";
        pe.iapAction = 204320;
        String str_amount = Wallet.payTmAmount;
        str_amount = str_amount.trim();
        pe.pricePaid = Float.valueOf(str_amount);
        pe.storeCertificate = "0";
        
        String fawry_transaction_id = Wallet.payTmTransactionId;
        
        pe.transactionId = fawry_transaction_id;
        
        pe.contentId = SMSModel.getPackageName();
        pe.packName = pe.contentId;
        
        if (profileSuffix != null) {
            pe.packName = SMSModel.getPackageName() + "-" + profileSuffix;
            pe.contentId = pe.packName;
        }
        else if (DemoUnlock.isPromoState()) {
            pe.packName += "-1";
        }
        pe.purchaseLocation = trackingGameId;
        pe.pricePromoPercentage = promoPercentage;
        pe.quantityPromoPercentage = 0;
        pe.offlineProfile = getProfileTypeForTrackingWallet();
        trackEvent(pe);
    }

    /**
     * Carries screen IDs from IdTable, not layout IDs; isCheckingVistedScreen decides when it is
     * called.
     */
    public static void sendVisitScreenEvent(int screen_from, int screen_to) {
        PurchaseEvent pe = new PurchaseEvent();
        
        pe.eventId = 51909;
        pe.screenFrom = screen_from;
        pe.screenTo = screen_to;
        
        trackEvent(pe);
    }
    
    /**
     * Purchase event for a promoted game: contentId uses the DIGP package name, promotedGame
     * carries SMS.currentGameCode, purchaseLocation is fixed and both promo percentages are 0.
     */
    public static void sendBuyDigpEvent() {
        PurchaseEvent pe = new PurchaseEvent();
        pe.eventId = 51806;
        pe.billingType = 167564;
        pe.countryCode = SMSUtils.getPreferenceString("PREFERENCES_COUNTRY_CODE");
        
        pe.currencyCode = SMSModel.getCurrentProfileProperty(16);
        
        pe.iapAction = 234667;
        
        float price = 0;
        // The price comes from the current slot's current profile when the promo is on, else from
        // the current profile; commas become points and spaces are trimmed, so " 4,99 " gives
        // 4.99. On a NumberFormatException pricePaid is not assigned and the event is still sent.
        try {
            String str_price;
            if (SMSModel.useTnbPromo) {
                str_price = Start.smsModel.getSMSProfileManagerFormCurrentSlot().currentProfile.getProperty(10);
            } else {
                str_price = SMSModel.getCurrentProfileProperty(10);
            }
            str_price = str_price.replaceAll(",", ".");
            str_price = str_price.trim();
            
            price = Float.parseFloat(str_price);
            pe.pricePaid = Float.valueOf(price);
        }
        catch (NumberFormatException n) {
            SMSUtils.log("NumberFormatException: " + n.getMessage());
        }
        pe.storeCertificate = "0";
        SMSModel.defaultKeyCode = SMSModel.defaultKeyCode.trim();
        pe.transactionId = SMSModel.defaultKeyCode;
        pe.contentId = SMSModel.getPackageNameForDigp();
        pe.packName = pe.contentId;
        
        pe.purchaseLocation = 216526;
        pe.pricePromoPercentage = 0;
        pe.quantityPromoPercentage = 0;
        pe.promotedGame = SMS.currentGameCode;
        pe.offlineProfile = getProfileTypeForTracking();

        trackEvent(pe);
    }
    
    /**
     * Stores only layouts present in IdTable, so unlisted screens between two listed ones are
     * skipped over.
     */
    public static void SaveCurrentScreenID(int screenid) {
        if (SMSGLOT3.CheckScreenIDInList(screenid)) {
            previousScreenId = screenid;
        }
    }

    /**
     * IdTable.ids is a flat array of pairs: even indexes hold layout IDs, odd ones the screen IDs
     * they map to. Only even indexes are checked, so a screen ID is never taken for a layout.
     */
    public static boolean CheckScreenIDInList(int screenid) {
        boolean isvalid = false;
        for (int i = 0; i < IdTable.ids.length; i += 2) {
            if (IdTable.ids[i] == screenid) {
                isvalid = true;
                break;
            }
        }
        return isvalid;
    }

    /**
     * With ids {10, 500, 11, 501}, 11 gives 501 and 500 gives -1 because it sits at an odd index.
     * The array must have even length, since a match on a final even slot would read past the end.
     */
    public static int GetScreenID(int layout_id) {
        for (int i = 0; i < IdTable.ids.length; i += 2) {
            if (IdTable.ids[i] == layout_id)
                return IdTable.ids[i + 1];
        }
        return -1;
    }
    
    /**
     * Maps profile type "0", "1" and "2" to fixed tracking codes, for example "1" to 218643;
     * anything else gives -1. Start.getProfileType() is called again for each test.
     */
    public static int getProfileTypeForTracking() {
        if (Start.getProfileType().equalsIgnoreCase("0"))
        {
            return 218642;
        }
        else if (Start.getProfileType().equalsIgnoreCase("1"))
        {
            return 218643;
        }
        else if (Start.getProfileType().equalsIgnoreCase("2"))
        {
            return 218644;
        }
        else {
            return -1;
        }
    }   

    /**
     * Same mapping as getProfileTypeForTracking, applied to the wallet profile type.
     */
    public static int getProfileTypeForTrackingWallet() {
        if (Start.getProfileTypeWalllet().equalsIgnoreCase("0"))
        {
            return 218642;
        }
        else if (Start.getProfileTypeWalllet().equalsIgnoreCase("1"))
        {
            return 218643;
        }
        else if (Start.getProfileTypeWalllet().equalsIgnoreCase("2"))
        {
            return 218644;
        }
        else {
            return -1;
        }
    }


}
