/*
 * Runs the launcher twice in one test to check that the disclaimer's answer outlives a launch.
 * Agreeing replaces the disclaimer with Start, so a second Host opens on Start directly.
 * Disagreeing finishes it and stores nothing, so the next launch shows the disclaimer again.
 */
package com.solsatra.android.GloftANPH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.Host;
import host.HostRunner;

/** The launcher's disclaimer: shown on the first launch only; agree starts the wrapper, disagree closes. */
@RunWith(HostRunner.class)
@Config(qualifiers = "land")
public class ActivityPopupDisclaimerAgreementTest {
    @Before
    public void permissionsGranted() {
        // Granted on the application shadow before each test, so checks for these two permissions
        // pass from the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SEND_SMS",
                "android.permission.READ_PHONE_STATE");
    }

    @Test
    public void firstLaunchShowsItAgreeStartsTheWrapperAndALaterLaunchSkipsIt() throws Exception {
        Host first = new Host();
        first.launch();
        assertTrue(first.activity() instanceof ActivityPopupDisclaimerAgreement);
        assertNotNull(first.find("button_positive"));

        // Agreeing must leave exactly one activity: the disclaimer is gone from the stack and
        // Start is on top.
        first.step("button_positive");
        assertEquals(1, first.stack.size());
        assertTrue(first.activity() instanceof Start);

        // A second Host in the same test sees the agreement the first stored, so it opens on Start
        // with nothing above it.
        Host later = new Host();
        later.launch();
        assertEquals(1, later.stack.size());
        assertTrue(later.activity() instanceof Start);
    }

    @Test
    public void disagreeCloses() throws Exception {
        Host host = new Host();
        host.launch();
        host.step("button_negative");
        // A null activity means nothing is left on the stack after disagreeing.
        assertNull(host.activity());

        // Disagreeing stored no agreement, so a new launch shows the disclaimer again.
        Host again = new Host();
        again.launch();
        assertTrue(again.activity() instanceof ActivityPopupDisclaimerAgreement);
    }
}
