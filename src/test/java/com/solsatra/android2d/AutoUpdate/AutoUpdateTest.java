/*
 * Runs the engine's update check against a local server that answers according to the game
 * parameter, then reads the status, link and size that AutoUpdate stores. check() resets the
 * timestamp that throttles checks and stores -99 as the download size. It then waits until some
 * other size appears, which shows that the asynchronous reply has been handled. The tests run
 * checks one after another and read static fields of AutoUpdate, so each check has to reset that
 * state first.
 */
package com.solsatra.android2d.AutoUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GloftANPH.AndroidLayerUtils;
import com.solsatra.android.GloftANPH.InGame;
import com.solsatra.android.wrapper.Utils;

import app.update.dialog.DownloadPaths;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import host.Host;
import host.HostRunner;

@RunWith(HostRunner.class)
@Config(qualifiers = "land")
public class AutoUpdateTest {
    static final String LINK = "https://redirect.example/update/game.apk";

    /** The engine's check URL (the hidden URL-UPDATE) pointed at the stand-in, which answers per game. */
    static void check(Host host, String game) throws Exception {
        // Without this reset, a second check in the same test would fall inside the skip window
        // that the second test shows, and it would never reach the server.
        AutoUpdate.lastCheckTime = 0;
        // -99 works as a marker: no reply stores it, so a change means the check finished.
        Utils.setPreference("PREFERENCE_DOWNLOAD_SIZE", -99, "AUTOUPDATE");
        AndroidLayerUtils.CheckVersionUpdateStatus("https://redirect.example/update/check.php?game=" + game
                + "&lvl=0&igpcode=0&ver=0&country=SIM_COUNTRY_ISO&operator=SIM_OPERATOR&end=1");
        InGame.until(host, () -> AutoUpdate.loadDownloadSize() != -99);
    }

    @Test
    public void theEngineChecksForAnUpdateAndGetsTheLinkAndSize() throws Exception {
        Host host = InGame.start();

        check(host, "OUTDATED");

        assertEquals(1, AutoUpdate.updateStatus);
        assertTrue(AndroidLayerUtils.isNewVersionAvailableOnShop());
        assertEquals(LINK, AutoUpdate.loadDownloadLink());
        // The expected size is the length of the file the local server serves for the link.
        long size = new File("stubs/server/data/files/redirect.example/update/game.apk").length();
        assertEquals(size, AutoUpdate.loadDownloadSize());

        // the download goes to the file the check clears, the system installer takes it and the game closes
        AndroidLayerUtils.startDownloadGame();
        // Once the system installer takes the apk, the game finishes its activities, so Host
        // empties its stack and activity() becomes null.
        InGame.until(host, () -> host.activity() == null);
        File[] downloads = new File(DownloadPaths.path).listFiles();
        // Exactly one file means the earlier contents were cleared and only this download is left.
        assertEquals(1, downloads.length);
        assertEquals(size, downloads[0].length());
    }

    @Test
    public void theReplyDecidesTheStatusAndAQuickSecondCheckIsSkipped() throws Exception {
        Host host = InGame.start();

        check(host, "CURRENT"); // "0"
        assertEquals(0, AutoUpdate.updateStatus);
        assertFalse(AndroidLayerUtils.isNewVersionAvailableOnShop());

        check(host, "UNKNOWN"); // no reply from the server
        assertEquals(-1, AutoUpdate.updateStatus);
        assertFalse(AndroidLayerUtils.isNewVersionAvailableOnShop());

        // within 20 seconds of the last check nothing is asked
        AndroidLayerUtils.CheckVersionUpdateStatus("https://redirect.example/update/check.php?game=OUTDATED&lvl=0&igpcode=0&ver=0&end=1");
        // Game OUTDATED would set the status to 1, so an unchanged -1 shows that no request was
        // made.
        host.step("wait:1000");
        assertEquals(-1, AutoUpdate.updateStatus);
        assertFalse(AndroidLayerUtils.isNewVersionAvailableOnShop());
    }
}
