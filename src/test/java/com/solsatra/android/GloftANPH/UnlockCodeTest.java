package com.solsatra.android.GloftANPH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import host.HostRunner;

/**
 * The unlock-code check the code screen, the reply SMS and the HTTP unlock go through: a message is valid only
 * when it carries the code the program's generator derives from this phone's token.
 */
@RunWith(HostRunner.class)
public class UnlockCodeTest {
    String token;

    @Before
    public void aPhoneWithItsToken() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        UtilsWrapper.setContext(activity);
        com.solsatra.android.GloftANPH.GLUtils.SUtils.setContext(activity);
        com.solsatra.android2d.iap.utils.SUtils.setContext(activity);
        token = SMSUtils.TokenGenerator();
        SMSUtils.setPreference("PREFERENCES_UNIQUE_CODE", token);
    }

    @Test
    public void onlyTheCodeDerivedFromThisPhonesTokenIsValid() {
        String code = SMSUtils.UnlockCodeGenerator(token);
        assertTrue(code, code.matches("[A-Z0-9]{5}"));
        assertEquals(code, SMSUtils.UnlockCodeGenerator(token));
        assertTrue(SMSUtils.validateUnlockCode("Your unlock code: " + code));
        assertTrue(SMSUtils.validateUnlockCode(code));

        // Another phone's token (its first character changed) gives another code, which is not valid here.
        String otherToken = (token.charAt(0) == 'A' ? "B" : "A") + token.substring(1);
        String otherCode = SMSUtils.UnlockCodeGenerator(otherToken);
        assertNotEquals(code, otherCode);
        assertFalse(SMSUtils.validateUnlockCode("Your unlock code: " + otherCode));
        // Neither is a code one character off, the token itself, nor no text.
        assertFalse(SMSUtils.validateUnlockCode(code.substring(0, 4) + (code.charAt(4) == 'A' ? 'B' : 'A')));
        if (!token.equals(code))
            assertFalse(SMSUtils.validateUnlockCode(token));
        assertFalse(SMSUtils.validateUnlockCode(""));
        assertFalse(SMSUtils.validateUnlockCode(null));

        assertFalse(SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED")); // checking unlocks nothing
    }
}
