package com.solsatra.android.GloftANPH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;

import host.Host;
import host.HostRunner;
import stubs.StubServer;

/**
 * Buying the full game by SMS from the main menu: buy menu, confirmation, SMSSender sends the phone's token to
 * the profile's short code, the sent screen; no reply comes, so the game stays locked.
 */
@RunWith(HostRunner.class)
@Config(qualifiers = "land")
public class BuyBySmsTest {
    /** The main menu on a listed phone with the SIM, whose user has granted the SMS and phone permissions before. */
    static Host mainMenu(String operator, String name, String iso) throws Exception {
        StubServer.start();
        Host host = StartTest.startOnListedPhone(operator, name, iso);
        StartTest.waitForMainMenu(host);
        return host;
    }

    /** Buy, confirm: the SMS goes (or the HTTP purchase, where the profile has its URL). */
    static void buy(Host host) throws Exception {
        host.step("button_get_the_game");
        confirm(host);
    }

    /** On the buy menu: buy, and OK on the confirmation. */
    static void confirm(Host host) throws Exception {
        for (String step : new String[] {"button_get_the_game_confirmed", "button_ok", "wait:500"})
            host.step(step);
    }

    static ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    @Test
    public void theSmsTakesThePhonesTokenToTheProfilesShortCodeAndTheGameStaysLocked() throws Exception {
        Host host = mainMenu("310260", "T-Mobile", "us");
        host.step("button_get_the_game");
        assertEquals(R.layout.layout_sms_buy_menu, SMSModel.currentSlot);
        host.step("button_get_the_game_confirmed");
        assertTrue(host.screen(), host.find("button_ok").isShown()); // the confirmation
        host.step("button_ok");
        host.step("wait:500");

        assertEquals("12345", lastSms().getDestinationAddress());
        String token = SMSUtils.getPreferenceString("PREFERENCES_UNIQUE_CODE");
        assertEquals(5, token.length());
        assertEquals(token, lastSms().getText());
        assertEquals(host.screen(), R.layout.layout_sms_sent_sucess, SMSModel.currentSlot);
        assertTrue(host.find("text_sms_sent_success").isShown());
        assertTrue(SMSUtils.getPreferenceBoolean("PREFERENCES_SMS_WAS_SENT", false));
        assertTrue(Start.smsReceiverRegistered);
        assertFalse(SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED"));

        // No code yet: within ten minutes of the purchase the recovery only asks to wait.
        host.step("button_main_menu");
        host.step("button_get_new_unlock_code");
        assertEquals(host.screen(), R.layout.layout_note_recovery, SMSModel.currentSlot);
        assertFalse(host.screen(), MainActivityTest.shown(host, "button_note_recovery"));
        assertEquals(host.activity().getString(R.string.MAINTEXT_RECOVERY),
                ((TextView) host.find("textView_note_recovery")).getText().toString());
    }
}
