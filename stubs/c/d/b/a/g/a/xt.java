// Stand-in for the ads SDK: the flags.
package c.d.b.a.g.a;

import android.content.Context;

public class xt {
    public static final pt E7 = new pt(false);

    public static void c(Context context) {
    }
}
