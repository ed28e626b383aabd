package app.ads;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;

/**
 * Stored settings of the app (ad placements, cached lists and their dates) and a few device facts
 * sent with the registration.
 */
public class AdLog {
    /** The default preferences, set by BrowserApp before any activity starts. */
    public static SharedPreferences preferences;

    public static String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    /** Saved with apply, so a read right after sees the new value. */
    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** Returns s with its first letter in capitals, or "" for null or empty text. */
    public static String formatName(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /** Latitude of the last known location, or 0 when there is none or no permission. */
    public static double getLatitude(Context context) {
        Location location = lastKnownLocation(context);
        return location == null ? 0 : location.getLatitude();
    }

    /** Longitude of the last known location, or 0 when there is none or no permission. */
    public static double getLongitude(Context context) {
        Location location = lastKnownLocation(context);
        return location == null ? 0 : location.getLongitude();
    }

    /** The newest last known location of the enabled providers, or null. */
    private static Location lastKnownLocation(Context context) {
        int pid = Process.myPid();
        int uid = Process.myUid();
        if (context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pid, uid) != PackageManager.PERMISSION_GRANTED
                && context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pid, uid) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
