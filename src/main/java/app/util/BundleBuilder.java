package app.util;

import android.os.Bundle;

/**
 * Small helpers for analytics bundles and string joins.
 */
public class BundleBuilder {

    /** Returns a new Bundle holding the one string value under key. */
    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /** Appends a and then b to sb and returns the whole text. */
    public static String concat(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }
}
