/*
 * Buys by SMS on a listed phone, returns to the main menu and types in the code that
 * UnlockTest.validCode gives for this phone. Confirming it must reach the unlocked layout, mark
 * the game unlocked and start an activity whose IS_FULL extra is "full".
 */
package com.solsatra.android.GloftANPH;

import static com.solsatra.android.GloftANPH.BuyBySmsTest.buy;
import static com.solsatra.android.GloftANPH.BuyBySmsTest.mainMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.Host;
import host.HostRunner;

/** The code screen after buying by SMS: the code derived from this phone's token unlocks the game. */
@RunWith(HostRunner.class)
@Config(qualifiers = "land")
public class CodeEntryUnlockTest {
    @Test
    public void thePhonesCodeTypedOnTheCodeScreenUnlocks() throws Exception {
        Host host = mainMenu("310260", "T-Mobile", "us");
        buy(host);
        for (String step : new String[] {"button_main_menu", "button_insert_code", "type:editText_input_code=" + UnlockTest.validCode()})
            host.step(step);
        host.perform("button_confirm_code");
        // The main looper is idled after the press, so work the confirmation posts has run before
        // the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(R.layout.layout_unlocked, SMSModel.currentSlot);
        assertTrue(UnlockTest.unlocked());
        // getNextStartedActivity takes the intent from the application shadow's record of started
        // activities.
        assertEquals("full", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("IS_FULL"));
    }
}
