/*
 * Handles the sent-status broadcast for an SMS that SMSSender sends. It turns the result code into
 * a message and logs it. On success it records that the SMS was sent and when, unless
 * Start.digpUnlockRequest is set. Then it sets the activity result, unregisters itself, cancels
 * the sender's countdown and finishes the sender.
 */
package app.iap.sms.wrapper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solsatra.android.GloftANPH.SMSModel;
import com.solsatra.android.GloftANPH.SMSSender;
import com.solsatra.android.GloftANPH.SMSUtils;
import com.solsatra.android.GloftANPH.Start;

public class SMSSentReceiver extends BroadcastReceiver
{
	final SMSSender sender;

    public SMSSentReceiver(final SMSSender a)
    {
        this.sender = a;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        SMSUtils.log("TYPE_SENT: onReceive()");
        final int resultCode = getResultCode();
        String s = "Missing result!";
        // Codes 1 to 4 are SmsManager's error codes. Any other non-success code keeps "Missing
        // result!".
        switch (resultCode) {
            case Activity.RESULT_OK: { // -1
                // Only success picks a localized text, and which one depends on the current
                // profile's property 2.
                if (SMSModel.getCurrentProfileProperty(2).equalsIgnoreCase("Russian Federation")) {
                    s = context.getString(2131230875);
                    break;
                }
                s = context.getString(2131230872);
                break;
            }
            case 1: {
                s = "Error: Generic Failure!";
                break;
            }
            case 2: {
                s = "Error: Radio Off!";
                break;
            }
            case 4: {
                s = "Error: No Service!";
                break;
            }
            case 3: {
                s = "Error: Missing PDU!";
                break;
            }
        }
        SMSUtils.logWindowMessage(this.sender.getBaseContext(), "TYPE_SENT: " + s);
        SMSUtils.log("***** TYPE_SENT: resultCode: " + resultCode);
        SMSUtils.log("***** TYPE_SENT: toastMessage: " + s);
        try {
            // The activity result is 1 on success and 2 for any other code.
            int n2 = 2;
            if (resultCode == Activity.RESULT_OK) {
                if (!Start.digpUnlockRequest) {
                    SMSUtils.setPreference("PREFERENCES_SMS_WAS_SENT", true);
                    SMSUtils.setPreference("PREFERENCES_BUY_TIME", System.currentTimeMillis());
                }
                n2 = 1;
            }
            this.sender.activity.setResult(n2);
            // Unregistering here means the receiver handles just one broadcast.
            this.sender.unregisterReceiver(this);
            SMSSender.cancelCountDown(this.sender);
            this.sender.finish();
        }
        catch (Throwable t) {
            SMSUtils.log(t);
        }
    }
}
