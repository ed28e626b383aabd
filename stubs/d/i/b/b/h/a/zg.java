// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), under the obfuscated
// names that d.i.a.* use: not served by any registry here; only the members this app calls.
package d.i.b.b.h.a;

import android.os.Bundle;

/** The mediation listener told an ad's metadata (onAdMetadataChanged). */
public interface zg {

    void a(Bundle metadata);
}
