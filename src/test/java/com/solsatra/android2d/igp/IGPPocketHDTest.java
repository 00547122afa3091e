package com.solsatra.android2d.igp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GloftANPH.InGame;
import com.solsatra.android.GloftANPH.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import host.Host;
import host.HostRunner;

@RunWith(HostRunner.class)
@Config(qualifiers = "land")
public class IGPPocketHDTest {
    @Test
    public void launchOpensThePromotionWhichReturnsToTheGameWithoutGames() throws Exception {
        Host host = InGame.start();

        IGPPocketHD.launchIGP(0);
        InGame.until(host, () -> host.activity() instanceof IGP);
        assertTrue(host.screen(), host.find("igp_list_view").isShown());

        // The promotion's games need the hidden app properties (URL-TEMPLATE-GAME, IGP-VERSION): without
        // them the list stays empty, and once the window has focus the promotion closes to the game.
        assertFalse(IGP.isAvailable());
        host.front().controller.windowFocusChanged(true);
        host.settle();
        assertTrue(host.screen(), host.activity() instanceof MainActivity);
    }
}
