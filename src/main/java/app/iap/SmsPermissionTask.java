/*
 * Runnable that logs, then asks for SEND_SMS alone, passing the static Start.activeInstance as the
 * activity for the request.
 */
package app.iap;

import com.solsatra.android.GloftANPH.SMSUtils;
import com.solsatra.android.GloftANPH.Start;
import com.solsatra.android.wrapper.Utils;

public class SmsPermissionTask implements Runnable {

    public SmsPermissionTask(Start start) {
    }

    @Override
    public void run() {
        SMSUtils.log(" Start asking SMS permission ");
        Utils.checkAndRequestPermission(
                new String[]{"android.permission.SEND_SMS"},
                Start.activeInstance
        );
    }
}
