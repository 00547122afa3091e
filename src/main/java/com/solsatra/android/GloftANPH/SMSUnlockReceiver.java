/*
 * Receives incoming SMS broadcasts and unlocks the game when a message body passes
 * SMSUtils.validateUnlockCode. If the game is already unlocked and Start.digpUnlockRequest is
 * false, it only unregisters the shared receiver Start.smsReceiver. Otherwise it parses each PDU
 * in the intent's "pdus" extra. For each valid unlock code it stores the unlocked preference,
 * shows layout 2130968668 and sends a buy event. For a valid download link, with analytics on, it
 * sends a separate event and unregisters itself.
 */
package com.solsatra.android.GloftANPH;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.solsatra.android2d.igp.IGPConfig;

public class SMSUnlockReceiver extends BroadcastReceiver
{
	boolean received;
	/**
	 * Holds the result for the last message checked, because each message overwrites it. A later
	 * invalid message sets it back to false, although the stored preference stays true.
	 */
	public boolean unlocked;

    public SMSUnlockReceiver()
    {
        this.received = false;
        this.unlocked = false;
    }

    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        SMSUtils.log("********* SMSReceiver: onReceive() *********");
        if (SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED") && !Start.digpUnlockRequest) {
            SMSUtils.log("********* SMSReceiver: Game was unlocked *********");
            try {
                // Unregistering is skipped when Start.activeInstance is null.
                if (Start.activeInstance != null) {
                    Start.activeInstance.unregisterReceiver(Start.smsReceiver);
                    Start.smsReceiverRegistered = false;
                }
            }
            catch (Exception ex) {
                SMSUtils.log("********* SMSReceiver: Cannot unregisterReceiver: Exception: " + ex);
            }
        }
        else {
            try {
                // A missing extras bundle or pdus entry throws here, and the catch below only logs
                // it. Any exception stops the remaining messages from being checked.
                final Object[] array = (Object[]) intent.getExtras().get("pdus");
                final SmsMessage[] array2 = new SmsMessage[array.length];
                for (int i = 0; i < array2.length; ++i) {
                    array2[i] = SmsMessage.createFromPdu((byte[]) array[i]);
                    final String string = array2[i].getMessageBody().toString();
                    SMSUtils.log("********* SMSReceiver: Unlock_Msg" + string);
                    this.unlocked = SMSUtils.validateUnlockCode(string);
                    if (this.unlocked) {
                        SMSUtils.log(" ************************** SMSReceiver: Game now is unlocked ! ");
                        SMSUtils.setPreference("PREFERENCES_GAME_UNLOCKED", true);
                        if (!SMS.is_launching_wrapper_from_game) {}
                        // Every valid message in one broadcast repeats the preference write, the
                        // layout switch and the buy event.
                        Start.smsModel.setLayout(2130968668);
                        SMSGLOT3.sendBuyEvent();
                    }
                    if (SMSUtils.validateIGPDownloadLink(string) && IGPConfig.analyticsOn) {
                        SMSUtils.log("SMSReceiver:validateIGPDownloadLink");
                        SMSGLOT3.sendBuyDigpEvent();
                        // This unregisters this instance. If it fails, the catch below logs the
                        // error and skips any messages still left.
                        Start.activeInstance.unregisterReceiver(this);
                        Start.smsReceiverRegistered = false;
                    }
                }
            }
            catch (Exception ex2) {
                SMSUtils.log("********* SMSReceiver: Exception: " + ex2);
            }
        }
    }
}
