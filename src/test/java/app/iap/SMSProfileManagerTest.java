package app.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GloftANPH.SMSModel;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.HostRunner;

/** Which profile a SIM gets: by its operator's MCC and MNC, and none for an operator the profiles don't name. */
@RunWith(HostRunner.class)
public class SMSProfileManagerTest {
    @Test
    public void aProfileMatchesTheSimsMccAndMncOnlyAndAnUnknownOperatorMatchesNone() {
        assertTrue(SMSModel.checkMCCMNC("T-Mobile[310260]", "310", "260"));
        assertFalse(SMSModel.checkMCCMNC("T-Mobile[310260]", "214", "07"));
        assertFalse(SMSModel.checkMCCMNC("T-Mobile[310260]", "311", "260")); // same MNC, other country
        assertTrue(SMSModel.checkMCCMNC("Movistar<05|07>", "214", "07")); // angle brackets list MNCs alone
        assertFalse(SMSModel.checkMCCMNC("Movistar<05|07>", "214", "01"));
        assertFalse(SMSModel.checkMCCMNC("T-Mobile[310260]", "310", "")); // no SIM operator
    }

    @Test
    public void theProfileMapGivesTheStandardAndPromoIdsOfTheSimsOperatorAndNoneForAnUnknownOne() {
        SMSProfileManager manager = new SMSProfileManager();
        assertFalse(manager.loadProfilesMapFromData());
        assertEquals("100", manager.findProfile("310", "260", 0));
        assertEquals("101", manager.findProfile("310", "260", 1));
        assertEquals("200", manager.findProfile("214", "07", 0));
        assertEquals("300", manager.findProfile("214", "01", 0));
        assertNull(manager.findProfile("214", "03", 0)); // a country with profiles, an operator without
        assertNull(manager.findProfile("208", "01", 0)); // a country without profiles
    }
}
