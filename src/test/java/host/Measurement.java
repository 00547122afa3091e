package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The phone's part for the analytics SDK: the phone has no Play services, so the SDK measures in the app (the
 * system property that tells it so), the app holds the install-time permissions its manifest asks for, and the
 * system binds the app's own measurement service, as Android does and Robolectric does not by itself.
 */
public final class Measurement {
    private Measurement() {
    }

    public static void inApp() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSystemProperties.override("measurement.dynamite.enabled", "false");
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        ComponentName service = new ComponentName(app, "com.google.android.gms.measurement.AppMeasurementService");
        Intent bind = new Intent("com.google.android.gms.measurement.START").setComponent(service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service,
                Robolectric.buildService(com.google.android.gms.measurement.AppMeasurementService.class, bind).create().get().onBind(bind));
    }
}
