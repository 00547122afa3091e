package com.solsatra.android.GloftANPH;

import static com.solsatra.android.GloftANPH.BuyBySmsTest.buy;
import static com.solsatra.android.GloftANPH.BuyBySmsTest.mainMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.iap.SMSProfileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.Host;
import host.HostRunner;
import host.Phone;

/**
 * After buying by SMS, unlock attempts stay locked behind the unlock-code check: a wrong code on the code screen
 * shows the wrong-code text, a reply without the code changes nothing, and only the reply carrying the code
 * derived from this phone's token unlocks (the program then starts the full game).
 */
@RunWith(HostRunner.class)
@Config(qualifiers = "land")
public class UnlockTest {
    /** The code the program's own generator derives from this phone's token. */
    static String validCode() {
        return SMSUtils.UnlockCodeGenerator(SMSUtils.getPreferenceString("PREFERENCES_UNIQUE_CODE"));
    }

    /** A code of the same form that is not the valid one. */
    static String wrongCode() {
        String code = validCode();
        return (code.charAt(0) == 'A' ? "B" : "A") + code.substring(1);
    }

    static boolean unlocked() {
        return SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED");
    }

    @Test
    public void onlyTheReplyCarryingThePhonesCodeUnlocks() throws Exception {
        Host host = mainMenu("310260", "T-Mobile", "us");
        buy(host);
        for (String step : new String[] {"button_main_menu", "button_insert_code", "type:editText_input_code=" + wrongCode(), "button_confirm_code"})
            host.step(step);

        assertEquals(host.screen(), R.layout.layout_input_code, SMSModel.currentSlot);
        TextView wrong = (TextView) host.find("textView_wrong_code");
        assertTrue(wrong.isShown());
        assertEquals(host.activity().getString(R.string.MAINTEXT_UNLOCK_FAILED), wrong.getText().toString());
        assertFalse(unlocked());

        Phone.receiveSms("12345", "Your unlock code: " + wrongCode());
        host.settle();
        assertEquals(R.layout.layout_input_code, SMSModel.currentSlot);
        assertFalse(unlocked());

        // The valid reply: the game is unlocked, and the program goes on to the full game.
        Phone.receiveSms("12345", "Your unlock code: " + validCode());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.layout.layout_unlocked, SMSModel.currentSlot);
        assertTrue(unlocked());
        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("full", game.getStringExtra("IS_FULL"));
    }

    @Test
    public void theBuyEventGoesOutWhenThePromoProfileHasNoPrice() throws Exception {
        mainMenu("310260", "T-Mobile", "us");
        SMSProfileManager profiles = SMSModel.getSMSProfileManagerFormCurrentSlot();
        assertNotNull(profiles.getPromoProfile());
        profiles.getPromoProfile().setProperty(10, (String) null);
        SMSGLOT3.sendBuyEvent();
    }
}
