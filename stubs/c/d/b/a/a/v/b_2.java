// Stand-in for the ads SDK: the task that loads an app-open ad.
package c.d.b.a.a.v;

import android.content.Context;

import c.d.b.a.a.f;
import c.d.b.a.g.a.go;

public class b_2 implements Runnable {
    public final String adUnitId;
    public final a_2.a_3 callback;

    public b_2(Context context, String adUnitId, f request, int orientation, a_2.a_3 callback) {
        this.adUnitId = adUnitId;
        this.callback = callback;
    }

    @Override
    public void run() {
        new go(callback, adUnitId).c();
    }
}
