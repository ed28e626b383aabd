/*
 * Tests device registration as started from the home activity and from the push library's token
 * requests. Most tests use the shared test server; the others start their own HTTP server with
 * ownServer, which records each /register form and its Clientkey header in sent and answers every
 * path with the current status and answer. The "GCM" preferences hold api_key and device_token,
 * which the tests seed before opening home and read afterwards. The static
 * DeviceRegistration.registrationListener is reset before each test.
 */
package app.push.registration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;

import app.handlers.DeviceTokenListener;
import app.handlers.TokenResultListener;
import app.push.token.PushTokenSaverA;
import app.push.token.PushTokenSaverB;

import com.galridor.marathi.Activity.FetchTokenTask;
import com.galridor.marathi.Activity.FirstActivity;
import com.galridor.marathi.TestDevice;
import com.github.mylibrary.Notification.Push.FCMActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Device registration from home and the push library's token requests. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationTest {
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences gcm = app.getSharedPreferences("GCM", Context.MODE_PRIVATE);
    /**
     * Each /register form plus its Clientkey header, in arrival order; a copy-on-write list
     * because the server thread adds to it while the test thread reads it.
     */
    final List<Map<String, String>> sent = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the server thread reads status and answer after the test thread changes
     * them.
     */
    volatile int status = 200;
    volatile String answer = "{\"api_key\":\"k1\"}";
    HttpServer server;

    @Before
    public void setUp() throws Exception {
        TestDevice.startServer();
        TestDevice.sign(app);
        // The listener is static, so it is cleared before each test so that a listener left by an
        // earlier test cannot affect the next one.
        DeviceRegistration.registrationListener = null;
    }

    @After
    public void tearDown() throws Exception {
        // Stops this test's own server, if one was started, and brings the shared one back for the
        // next test.
        if (server != null) server.stop(0);
        TestDevice.startServer();
    }

    void ownServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            if (ex.getRequestURI().getPath().equals("/register")) {
                Map<String, String> form = new HashMap<>();
                // Splits the url-encoded body on & and takes each value after the first =, so a
                // value keeps any later = signs; keys are not decoded.
                for (String p : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
                    form.put(p.split("=")[0], URLDecoder.decode(p.substring(p.indexOf('=') + 1), StandardCharsets.UTF_8));
                // The Clientkey header is stored with the form fields so that tests can check it
                // the same way.
                form.put("Clientkey", ex.getRequestHeaders().getFirst("Clientkey"));
                sent.add(form);
            }
            byte[] b = answer.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        // Port 0 let the system choose a free port; api.url is set to it so that the requests
        // under test reach this server.
        System.setProperty("api.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Seeds api_key and device_token in the "GCM" preferences, then takes the home activity
     * through create, start and resume.
     */
    FirstActivity home(String apiKey, String token) {
        gcm.edit().putString("api_key", apiKey).putString("device_token", token).commit();
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    @Test
    public void homeRegistersDeviceAndStoresApiKey() throws Exception {
        home("", "");
        TestDevice.waitFor(() -> !gcm.getString("api_key", "").isEmpty());
        assertTrue(DeviceRegistration.registrationListener instanceof TokenResultListener);
        // Longer than 8 characters, so the stored token is not empty and not a short placeholder
        // such as "1234".
        assertTrue(gcm.getString("device_token", "").length() > 8);
    }

    @Test
    public void offlineHomeShowsToast() {
        // Clearing the active network makes home see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home("", "");
        assertEquals("No Internet Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushLibraryRegistersTokenOfFirstRequest() throws Exception {
        home("old", "");
        // With a stored key, home leaves the listener null, yet the key still changes, so this
        // registration came from the push library's first token request.
        TestDevice.waitFor(() -> !gcm.getString("api_key", "").equals("old"));
        assertTrue(gcm.getString("device_token", "").length() > 8);
        assertNull(DeviceRegistration.registrationListener);
    }

    @Test
    public void sendsDeviceFieldsAndClientKey() throws Exception {
        ownServer();
        // The Android id set here must come back as both device_id and android_id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        DeviceRegistration.registerDevice(app, "tok");
        TestDevice.waitFor(() -> gcm.getString("api_key", "").equals("k1"));
        Map<String, String> f = sent.get(0);
        assertEquals("tok", f.get("device_token"));
        assertEquals(Build.MODEL, f.get("device_model"));
        // The API level and OS name are expected as the Robolectric runtime reports them for this
        // run.
        assertEquals("35", f.get("device_api"));
        assertEquals("VANILLA_ICE_CREAM", f.get("device_os"));
        assertEquals("dev-1", f.get("device_id"));
        assertEquals("dev-1", f.get("android_id"));
        byte[] cert = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        // Clientkey is the Base64 SHA-1 digest of the app's first signing certificate.
        assertEquals(Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA").digest(cert)), f.get("Clientkey"));
        String[] mem = f.get("device_memory").split(" ");
        double kb = Double.parseDouble(Files.readAllLines(Paths.get("/proc/meminfo")).get(0).replaceAll("\\D", ""));
        double unit = Math.pow(1024, "KB MB GB TB".indexOf(mem[1]) / 3);
        // device_memory is a number and a unit compared with the digits of the first line of
        // /proc/meminfo, taken as kB. For "15.62 GB", indexOf gives 6, and 6/3 = 2, so the unit is
        // 1024^2 = 1048576; 15.62 × 1048576 ≈ 16378757, which is within 10485.76 of a reading of
        // 16384000.
        assertEquals(kb, Double.parseDouble(mem[0]) * unit, unit / 100);
    }

    @Test
    public void storedRealTokenIsKeptAndPlaceholderReplaced() throws Exception {
        ownServer();
        FirstActivity home = home("k0", "t0");
        // Three listeners that each receive a token: home's own, then the push library's first and
        // second request, in that order.
        List<OnSuccessListener<InstanceIdResult>> listeners = List.of(new DeviceTokenListener(new FetchTokenTask(home)),
                new PushTokenSaverA(new FCMActivity.FirstTokenRequest(home)), new PushTokenSaverB(new FCMActivity.SecondTokenRequest(home)));
        for (int i = 0; i < 3; i++) {
            // A stored real token such as "t0" is kept and no request is sent; a stored "1234" is
            // replaced and registered. For i = 0 that means t1 is ignored, then t2 is stored and
            // becomes sent entry 0.
            gcm.edit().putString("device_token", "t0").commit();
            listeners.get(i).onSuccess(() -> "t1");
            assertEquals("t0", gcm.getString("device_token", ""));
            gcm.edit().putString("device_token", "1234").commit();
            String token = "t" + (i + 2);
            listeners.get(i).onSuccess(() -> token);
            assertEquals("t" + (i + 2), gcm.getString("device_token", ""));
            int n = i + 1;
            TestDevice.waitFor(() -> sent.size() == n);
            assertEquals("t" + (i + 2), sent.get(i).get("device_token"));
        }
        // Waits a further second so that a fourth request, if one came late, would fail the size
        // check.
        TestDevice.settle(Duration.ofSeconds(1));
        assertEquals(3, sent.size());
    }

    @Test
    public void failedRegistrationForgetsTokenAndRetriesOnce() throws Exception {
        ownServer();
        // The 200 answer with an error field and the 500 answer must both count as a failed
        // registration.
        answer = "{\"error\":\"no\"}";
        for (int code : new int[] {200, 500}) {
            status = code;
            sent.clear();
            FirstActivity home = home("k0", "t0");
            // A listener like home's, so the failure leads to a second token request and another
            // registration.
            DeviceRegistration.registrationListener = new TokenResultListener(new DeviceTokenListener(new FetchTokenTask(home)));
            DeviceRegistration.registerDevice(home, "t3");
            TestDevice.waitFor(() -> sent.size() == 2);
            // The extra second makes sure that no third request follows: the retry happens only
            // once.
            TestDevice.settle(Duration.ofSeconds(1));
            assertEquals(2, sent.size());
            // The retry sends a fresh token from the new request, not "t3".
            assertTrue(sent.get(1).get("device_token").length() > 8);
            assertEquals("", gcm.getString("device_token", "x"));
            // The failure leaves the stored token empty and leaves the api key unchanged.
            assertEquals("k0", gcm.getString("api_key", ""));
        }
    }
}
