import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import host.EngineOutput;
import host.Host;
import host.HostRunner;
import host.Measurement;
import host.Phone;
import stubs.StubServer;

/**
 * Starts the program as the Android host would and prints each screen.
 *   mvn -q test -Dtest=Launch [-Dtaps=a,b,...] [-Ddevice=MAKER:MODEL] [-Dsim=MCCMNC:OPERATOR:ISO] [-Dshots=DIR]
 *       [-Dlog=true]
 * It starts the server stand-in, launches the manifest's launcher activity in landscape on a phone with a SIM,
 * follows the activities the program starts (and their results), and after each step prints the front screen:
 * the activity, each shown view's id name and text, any dialog and toast. Steps (see Host): an id name (click
 * it, or #number), touch:ID, back, wait:MS, type:ID=TEXT, sms:FROM=TEXT, call:Class.method(args),
 * thread:Class.method(args), allow / deny, radio:off / radio:on, thermal:N, ring / hangup, push:KEY=VALUE;...,
 * notification:open, pick:ID=TEXT, net:off / net:on. The engine's lines that a step causes print under it.
 * device sets the phone's maker and model; sim its SIM card (310260:T-Mobile:us unless given); shots saves a
 * PNG of each step; log prints the program's log.
 */
@RunWith(HostRunner.class)
@Config(qualifiers = "land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    File shots;

    @Test
    public void launch() throws Exception {
        StubServer.start();
        if (Boolean.getBoolean("log"))
            ShadowLog.stream = System.out;
        if (Boolean.getBoolean("log"))
            ShadowLog.setLoggable("FA", Log.VERBOSE); // the analytics SDK's own log, as its debug property sets it
        Measurement.inApp();
        String device = System.getProperty("device", "");
        if (device.contains(":")) {
            ShadowBuild.setManufacturer(device.substring(0, device.indexOf(':')));
            ShadowBuild.setModel(device.substring(device.indexOf(':') + 1));
        }
        if (!System.getProperty("shots", "").isEmpty()) {
            shots = new File(System.getProperty("shots"));
            shots.mkdirs();
        }

        String[] sim = System.getProperty("sim", "310260:T-Mobile:us").split(":");
        Phone.insertSim(sim[0], sim[1], sim[2]);
        Host host = new Host();
        print(host, 0, "launch", EngineOutput.capture(host::launch));

        String taps = System.getProperty("taps", "");
        int n = 0;
        for (String step : taps.isEmpty() ? new String[0] : taps.split(",(?![^()]*\\))")) {
            host.lastReturn = null;
            String engine = EngineOutput.capture(() -> host.step(step.trim()));
            print(host, ++n, step.trim(), engine);
        }
    }

    /** The step's screen, after the engine's lines that the step caused. */
    void print(Host host, int n, String step, String engine) throws Exception {
        System.out.println("== step " + n + ": " + step);
        System.out.print(engine);
        if (step.startsWith("call:"))
            System.out.println("returned: " + host.lastReturn);
        System.out.print(host.screen());
        Activity activity = host.activity();
        if (activity != null)
            save(activity.getWindow().getDecorView(), n + "");
        Dialog dialog = host.dialog();
        if (dialog != null)
            save(dialog.getWindow().getDecorView(), n + "-dialog");
    }

    void save(View view, String name) throws Exception {
        if (shots == null || view.getWidth() <= 0 || view.getHeight() <= 0)
            return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(shots, "step-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
