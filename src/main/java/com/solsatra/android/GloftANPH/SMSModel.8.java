/*
 * Decides which SMS billing profile, if any, a purchase should use, and which screen to show next.
 * The only method gathers the current slot's profiles that match the product, then either applies
 * one profile and opens the buy menu, shows carrier selection, or opens the WAP store. The shared
 * static fields carry the chosen lists, the language code and the flags that later screens read.
 * The profile manager and SIM info are always reached through Start.smsModel, so that instance
 * must exist before selectOperator runs.
 */
package com.solsatra.android.GloftANPH;

import app.iap.ProductId;
import app.iap.SMSProfile;
import app.iap.WrapperConfig;
import app.messages.MessageBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class SMSModel {

    /**
     * When true, selectOperator skips the direct profile match, and every carrier-selection exit
     * also sets demoFinished.
     */
    public static boolean billingAllowed;
    public static boolean buyMenuBackFlag;
    public static boolean demoFinished;
    public static boolean carrierBackFlag;
    public static boolean countrySelectBackFlag;
    public static int activeSlotId = -1;
    public static int clickedButtonId;
    /**
     * A positive value makes a single non-"*" profile go to carrier selection instead of being
     * applied at once.
     */
    public static int attemptCount;
    public static SMSLocaleManager localeManager;
    public static int currentSlot = -1;
    public static String packageName = "com.solsatra.android.GloftANPH";
    public static String mainActivityName = "com.solsatra.android.GloftANPH.MainActivity";
    public static int pendingLayout;
    /**
     * Rebuilt on every selectOperator call with the candidate profiles for the requested product.
     */
    public static ArrayList<SMSProfile> profileList;
    public static ArrayList<SMSProfile> secondaryProfiles;
    public static String mainWapUrl = "";
    /**
     * Cleared at the start of selectOperator and set to true only when the buy menu layout is
     * chosen.
     */
    public static boolean enabledFlag = false;
    /**
     * Taken from property 14 of the current profile, with 0 passed as the second argument.
     */
    public static String currentLanguageCode = "";
    /**
     * Chooses how the candidate list is built: by exact product id, or by product code plus
     * profile type.
     */
    public static boolean useTnbPromo = false;
    public static String[] profileNames = null;
    public static boolean isDigpEnabled = false;
    public boolean active = true;

    /**
     * Tries three outcomes in order: a direct match through checkMNC, carrier selection, then
     * applying the lone profile or going to WAP.
     */
    public final void selectOperator(ProductId productId) {
        // Products with no SMS info never touch the profile lists.
        if (productId.smsInfo == null) {
            openWapStore();
            return;
        }
        enabledFlag = false;
        ArrayList<? extends SMSProfile> profiles = ((SMSModel) Start.smsModel).getSMSProfileManagerFormCurrentSlot().getProfiles();
        profileList = new ArrayList();
        secondaryProfiles = new ArrayList();
        profileList.clear();
        String MSISDN;
        // The promo path also fills secondaryProfiles with type 0 profiles and logs property 0 of
        // each candidate.
        if (!useTnbPromo) {
            for (SMSProfile profile : profiles) {
                if (profile.getProductId().equals(productId)) {
                    profileList.add(profile);
                }
            }
        } else {
            profileList = ((SMSModel) Start.smsModel).getSMSProfileManagerFormCurrentSlot().getProfilesByProduct(productId.productCode, SMSProfileManager.getProfileType());
            secondaryProfiles = ((SMSModel) Start.smsModel).getSMSProfileManagerFormCurrentSlot().getProfilesByProduct(productId.productCode, 0);
            SMSUtils.log("Select Operator CurrentProfile In List");
            Iterator it = profileList.iterator();
            while (it.hasNext()) {
                MSISDN = ((SMSProfile) it.next()).getProperty(0);
                SMSUtils.log(MessageBuilder.startBuilder("p ID =").append(MSISDN).toString());
            }
        }
        boolean found = false;
        // The first profile whose property 3 passes checkMNC wins, so the list order decides
        // between several matches.
        for (SMSProfile profile : profileList) {
            if (checkMNC(profile.getProperty(3)) && !billingAllowed) {
                SMSUtils.log(" setCurrentProfile at selectOperator 1 ");
                ((SMSModel) Start.smsModel).getSMSProfileManagerFormCurrentSlot().setCurrentProfile((SMSProfile) profile);
                currentLanguageCode = SMSModel.getCurrentProfileProperty(14, 0);
                if (WrapperConfig.useWrapperLocalization) {
                    SMSLocaleManager.restoreWrapperLocalization(currentLanguageCode);
                }
                setLayout(R.layout.layout_sms_buy_menu);
                enabledFlag = true;
                found = true;
                break;
            }
        }
        if (!found) {
            found = ((SMSModel) Start.smsModel).getSMSProfileManagerFormCurrentSlot().hasMultipleOperators;
            // With two or more candidates the user must choose, for example two matching profiles
            // always lead to the carrier screen.
            if (profileList.size() > 1) {
                setLayout(R.layout.layout_carrier_selection);
                fixCarrierButtons(productId);
                if (!billingAllowed) {
                    return;
                }
                demoFinished = true;
                return;
            }
            // From here on, at most one candidate remains, and get(0) needs the list to hold at
            // least one entry.
            MSISDN = ((SMSProfile) profileList.get(0)).getProperty(3);
            // Let the user pick a carrier unless a single profile can be applied directly
            if (((attemptCount > 0 && MSISDN != null && !MSISDN.startsWith("*")) || ((SMSModel) Start.smsModel).getSimDeviceInfoFormCurrentSlot().operatorName == null || ((SMSModel) Start.smsModel).getSimDeviceInfoFormCurrentSlot().operatorName.equalsIgnoreCase(""))) {
                setLayout(R.layout.layout_carrier_selection);
                fixCarrierButtons(productId);
                if (!billingAllowed) {
                    return;
                }
                demoFinished = true;
                return;
            }
            SMSUtils.log(" setCurrentProfile at selectOperator 2 ");
            ((SMSModel) Start.smsModel).getSMSProfileManagerFormCurrentSlot().setCurrentProfile((SMSProfile) profileList.get(0));
            currentLanguageCode = SMSModel.getCurrentProfileProperty(14, 0);
            if (SMSModel.checkWapProfile((SMSProfile) profileList.get(0))) {
                openWapStore();
            } else {
                SMSUtils.log(" setCurrentProfile at selectOperator 3 ");
                ((SMSModel) Start.smsModel).getSMSProfileManagerFormCurrentSlot().setCurrentProfile((SMSProfile) profileList.get(0));
                // Only the first secondary profile is attached, and only when the promo path
                // filled the list.
                if (!(secondaryProfiles == null || secondaryProfiles.size() <= 0)) {
                    ((SMSModel) Start.smsModel).getSMSProfileManagerFormCurrentSlot().setSecondaryProfile((SMSProfile) secondaryProfiles.get(0));
                }
                currentLanguageCode = SMSModel.getCurrentProfileProperty(14, 0);
                setLayout(R.layout.layout_sms_buy_menu);
                enabledFlag = true;
            }
            // Runs after both the WAP and buy-menu branches, so the language from the applied
            // profile is restored either way.
            if (WrapperConfig.useWrapperLocalization) {
                SMSLocaleManager.restoreWrapperLocalization(currentLanguageCode);
            }
        }
    }
}
