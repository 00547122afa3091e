/*
 * Reads the demo figures the engine asks for once InGame.start has the demo running: state,
 * remaining time, the trial text and the support text. It then runs the demo timer on the main
 * looper's clock and reads the time again.
 */
package com.solsatra.android.GloftANPH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import host.HostRunner;

@RunWith(HostRunner.class)
@Config(qualifiers = "land")
public class DemoUnlockTest {
    @Test
    public void theEngineReadsTheDemoStateTimeAndTexts() throws Exception {
        InGame.start();

        assertEquals("a locked game plays the limited demo", 1, DemoUnlock.getDemoState());
        // A demo just started reports its full 120 seconds.
        assertEquals(120, DemoUnlock.GetRemainTimeDemo());
        String demoText = DemoUnlock.getDemoText();
        assertTrue(demoText, demoText.contains("120 seconds"));
        assertTrue(demoText, demoText.contains("Demo plays left: " + DemoUnlock.getDemoTrials()));
        assertEquals("For help, contact customer support.", DemoUnlock.getSupportText());

        DemoUnlock.startDemoTimer();
        // idleFor moves the looper's clock on by 30 s, so the timer counts down from 120 to 90;
        // stopDemoTimer then halts it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(90, DemoUnlock.GetRemainTimeDemo());
        DemoUnlock.stopDemoTimer();
    }
}
