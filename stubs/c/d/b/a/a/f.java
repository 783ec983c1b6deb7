// Stand-in for the ads SDK: the ad request.
package c.d.b.a.a;

import c.d.b.a.a.a0.a.f2;

public class f {
    public final f2 a;

    public f(a_2 builder) {
        this.a = new f2();
    }

    // Builder for the ad request.
    public static class a_2 {
        public a_2() {
        }

        public f b() {
            return new f(this);
        }
    }
}
