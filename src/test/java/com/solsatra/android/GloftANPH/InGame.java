package com.solsatra.android.GloftANPH;

import java.util.function.BooleanSupplier;

import host.Host;

/**
 * Brings a new user on a listed phone with a SIM into the demo, as the engine's static calls find
 * it: disclaimer agreed, permissions allowed, profiles loaded, language chosen, Play demo, MainActivity in
 * front.
 */
public final class InGame {
    private InGame() {
    }

    public static Host start() throws Exception {
        Host host = MainActivityTest.mainMenu(true);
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
