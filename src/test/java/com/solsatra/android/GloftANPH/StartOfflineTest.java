/*
 * Stops the stub profile server, then runs the normal listed-phone start. It checks that the main
 * menu still comes up, with the profiles loaded from the data files instead of the server.
 */
package com.solsatra.android.GloftANPH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.iap.SMSProfileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import host.Host;
import host.HostRunner;
import stubs.StubServer;

/** The wrapper's start-up while the profile server is unreachable. */
@RunWith(HostRunner.class)
@Config(qualifiers = "land")
public class StartOfflineTest {
    @Test
    public void withTheServerUnreachableTheProfilesComeFromTheDataFiles() throws Exception {
        // The server is stopped before the start, so every profile request made during start-up
        // fails.
        StubServer.stop();
        Host host = StartTest.startOnListedPhone("310260", "T-Mobile", "us");
        assertTrue(StartTest.waitForMainMenu(host));
        SMSProfileManager profiles = SMSModel.getSMSProfileManagerFormCurrentSlot();
        // The failed server load is recorded, yet the current profile still has id "100".
        assertFalse(profiles.loadProfilesSuccess);
        assertEquals("100", profiles.getCurrentProfile().getProperty(0));
        // The data files also supply other profiles, such as id "300".
        assertNotNull(profiles.getProfileById("300"));
    }
}
