// Stand-in for the ads SDK: the app-open ad manager.
package c.d.b.a.a.a0.a;

import c.d.b.a.g.a.go;

public class l0 {
    public go loadWrapper;

    public void k1(a4 options) {
    }

    public void a3(go loadWrapper) {
        this.loadWrapper = loadWrapper;
    }

    // Loads the ad through the stored wrapper.
    public void f3(f2 requestData) {
        if (loadWrapper != null) {
            loadWrapper.c();
        }
    }
}
