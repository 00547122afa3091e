/*
 * Runs an HTTP unlock on a Spanish Vodafone profile. Buying sends no SMS, and the server's FAILURE
 * reply carrying error 1 leads to the failed screen while the game stays locked. A second test
 * gives handlePurchaseResponse a bare FAILURE to check the code chosen when the reply holds none.
 */
package com.solsatra.android.GloftANPH;

import static com.solsatra.android.GloftANPH.BuyBySmsTest.buy;
import static com.solsatra.android.GloftANPH.BuyBySmsTest.lastSms;
import static com.solsatra.android.GloftANPH.BuyBySmsTest.mainMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import host.Host;
import host.HostRunner;

/**
 * A carrier whose profile unlocks by HTTP (its URL in property 19): the purchase request, '|' and all, reaches the
 * server stand-in, whose unpaid FAILURE reply leads to the failed screen.
 */
@RunWith(HostRunner.class)
@Config(qualifiers = "land")
public class HttpUnlockTest {
    @Test
    public void theHttpUnlockGetsTheServersFailureAndShowsTheFailedScreen() throws Exception {
        Host host = mainMenu("21401", "Vodafone", "es");
        buy(host);
        // A second of waiting lets the reply come back and the screen change.
        host.step("wait:1000");

        // No SMS goes when the profile unlocks by HTTP.
        assertNull(lastSms());
        assertEquals(1, SMSXPlayer.getLastErrorCode()); // FAILURE|1|unpaid
        assertEquals(host.screen(), R.layout.layout_sms_sent_failed, SMSModel.currentSlot);
        assertTrue(host.find("button_sms_try_again").isShown());
        assertFalse(SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED"));
    }

    @Test
    public void aFailureReplyWithoutItsErrorCodeEndsAsError40() {
        // A player built with null, whose HTTP client answers with the response set on the next
        // line.
        SMSXPlayer player = new SMSXPlayer(null);
        player.getHttpClient().response = "FAILURE";
        // A FAILURE without its code still counts as handled, and the last error code becomes 40.
        assertTrue(player.handlePurchaseResponse());
        assertEquals(40, SMSXPlayer.getLastErrorCode());
    }
}
