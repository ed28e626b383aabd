/*
 * Builds and sends a device registration request to the push backend. registerDevice collects
 * device details into a form POST on the calling thread: model, SDK level and its code name,
 * display name, time zone, last coordinates, total RAM, android_id, postal code when location is
 * enabled, and a signing-certificate digest header. It then sends the request asynchronously. A
 * JSON reply has its "api_key" saved in the "GCM" shared preferences before the static
 * registrationListener is told. The response handlers cast that listener to TokenResultListener
 * and reach its owner chain to report failures.
 */
package app.push.registration;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import app.module.resources.R;
import app.ads.AdLog;
import app.handlers.TokenResultListener;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRegistration {

    /**
     * The path is added with no separator, so it must begin with "/". The base is the system
     * property "api.url" when set (a local stand-in server), else the production URL.
     */
    public static String buildApiUrl(String path) {
        return new StringBuilder().append(System.getProperty("api.url", "https://api.example/v1")).append(path).toString();
    }

    /**
     * Receives the raw registration response as a string; the handlers below call it only through
     * a TokenResultListener cast.
     */
    public interface RegistrationListener {

        void onRegistered(String result);
    }

    /**
     * Shared by every registerDevice call; while it is null, replies still update the preferences
     * but nobody is notified.
     */
    public static RegistrationListener registrationListener;

    /**
     * Reading /proc/meminfo, the geocoder lookup and the package manager query all run before the
     * request is queued, so the caller's thread waits on them; only the network exchange is
     * asynchronous.
     */
    public static void registerDevice(final Context context, String token) {

        String loginUrl = buildApiUrl("/register");
        ANRequest.PostRequestBuilder bodyRequest = new ANRequest.PostRequestBuilder(loginUrl);
        // The email field is always sent empty.
        bodyRequest.addBodyParameter("email", "");

        bodyRequest.addBodyParameter("app_type", "ADVANCE_PUSH");
        bodyRequest.addBodyParameter("device_token", token);
        String deviceMake = Build.MODEL;
        bodyRequest.addBodyParameter("device_model", deviceMake);

        // Sent as the decimal level, for example 30 becomes "30".
        String androidVS = Build.VERSION.SDK_INT + "";
        bodyRequest.addBodyParameter("device_api", androidVS);

        // Looks up the VERSION_CODES name matching the running SDK level.
        final Field[] fields = Build.VERSION_CODES.class.getFields();
        // Stays "UNSPECIFIED" when no VERSION_CODES constant equals the running level.
        String osName = "UNSPECIFIED";
        for (final Field field : fields) {
            String fieldName = field.getName();
            int fieldValue = -1;

            try {
                // The constants are static, so the instance argument is ignored; a failed read
                // leaves -1, which matches no real SDK level.
                fieldValue = field.getInt(new Object());
            } catch (final IllegalArgumentException e) {

                e.printStackTrace();
            } catch (final IllegalAccessException e) {

                e.printStackTrace();
            } catch (final NullPointerException e) {

                e.printStackTrace();
            }

            if (fieldValue == Build.VERSION.SDK_INT) {

                osName = fieldName;

                break;
            }
        }
        bodyRequest.addBodyParameter("device_os", osName);
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;
        String dName = null;
        // The check is case-sensitive: manufacturer "Google" with model "Pixel 5" formats just the
        // model, while "samsung" with "SM-G991B" formats "samsung" and appends " SM-G991B".
        if (model.startsWith(manufacturer)) {
            dName = AdLog.formatName(model);
        } else {
            dName = AdLog.formatName(manufacturer) + " " + model;
        }
        bodyRequest.addBodyParameter("device_name", dName);

        final String timeZone = TimeZone.getDefault().getID();
        bodyRequest.addBodyParameter("timezone", timeZone);

        bodyRequest.addBodyParameter("last_lat", "" + AdLog.getLatitude(context));
        bodyRequest.addBodyParameter("last_long", "" + AdLog.getLongitude(context));
        final StringBuilder memSB = new StringBuilder();

        final DecimalFormat df = new DecimalFormat("#.##");
        String strMem = "";
        RandomAccessFile reader = null;
        String load = null;
        try {
            // The first line of /proc/meminfo holds the total memory in kB.
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();
            // The loop keeps the last run of digits on the line, so "MemTotal: 3882748 kB" yields
            // "3882748".
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String value = "";
            while (m.find()) {
                value = m.group(1);
            }

            reader.close();
            // Worked example: 3882748 kB gives gb of about 3.703, formatted as "3.7 GB". The tests
            // are strict, so exactly 1048576 kB gives gb equal to 1 and is reported as "1024 MB".
            double totRam = Double.parseDouble(value);
            double mb = totRam / 1024.0;
            double gb = totRam / 1048576.0;
            double tb = totRam / 1073741824.0;
            if (tb > 1) {
                strMem = df.format(tb).concat(" TB");
            } else if (gb > 1) {
                strMem = df.format(gb).concat(" GB");
            } else if (mb > 1) {
                strMem = df.format(mb).concat(" MB");
            } else {
                strMem = df.format(totRam).concat(" KB");
            }
        } catch (final IOException ex) {
            ex.printStackTrace();
        }

        // Appending "" leaves the value unchanged; an IOException above leaves it as the empty
        // string.
        bodyRequest.addBodyParameter("device_memory", memSB.append(strMem).append("").toString());

        final StringBuilder deviceIdSB = new StringBuilder();
        final String deviceId = deviceIdSB.append(Settings.Secure.getString(context.getContentResolver(), "android_id")).append("").toString();
        bodyRequest.addBodyParameter("device_id", deviceId);

        final StringBuilder pincodeSB = new StringBuilder();

        String pincode = "";
        final Geocoder geoCoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        // This resource flag gates the geocoder; when it is false, pin_code is sent empty.
        if (context.getResources().getBoolean(R.bool.is_location_enabled)) {
            try {
                // At most one address is requested. A thrown exception leaves addresses null, and
                // the next block's catch then turns that into an empty pin code.
                addresses = geoCoder.getFromLocation(AdLog.getLatitude(context), AdLog.getLongitude(context), 1);
            } catch (final Exception e) {
                e.printStackTrace();
            }
            try {
                if (addresses.size() > 0) {
                    pincode = addresses.get(0).getPostalCode();
                    if (pincode == null) {
                        pincode = "";
                    }
                }
            } catch (final Exception e) {
                pincode = "";
            }
        } else {
            pincode = "";

        }

        bodyRequest.addBodyParameter("pin_code", pincodeSB.append(pincode).append("").toString());

        // The builder's literal text is sent unchanged as app_code.
        final StringBuilder appCode = new StringBuilder("YOUR_APP_CODE");
        bodyRequest.addBodyParameter("app_code", appCode + "");

        final StringBuilder androidId = new StringBuilder();
        // The same android_id value is sent a second time under this key.
        final String androidIdValue = androidId.append(Settings.Secure.getString(context.getContentResolver(), "android_id")).append("").toString();
        bodyRequest.addBodyParameter("android_id", androidIdValue);

        bodyRequest.addBodyParameter("device_type", "2");
        bodyRequest.addBodyParameter("app_version", "2.1");
        String cKey = null;
        final StringBuilder s = new StringBuilder();
        try {
            // Hashes the first signing certificate with SHA; a 20-byte digest encodes to 28 Base64
            // characters.
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures.length > 0) {
                final Signature signature = info.signatures[0];
                final MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT ends the output with a newline, which the header code below
                // strips so the value fits on one header line.
                cKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (final PackageManager.NameNotFoundException e) {
        } catch (final NoSuchAlgorithmException e) {
        }
        bodyRequest.addHeaders("Clientkey", s.append(cKey.replaceAll("\\n", "")).append("").toString());

        bodyRequest.setPriority(Priority.MEDIUM);
        ANRequest request = new ANRequest(bodyRequest);

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    SharedPreferences prefs = context.getSharedPreferences("GCM",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor prefsEdit = prefs.edit();
                    // A missing "api_key" throws JSONException and takes the failure path; commit
                    // writes synchronously before the listener is called.
                    prefsEdit.putString("api_key", response.getString("api_key"));
                    prefsEdit.commit();

                    if (registrationListener == null) {
                        return;
                    }
                    ((TokenResultListener) registrationListener).onRegistered(response.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (registrationListener == null) {
                        return;
                    }
                    // Failures are reported through the listener's owner chain to the activity,
                    // not through onRegistered.
                    response.toString();
                    ((TokenResultListener) registrationListener).owner.parent.activity.onRegistrationFailed();

                }
            }

            @Override
            public void onError(final ANError error) {
                // Reached on network or HTTP errors; with no listener set, the error is dropped.
                if (registrationListener == null) {
                    return;
                }
                error.toString();
                ((TokenResultListener) registrationListener).owner.parent.activity.onRegistrationFailed();
            }
        });
    }
}
