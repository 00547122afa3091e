/*
 * Starts the wrapper once for each way of leaving the blocking dialog: the OK button, back and
 * cancel. Each time it checks that the dialog shows on the Start activity and names the device
 * model, and that leaving it leaves no activity behind.
 */
package com.solsatra.android.GloftANPH;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.Host;
import host.HostRunner;

/** The device whitelist refuses Robolectric's own phone: a blocking dialog whose every way out closes the wrapper. */
@RunWith(HostRunner.class)
@Config(qualifiers = "land")
public class SMSAntiPiracyTest {
    @Before
    public void permissionsGranted() {
        // Both permissions are granted before any Host launches, so each loop pass starts with SMS
        // sending and phone-state reading allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SEND_SMS",
                "android.permission.READ_PHONE_STATE");
    }

    @Test
    public void anUnlistedPhoneGetsTheBlockingDialogAndOkBackAndCancelEachCloseTheWrapper() throws Exception {
        for (String wayOut : new String[] {"button3", "back", "cancel"}) {
            Host host = new Host();
            host.launch();
            // The disclaimer may or may not come first; when it does, it is accepted so the start
            // can reach Start.
            if (host.activity() instanceof ActivityPopupDisclaimerAgreement)
                host.step("button_positive");
            assertTrue(host.activity() instanceof Start);
            TextView message = (TextView) host.find("message");
            assertTrue(message.getText().toString().contains("SM-G991B"));
            assertTrue(host.dialog().isShowing());

            if (wayOut.equals("cancel"))
                host.dialog().cancel();
            else
                host.perform(wayOut);
            host.settle();
            // No current activity means the wrapper has closed; wayOut is the assertion message,
            // so a failure names the exit that didn't close it.
            assertNull(wayOut, host.activity());
        }
    }
}
