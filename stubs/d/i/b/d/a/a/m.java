// Stand-in for Play Core in-app updates (com.google.android.play:core), under the obfuscated
// names FirstActivity uses: not served by any registry here; only the members this app calls.
package d.i.b.d.a.a;

import d.i.b.d.a.h.k_2;

/**
 * The request that completes a downloaded update (completeUpdate). Run by the service's
 * connection, it installs the update: the listeners hear install status 4 and the completion
 * source gets its (empty) result. The app passes the same completion source twice.
 */
public class m implements Runnable {

    private final q service;
    private final k_2<Void> completion;
    private final String packageName;

    public m(q service, k_2<Void> completion, k_2<Void> sameCompletion, String packageName) {
        this.service = service;
        this.completion = completion;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        q.e.a(4, "installing update of %s", new Object[]{packageName});
        q.install();
        service.notifyListeners(4);
        completion.a(null);
    }
}
