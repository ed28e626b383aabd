package com.galridor.marathi;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the device's part for the launcher and the tests: a signing certificate for the package,
 * time passing on the main looper while background requests run, and the API server stand-in
 * (stubs/server) started once on a free local port, with api.url pointing at it.
 */
public final class TestDevice {
    private static String apiUrl;

    private TestDevice() {
    }

    /** Gives the installed package a signing certificate, as a real device would. */
    public static void sign(Application app) {
        byte[] cert = new byte[64];
        new SecureRandom().nextBytes(cert);
        PackageInfo info = Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(cert)};
    }

    /** Lets the given time pass on the main looper, giving background threads real time too. */
    public static void settle(Duration duration) throws InterruptedException {
        for (long t = 0; t < duration.toMillis(); t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 10 s");
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The day offset days from today, in the app's stored "dd-MMM-yyyy" form. */
    public static String day(int offset) {
        return new SimpleDateFormat("dd-MMM-yyyy").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /** Starts stubs/server/ApiServer.java once per JVM and points api.url at it. */
    public static synchronized String startServer() throws Exception {
        if (apiUrl == null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            Process server = new ProcessBuilder(java, "stubs/server/ApiServer.java", String.valueOf(port))
                    .redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = out.readLine()) != null && !line.contains("listening")) {
                System.out.println(line);
            }
            if (line == null) throw new IllegalStateException("ApiServer did not start");
            apiUrl = "http://127.0.0.1:" + port;
        }
        System.setProperty("api.url", apiUrl);
        return apiUrl;
    }
}
