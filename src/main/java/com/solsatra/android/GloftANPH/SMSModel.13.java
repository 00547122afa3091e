/*
 * Decides how the SMS purchase and demo flow behaves, all through static state and helpers.
 * comeBackFullGame leaves the purchase screen, relaunches the target activity and confirms pending
 * billing profiles. A family of text getters reads the current slot's profile via
 * getCurrentProfileProperty and builds price, tax and buy-prompt strings, and each returns an
 * empty string when the activity or profile is not ready. The demo helpers keep the remaining
 * attempts and start time in encoded form, stored in preferences or a static field, and decode
 * them when read. The profile getters need the profile managers and simProfilesMap to be set up
 * first.
 */
package com.solsatra.android.GloftANPH;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import com.solsatra.android.wrapper.Utils;
import com.solsatra.android2d.igp.IGP;
import com.solsatra.android2d.igp.IGPPHD;
import app.iap.SMSProfileList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class SMSModel {

    public static boolean billingAllowed;
    public static boolean unlockFlow;
    public static boolean unlockedFull;
    public static CountDownTimer demoTimer;
    public static boolean isFullFromUnlock;
    public static boolean adsEnabled;
    public static SMSProfileManager profileManager;
    public static SMSLocaleManager localeManager;
    public static boolean unlockAds;
    public static boolean demoActive;
    /**
     * Cached by getPackageName the first time it is needed; getPackageNameForDigp reads this cache
     * and never loads it.
     */
    public static String mainClassName;
    /**
     * Keys are slot indices held as strings; getFirstAvailableSlotIndex parses them with
     * Integer.parseInt, so a non-numeric key throws.
     */
    public static HashMap<String, SMSProfileList> simProfilesMap;
    /**
     * Holds an encoded value; getDemoTime decodes it with SMSUtils.decodeLong before converting to
     * seconds.
     */
    public static long demoStartTime;
    /**
     * Used as the fallback when the PREFERENCES_DEMO_ATTEMPTS preference has never been written.
     */
    public static int defaultDemoAttempts;
    public static long lastDemoCheckTime;
    /**
     * Set true when the confirmation dialog is built; the dialog's back-key handler clears it on
     * the first press and only dismisses on a later press.
     */
    public static boolean buyDialogShowing = false;
    public static String defaultText = "";
    public static String currentLanguageCode = "";
    public static String languageCode = "";
    public static boolean buyFlowFlag = false;
    public static boolean checkedUnlock = false;
    public static boolean useTnbPromo = false;
    public static boolean demoExpired = false;
    public static boolean buyScreenShown = false;
    public static boolean smsSent = false;
    /**
     * The slot used by the no-argument getAction.
     */
    public static int cachedSlotIndex = 0;
    public ArrayList<Button> buttons;
    public boolean active = true;

    /**
     * Order matters here: the locale is restored before any relaunch, and the current activity's
     * finish is posted to the main looper so it runs after this method has finished its own work.
     * The launch type and wrapper flag are reset, and pending billing profiles are confirmed only
     * while billingAllowed is set. The method ends with billingAllowed false and
     * Wallet.currentItemIndex at -1, so a second call confirms nothing.
     */
    public static void comeBackFullGame() {
        SMSUtils.log("SMSModel: ***** comeBackFullGame() *****  SMS.DIGP= " + SMS.wrapperLaunching);
        if(Start.activeInstance != null){
            if(localeManager == null) {
                localeManager = SMSLocaleManager.getInstance(Start.activeInstance);
            }
            localeManager.restoreLocalizationDefault();
        }
        if(SMS.wrapperLaunching){
            // A null or empty SMS.extraCode falls back to the default main activity class.
            String classname = (SMS.extraCode != null && SMS.extraCode.length() > 0)
                    ? SMS.extraCode
                    : "com.solsatra.android.GloftANPH.MainActivity";


            // Each branch starts the activity from a different host: the IGP class through
            // IGP.mainActivity, IGPPHD through IGPPHD.mainActivity only when SMS.optimize is set,
            // and anything else through Start.activeInstance.
            if (classname.equals("com.solsatra.android2d.igp.IGP")) {
                ComponentName component = new ComponentName("com.solsatra.android.GloftANPH",
                        "com.solsatra.android2d.igp.IGP");
                Intent startIntent = new Intent();
                startIntent.setComponent(component);
                // SINGLE_TOP together with REORDER_TO_FRONT brings an existing instance of the
                // activity forward instead of stacking a new copy.
                startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                IGP.mainActivity.startActivity(startIntent);

            } else if (SMS.optimize && classname.equals("com.solsatra.android2d.igp.IGPPHD")) {
                ComponentName component = new ComponentName("com.solsatra.android.GloftANPH", classname);
                Intent startIntent = new Intent();
                startIntent.setComponent(component);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                IGPPHD.mainActivity.startActivity(startIntent);
            } else {
                ComponentName component = new ComponentName("com.solsatra.android.GloftANPH", classname);
                Intent startIntent = new Intent();
                startIntent.setComponent(component);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Start.activeInstance.startActivity(startIntent);
            }
        }

        // Set before the finish is posted, so code running after this method can see that the
        // unlock path has been taken.
        checkedUnlock = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SMSUtils.log("SMSModel: ***** comeBackFullGame() ***** finish ");

                Start.activeInstance.finish();
            }
        });
        SMS.wrapperLaunching = false;
        SMS.launchType = 0;
        try {
            // Blocks the calling thread for one second when ads are not ready and no unlock screen
            // is open; any interruption is swallowed.
            if (!SMSUnlockGLAds.adsReady && !DemoUnlock.unlockScreenOpened) {
                Thread.sleep(1000);
            }
        } catch (Exception e) {
        }

        if(adsEnabled) {
            SMSUnlockGLAds.adsReady = false;
            SMSUnlockGLAds.adsLocationAvailability = 0;
        }

        DemoUnlock.unlockScreenOpened = false;
        DemoUnlock.lastOpenedScreen = 0;
        if(billingAllowed) {
            if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().getPendingProfile() != null) {
                // With the promo option on, the pending promo profile is confirmed before the
                // regular pending profile.
                if(useTnbPromo)
                   Start.smsModel.getSMSProfileManagerFormCurrentSlot().confirmPendingPromoProfile((Start.smsModel.getSMSProfileManagerFormCurrentSlot().getPendingPromoProfile()));
                Start.smsModel.getSMSProfileManagerFormCurrentSlot().confirmPendingProfile(Start.smsModel.getSMSProfileManagerFormCurrentSlot().getPendingProfile());
            }
        }
        billingAllowed = false;
        Wallet.currentItemIndex = -1;
    }


    public static int getAction(){
        // Delegates to the slot overload using cachedSlotIndex.
        return getAction(cachedSlotIndex);
    }

    /**
     * Joins five manifest properties with ':'; a missing property becomes the text "null" through
     * string concatenation.
     */
    public static String getClientID() {
        // ProductID:GGI:MIDletVersion:Platform:Shop
        return MIDlet.getAppProperty(Start.activeInstance, "GAME-PRODUCT-ID") + ":"
                + MIDlet.getAppProperty(Start.activeInstance, "GAME-GGI") + ":"
                + MIDlet.getAppProperty(Start.activeInstance, "MIDlet-Version") + ":"
                + MIDlet.getAppProperty(Start.activeInstance, "GAME-PLATFORM") + ":"
                + MIDlet.getAppProperty(Start.activeInstance, "GAME-SHOP");
    }


    public static String getIGPCode() {
        String code = null;
        // An Activity host reads the manifest property; any other host falls back to the stored
        // preference, where an empty value counts as absent. A non-null result is written back to
        // preferences so later non-Activity calls can find it.
        if (Start.activeInstance instanceof Activity) {
            code = MIDlet.getAppProperty(Start.activeInstance, "GAME-IGP-CODE");
        } else {
            String igpCode = SMSUtils.getPreferenceString("PREFERENCES_IGP_CODE", null);
            code = (igpCode == null || igpCode.equalsIgnoreCase("")) ? code : igpCode;
        }
        if (code != null) {
            SMSUtils.setPreference("PREFERENCES_IGP_CODE", code);
        }
        SMSUtils.log(" Get IGP code from GAME-IGP-CODE = " + code);
        return code;
    }


    public static String getGGI() {
        return MIDlet.getAppProperty(Start.activeInstance, "GAME-GGI");
    }

    public static String getPhoneModel() {
        String phoneModel;
        // Sources in priority order: SMSUtils.platformId, then SMS.gameSubCode during a wrapper
        // launch, then the PHONE-MODEL property. For the first two, an empty string or "0" counts
        // as unset.
        if (SMSUtils.platformId != null && !SMSUtils.platformId.equalsIgnoreCase("") && !SMSUtils.platformId.equalsIgnoreCase("0")) {
            phoneModel = SMSUtils.platformId;
            SMSUtils.log("1 Platform ID from SMSUtils.SMS_PLATFORMID = " + phoneModel);
        } else if (SMS.wrapperLaunching && SMS.gameSubCode != null && !SMS.gameSubCode.equalsIgnoreCase("") && !SMS.gameSubCode.equalsIgnoreCase("0")) {
            phoneModel = SMS.gameSubCode;
            SMSUtils.log("2 Platform ID from SMS.DIGPPhoneModel = " + phoneModel);
        } else {
            phoneModel = MIDlet.getAppProperty(Start.activeInstance, "PHONE-MODEL");
            SMSUtils.log("3 Platform ID from PHONE-MODEL = " + phoneModel);
        }
        return phoneModel;
    }

    public static String getPackageName() {
        if (mainClassName == null) {
            mainClassName = Start.activeInstance.getResources().getString(R.string.config_main_class);
        }
        return "com.solsatra" + "." + mainClassName + ".Android_Unlock2D";
    }

    public static String getPackageNameForDigp() {
        return "com.solsatra" + "." + mainClassName + ".Android_WDIGP";
    }

    /**
     * Scans keys in the map's iteration order and stops at the first available slot. Only a slot
     * found available inside the loop is returned. Every other path with a non-empty map returns
     * 0, and a null or empty map returns -1.
     */
    public static int getFirstAvailableSlotIndex() {
        int currentSlot = 0;
        if (simProfilesMap != null && simProfilesMap.size() != 0) {
            Iterator<String> i = simProfilesMap.keySet().iterator();
            currentSlot = Integer.parseInt(i.next());

            boolean isAvailable = false;

            isAvailable = getSMSProfileListFormSlot(currentSlot).isAvailable();
            SMSUtils.log("getFirstAvailableSlotIndex(): index: " + currentSlot + " available: " + isAvailable);
            boolean isIndexAvailable = false;
            while (i.hasNext() && !isAvailable) {
                currentSlot = Integer.parseInt(i.next());
                isAvailable = getSMSProfileListFormSlot(currentSlot).isAvailable();
                isIndexAvailable = isAvailable;
            }

            if (isIndexAvailable) {
                return currentSlot;
            } else {
                currentSlot = 0;
            }
        } else {
            SMSUtils.log("getFirstAvailableSlotIndex(): mapSimProfilesMap is null, are you calling initSimCardValues first?");
            currentSlot = -1;
        }
        return currentSlot;
    }
    
    public static Dialog createTurkeyConfirmationDialog() {
        // Raised here so that the first back press only clears the flag.
        buyDialogShowing = true;
        final Dialog dialog = new Dialog(Start.activeInstance);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_buy_confirmation_turkey);
        // A non-cancelable dialog is not closed by the system on back, which leaves the key
        // listener in charge of dismissal.
        dialog.setCancelable(false);
        dialog.setTitle(null);
        Button btnLater = (Button) dialog.findViewById(R.id.button_later);
        btnLater.setText(R.string.MAINTEXT_POPUP_CANCEL);
        Button btnOk = (Button) dialog.findViewById(R.id.button_ok);
        btnOk.setText(R.string.COMMAND_OK);
        TextView confirmText = (TextView) dialog.findViewById(R.id.textView1);
        confirmText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Profile text (14, 7) is rendered as HTML and can scroll when it is longer than the view.
        confirmText.setText(Html.fromHtml(getCurrentProfileProperty(14, 7)));

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before the SMS is sent, so it cannot be tapped twice.
                Start.activeInstance.sendSms();
            }

        });

        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    if (!buyDialogShowing) {
                        dialog.dismiss();
                    } else {
                        buyDialogShowing = false;
                    }
                }
                // Returns false so the key event is never consumed here.
                return false;
            }
        });
        return dialog;
    }



    public static String getCurrentLanguage() {
        // Returns currentLanguageCode, which is a separate field from languageCode.
        return currentLanguageCode;

    }

    public static int getDemoTrials() {
        int attemptRemaning = SMSUtils.getPreferenceInt("PREFERENCES_DEMO_ATTEMPTS", defaultDemoAttempts);
        SMSUtils.log("SMSModel: ***** attemptRemaning: " + attemptRemaning);
        // The stored preference is always decoded here, including the default value.
        int value = SMSUtils.decodeInt(attemptRemaning);
        return value;
    }


    public static void decreaseDemoTrails() {
        int attemptRemaning = SMSUtils.getPreferenceInt("PREFERENCES_DEMO_ATTEMPTS", defaultDemoAttempts);
        SMSUtils.log("SMSModel: ***** attemptRemaning: " + attemptRemaning);
        // values outside this range are stored encoded
        if (attemptRemaning < -1 || attemptRemaning > 200) {
            attemptRemaning = SMSUtils.decodeInt(attemptRemaning);
            SMSUtils.log("SMSModel: ***** attemptRemaning: " + attemptRemaning);
        }
        if (attemptRemaning >= 0) {
            SMSUtils.setPreference("PREFERENCES_DEMO_ATTEMPTS", SMSUtils.encodeInt(attemptRemaning - 1));
        }
    }

    public static int getDemoTime() {
        // Decodes the stored milliseconds and truncates them to whole seconds; 2500 ms gives 2.
        return (int) (SMSUtils.decodeLong(demoStartTime) / 1000);
    }

    public static String fixTextToDraw(String text) {
        // Turns the profile markup tokens into HTML, for example "A^B" becomes "A<BR>B", ready for
        // Html.fromHtml.
        StringBuffer txBuf = new StringBuffer(text);
        replaceAll(txBuf, "^", "<BR>");
        replaceAll(txBuf, "(BULLET)", "*");
        replaceAll(txBuf, "(FONT_RED_BEGIN)", "<font color='#ff0000'>");
        replaceAll(txBuf, "(FONT_RED_END)", "</font>");
        return txBuf.toString();
    }

    // Splits the text at each '~' separator
    public static String[] getArraysFromString(String text) {
        if (text == null) {
            return null;
        }
        // Example: "a~b~" gives "a", then "b", then "" because the trailing separator leaves an
        // empty last part; text with no '~' gives a one-element array.
        String remaining = new String(text);
        Vector<String> parts = new Vector<>();
        int separatorIndex;
        do {
            separatorIndex = remaining.indexOf('~');
            if (separatorIndex == -1) {
                parts.addElement(remaining);
            } else {
                parts.addElement(remaining.substring(0, separatorIndex));
                remaining = remaining.substring(separatorIndex + 1, remaining.length());
            }
        } while (separatorIndex != -1);
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    public static String getBuyTextWhenError() {
        SMSUtils.log("******************** getBuyTextWhenError() *******************");
        if (Utils.getActivity() == null) {
            return "";
        }

        if (Start.smsModel.getSMSProfileManagerFormCurrentSlot() == null) {
            return "";
        }

        if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile() == null) {
            return "";
        }

        String uTxString = null;
        // After an earlier send, profile text (14, 3) is tried first. If it is invalid, or was
        // never fetched because no SMS was sent, text (14, 2) is used instead.
        boolean smsFail = SMSUtils.getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false);
        if (smsFail) {
            uTxString = getCurrentProfileProperty(14,3);
        }
        if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().isInfoInvalid(uTxString)) {
            uTxString = getCurrentProfileProperty(14,2);
        }

        uTxString = fixTextToDraw(uTxString);

        String tmpTx = uTxString;
        // When the profile text is still invalid, or the country property names Denmark, the
        // message is rebuilt from the resource string. The tax notice is added when property 5 is
        // "1", and properties 10 and 4 are then applied through replaceText.
        if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().isInfoInvalid(uTxString) || (getCurrentProfileProperty(2)).equalsIgnoreCase("Denmark")) {
            tmpTx = Utils.getActivity().getResources().getString(R.string.MAINTEXT_BUY_FULL_VERSION);

            if (getCurrentProfileProperty(5).equalsIgnoreCase("1")) {
                tmpTx = tmpTx + " " + Utils.getActivity().getResources().getString(R.string.MAINTEXT_BUY_FULL_VERSION_TAXES);
            }

            tmpTx = (String) replaceText(tmpTx, getCurrentProfileProperty(10), getCurrentProfileProperty(4));
            uTxString = tmpTx;
        }

        String showtxt = "";
        // The " | " separates the display text from the touch prompt. The legal prompt text is
        // stored on SMS.legalTouchText as a side effect in these countries and in the
        // CheckProfileSFR case.
        if (getCurrentProfileProperty(2).equalsIgnoreCase("Germany") || getCurrentProfileProperty(2).equalsIgnoreCase("Austria")
                || getCurrentProfileProperty(2).equalsIgnoreCase("Denmark") || SMS.CheckProfileSFR())
        {
            if (!SMS.CheckProfileSFR()) {
                showtxt = tmpTx + " | " + Utils.getActivity().getString(R.string.MAINTEXT_GO_TO_BUY_TOUCH);
                SMS.legalTouchText = Utils.getActivity().getString(R.string.MAINTEXT_GO_TO_LEGAL_TOUCH);
            } else
            // SFR
            {
                String priceDescreption = "";
                priceDescreption = getCurrentProfileProperty(4);
                showtxt = Utils.getActivity().getString(R.string.MAINTEXT_GO_TO_BUY_TOUCH);
                // Drops the last three characters of property 4, so it needs at least three
                // characters; for example "abcdefg" becomes "abcd".
                SMS.legalTouchText = Utils.getActivity().getString(R.string.MENUITEM_BUY_NOW_CONFIRM) + " " + getCurrentProfileProperty(10) + " " + priceDescreption.substring(0, priceDescreption.length()-3) + Utils.getActivity().getResources().getString(R.string.MAINTEXT_BUY_FULL_VERSION_TAXES);
            }

        } else {
            showtxt = tmpTx + " | " + Utils.getActivity().getString(R.string.MAINTEXT_GO_TO_LEGAL_TOUCH);
        }
        return showtxt;
    }

    public static int getBuyConfirmationLayout() {
        SMSUtils.log(" *********** getBuyConfirmationLayout *********** ");
        // Property 15 must be numeric, or parseInt throws NumberFormatException.
        int flowId = Integer.parseInt(getCurrentProfileProperty(15));

        SMSUtils.log(" *********** getBuyConfirmationLayout *********** flow id = " + flowId);

        int layout = R.layout.layout_buy_confirmation;

        // Flows 2 and 5 share the German layout, flow 17 uses the sp layout, and every other flow
        // uses the default layout.
        if (flowId == 2 || flowId == 5) {
            layout = R.layout.layout_buy_confirmation_german;
        } else if (flowId == 17) {
            layout = R.layout.layout_buy_confirmation_sp;
        }

        return layout;
    }

    public static float getGamePrice() {
        if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile() == null) {
            return 0f;
        }

        String propery = getCurrentProfileProperty(10);

        try {
            // Accepts a comma as the decimal mark, so "1,99" parses to 1.99. Unparsable text falls
            // through and returns 0.
            float f = Float.valueOf(propery.replaceAll(",", ".").trim());
            SMSUtils.log("float f = " + f);
            return f;
        } catch (NumberFormatException e) {
            SMSUtils.log("NumberFormatException: " + e.getMessage());
        }

        return 0f;
    }

    public static String getCurrencyCode() {
        if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile() == null) {
            return "";
        }
        return getCurrentProfileProperty(4);
    }

    public static String getPriceTextWhenError() {
        SMSUtils.log("******************** getPriceTextWhenError() *******************");
        if (Utils.getActivity() == null) {
            return "";
        }
        if (Start.smsModel.getSMSProfileManagerFormCurrentSlot() == null) {
            return "";
        }

        if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile() == null) {
            return "";
        }


        String texts = getCurrentProfileProperty(4);
        // Property 4 is the text handed to replaceText along with the (PRICE) token and property
        // 10. The tax notice is added when property 5 is "1".
        String desc = (String) replaceText("(PRICE)", getCurrentProfileProperty(10), texts);

        if (getCurrentProfileProperty(5).equalsIgnoreCase("1")) {
            desc = desc + " " + Start.activeInstance.getResources().getString(R.string.MAINTEXT_BUY_FULL_VERSION_TAXES);
        }
        return desc;
    }

    public static String getPlusSMSCostText(String language) {
        String infoString = "";
        // Returns an empty string when there is no profile, when CheckMCCLatam holds, or when the
        // profile is a WAP profile.
        if (Start.smsModel.getSMSProfileManagerFormCurrentSlot() != null && Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile() != null && !CheckMCCLatam()) {
            if (checkWapProfile(Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile())) {
                return "";
            }

                String profilePlusInfoID = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile().getValue(18);
                String profilePlusInfoText = getCurrentProfileProperty(14,13);
			// If profile text (14, 13) is missing, empty or the literal "null", the text is looked
			// up instead by the id in value 18, under the "price_postfix" key, in languageCode.
			if ((profilePlusInfoText == null || profilePlusInfoText.equalsIgnoreCase("null") || profilePlusInfoText
					.equalsIgnoreCase("")) && profilePlusInfoID != null && !profilePlusInfoID.equalsIgnoreCase("null")
					&& !profilePlusInfoID.equalsIgnoreCase("")) {
				profilePlusInfoText = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getProfileText(profilePlusInfoID,
						"price_postfix", "any", languageCode);
			}

                if (profilePlusInfoText != null && !profilePlusInfoText.equalsIgnoreCase("null") && !profilePlusInfoText.equalsIgnoreCase("")) {

                // Text that already contains '(' is added after a space as is; otherwise it is
                // wrapped, so "tax" becomes " (tax)".
                if (profilePlusInfoText.indexOf("(") > -1) {
                    String str = profilePlusInfoText;
                    infoString = infoString + " " + str;
                } else {
                    String str = profilePlusInfoText;
                    infoString = infoString + " (" + str + ")";
                }
            } else if (getCurrentProfileProperty(2).equalsIgnoreCase("Bangladesh")) {
                String str = "VAT" + "," + "SD" + " & " + "SC";
                infoString = infoString + " +(" + str + ")";
            } else {

                String taxesText = "";
                if (getCurrentProfileProperty(5) != null && getCurrentProfileProperty(5).equalsIgnoreCase("1")) {
                    Resources res = getResourceLocalize(language);
                    // The SMS-cost wording is used only when buyFlowFlag is set and
                    // CheckIndiaRegion is false; otherwise the tax wording is used. Either string
                    // is read from resources localized to the given language.
                    int msgId = buyFlowFlag && !CheckIndiaRegion() ? R.string.MAINTEXT_PLUS_SMS_COST : R.string.MAINTEXT_BUY_FULL_VERSION_TAXES;
                    taxesText = " " + res.getString(msgId);
                }

                // only allow if deliveryType is TNB
                if (useTnbPromo) {
                    // With the promo option on, a profile without a delivery type gets the
                    // still-empty infoString, so no tax text is shown.
                    if (!Start.smsModel.getSMSProfileManagerFormCurrentSlot().isProfileHaveDeliveryType(
                            Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile()))
                        return infoString;
                }
                infoString = taxesText;
            }
        }

        return infoString;
    }

    public static String getPriceTextWithoutTaxes() {
        SMSUtils.log("******************** getPriceTextWithoutTaxes() *******************");
        String resultString = "";

        if (Start.smsModel.getSMSProfileManagerFormCurrentSlot() == null || Start.smsModel.getSMSProfileManagerFormCurrentSlot() == null
                || Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile() == null) {
            return resultString;
        }
        
        // When no default SMS SIM can be detected, an empty string is returned before any profile
        // text is read.
        if (!isDetectableDefaultSMSSim()) {
            return resultString;
        }

        if (checkWapProfile(Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile())) {
            return "";
        }

        String texts = getCurrentProfileProperty(4);


        // Same substitution as getPriceTextWhenError but without the tax suffix.
        resultString = (String) replaceText("(PRICE)", getCurrentProfileProperty(10), texts);

        return resultString;
    }








}
