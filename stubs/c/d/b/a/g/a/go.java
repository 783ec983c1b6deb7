// Stand-in for the ads SDK: the app-open load callback wrapper.
package c.d.b.a.g.a;

import android.os.Handler;
import android.os.Looper;

import c.d.b.a.a.v.a_2;

public class go {
    public final a_2.a_3 callback;
    public final String adUnitId;

    public go(a_2.a_3 callback, String adUnitId) {
        this.callback = callback;
        this.adUnitId = adUnitId;
    }

    // Loads an app-open ad: hands a new ad to the callback on the main thread.
    public void c() {
        new Handler(Looper.getMainLooper()).post(() -> callback.b(new a_2()));
    }
}
