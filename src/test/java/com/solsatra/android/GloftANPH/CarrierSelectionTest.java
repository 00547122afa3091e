/*
 * Buys on a SIM whose carrier has no profile of its own, using BuyBySmsTest's helpers. mainMenu
 * brings a listed phone to the main menu, confirm walks the confirmation, and lastSms reads the
 * last text sent. One test picks a carrier on the selection screen. The other goes through
 * support, choosing the country and then the operator. Both must end with the SMS sent to the
 * picked carrier's short code.
 */
package com.solsatra.android.GloftANPH;

import static com.solsatra.android.GloftANPH.BuyBySmsTest.confirm;
import static com.solsatra.android.GloftANPH.BuyBySmsTest.lastSms;
import static com.solsatra.android.GloftANPH.BuyBySmsTest.mainMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import host.Host;
import host.HostRunner;

/** A SIM whose carrier has no profile of its own: the user picks one of the country's carriers, and buys with it. */
@RunWith(HostRunner.class)
@Config(qualifiers = "land")
public class CarrierSelectionTest {
    @Test
    public void theCarrierPickedByHandBuysWithItsOwnProfile() throws Exception {
        Host host = mainMenu("21403", "Orange", "es");
        host.step("button_get_the_game");

        // The Orange SIM has no profile, so the buy button leads to carrier selection instead of
        // the buy menu, and no SMS has gone yet.
        assertEquals(host.screen(), R.layout.layout_carrier_selection, SMSModel.currentSlot);
        assertEquals("Movistar", ((TextView) host.find("#2245")).getText().toString());
        assertEquals("Vodafone", ((TextView) host.find("#2246")).getText().toString());
        assertNull(lastSms());

        // Picking Movistar opens the normal buy menu, and the SMS goes to Movistar's short code
        // rather than one for the SIM's own carrier.
        host.step("#2245");
        assertEquals(R.layout.layout_sms_buy_menu, SMSModel.currentSlot);
        confirm(host);
        assertEquals("25555", lastSms().getDestinationAddress());
        assertEquals(host.screen(), R.layout.layout_sms_sent_sucess, SMSModel.currentSlot);
    }

    @Test
    public void aCountryPickedInSupportBuysWithTheOperatorPicked() throws Exception {
        // The SIM's country offers no carriers to buy with, so the country is chosen by hand under
        // support.
        Host host = mainMenu("20820", "Bouygues", "fr"); // a country without profiles
        host.step("button_support");
        assertEquals(host.screen(), "Spain", ((TextView) host.find("#5445")).getText().toString());
        host.step("#5445");
        assertEquals(host.screen(), "Movistar", ((TextView) host.find("#2245")).getText().toString());
        host.step("#2245");
        host.step("button_get_the_game_confirmed");
        // The confirmation shows the price of the operator picked, not of the SIM's.
        assertEquals("Get the full game for EUR 3.99.", ((TextView) host.find("textView1")).getText().toString());
        host.step("button_ok");
        host.step("wait:500");
        assertEquals("25555", lastSms().getDestinationAddress());
    }
}
