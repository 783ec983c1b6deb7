// Stand-in for the ads SDK: the app-open ad manager, a remote interface whose calls may fail.
package c.d.b.a.a.a0.a;

import android.os.RemoteException;

import c.d.b.a.g.a.go;

public class l0 {
    public go loadWrapper;

    public void k1(a4 options) throws RemoteException {
    }

    public void a3(go loadWrapper) throws RemoteException {
        this.loadWrapper = loadWrapper;
    }

    // Loads the ad through the stored wrapper.
    public void f3(f2 requestData) throws RemoteException {
        if (loadWrapper != null) {
            loadWrapper.c();
        }
    }
}
