/*
 * Tests the demo timer through the main menu of MainActivityTest. It advances Robolectric's
 * main-looper clock and checks the exact second at which the demo-ended text appears. It also
 * checks that a stored trial count of zero hides the demo button. DemoUnlock's static pause,
 * resume and launch calls stand in for the engine.
 */
package com.solsatra.android.GloftANPH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.Host;
import host.HostRunner;

/** The demo's rules: its time runs only while the game plays, and no trial left means no demo. */
@RunWith(HostRunner.class)
@Config(qualifiers = "land")
public class SMSModelDemoTest {
    /**
     * Moves the main looper's clock forward by the given time, then lets the host settle so
     * screens started by timers are current.
     */
    static void idle(Host host, Duration time) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        host.settle();
    }

    @Test
    public void demoTimeRunsOnlyWhileTheGamePlays() throws Exception {
        Host host = MainActivityTest.mainMenu(true);
        host.step("button_play_demo");
        // Worked time: 50 s played, then 10 minutes paused that must not count, then 69 s more,
        // giving 119 s with the game still running. One more second, 120 s, ends the demo.
        idle(host, Duration.ofSeconds(50));
        DemoUnlock.PauseDemoTimer();
        idle(host, Duration.ofMinutes(10));
        assertEquals(host.screen(), MainActivity.class, host.activity().getClass());
        DemoUnlock.ResumeDemoTimer();
        idle(host, Duration.ofSeconds(69));
        assertEquals(host.screen(), MainActivity.class, host.activity().getClass());
        idle(host, Duration.ofSeconds(1));
        assertTrue(host.screen(), MainActivityTest.shown(host, "textView_demo_ended"));
    }

    @Test
    public void aSecondDemoGetsItsFullTime() throws Exception {
        Host host = MainActivityTest.mainMenu(true);
        host.step("button_play_demo");
        // The first demo uses 60 s before the engine opens the wrapper.
        idle(host, Duration.ofSeconds(60));
        DemoUnlock.LaunchDemoUnlock(MainActivity.instance); // the engine opens the wrapper over the game
        host.settle();
        MainActivityTest.waitFor(host, "button_play_demo");
        host.step("button_play_demo");
        // The second demo again runs 119 s and ends at 120 s, so the first demo's 60 s are not
        // carried over.
        idle(host, Duration.ofSeconds(119));
        assertEquals(host.screen(), MainActivity.class, host.activity().getClass());
        idle(host, Duration.ofSeconds(1));
        assertTrue(host.screen(), MainActivityTest.shown(host, "textView_demo_ended"));
    }

    @Test
    public void noTrialLeftNoDemo() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("SMSPreferences", 0).edit()
                .putInt("PREFERENCES_DEMO_ATTEMPTS", SMSUtils.encodeInt(0)).commit();
        Host host = MainActivityTest.mainMenu(true);
        // Without trials the demo button is hidden and the trials text shows the no-more-trials
        // string instead.
        assertFalse(host.screen(), MainActivityTest.shown(host, "button_play_demo"));
        assertEquals(host.activity().getString(R.string.MAINTEXT_MAIN_MENU_NO_MORE_TRIALS),
                ((TextView) host.find("text_view_trials_messasge")).getText().toString().trim());
    }
}
