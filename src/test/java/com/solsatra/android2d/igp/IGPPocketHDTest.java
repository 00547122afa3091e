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

        // The promotion's games need the hidden app properties (URL-TEMPLATE-GAME, IGP-VERSION): without
        // them the list stays empty, and once its window has focus the promotion closes to the game.
        InGame.until(host, () -> IGP.isExiting);
        assertTrue(host.screen(), host.activity() instanceof MainActivity);
        assertFalse(IGP.isAvailable());
    }
}
