// Stand-in for the ads SDK: the background executor (runs on the main thread here).
package c.d.b.a.g.a;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class pd0 {
    public static final Executor b = runnable -> new Handler(Looper.getMainLooper()).post(runnable);
}
