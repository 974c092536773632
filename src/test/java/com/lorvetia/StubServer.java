package com.lorvetia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

import library.server.HttpConfig;

/** Starts stubs/server/server.py once per JVM, points HttpConfig.HTTPHost at it; waits for replies. */
public class StubServer {
    private static String url;

    public static synchronized void use() throws Exception {
        if (url == null) {
            Process process = new ProcessBuilder("python3", "stubs/server/server.py").start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            url = line.substring(line.indexOf("http://"));
        }
        HttpConfig.HTTPHost = url;
    }

    /** Runs the main looper until the condition holds (replies arrive on background threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
