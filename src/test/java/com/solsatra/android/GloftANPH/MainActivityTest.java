/*
 * Drives the game activity from a first launch. mainMenu walks the disclaimer, the phone
 * permission prompt and the language choice to the wrapper's main menu, and each test then plays
 * the demo and checks what reaches the engine. EngineOutput.capture collects the lines the engine
 * and the plugins write on stdout, so each expected string lists the calls in order. The tests
 * cover touch, back, thermal, memory and call events, permission requests from an engine thread,
 * plugin pause and resume order, a Wi-Fi scan result and the end of the demo's time.
 */
package com.solsatra.android.GloftANPH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.solsatra.android.GloftANPH.PackageUtils.PluginSystem.Plugin;
import com.solsatra.android.GloftANPH.PackageUtils.WifiInfoPlugin;
import com.solsatra.android.wrapper.Utils;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSurfaceView;

import host.EngineOutput;
import host.Host;
import host.HostRunner;
import host.Phone;
import stubs.StubServer;

@RunWith(HostRunner.class)
@Config(qualifiers = "land")
public class MainActivityTest {
    /** A first launch on a listed phone with a SIM, up to the wrapper's main menu. */
    static Host mainMenu(boolean allowPhone) throws Exception {
        // Everything the launch reads is set up first: the server, the device maker and model, and
        // a SIM.
        StubServer.start();
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G991B");
        Phone.insertSim();
        Host host = new Host();
        host.launch();
        // Agrees to the disclaimer, then waits for the dialog whose button1 leads to the phone
        // permission prompt.
        host.step("button_positive");
        waitFor(host, "button1");
        host.step("button1");
        // A denial leaves one more dialog to dismiss with button1; allowing leaves none.
        host.step(allowPhone ? "allow" : "deny");
        if (!allowPhone)
            host.step("button1");
        waitFor(host, "#912873"); // the first launch asks for the language
        host.step("#912873");
        // The trials text appears once the main menu is ready.
        waitFor(host, "text_view_trials_messasge");
        return host;
    }

    /** Real time passes (the profiles load on the program's own threads) until the view shows. */
    static void waitFor(Host host, String id) throws Exception {
        // Uses InGame.until, so a view that never shows fails after about 10 s with the screen
        // dump.
        InGame.until(host, () -> shown(host, id));
    }

    static boolean shown(Host host, String id) {
        View view = host.find(id);
        // A view that is missing or hidden counts as not shown.
        return view != null && view.isShown();
    }

