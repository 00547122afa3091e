/*
 * Forwards each Android thermal status change, the integer PowerManager reports, straight to
 * native code through JNIBridge, keeping no state of its own.
 */
package app.iap;

import android.os.PowerManager;

import com.solsatra.android.GloftANPH.MainActivity;
import com.solsatra.android.GloftANPH.PackageUtils.JNIBridge;

public class ThermalStatusListener implements PowerManager.OnThermalStatusChangedListener {
    public ThermalStatusListener(MainActivity mainActivity) {

    }

    @Override
    public void onThermalStatusChanged(int status) {
        JNIBridge.NativeOnThermalStatusChanged(status);
    }
}
