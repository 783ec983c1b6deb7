// Stand-in for the ads SDK: the interstitial load callback.
package c.d.b.a.a.b0;

import c.d.b.a.a.m;

public abstract class b_2 {
    public void a(m error) {
    }

    public void b(Object ad) {
    }
}
