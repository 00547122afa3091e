/*
 * Holds the shared state of an SMS purchase and demo-unlock flow and decides which screen comes
 * next. Almost every flag is static, so all SMSModel instances and the other flow classes read and
 * write the same values; only the button list and the active flag belong to an instance.
 * getTheGame maps an action code to a layout and passes it to setLayout, or opens the store or
 * starts an SMS send directly. isLayoutAllowed and isWalletAvailable read these same flags to gate
 * screens and payment options. DemoTimeoutTask resets them on the UI thread and relaunches the
 * wrapper activity.
 */
package com.solsatra.android.GloftANPH;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Button;
import app.iap.DemoEndedTask;
import app.sms.flow.model.SMSCountry;
import app.sms.flow.model.SMSFlowConfig;
import app.iap.SMSProfile;
import app.messages.MessageBuilder;
import com.solsatra.android.wrapper.Utils;

import java.util.ArrayList;

public class SMSModel {

    public static boolean adsEnabled;
    public static long startTime;
    public static String lastMessage = "";
    public static long demoElapsedBase;
    /**
     * Cleared at the end of DemoTimeoutTask's demo-end branch, whether or not the wrapper is
     * relaunched.
     */
    public static boolean clickBlocked = false;
    public static boolean canGoBack = true;
    /**
     * When true, isLayoutAllowed lets buy-flow screens through only if isBackToGameEnabled is also
     * set.
     */
    public static boolean demoUnlockMode = false;
    public static boolean isSpecialFlow = false;
    public static boolean adShown = false;
    public static boolean isBackToGameEnabled = false;
    public static boolean isFirstRun = false;
    public static boolean bannerVisible = false;
    public ArrayList<Button> buttons;
    public static boolean buyFlowFlag = false;
    public boolean active = true;
    public static boolean demoEndDone = false;
    public static boolean isLocalizationRestored = false;
    public static int pendingLayout;
    public static boolean demoFinished;
    public static SMSProfileManager profileManager;
    /**
     * Created lazily by DemoTimeoutTask if still null when the demo ends.
     */
    public static SMSLocaleManager localeManager;
    public static ArrayList<SMSProfile> profileList;
    public static ArrayList<SMSCountry> countryList;

    // Chooses the next screen of the purchase flow for the given action.
    public final void getTheGame(int layouId) {
        // Holds the layout picked by the switch; cases that return early never reach setLayout at
        // the end.
        int numbersim = 0;
        MessageBuilder.logStringInt("********* SMSModel: getTheGame: action: ", layouId);
        // Action 0 opens the store, 1 and 2 show country selection, 3 shows carrier selection and
        // 4 is the buy step; any other value does nothing.
        switch (layouId) {
            case 0:
                openWapStore();
                return;
            case 1:
            case 2:
                numbersim = R.layout.layout_country_selection;
                break;

            case 3:
                numbersim = R.layout.layout_carrier_selection;
                break;
            case 4:
                // Because && binds tighter than ||, the legal screen is shown either when the
                // wrapper launched with type 3 or when ads are ready with location availability 3.
                if (SMS.wrapperLaunching && SMS.launchType == 3 || (SMSUnlockGLAds.adsReady && SMSUnlockGLAds.adsLocationAvailability == 3)) {
                    numbersim = R.layout.layout_legal;
                    break;
                }
                // The buy menu is shown unless a one-click condition holds: a type-4 wrapper
                // launch that is neither special nor forcibly two-click, or ads at availability 4
                // with the two-click setting off. Germany, Austria, Turkey, Denmark and SFR
                // profiles always get the buy menu. Example: launch type 4, not special, no forced
                // removal, profile France, not SFR leads to the direct-send branch.
                if (!(SMS.wrapperLaunching && SMS.launchType == 4 && !isSpecialFlow && !SMS.forceRemoveOneClickFlow) 
                		&& !(adsEnabled && SMSUnlockGLAds.adsReady && SMSUnlockGLAds.adsLocationAvailability == 4
			      		 && !Start.activeInstance.getResources().getBoolean(R.integer.is_use_two_click_flow_for_TnB_Ads))
                		 || getCurrentProfileProperty(2).equalsIgnoreCase("Germany") || getCurrentProfileProperty(2).equalsIgnoreCase("Austria")
                		 || getCurrentProfileProperty(2).equalsIgnoreCase("Turkey") || getCurrentProfileProperty(2).equalsIgnoreCase("Denmark")
                		 || SMS.CheckProfileSFR()) {
                    setLayout(R.layout.layout_sms_buy_menu);
                    return ;
                } else if (getCurrentProfileProperty(2).equalsIgnoreCase("United Kingdom")) {
                    numbersim = R.layout.layout_sms_confirm;
                    break;
                } else {
                    // Shows the sending screen, then starts the send on the active Start instance,
                    // with no confirmation step.
                    setLayout(R.layout.layout_sms_sending);
                    Start.activeInstance.sendSms();
                    return ;
                }
            default:
                return;
        }
        // Reached only by actions 1 to 4 that break out of the switch.
        setLayout(numbersim);
        return;
    }

    public void onEmpty()  { }

