/*
 * Checks the calls the engine makes on SMS in a running game: the buy text and bare price from the
 * promo profile, and the legal text opened on the Start activity that back leaves for
 * MainActivity.
 */
package com.solsatra.android.GloftANPH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import host.Host;
import host.HostRunner;

@RunWith(HostRunner.class)
@Config(qualifiers = "land")
public class SMSTest {
    @Test
    public void theEngineReadsThePriceAndOpensTheLegalText() throws Exception {
        Host host = InGame.start();

        // The TnB build: a purchase the game opens shows the carrier's promo price.
        String buyText = SMS.getPriceIGP("page", "game");
        // The buy text starts with the price sentence and continues after a " | " separator.
        assertTrue(buyText, buyText.startsWith("Get the full game for USD 2.99. | "));
        // The price text is the currency and amount alone, here for "en".
        assertEquals("USD 2.99", SMS.getPriceTextIGP("page", "game", "en"));

        SMS.getLegalIGP("game");
        // Settling lets the Start activity opened by getLegalIGP become current.
        host.settle();
        assertTrue(host.activity() instanceof Start);
        assertEquals("Buy the full game for USD 2.99, charged by one SMS.",
                ((TextView) host.find("textView_legal_text")).getText().toString());
        host.step("back");
        assertTrue(host.screen(), host.activity() instanceof MainActivity);
    }
}
