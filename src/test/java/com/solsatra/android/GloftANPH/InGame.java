package com.solsatra.android.GloftANPH;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowBuild;

import host.Host;
import host.Phone;
import stubs.StubServer;

/**
 * Brings a new user on a listed phone with a SIM into the demo, as the engine's static calls find
 * it: disclaimer agreed, permissions allowed, profiles loaded, language chosen, Play demo, MainActivity in
 * front.
 */
public final class InGame {
    private InGame() {
    }

    public static Host start() throws Exception {
        StubServer.start();
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G991B");
        Phone.insertSim();
        Host host = new Host();
        host.launch();
        host.step("button_positive");
        until(host, () -> host.find("button1") != null);
        host.step("button1");
        host.step("allow");
        until(host, () -> host.find("#912873") != null); // the first launch asks for the language
        host.step("#912873");
        until(host, () -> host.find("button_play_demo") != null);
        host.step("button_play_demo");
        until(host, () -> host.activity() instanceof MainActivity);
        return host;
    }

    /** Lets time pass (real time and the main looper's clock) until the condition holds, at most 10 s. */
    public static void until(Host host, BooleanSupplier condition) throws Exception {
        for (int waited = 0; !condition.getAsBoolean(); waited += 100) {
            if (waited > 10000)
                throw new AssertionError("still waiting on:\n" + host.screen());
            host.step("wait:100");
        }
    }
}
