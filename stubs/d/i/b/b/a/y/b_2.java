// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), under the obfuscated
// names that d.i.a.* use: not served by any registry here; only the members this app calls.
package d.i.b.b.a.y;

/** Marks an ad event forwarder that belongs to an adapter; it has no members. */
public interface b_2 {
}
