// Stand-in for the ads SDK: the error logger.
package c.d.b.a.g.a;

import android.util.Log;

public class be0 {
    public static void i(String msg, Throwable t) {
        Log.e("Ads", msg, t);
    }
}
