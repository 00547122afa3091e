/*
 * Tests the promotion launched from the running game and the freemium download helpers, which are
 * called directly against a local server. The download tests set static fields of
 * IGPDownloadFreemium (the query or the storage path) before calling it, because the helpers read
 * their input from those fields. The notice test needs no running game, only a bare activity.
 */
package com.solsatra.android2d.igp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solsatra.android.GloftANPH.InGame;
import com.solsatra.android.GloftANPH.MainActivity;
import com.solsatra.android.GloftANPH.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import host.Host;
import host.HostRunner;
import stubs.StubServer;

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
        // MainActivity at the front again means the promotion's activity finished and Host.settle
        // popped it off the stack.
        assertTrue(host.screen(), host.activity() instanceof MainActivity);
        assertFalse(IGP.isAvailable());
    }

    @Test
    public void aDownloadLinkRequestThatTheServerRefusesFindsNoLink() throws Exception {
        // Starts the local server that answers the helpers' HTTP requests.
        StubServer.start();
        // The helper reads this static query when it builds its request, so the query must be set
        // before the call.
        IGPDownloadFreemium.downloadRequestQuery = "b=getfreedownloadlinkdigp|1|0|0";
        assertTrue(IGPDownloadFreemium.getDownloadLinkResult());
        // A true result also stores the link in the static downloadUrl.
        assertEquals("http://iap.shop.example/freemium/apk/game.apk", IGPDownloadFreemium.downloadUrl);

        // the stand-in answers 404 to a request it does not know: no link, not the last one
        IGPDownloadFreemium.downloadRequestQuery = "b=unknown";
        assertFalse(IGPDownloadFreemium.getDownloadLinkResult());
    }

    @Test
    public void aDownloadReplacesTheFileThatAnEarlierAttemptLeft() throws Exception {
        StubServer.start();
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // Gives the directory 1000 total, free and available blocks, so StatFs queries on it
        // report space.
        ShadowStatFs.registerStats(dir, 1000, 1000, 1000);
        IGPDownloadFreemium.storagePath = dir.getPath();
        File apk = new File(dir, "game.apk");
        // Three bytes stand for a partial file left by an earlier attempt.
        Files.write(apk.toPath(), new byte[] {1, 2, 3});

        // Calling doInBackground directly runs the download synchronously on the test thread, with
        // no executor.
        new DownloadFiles(dir.getPath(), "game.apk", null).doInBackground(new Object[] {"http://iap.shop.example/freemium/apk/game.apk"});

        byte[] served = Files.readAllBytes(new File("stubs/server/data/files/iap.shop.example/freemium/apk/game.apk").toPath());
        // Byte-for-byte equality shows the old bytes were neither kept nor appended to.
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void theNoGameNoticeShowsOnItsActivity() {
        // setup() brings a plain activity to the resumed state, so the dialog has a window to show
        // in.
        IGPNoGameNotify notice = new IGPNoGameNotify(Robolectric.buildActivity(Activity.class).setup().get());
        notice.show();
        assertTrue(notice.isShowing());
        assertNotNull(notice.findViewById(R.id.negativeButton));
    }
}
