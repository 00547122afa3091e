/*
 * The wrapper activity: it owns the one SMSModel (smsModel) whose onCreate2 and setLayout show the
 * demo/unlock screens, and gives that model what it reads from here: the instance, the handler and
 * the build's wrapper settings, the back key, the exit dialog (id 0), the purchase SMS (SMSSender,
 * result 1 sent, anything else failed), the reply-SMS receiver, the HTTP unlock
 * (UnlockRequestThread), the permission requests and the three exits.
 */
package com.solsatra.android.GloftANPH;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.solsatra.android.wrapper.Utils;

import app.iap.PermissionCheckTask;
import app.iap.SMSProfileManager;
import app.iap.ShutdownTask;
import app.iap.SmsPermissionTask;
import app.iap.StartModelThread;
import app.iap.StopActivityTask;

import javax.microedition.midlet.MIDlet;

public class Start extends Activity {
    public static Start activeInstance;
    public static SMSModel smsModel;

    /**
     * The reply-SMS receiver; registered by sendSms, unregistered by whoever clears the flag.
     */
    public static BroadcastReceiver smsReceiver;
    public static boolean smsReceiverRegistered;
    /**
     * How long the sending screen waits for the reply SMS before the receiver goes.
     */
    public static int receiverTimeoutMs = 30000;

    // Set by SMSModel.onCreate2 from resources.
    public static boolean useSfrFlow;
    public static boolean digpFlag;
    public static String hepSupportedModel;
    public static String hepSupportedManufacture;
    public static String hepSupportedPackageName;
    public static String hepSupportedGameName;
    public static boolean pendingFocusFlag;
    public static boolean pauseFlag;

    public static boolean checkSimState = true;
    public static boolean useBrowserPriority = false;
    public static boolean promoMode;
    public static boolean firstDemoLaunch = true;
    public static String pendingText = "";
    public static boolean permissionSmsPending;
    public static boolean activityAlive;
    public static boolean backKeyPending;
    public static boolean hasWindowFocus;
    public static boolean actionPending;
    /**
     * True while the SMS on its way buys a promoted game (wrapper launched from the game).
     */
    public static boolean digpUnlockRequest;
    public static boolean isProcessHTTPBilling;
    public static boolean unlockRequested;
    public static SMSDevice smsDevice;
    public static SMSXPlayer smsXPlayer;

    // HTTP unlock (UnlockRequestThread): when Wi-Fi was switched, and how long to wait for a link.
    public long lastEventTime;
    public long retryDelay = 10000L;
    public Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeInstance = this;
        activityAlive = true;
        // The unlock code's generator reads the game code through the shop's SUtils and its activity.
        com.solsatra.android2d.iap.utils.SUtils.setContext(this);

        // The wrapper configuration of this build; nothing else writes these.
        // One handler for the process: the demo's timeout is posted and removed through it.
        if (SMSModel.mainHandler == null)
            SMSModel.mainHandler = new Handler();
        SMSModel.startTime = 2000L;
        SMSModel.hasGrantPermissionWhenStartGame = DemoUnlock.hasPermissionReadPhoneState();
        // The TnB build: each carrier has a standard and a promo profile, and the profile texts (buy
        // dialog, legal) load with them in initProfile, on this path only.
        SMSModel.useTnbPromo = true;
        SMSModel.demoUnlockMode = false;
        SMSModel.codeRejected = false;
        SMSModel.isFirstRun = false;
        SMSModel.isLocalizationRestored = false;
        SMSModel.pendingProfileCode = "";
        SMSModel.bannerVisible = false;
        SMSModel.useBackCommand = false;
        SMSModel.keepWrapperOpen = false;
        SMSModel.showAskAge = false;
        SMSModel.useSamsungTnbCustomFlow = false;
        SMSModel.smsLiving = true;
        SMSModel.exemptCountry = "";
        SMSModel.attemptCount = 0;
        // Until a language has been chosen, the first menu is the language screen.
        SMSModel.confirmed = SMSUtils.getPreferenceString("PREFERENCES_SELECTED_LANGUAGE").equals("");

        if (smsModel == null)
            smsModel = new SMSModel();
        smsModel.onCreate2();
        // The HDIDFV once onCreate2 has set sendMode, and the anonymous credential: the profile request sends both.
        SMSModel.deviceKey = Utils.getHDIDFV();
        DemoUnlock.Init();