    static void touch(Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and the meta state is 0; the event goes
        // through the activity's own dispatch, as a touch on the screen would.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void playDemo() throws Exception {
        Host host = mainMenu(true);
        // A fresh install starts with 3 demo plays; starting one leaves 2.
        assertEquals(3, DemoUnlock.getDemoTrials());
        String engine = EngineOutput.capture(() -> host.step("button_play_demo"));
        MainActivity game = (MainActivity) host.activity();
        assertEquals("demo", game.getIntent().getStringExtra("IS_DEMO"));
        assertTrue(engine, engine.contains("engine: JNIBridge.NativeInit()\n"));
        assertTrue(engine, engine.endsWith("engine: JNIBridge.NativeSurfaceChanged(null, 470, 320)\n")); // the game view shows
        assertEquals(2, DemoUnlock.getDemoTrials());

        engine = EngineOutput.capture(() -> {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(game.surfaceView).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks())
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920); // portrait: not passed on
            touch(game, MotionEvent.ACTION_DOWN, 100, 200);
            touch(game, MotionEvent.ACTION_MOVE, 150, 220);
            touch(game, MotionEvent.ACTION_UP, 150, 220);
            host.step("back");
            host.step("thermal:" + PowerManager.THERMAL_STATUS_SEVERE);
            game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
            host.step("ring");
            host.step("hangup");
        });
        // Touches reach the engine as 0, 1 and 2 for down, move and up, which is not MotionEvent's
        // own numbering. Back arrives as key 4 pressed and then released, the severe thermal
        // status as 3, and TRIM_MEMORY_RUNNING_LOW as 10.
        assertEquals("engine: JNIBridge.NativeOnTouch(0, 100, 200, 0)\n"
                + "engine: JNIBridge.NativeOnTouch(1, 150, 220, 0)\n"
                + "engine: JNIBridge.NativeOnTouch(2, 150, 220, 0)\n"
                + "engine: JNIBridge.NativeKeyAction(4, true)\n"
                + "engine: JNIBridge.NativeKeyAction(4, false)\n"
                + "engine: JNIBridge.NativeOnThermalStatusChanged(3)\n"
                + "engine: JNIBridge.NotifyTrimMemory(10)\n"
                + "engine: AndroidUtils.onPause()\n" // the call pauses the game, and it resumes
                + "engine: AndroidUtils.onResume()\n", engine);

        // Moves the looper's clock past the demo's 120 seconds; the demo ends, Start shows its
        // ended message, and the trial count stays at 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        host.settle();
        assertEquals(Start.class, host.activity().getClass());
        assertTrue(host.screen(), shown(host, "textView_demo_ended"));
        assertEquals(2, DemoUnlock.getDemoTrials());
    }

    @Test
    public void aCallPausesTheGameUntilItEndsAndLeavesAPausedGameAsItIs() throws Exception {
        Host host = InGame.start();
        // A ring pauses the engine and a hangup resumes it, one line each.
        assertEquals("engine: AndroidUtils.onPause()\n", EngineOutput.capture(() -> host.step("ring")));
        assertEquals("engine: AndroidUtils.onResume()\n", EngineOutput.capture(() -> host.step("hangup")));

        // Pauses the front activity through its controller without stopping it; a ring and hangup
        // then write no engine lines, so a game already paused is not resumed by the hangup.
        host.front().controller.pause(); // another screen over the game, which stays started
        assertEquals("", EngineOutput.capture(() -> {
            host.step("ring");
            host.step("hangup");
        }));
    }

    @Test
    public void permissionAskedByTheEngine() throws Exception {
        Host host = mainMenu(true);
        host.step("button_play_demo");
        MainActivity game = (MainActivity) host.activity();
        // The request runs on its own thread as the engine's would, because the call stays blocked
        // until the user answers.
        Thread engine = new Thread(() -> Utils.checkAndRequestPermission(Manifest.permission.ACCESS_COARSE_LOCATION, MainActivity.getActivityContext()));
        engine.start();
        // Waits up to 100 steps of 50 ms for GamePermission to come to the front.
        for (int i = 0; i < 100 && !(host.activity() instanceof GamePermission); i++)
            host.step("wait:50");
        assertEquals(GamePermission.class, host.activity().getClass());
        assertTrue(engine.isAlive());

        // button1 on the explanation, then allow on the system prompt; the game returns to the
        // front and the engine thread must end within 2 s, with no request left pending.
        host.step("button1");
        host.step("allow");
        assertEquals(game, host.activity());
        engine.join(2000);
        assertFalse(Utils.permissionRequestPending);
        assertFalse(engine.isAlive());
        // 0 is PackageManager.PERMISSION_GRANTED.
        assertTrue(game.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == 0);
    }

    @Test
    public void aPermissionRefusedForGoodWaitsForTheAnswerToItsMessage() throws Exception {
        Host host = mainMenu(true);
        host.step("button_play_demo");
        // The engine asks; the user reads the explanation, refuses, and continues without it.
        for (String step : new String[] {"thread:PermissionPlugin.requestMicrophonePermission(true)", "button1",
                "wait:600", "deny", "wait:600", "button2", "wait:600"})
            host.step(step);
        // lastReturn holds what the thread call returned; it is 0 once the user refuses and
        // dismisses the follow-up with button2.
        assertEquals(0, host.lastReturn);

        // Cleared, so the next checks can tell whether the second request has returned yet.
        host.lastReturn = null;
        host.step("thread:PermissionPlugin.requestMicrophonePermission(true)");
        host.step("wait:600");
        assertTrue(host.screen(), host.dialog() != null);
        // After the refusal, a second request shows a dialog and keeps the thread waiting; it
        // returns 0 only once button2 is pressed.
        assertEquals(null, host.lastReturn); // the engine waits while the message shows
        host.step("button2");
        host.step("wait:600");
        assertEquals(0, host.lastReturn);
    }

    /** A plugin that writes each call on the process's stdout, where the engine's lines go. */
    static class Recorder implements Plugin {
        /**
         * Printed before each call, so the lines of two Recorders can be told apart.
         */
        final String name;

        Recorder(String name) {
            this.name = name;
        }

        void say(String call) {
            try {
                // Writes through the stdout file descriptor, the stream EngineOutput.capture
                // collects with the engine's lines.
                new FileOutputStream(FileDescriptor.out).write(("plugin " + name + ": " + call + "\n").getBytes());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * attach and onActivityResult write nothing; only pause and resume calls are recorded.
         */
        public void attach(Activity activity, ViewGroup view) { }
        public void onPause() { say("onPause"); }
        public void onPostPause() { say("onPostPause"); }
        public void onPreResume() { say("onPreResume"); }
        public void onResume() { say("onResume"); }
        public void onPostResume() { say("onPostResume"); }
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) { return false; }
    }

    @Test
    public void pluginsPauseAndResumeInOrderAroundTheEngine() throws Exception {
        Host host = mainMenu(true);
        host.step("button_play_demo");
        MainActivity game = (MainActivity) host.activity();
        // Two anonymous Recorders, added after the game started, in the order a then b.
        game.pluginHost.manager.addPlugin(new Recorder("a") { });
        game.pluginHost.manager.addPlugin(new Recorder("b") { });
        // A full pause, stop, restart and resume cycle. Each plugin step runs for a and then b.
        // The engine's onPause falls between onPause and onPostPause, and its onResume between
        // onResume and onPostResume. onPreResume prints nothing here.
        String out = EngineOutput.capture(() -> host.front().controller.pause().stop().restart().resume());
        assertEquals("plugin a: onPause\nplugin b: onPause\nengine: AndroidUtils.onPause()\n"
                + "plugin a: onPostPause\nplugin b: onPostPause\n"
                + "plugin a: onResume\nplugin b: onResume\nengine: AndroidUtils.onResume()\n"
                + "plugin a: onPostResume\nplugin b: onPostResume\n", out);
    }

    @Test
    public void theEnginesWifiScanReachesAResult() throws Exception {
        Host host = InGame.start();
        // The scan needs coarse location, granted directly on the application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ScanResult network = new ScanResult(); // a network in range
        network.SSID = "Cafe";
        network.BSSID = "02:00:00:00:00:01";
        network.venueName = "";
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setScanResults(List.of(network));
        String engine = EngineOutput.capture(() -> {
            WifiInfoPlugin.EnableWifiScanner();
            // Polls for up to 5 s for the scanner status to reach 0, then waits another half
            // second for the result to reach the engine.
            for (int i = 0; i < 50 && WifiInfoPlugin.GetWifiScannerStatus() != 0; i++)
                host.step("wait:100");
            host.step("wait:500");
        });
        assertEquals(0, WifiInfoPlugin.GetWifiScannerStatus());
        assertTrue(engine, engine.startsWith("engine: JNIBridge.SetWifiScannerResult(0, \"{"));
        // The result's JSON lists the network by its SSID and BSSID only.
        assertTrue(engine, engine.contains("\"available_wifis\":[{\"SSID\":\"Cafe\",\"BSSID\":\"02:00:00:00:00:01\"}]"));
    }

    @Test
    public void demoPlaysWithoutThePhonePermission() throws Exception {
        // mainMenu(false) denies the phone permission; the game must still become ready and not
        // finish.
        Host host = mainMenu(false);
        host.step("button_play_demo");
        MainActivity game = MainActivity.instance;
        assertTrue(game.ready);
        assertFalse(game.isFinishing());
    }
}
