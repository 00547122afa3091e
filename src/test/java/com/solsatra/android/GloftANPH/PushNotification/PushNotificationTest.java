/*
 * Tests the push side of the wrapper through a simulated host and the engine output it captures.
 * It covers registration stored in PN.db and forwarded to the engine, and data messages turned
 * into notifications and engine payloads. It also covers the filters that drop a message, quiet
 * notifications in do-not-disturb, the picture cache with its time log, and PushStorage's message
 * table. PN.db is read back with raw SQL rather than through the code under test. The picture
 * cache directory is shared by all tests and is emptied after each one.
 */
package com.solsatra.android.GloftANPH.PushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsatra.android.GloftANPH.GLUtils.SUtils;
import com.solsatra.android.GloftANPH.InGame;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.EngineOutput;
import host.Host;
import host.HostRunner;
import stubs.StubServer;

@RunWith(HostRunner.class)
@Config(qualifiers = "land")
public class PushNotificationTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Picture cache under the SD folder; pictureCache fills it and clearCache removes it after
     * every test.
     */
    final File cache = new File(SUtils.getSDFolder(), "pn_images");

    @After
    public void clearCache() throws Exception {
        // Without this, one test's cached pictures and Time_log.txt would change the expected
        // counts in the next test.
        delete(cache);
    }

    /** The game starts, the push plugin registers this install: the id goes to the engine and to PN.db. */
    @Test
    public void registration() throws Exception {
        List<Host> started = new ArrayList<>();
        // Runs the block and returns the engine calls made during it as text, searched below for
        // lines of the form engine: Class.method(args).
        String engine = EngineOutput.capture(() -> {
            Host host = InGame.start();
            started.add(host);
            // Registration is awaited by polling PN.db's Endpoint table until it holds exactly one
            // row.
            InGame.until(host, () -> endpoints().size() == 1);
        });
        String[] row = endpoints().get(0);
        assertEquals("GCM", row[0]);
        assertEquals(32, row[1].length());
        // The engine must receive the same 32-character id that was stored, quoted and on a line
        // of its own.
        assertTrue(engine, engine.contains("engine: SimplifiedAndroidUtils.nativeSendRegistrationData(\"" + row[1] + "\")\n"));

        // A new registration of the same transport replaces the row.
        SimplifiedAndroidUtils.setGCMRegistrationId(app, "other-id");
        // Still one row, so a second id for "GCM" overwrites the first instead of adding a row.
        assertEquals(1, endpoints().size());
        assertEquals("other-id", endpoints().get(0)[1]);
    }

    /** A data message in the game: a notification that opens the game with the message, and the payload to the engine. */
    @Test
    public void dataMessage() throws Exception {
        Host host = InGame.start();
        // A push step is a list of key=value pairs split by ';'. Here reply_to=42 comes back later
        // as the friend_id extra of the intent that opens the game.
        String engine = EngineOutput.capture(() -> host.step("push:title=Race day;body=A new cup is open;type=play;reply_to=42"));
        Notification n = single(host);
        assertEquals("Race day", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("A new cup is open", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("GL_Channel", n.getChannelId());
        // All defaults (sound, vibration, light) when nothing quiets the phone; the doNotDisturb
        // test expects 0 instead.
        assertEquals(Notification.DEFAULT_ALL, n.defaults);
        assertTrue(engine, engine.contains("engine: SimplifiedAndroidUtils.nativeSendPNData(\""));
        // The payload reaches the engine as JSON with every value a string, so 42 arrives as "42".
        assertTrue(engine, engine.contains("\"body\":\"A new cup is open\"") && engine.contains("\"reply_to\":\"42\""));

        host.perform("notification:open");
        Intent opened = shadowOf(app).peekNextStartedActivity();
        // Opening the notification starts the package's own launch activity, carrying the message
        // fields as string extras.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), opened.getComponent());
        assertEquals("42", opened.getStringExtra("friend_id"));
        assertEquals("A new cup is open", opened.getStringExtra("body"));
    }

    /** Which messages show: none while pushes are off, none of a blocked type, a subject from the title or the app. */
    @Test
    public void messagesShownOrDropped() throws Exception {
        // A bare Host with no game started, so these messages are handled with the game not
        // running.
        Host host = new Host();
        SUtils.setPreference(app, "pn_enabled", false, Prefs.FILE);
        host.step("push:body=Not shown");
        assertTrue(host.notifications().isEmpty());

        SUtils.setPreference(app, "pn_enabled", true, Prefs.FILE);
        SUtils.setPreference(app, "block_gift", true, Prefs.FILE);
        host.step("push:body=A gift;type=gift");
        // The gift is dropped by block_gift, and the title-only message for lacking a body, so
        // neither posts anything.
        host.step("push:title=No body");
        assertTrue(host.notifications().isEmpty());

        host.step("push:body=A new car");
        // With no title in the message, the notification's title is expected to be "Game".
        assertEquals("Game", single(host).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    /** In the phone's do-not-disturb time a notification comes without sound, vibration or light. */
    @Test
    public void doNotDisturb() throws Exception {
        Host host = new Host();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Robolectric, like Android, refuses setInterruptionFilter unless notification policy
        // access is granted, so access is granted first.
        shadowOf(manager).setNotificationPolicyAccessGranted(true);
        manager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY);
        host.step("push:body=Quiet;sound=horn");
        // Defaults are 0 even though the message asked for a sound.
        assertEquals(0, single(host).defaults);
    }

    /** A picture message: the picture comes from its URL into the cache, expired and surplus pictures go first. */
    @Test
    public void pictureCache() throws Exception {
        // The stub server answers the localhost picture URL used below.
        StubServer.start();
        long now = System.currentTimeMillis();
        StringBuilder log = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            // one 8 days old, fifteen of the last hours
            long time = i == 0 ? now - 8L * 24 * 3600 * 1000 : now - (20 - i) * 3600 * 1000L;
            new File(cache, "old" + i).mkdirs();
            Files.write(new File(cache, "old" + i + "/image.jpg").toPath(), new byte[] {1});
            log.append(time).append(",old").append(i).append('\n');
        }
        // Each line of the log reads time,directory, in the order written, oldest of the recent
        // entries first after the expired one.
        Files.write(new File(cache, "Time_log.txt").toPath(), log.toString().getBytes());

        Host host = new Host();
        host.step("push:body=See the new car;image=http://localhost/pn/cup.png");
        assertTrue(single(host).extras.getString(Notification.EXTRA_TEMPLATE).endsWith("BigPictureStyle"));
        // The cache directory of a picture is the hexadecimal form of its URL's String.hashCode.
        String asset = Integer.toHexString("http://localhost/pn/cup.png".hashCode());
        assertTrue(new File(cache, asset + "/image.jpg").isFile());
        // the expired one and the oldest of the fifteen left, so that the new one makes fifteen
        assertFalse(new File(cache, "old0").exists());
        assertFalse(new File(cache, "old1").exists());
        assertTrue(new File(cache, "old2").exists());
        List<String> lines = Files.readAllLines(new File(cache, "Time_log.txt").toPath());
        // 16 entries, less the expired old0 and the oldest recent old1, plus the new picture,
        // gives 15 lines, with the new one last.
        assertEquals(15, lines.size());
        assertTrue(lines.get(14).endsWith("," + asset));
    }

    /** PN.db's messages: inserted, then deleted by their group. */
    @Test
    public void messageStore() {
        PushStorage storage = new PushStorage(app);
        // The database is opened before any insert.
        storage.open();
        for (String group : new String[] {"daily", "daily", "event"}) {
            ContentValues values = new ContentValues();
            for (String column : new String[] {"pn_alarm_id", "creation_time", "schedule_time", "type", "message_content"})
                values.put(column, "1");
            values.put("message_group", group);
            storage.insertMessage(values);
        }
        // Deletes both rows whose message_group is "daily", leaving the single "event" row.
        storage.deleteMessages("message_group", "daily");
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("PN.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("select message_group from Message", null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("event", cursor.getString(0));
        }
    }

    /**
     * Fails unless exactly one notification was posted, then returns it.
     */
    Notification single(Host host) {
        List<Notification> posted = host.notifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    /**
     * Returns (transport, registration id) pairs from PN.db's Endpoint table. When the file
     * doesn't exist, or the query throws because the table isn't there yet, it returns an empty
     * list, so polling callers can simply retry.
     */
    List<String[]> endpoints() {
        List<String[]> rows = new ArrayList<>();
        File file = app.getDatabasePath("PN.db");
        if (!file.exists())
            return rows;
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("select transport, registration_id from Endpoint", null)) {
            while (cursor.moveToNext())
                rows.add(new String[] {cursor.getString(0), cursor.getString(1)});
        } catch (Exception e) {
            // not created yet
        }
        return rows;
    }

    /**
     * Deletes depth-first, since File.delete fails on a non-empty directory. listFiles returns
     * null for plain files and missing paths, so those go straight to delete.
     */
    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                delete(child);
        file.delete();
    }
}
