// Stand-in for the ads SDK: initialisation and precondition helpers.
package c.d.b.a.a;

import android.content.Context;
import android.os.Looper;

import c.d.b.a.a.z.b_2;
import c.d.b.a.a.z.c_2;

public class o {
    // Initialises the SDK: reports the status to the listener at once.
    public static void j(Context context, c_2 listener) {
        listener.a(new b_2());
    }

    public static void f(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void c(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
