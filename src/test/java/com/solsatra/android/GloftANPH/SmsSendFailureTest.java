/*
 * Buys through BuyBySmsTest's helpers with the simulated radio reporting a send failure. It then
 * checks that the SMS was attempted, that the failed screen with its retry button is shown, and
 * that neither the sent flag nor the unlock flag was set.
 */
package com.solsatra.android.GloftANPH;

import static com.solsatra.android.GloftANPH.BuyBySmsTest.buy;
import static com.solsatra.android.GloftANPH.BuyBySmsTest.lastSms;
import static com.solsatra.android.GloftANPH.BuyBySmsTest.mainMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.telephony.SmsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import host.Host;
import host.HostRunner;

/** An SMS the radio fails to send: SMSSender reports it and the wrapper shows the failed screen. */
@RunWith(HostRunner.class)
@Config(qualifiers = "land")
public class SmsSendFailureTest {
    @Test
    public void anSmsTheRadioFailsToSendShowsTheFailedScreenAndCountsAsNotSent() throws Exception {
        // The main menu on a phone whose SIM has the operator code 310260.
        Host host = mainMenu("310260", "T-Mobile", "us");
        // The result the simulated radio reports for the next SMS sent.
        host.smsResult = SmsManager.RESULT_ERROR_RADIO_OFF;
        buy(host);

        // The SMS is still handed to the SMS manager; only its result is a failure.
        assertNotNull(lastSms());
        assertEquals(host.screen(), R.layout.layout_sms_sent_failed, SMSModel.currentSlot);
        assertTrue(host.find("button_sms_try_again").isShown());
        // The default false is passed, so the check fails only if the flag was explicitly stored
        // as true.
        assertFalse(SMSUtils.getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false));
        assertFalse(SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED"));
    }
}