        if (!isFinishing())
            new Thread(new PermissionCheckTask(this)).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResumeScreen sets the screen and wires its views: it runs on the UI thread.
        runOnUiThread(new StartModelThread(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        smsModel.cancelScreenTimer();
    }

    @Override
    protected void onDestroy() {
        smsModel.onDestroy();
        if (smsReceiverRegistered) {
            unregisterReceiver(smsReceiver);
            smsReceiverRegistered = false;
        }
        activityAlive = false;
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hasWindowFocus = hasFocus;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            smsModel.handleBackKey();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dialog 0 is the exit dialog of SMSModel.showExitDialog; every way out of it exits.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id != 0)
            return super.onCreateDialog(id);
        return new AlertDialog.Builder(this)
                .setMessage(R.string.MENUITEM_EXIT)
                .setPositiveButton(R.string.COMMAND_OK, new StartDialogOkListener())
                .setOnCancelListener(new StartDialogCancelListener())
                .setOnKeyListener(new StartDialogBackKeyListener())
                .create();
    }

    /**
     * Result 1 of SMSSender is a sent SMS; anything else (2, or the sender closed) a failed one.
     * Code 60 is the GamePermission screen of Utils.checkAndRequestPermission.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 60) {
            Utils.permissionRequestPending = false;
            permissionSmsPending = false;
        } else if (requestCode == 1) {
            smsModel.setLayout(resultCode == 1 ? R.layout.layout_sms_sent_sucess : R.layout.layout_sms_sent_failed);
        }
    }

    /**
     * Sends the purchase SMS of the current profile (to short code 12; the text is this device's
     * token, from which the reply's unlock code is derived) through SMSSender, after
     * registering the reply receiver and arming the sending screen's countdown. Without SEND_SMS
     * it asks for it and shows the failed screen, whose try-again button sends again.
     */
    public void sendSms() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!DemoUnlock.hasPermissionSMS()) {
                    new Thread(new SmsPermissionTask(Start.this)).start();
                    smsModel.setLayout(R.layout.layout_sms_sent_failed);
                    return;
                }
                digpUnlockRequest = SMS.is_launching_wrapper_from_game;
                if (!smsReceiverRegistered) {
                    smsReceiver = new SMSUnlockReceiver();
                    IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
                    if (Build.VERSION.SDK_INT >= 33)
                        registerReceiver(smsReceiver, filter, RECEIVER_EXPORTED);
                    else
                        registerReceiver(smsReceiver, filter);
                    smsReceiverRegistered = true;
                }
                SMSModel.lastResult = receiverTimeoutMs;
                smsModel.setLayout(R.layout.layout_sms_sending);

                Intent intent = new Intent(Start.this, SMSSender.class);
                intent.putExtra("SMS_SERVER_NUMBER", SMSModel.getCurrentProfileProperty(12));
                intent.putExtra("SMS_TEXT", SMSUtils.getPreferenceString("PREFERENCES_UNIQUE_CODE"));
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Buys through the profile's HTTP unlock URL (property 19); UnlockRequestThread checks the
     * reply's code and shows the unlocked or the failed screen.
     */
    public void requestUnlockPurchase() {
        progressDialog = ProgressDialog.show(this, null, "", true);
        new UnlockRequestThread(this, SMSModel.getCurrentProfileProperty(19), SMSModel.getIGPCode(),
                SMSUtils.getPreferenceString("PREFERENCES_UNIQUE_CODE"), SMSModel.getCurrentProfileProperty(0),
                SMSModel.getClientID(), getProfileType(), "").start();
    }

    /**
     * Leaves the wrapper; the game, if it runs below, comes back.
     */
    public void exitWrapper() {
        runOnUiThread(new StopActivityTask(this));
    }

    /**
     * Closes the game activity (the game is going away).
     */
    public void exitFromGame() {
        if (MIDlet.activity != null)
            MIDlet.activity.finish();
    }

    /**
     * Exits both: with a game activity it closes the game and ends the app (ShutdownTask),
     * otherwise only the wrapper is left.
     */
    public void exitGame() {
        if (MIDlet.activity instanceof MainActivity)
            MIDlet.activity.runOnUiThread(new ShutdownTask((MainActivity) MIDlet.activity));
        else
            exitWrapper();
    }

    /**
     * "2" while a promoted game is bought from the game, else the profile manager's type ("1"
     * promo, "0" standard).
     */
    public static String getProfileType() {
        return SMS.is_launching_wrapper_from_game ? "2" : String.valueOf(SMSProfileManager.getProfileType());
    }

    public static String getProfileTypeWalllet() {
        return getProfileType();
    }
}
