package com.dorrilio.locationfinder.locator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

/** Test helper: the backend stand-in (stubs/server) on a free port, and a bounded wait. */
public class Backend {
    public final Process process;
    public final String url;

    public Backend() throws Exception {
        ProcessBuilder builder = new ProcessBuilder("node", "server.js").directory(new File("stubs/server"));
        builder.environment().put("PORT", "0");
        builder.redirectErrorStream(true);
        process = builder.start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        url = "http://127.0.0.1:" + out.readLine().split(" ")[1];
        System.setProperty("socket.url", url);
    }

    public void stop() {
        process.destroy();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
