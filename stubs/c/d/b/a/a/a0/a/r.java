// Stand-in for the ads SDK: holder of the flag reader.
package c.d.b.a.a.a0.a;

import c.d.b.a.g.a.pt;

public class r {
    public static final r d = new r();

    public final a_2 c = new a_2();

    // Reads a flag's value.
    public static class a_2 {
        public Object a(pt flag) {
            return flag.a;
        }
    }
}
