// Stand-in for the ads SDK: the interstitial ad.
package c.d.b.a.a.b0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.d.b.a.a.f;
import c.d.b.a.a.l;

public class a_2 {
    public l callback;

    // Loads an interstitial: hands a new ad to the callback on the main thread.
    public static void a(Context context, String adUnitId, f request, final b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new a_2()));
    }

    public void b(l callback) {
        this.callback = callback;
    }

    // Shows the ad: "showed" at once, then "dismissed" posted to the main thread.
    public void d(Activity activity) {
        final l shown = callback;
        if (shown == null) {
            return;
        }
        shown.c();
        new Handler(Looper.getMainLooper()).post(shown::a);
    }
}
