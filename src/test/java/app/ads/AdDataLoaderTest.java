/*
 * Checks that opening the home screen fetches ad placements from the test server when the stored
 * ad date is empty or older than today, and keeps the stored data when the date is today. Each
 * test seeds ad_date and ad_data, starts FirstActivity and then waits for, or checks, the stored
 * values.
 */
package app.ads;

import static org.junit.Assert.*;

import com.galridor.marathi.Activity.FirstActivity;
import com.galridor.marathi.TestDevice;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home refreshes the ad placements through AdDataLoader once a day. */
@RunWith(RobolectricTestRunner.class)
public class AdDataLoaderTest {
    @Before
    public void setUp() throws Exception {
        TestDevice.startServer();
        TestDevice.sign(RuntimeEnvironment.getApplication());
    }

    /**
     * Seeds the date and data, then takes home through its lifecycle; an empty date clears the
     * data, any other date sets it to "{}" so a kept value can be told from a fresh answer.
     */
    void home(String date) {
        AdLog.putString("ad_date", date);
        AdLog.putString("ad_data", date.isEmpty() ? "" : "{}");
        Robolectric.buildActivity(FirstActivity.class).setup();
    }

    @Test
    public void homeLoadsAdPlacementsForTheAdHelpers() throws Exception {
        home("");
        TestDevice.waitFor(() -> AdLog.getString("ad_date", "").equals(TestDevice.day(0)));
        // The whole server answer is stored, so its Mediation field shows up in ad_data.
        assertTrue(AdLog.getString("ad_data", "").contains("\"Mediation\":\"1\""));
        assertEquals("test-appnext-native-placement", AdLog.getString("appnext_native", ""));
        assertEquals("test-appnext-banner-placement", AdLog.getString("appnext_banner", ""));
    }

    @Test
    public void todaysAdDataIsKeptAndOlderIsRefreshed() throws Exception {
        home(TestDevice.day(0));
        // There is no change to wait for here, so time is left to pass and then the "{}" marker
        // must still be in place.
        TestDevice.settle(Duration.ofSeconds(2));
        assertEquals("{}", AdLog.getString("ad_data", ""));
        home(TestDevice.day(-1));
        TestDevice.waitFor(() -> AdLog.getString("ad_date", "").equals(TestDevice.day(0)));
        assertEquals("test-appnext-native-placement", AdLog.getString("appnext_native", ""));
    }
}
