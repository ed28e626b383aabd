package d.i.a.d;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.ads.mediation.AbstractAdViewAdapter.AdHolder;

import d.i.b.b.h.a.zg;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** j_2 forwards the ad's metadata to the mediation listener. */
@RunWith(RobolectricTestRunner.class)
public class MediationForwardingTest {
    Bundle meta = new Bundle();
    ArrayList<Bundle> heard = new ArrayList<>();
    zg listener = heard::add;
    int[] asked = {0};
    AdHolder ad = new AdHolder(() -> { asked[0]++; return meta; });

    /** With a listener and an ad, the ad's metadata bundle reaches the listener. */
    @Test
    public void forwardsMetadataBundle() {
        new j_2(new AbstractAdViewAdapter(listener, ad)).a();
        assertEquals(1, heard.size());
        assertSame(meta, heard.get(0));
    }

    /** With only one of listener and ad set nothing is asked or told. */
    @Test
    public void oneSidedNullForwardsNothing() {
        new j_2(new AbstractAdViewAdapter(null, ad)).a();
        new j_2(new AbstractAdViewAdapter(listener, null)).a();
        assertEquals(0, asked[0]);
        assertTrue(heard.isEmpty());
    }
}
