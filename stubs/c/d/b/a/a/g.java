// Stand-in for the ads SDK: the banner ad size.
package c.d.b.a.a;

import android.content.Context;

public class g {
    public final int width;

    public g(int width) {
        this.width = width;
    }

    public static g a(Context context, int widthDp) {
        return new g(widthDp);
    }
}
