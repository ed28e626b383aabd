package app.ads;

import android.util.Log;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONObject;

import app.push.registration.DeviceRegistration;

/**
 * Fetches the ad placements from the server and keeps them in AdLog, with the day they were
 * fetched, so they are fetched again at most once a day.
 */
public class AdDataLoader {

    /**
     * Each string field of the answer is stored under its own name (for example appnext_native
     * and appnext_banner, read by the ad helpers), the whole answer under "ad_data" and today under
     * "ad_date" in FirstActivity's "dd-MMM-yyyy" form. An error is only logged.
     */
    public static void load() {
        ANRequest.PostRequestBuilder builder = new ANRequest.PostRequestBuilder(DeviceRegistration.buildApiUrl("/ads"));
        builder.addBodyParameter("app_code", "YOUR_APP_CODE");
        builder.setPriority(Priority.MEDIUM);
        new ANRequest(builder).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Iterator<String> keys = response.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = response.opt(key);
                    if (value instanceof String) {
                        AdLog.putString(key, (String) value);
                    }
                }
                AdLog.putString("ad_data", response.toString());
                String today = new SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().getTime());
                AdLog.putString("ad_date", today);
            }

            @Override
            public void onError(ANError error) {
                Log.e("AdDataLoader", "" + error);
            }
        });
    }
}
