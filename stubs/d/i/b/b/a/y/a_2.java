// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), under the obfuscated
// names that d.i.a.* use: not served by any registry here; only the members this app calls.
package d.i.b.b.a.y;

/** Base of the ad event forwarders (AdMetadataListener): told when the ad's metadata changes. */
public abstract class a_2 {

    public abstract void a();
}
