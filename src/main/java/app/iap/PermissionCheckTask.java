/*
 * After a short pause, asks for SEND_SMS and READ_PHONE_STATE, then turns on SMSModel's detectable
 * check if the phone-state permission is held.
 */
package app.iap;

import com.solsatra.android.GloftANPH.DemoUnlock;
import com.solsatra.android.GloftANPH.SMSModel;
import com.solsatra.android.GloftANPH.SMSUtils;
import com.solsatra.android.GloftANPH.Start;
import com.solsatra.android.wrapper.Utils;

public class PermissionCheckTask implements Runnable {

    public PermissionCheckTask(Start start) {
    }

    @Override
    public void run() {
        // Waits 200 ms first; an interrupt or any other exception just ends the wait early.
        try {
            Thread.sleep(200);
        } catch (Exception ignored) {
        }

        SMSUtils.log(" Start asking read phone state permission ");
        // Request SEND_SMS and READ_PHONE_STATE
        Utils.checkAndRequestPermission(
                new String[]{"android.permission.SEND_SMS", "android.permission.READ_PHONE_STATE"},
                Start.activeInstance
        );

        // The flag is only ever set to true here and never cleared, so a denial leaves any earlier
        // value in place.
        if (DemoUnlock.hasPermissionReadPhoneState()) {
            SMSUtils.log("Have permission Read Phone State");
            SMSModel.detectableCheckEnabled = true;
        } else {
            SMSUtils.log(" Dont Have permission Read Phone State");
        }
    }
}
