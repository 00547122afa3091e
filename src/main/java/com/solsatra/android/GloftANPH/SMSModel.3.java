package com.solsatra.android.GloftANPH;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.solsatra.android.wrapper.Utils;
import billing.sdk.core.config.BillingConfig;

import java.util.ArrayList;

import javax.microedition.midlet.MIDlet;

public class SMSModel {
    public static boolean billingAllowed;
    public static boolean buyMenuBackFlag;
    public static int pendingLayout;
    public static String inputCode = "";
    public static boolean demoActive;
    public static SMSProfileManager profileManager;
    public static SMSLocaleManager localeManager;
    public static int currentLayout = -1;
    public static boolean buyFlowFlag;
    public static String countryCode2;
    public static boolean buyDialogShowing = false;
    public static String extraText = "";
    public static String languageCode = "";
    public static boolean checkInboxOnUnlock = true;
    public static boolean showWrongCodeLayout = false;
    public static boolean useTnbPromo = false;
    public static boolean adsDemoAllowed = false;
    public static boolean demoUnlockMode = false;
    public ArrayList<Button> buttons;
    public boolean canGoBack = true;

    public static void LoadDynamicProfileInSilent(final int slot) {
        if (Start.smsModel.getSMSProfileListFormSlot(slot).downloader != null && Start.smsModel.getSMSProfileListFormSlot(slot).downloader.state.isRunning) {
            Start.smsModel.getSMSProfileListFormSlot(slot).downloader.cancel();
        }

        if (Start.smsModel.getSMSProfileListFormSlot(slot).loadThread != null) {
            try {
                if (Start.smsModel.getSMSProfileListFormSlot(slot).loadThread != null) {
                    Start.smsModel.getSMSProfileListFormSlot(slot).loadThread.join();
                }
            } catch (Exception e) {
            }
        }

        try {
            Start.smsModel.getSMSProfileListFormSlot(slot).loadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Start.smsModel.getSMSProfileListFormSlot(slot).load();
                        Start.smsModel.getSMSProfileManagerFormSlot(slot).applyDynamicProfile(Start.smsModel.getSMSProfileListFormSlot(slot).downloader);
                    } catch (Exception e2) {
                        SMSUtils.log("3 *********** loadTnBProfile() Exception: " + e2);
                    }
                }
            });

            Start.smsModel.getSMSProfileListFormSlot(slot).loadThread.start();
        } catch (Exception e2) {
            SMSUtils.log("5 *********** loadTnBProfile() Exception: " + e2);
        }
    }

    public static void confirmUnlockCode(SMSModel model) {
        String code = ((EditText) Start.activeInstance.findViewById(R.id.editText_input_code)).getText().toString();
        inputCode = code;
        if (code.length() != 0) {
            code.length();
        }
        if (!SMSUtils.UnlockCodeGenerator(SMSUtils.getPreferenceString("PREFERENCES_UNIQUE_CODE")).equals(inputCode)) {
            if (showWrongCodeLayout) {
                model.setLayout(R.layout.layout_input_wrong_code);
            } else {
                TextView wrongCodeText = (TextView) Start.activeInstance.findViewById(R.id.textView_wrong_code);
                wrongCodeText.setText(R.string.MAINTEXT_UNLOCK_FAILED);
                wrongCodeText.setVisibility(0);
                ((Button) Start.activeInstance.findViewById(R.id.button_confirm_code))
                        .setText(R.string.MENUITEM_UNLOCK_TRY_AGAIN);
            }
        } else {
            inputCode = "";
            SMSUtils.setPreference("PREFERENCES_GAME_UNLOCKED", Boolean.TRUE);
            model.setLayout(R.layout.layout_unlocked);
            try {
                if (checkInboxOnUnlock && BillingConfig.canReadSms && SMSUtils.getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false)) {
                    SMSUtils.log("********* Read SMS from inbox 3 *********");
                    Uri uri = Uri.parse("content://sms/inbox");
                    Cursor cursor = Start.activeInstance.getContentResolver().query(uri, null, null, null, null);
                    String body;
                    // Scan the inbox until a message holding a valid unlock code is found
                    do {
                        if (!cursor.moveToNext()) {
                            break;
                        }
                        body = cursor.getString(cursor.getColumnIndex("body"));
                        SMSUtils.log(" SMS content :" + body);
                    } while (!SMSUtils.validateUnlockCode(body));
                }
            } catch (Exception e) {
                SMSUtils.log("********* Read SMS from inbox : Exception: 3 " + e);
            }
            SMSGLOT3.sendBuyEvent();
        }
    }

    public static void onSendSmsSelected(SMSModel model) {
        if (((TelephonyManager) Start.activeInstance.getSystemService("phone")).getSimCountryIso().equals("") && !BillingConfig.allowWithoutSim) {
            model.setLayout(R.layout.layout_sms_sent_failed);
        } else {
            Start.promoMode = true;
            Start.activeInstance.sendSms();
        }
    }

    public static boolean checkMCCMNC(String mcc) {
        return checkMCCMNC(mcc, Start.smsModel.getSimDeviceInfoFormCurrentSlot().mcc, Start.smsModel.getSimDeviceInfoFormCurrentSlot().mnc);
    }

    public static boolean checkMNC(String mnc) {
        if (mnc == null || mnc.length() <= 0 || Start.smsModel.getSimDeviceInfoFormCurrentSlot().mnc == null || Start.smsModel.getSimDeviceInfoFormCurrentSlot().mnc.length() <= 0) {
            return false;
        }

        String imnc = mnc.substring(mnc.indexOf("<") + 1, mnc.indexOf(">"));
        for (String m : imnc.split("\\|")) {
            if (m.equalsIgnoreCase(Start.smsModel.getSimDeviceInfoFormCurrentSlot().mnc)) {
                return true;
            }
        }
        return false;
    }

    public static Dialog createBuyConfirmationDialog() {
        SMSUtils.log(" *********** createBuyConfirmationDialog ***********");
        buyDialogShowing = true;
        String profileVersion = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile().getValue(18);
        String lang = languageCode;
        if (TextUtils.isEmpty(lang)) {
            lang = SMSLocaleManager.originalLocale.getLanguage();
        }
        final Dialog buyCommandDialogue2 = new Dialog(Start.activeInstance);
        buyCommandDialogue2.requestWindowFeature(1);
        final int layout = getBuyConfirmationLayout();
        buyCommandDialogue2.setContentView(layout);
        buyCommandDialogue2.setCancelable(false);
        buyCommandDialogue2.setTitle(null);
        final Button btnLater = (Button) buyCommandDialogue2.findViewById(R.id.button_later);
        final Button btnConfirm = (Button) buyCommandDialogue2.findViewById(R.id.button_ok);
        final TextView txv = (TextView) buyCommandDialogue2.findViewById(R.id.textView1);
        txv.setMovementMethod(ScrollingMovementMethod.getInstance());
        String dialogTitle = getCurrentProfileProperty(14, 2);
        if (dialogTitle == null || dialogTitle.equalsIgnoreCase("null") || dialogTitle.equalsIgnoreCase("") || !Utils.hasConnectivity()) {
            dialogTitle = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getLocalizedText(profileVersion, "unlock_buy_screen", "any", lang);
        }
        String price = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile().getValue(4);
        String shortcode = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile().getValue(12);
        if (price != null && !price.equalsIgnoreCase("")) {
            dialogTitle = dialogTitle.replace("<formatted_price>", price).replace("<formatted price>", price).replace("<price>", price);
        }

        if (shortcode != null && !shortcode.equalsIgnoreCase("")) {
            dialogTitle = dialogTitle.replace("<shortcode>", shortcode);
        }
        txv.setText(Html.fromHtml(dialogTitle.replace("<product_name>", MIDlet.getAppProperty(Start.activeInstance, "MIDlet-Name")).replaceAll("\n", "<BR>")));
        String dialogOk = getCurrentProfileProperty(14, 8);
        if (dialogOk != null && !dialogOk.equalsIgnoreCase("")) {
            if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().forceLocalizedText) {
                dialogOk = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getLocalizedText(profileVersion, "ok", "any", lang).replace("<br>", "");
            }
        } else {
            dialogOk = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getLocalizedText(profileVersion, "ok", "any", lang).replace("<br>", "");
        }
        btnConfirm.setText(Html.fromHtml(dialogOk));
        String dialogCancel = getCurrentProfileProperty(14, 9);
        if (dialogCancel != null && !dialogCancel.equalsIgnoreCase("")) {
            if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().forceLocalizedText) {
                dialogCancel = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getLocalizedText(profileVersion, "later", "any", lang).replace("<br>", "");
            }
        } else {
            dialogCancel = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getLocalizedText(profileVersion, "later", "any", lang).replace("<br>", "");
        }
        btnLater.setText(Html.fromHtml(dialogCancel));
        if (currentLayout == R.layout.layout_sms_sent_failed || billingAllowed) {
            if (!useTnbPromo) {
                return null;
            }
            if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile() == null) {
                return null;
            }
            if (Start.smsModel.getSMSProfileManagerFormCurrentSlot().getCurrentProfile() != null && getCurrentProfileProperty(15) == null) {
                return null;
            }
            if (Integer.parseInt(getCurrentProfileProperty(15)) == 7) {
                String dialogTitleContent = getCurrentProfileProperty(14, 11);
                if (dialogTitleContent == null || dialogTitleContent.equalsIgnoreCase("")) {
                    dialogTitleContent = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getLocalizedText(profileVersion, "resend_confirm", "any", lang);
                }
                txv.setText(dialogTitleContent);
                Resources tempResOld = getResourceLocalize(languageCode);
                btnConfirm.setText(tempResOld.getString(R.string.COMMAND_YES));
                btnLater.setText(tempResOld.getString(R.string.COMMAND_NO));
            }
        }
        if (layout == R.layout.layout_buy_confirmation_german) {
            final Button btnContent = (Button) buyCommandDialogue2.findViewById(R.id.button_tnc);
            String dialogContent = getCurrentProfileProperty(14, 10);
            if (dialogContent == null || dialogContent.equalsIgnoreCase("")) {
                dialogContent = Start.smsModel.getSMSProfileManagerFormCurrentSlot().getLocalizedText(profileVersion, "tnc_title", "any", lang);
            }
            btnContent.setText(dialogContent);
            btnContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    buyCommandDialogue2.dismiss();
                    buyMenuBackFlag = true;
                    Start.smsModel.setLayout(R.layout.layout_legal);
                }
            });
        }
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                buyCommandDialogue2.dismiss();
                Start.promoMode = false;
                String tapNode = getCurrentProfileProperty(19);
                if (tapNode != null && !tapNode.equalsIgnoreCase("") && !tapNode.equalsIgnoreCase("null")) {
                    Start.activeInstance.requestUnlockPurchase();
                } else {
                    Start.activeInstance.sendSms();
                }
            }
        });
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                buyCommandDialogue2.dismiss();
            }
        });
        buyCommandDialogue2.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                if (arg1 == 4 && arg2.getRepeatCount() == 0) {
                    if (!SMSModel.buyDialogShowing) {
                        arg0.dismiss();
                    } else {
                        SMSModel.buyDialogShowing = false;
                    }
                    return false;
                }
                return false;
            }
        });
        return buyCommandDialogue2;
    }
}
