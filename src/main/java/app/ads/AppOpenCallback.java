/*
 * Callback that sets the static AppOpenManager.isShowingAd flag in one handler, and in another
 * clears the manager's held ad, resets the flag, then asks the manager to load again.
 */
package app.ads;

import c.d.b.a.a.l;

import com.mellavio.hdflowerphotoframe.utils.AppOpenManager;

public class AppOpenCallback extends l {
    public final AppOpenManager appOpenManager;

    public AppOpenCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }


    @Override
    public void c() {
        AppOpenManager.isShowingAd = true;
    }

    @Override
    public void a() {
        appOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        appOpenManager.loadAd();
    }

    /**
     * The error argument is ignored, so neither the flag nor the held ad changes here.
     */
    @Override
    public void b(c.d.b.a.a.a_2 error) {
    }
}
