package com.solsatra.android2d.iap;

import static org.junit.Assert.assertEquals;

import com.solsatra.android.GloftANPH.InGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import host.HostRunner;

@RunWith(HostRunner.class)
@Config(qualifiers = "land")
public class IAPLibTest {
    @Test
    public void initThenGetFeedEndsAtTheMissingHiddenObjects() throws Exception {
        InGame.start();

        IAPLib.Init();
        IAPLib.GetFeed();

        // the shop's encrypted keys and objects are not shipped: the feed stops at its own error
        assertEquals(11, IAPLib.getResult());
        assertEquals(-22, IAPLib.getError());
    }
}
