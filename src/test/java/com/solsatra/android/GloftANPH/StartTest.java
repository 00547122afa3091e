package com.solsatra.android.GloftANPH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import app.iap.SMSProfileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import host.Host;
import host.HostRunner;
import host.Phone;
import stubs.StubServer;

/**
 * The wrapper's start-up on a listed phone with a T-Mobile SIM: splash, loading while the profile comes from
 * the profile server, the language screen of a first launch, then the main menu with the demo time and trials,
 * and its help and legal screens.
 */
@RunWith(HostRunner.class)
@Config(qualifiers = "land")
public class StartTest {
    /** A listed phone with the SIM, whose user has granted the SMS and phone permissions before. */
    static Host startOnListedPhone(String operator, String name, String iso) throws Exception {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G991B");
        Phone.insertSim(operator, name, iso);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SEND_SMS",
                "android.permission.READ_PHONE_STATE");
        Host host = new Host();
        host.launch();
        host.step("button_positive");
        return host;
    }

    /**
     * Lets time pass until the wrapper shows the main menu, choosing the language when the first launch asks
     * for it; true if the loading screen showed on the way.
     */
    static boolean waitForMainMenu(Host host) throws Exception {
        assertEquals(R.layout.layout_solsatralogo, SMSModel.currentSlot);
        boolean loadingShown = false;
        for (int i = 0; i < 100 && SMSModel.currentSlot != R.layout.layout_main_menu; i++) {
            host.step(SMSModel.currentSlot == R.layout.layout_language_selection ? "#912873" : "wait:100");
            loadingShown |= SMSModel.currentSlot == R.layout.layout_loading;
        }
        assertEquals(R.layout.layout_main_menu, SMSModel.currentSlot);
        String trials = ((TextView) host.find("text_view_trials_messasge")).getText().toString();
        assertTrue(trials, trials.contains("120") && trials.contains("3"));
        return loadingShown;
    }

    @Before
    public void serverUp() throws Exception {
        StubServer.start();
    }

    @Test
    public void theServersProfileLoadsBehindSplashAndLoadingAndTheMenuLeadsToHelpAndLegalAndBack() throws Exception {
        Host host = startOnListedPhone("310260", "T-Mobile", "us");
        assertTrue(waitForMainMenu(host));
        assertEquals("en", SMSUtils.getPreferenceString("PREFERENCES_SELECTED_LANGUAGE"));
        SMSProfileManager profiles = SMSModel.getSMSProfileManagerFormCurrentSlot();
        assertTrue(profiles.loadProfilesSuccess);
        assertEquals("100", profiles.getCurrentProfile().getProperty(0));
        assertNull(profiles.getProfileById("200")); // the data files' other carriers stay out

        host.step("button_support");
        assertEquals(R.layout.layout_help, SMSModel.currentSlot);
        host.step("button_legal");
        assertEquals(R.layout.layout_legal, SMSModel.currentSlot);
        host.step("back");
        assertEquals(R.layout.layout_sms_buy_menu, SMSModel.currentSlot);
        host.step("back");
        assertEquals(R.layout.layout_main_menu, SMSModel.currentSlot);
        host.step("button_support");
        host.step("sk_back_button");
        assertEquals(R.layout.layout_main_menu, SMSModel.currentSlot);
    }
}
