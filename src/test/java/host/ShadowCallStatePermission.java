package host;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The host's telephony with Android's rule from API 31 (Robolectric's own skips it): an app that targets 31 or
 * later may listen to the call state only with READ_PHONE_STATE, else listen throws.
 */
@Implements(TelephonyManager.class)
public class ShadowCallStatePermission extends ShadowTelephonyManager {
    @Implementation
    @Override
    protected void listen(PhoneStateListener listener, int events) {
        Application app = RuntimeEnvironment.getApplication();
        if ((events & PhoneStateListener.LISTEN_CALL_STATE) != 0 && app.getApplicationInfo().targetSdkVersion >= 31
                && app.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            throw new SecurityException("listen for the call state: READ_PHONE_STATE not granted");
        super.listen(listener, events);
    }
}
