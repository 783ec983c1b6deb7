// Stand-in for the ads SDK: the request converter.
package c.d.b.a.a.a0.a;

import android.content.Context;

public class t3 {
    public static final t3 a = new t3();

    public f2 a(Context context, f2 requestData) {
        return requestData;
    }
}