    /**
     * Unlisted layouts always return false.
     */
    public boolean isLayoutAllowed(int layoutId) {
        switch (layoutId) {
            case R.layout.layout_help:
            case R.layout.layout_will_play_demo:
            case R.layout.layout_note_recovery:
            case R.layout.layout_sms_buy_menu:
            case R.layout.layout_glclub_tyc:
            case R.layout.layout_join_glclub:
            case R.layout.layout_glclub_more_tyc:
            case R.layout.layout_legal:
            case R.layout.layout_legal_glclub:
            case R.layout.layout_country_selection:
            case R.layout.layout_carrier_selection:
            case R.layout.layout_sms_confirm:
            case R.layout.layout_input_wrong_code:
                if (!buyFlowFlag) {
                    return true;
                }
                // fall through to the demo unlock check
            case R.layout.layout_input_code:
                // Example: buyFlowFlag true, demoUnlockMode true and isBackToGameEnabled false
                // make layout_legal return false.
                if (demoUnlockMode) {
                    if (isBackToGameEnabled) {
                        return true;
                    }
                    return false;
                } else {
                    return true;
                }

            default:
                return false;
        }
    }

	   /**
	    * Returns true only when isFirstRun is set. It then checks in order: restored localization
	    * (but false while the wrapper is launching), an India-region country, and finally
	    * connectivity plus SIM state. Without connectivity the result stays false.
	    */
	   public boolean isWalletAvailable() {
		   boolean isValidWallet = false;
	        if (isFirstRun) {
	            if (isLocalizationRestored) {
	                isValidWallet = true;
	                if (SMS.wrapperLaunching) {
	                    isValidWallet = false;
	                }
	            } else if (SMSUtils.isIndiaRegionCountry()) {
	                isValidWallet = true;
	            } else if (Utils.hasConnectivity()) {
	                boolean simavailable = true;
	                // simavailable becomes false only when no SIM card is reported available while
	                // more than one SIM is counted; the wallet is then reported available without
	                // checking any slot.
	                if (!SimUtil.isSimCardAvailable()) {
	                    if (SimUtil.totalSimAvailable() > 1) {
	                        simavailable = false;
	                    }
	                }
	                if (!simavailable) {
	                    isValidWallet = true;
	                } else {
	                    // Every slot is scanned with no early exit, so each ready slot with
	                    // non-empty Freecharge price text is logged, and any one of them makes the
	                    // result true.
	                    for (int i = 0; i < SimUtil.getSimCount(); i++) {

	                        if (SimUtil.getSimStateFromSlotIndex(i) == TelephonyManager.SIM_STATE_READY) {
	                            if (!DemoUnlock.getPriceTextFreechargeWallet(i).equals("")) {
	                                isValidWallet = true;
	                                MessageBuilder.logStringInt("isWalletAvailable in slot: ", i);
	                            }
	                        }
	                    }
	                }
	            }
	        }
	        return isValidWallet;
	    }

    /**
     * model must be set before this runs because it is handed to DemoEndedTask. With showAd true
     * the task only logs.
     */
    public static final class DemoTimeoutTask implements Runnable {
        public SMSModel model;
        public boolean showAd = false;

        @Override
        public void run() {
            SMSUtils.log(" End ads time ");

            if (showAd) {
                SMSUtils.log(" Start Show add ");
            } else {
                SMSUtils.log(" Set Demo End");
                // The Thread object is used only as a Runnable for runOnUiThread; it is never
                // started.
                Start.activeInstance.runOnUiThread(new Thread() {
                    @Override
                    public void run() {
                        SMSUtils.log("runOnUiThread(): run()");

                        // The demo is ended here only while no banner is visible; otherwise
                        // setSamsungEndDemo handles it.
                        if (!bannerVisible) {
                            // Picks one of two fixed ids by GLAds availability and stores it in
                            // SMSGLOT3.gameId below.
                            int gameId = SMSUnlockGLAds.GLAds_isAvailable() ? 193705 : 159741;
                            SMSModel.canGoBack = SMSFlowConfig.canGoBack;
                            SMSModel.demoEndDone = true;
                            // Clearing wrapperLaunching and adsReady means getTheGame's
                            // launch-based and ad-based branches no longer apply afterwards.
                            SMS.wrapperLaunching = false;
                            SMSUnlockGLAds.adsReady = false;
                            if (SMSModel.localeManager == null) {
                                SMSModel.localeManager = SMSLocaleManager.getInstance(Start.activeInstance);
                            }
                            SMSUtils.log("SMSModel: ***** setDemoEnded() *****");
                            SMSGLOT3.gameId = gameId;
                            SMSUtils.setPreference("PREFERENCES_DEMO_APPLICATION_END", Boolean.FALSE);
                            // The wrapper activity is relaunched and the result is set only when
                            // back-to-game is disabled.
                            if (!SMSModel.isBackToGameEnabled) {
                                // Relaunch the wrapper activity once the demo has ended
                                ComponentName name = new ComponentName("com.solsatra.android.GloftANPH",
                                        Start.activeInstance.getResources().getString(R.string.config_wrapper_activity));
                                Intent intent = new Intent();
                                intent.setComponent(name);
                                intent.addFlags(537001984);
                                SMSUtils.getGameInstance().startActivity(intent);
                                SMSUtils.log(" DEMO_ENDED_ID setDemoEnded ");
                                Start.activeInstance.setResult(274);
                                // Posting to the main looper runs DemoEndedTask after the current
                                // UI work finishes, not inline.
                                new Handler(Looper.getMainLooper()).post(new DemoEndedTask(model));
                            }
                            SMSModel.clickBlocked = false;
                        } else {
                            setSamsungEndDemo();
                        }
                    }
                });
            }
        }
    }
}
