// Stand-in for the ads SDK: the factory for the app-open ad manager.
package c.d.b.a.a.a0.a;

import android.content.Context;

import c.d.b.a.g.a.n40;

public class h {
    public h(o clientApi, Context context, u3 adSize, String adUnitId, n40 adapterCreator) {
    }

    public Object d(Context context, boolean flag) {
        return new l0();
    }
}
