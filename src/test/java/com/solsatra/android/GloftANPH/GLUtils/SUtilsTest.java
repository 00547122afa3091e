/*
 * Calls SUtils' static helpers against files under a JUnit temporary folder, with plain
 * Robolectric rather than the host harness. One test writes and reads files through missing
 * folders. Another unzips an archive holding a directory entry, a folder implied only by its file,
 * and an entry pointing above the target. The rest store typed preferences in Bundles keyed by
 * npDataType, npKey and npPrefName, edit a key=value settings file, and classify an LTE-only
 * connection.
 */
package com.solsatra.android.GloftANPH.GLUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

// The file, archive and preference helpers the engine calls.
@RunWith(RobolectricTestRunner.class)
public class SUtilsTest {
    /**
     * A fresh folder per test, deleted afterwards, so paths never collide between tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writeFileCreatesMissingFoldersAndReadFileReadsItBack() {
        // Neither a nor b exists yet, so WriteFile has to create them.
        String path = tmp.getRoot() + "/a/b/save.dat";
        SUtils.WriteFile(path, new byte[] {1, 2, 3});
        assertArrayEquals(new byte[] {1, 2, 3}, SUtils.ReadFileByte(path));
        // A String overwrite of the same path; ReadFile gives the text back.
        SUtils.WriteFile(path, "text");
        assertEquals("text", SUtils.ReadFile(path));
        SUtils.deleteFile(path);
        // After deleteFile the read answers null rather than throwing.
        assertNull(SUtils.ReadFile(path));
    }

    @Test
    public void unzipExtractsTheArchiveAndSkipsEntriesOutsideTheTarget() throws Exception {
        File zip = tmp.newFile("pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // A directory entry with no data, which has to become a folder rather than a file.
            out.putNextEntry(new ZipEntry("dir/"));
            out.putNextEntry(new ZipEntry("dir/data.txt"));
            out.write("inside".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("more/data.txt")); // no entry of its own for the folder
            out.write("listed".getBytes(StandardCharsets.UTF_8));
            // An entry whose name climbs out of the target with ..; its bytes must not appear
            // beside the target folder.
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write("outside".getBytes(StandardCharsets.UTF_8));
        }
        File target = tmp.newFolder("out");

        // The target is passed with a trailing slash; entry names follow it directly.
        assertTrue(SUtils.genericUnzipArchive(zip.getPath(), target.getPath() + "/"));
        assertEquals("inside", new String(Files.readAllBytes(new File(target, "dir/data.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("listed", new String(Files.readAllBytes(new File(target, "more/data.txt").toPath()), StandardCharsets.UTF_8));
        // escaped.txt would land in the temporary root, the parent of out, if the .. were
        // followed.
        assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
        // A missing archive makes the call return false.
        assertFalse(SUtils.genericUnzipArchive(tmp.getRoot() + "/missing.zip", target.getPath() + "/"));
    }

    @Test
    public void nativePreferencesKeepEachTypeAndAnswerTheDefaultOtherwise() {
        // Each pair is a type code and a value of the matching Java type: 0 int, 1 long, 2
        // boolean, 3 String; the checks below choose the matching Bundle put.
        Object[][] values = {{0, 42}, {1, 7L}, {2, true}, {3, "en"}};
        for (Object[] v : values) {
            Bundle set = request((Integer) v[0], "key" + v[0]);
            if (v[1] instanceof Integer) set.putInt("npData", (Integer) v[1]);
            if (v[1] instanceof Long) set.putLong("npData", (Long) v[1]);
            if (v[1] instanceof Boolean) set.putBoolean("npData", (Boolean) v[1]);
            if (v[1] instanceof String) set.putString("npData", (String) v[1]);
            SUtils.nativeSetPreference(set);
            // The get request carries the same type and key, and the value comes back under
            // npResult with its type kept, so the long 7 must equal 7L, not the int 7.
            assertEquals(v[1], SUtils.nativeGetPreference(request((Integer) v[0], "key" + v[0])).get("npResult"));
        }

        // A key never set answers the npDefaultValue carried in the request.
        Bundle missing = request(0, "unset");
        missing.putInt("npDefaultValue", -5);
        assertEquals(-5, SUtils.nativeGetPreference(missing).getInt("npResult"));
    }

    @Test
    public void overriddenSettingUpdateKeepsTheOtherSettings() throws Exception {
        File conf = tmp.newFile("qaTestingConfigs.txt");
        // Three settings, one per line, in the file's key=value form.
        Files.write(conf.toPath(), "SERVER=test\nLANGUAGE_WITH_VOLUME=0\nLOG=1\n".getBytes(StandardCharsets.UTF_8));

        // Replaces an existing value and then appends a new key; the reads below check that SERVER
        // and LOG keep their values through both writes.
        SUtils.setOverriddenSetting(conf.getPath(), "LANGUAGE_WITH_VOLUME", "1");
        SUtils.setOverriddenSetting(conf.getPath(), "NEW", "x");

        assertEquals("1", SUtils.getOverriddenSetting(conf.getPath(), "LANGUAGE_WITH_VOLUME"));
        assertEquals("test", SUtils.getOverriddenSetting(conf.getPath(), "SERVER"));
        assertEquals("1", SUtils.getOverriddenSetting(conf.getPath(), "LOG"));
        assertEquals("x", SUtils.getOverriddenSetting(conf.getPath(), "NEW"));
    }

    @Test
    public void mobileDataAloneIsClassifiedByItsRadio() {
        ConnectivityManager cm = (ConnectivityManager) SUtils.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        // Robolectric's default networks are cleared, so the LTE network added below is the only
        // one and also the active one.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), lte);
        shadowOf(cm).setActiveNetworkInfo(lte);

        // With only mobile data on an LTE radio, the method answers 8.
        assertEquals(8, SUtils.CheckConnectionType());
    }

    /**
     * Builds the three keys every get and set request carries; callers add npData or
     * npDefaultValue as the case needs.
     */
    private static Bundle request(int type, String key) {
        Bundle b = new Bundle();
        b.putInt("npDataType", type);
        b.putString("npKey", key);
        b.putString("npPrefName", "engine");
        return b;
    }
}
