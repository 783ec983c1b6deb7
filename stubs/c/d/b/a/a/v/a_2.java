// Stand-in for the ads SDK: the app-open ad.
package c.d.b.a.a.v;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import c.d.b.a.a.l;
import c.d.b.a.a.m;

public class a_2 {
    public l callback;

    public void a(l callback) {
        this.callback = callback;
    }

    // Shows the ad: "showed" at once, then "dismissed" posted to the main thread.
    public void b(Activity activity) {
        final l shown = callback;
        if (shown == null) {
            return;
        }
        shown.c();
        new Handler(Looper.getMainLooper()).post(shown::a);
    }

    // Load callback for the app-open ad.
    public static abstract class a_3 {
        public void b(Object ad) {
        }

        public void a(m error) {
        }
    }
}
