package app.main.listeners;

import c.d.b.a.a.l;

/**
 * Full-screen callback of a loaded interstitial: once the ad is gone, the activity drops it so a
 * later resume loads another.
 */
public class InterstitialDisplayListener extends l {
    public final InterstitialLoadListener loadListener;

    public InterstitialDisplayListener(InterstitialLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void a() {
        loadListener.activity.interstitialAd = null;
    }

    @Override
    public void b(c.d.b.a.a.a_2 error) {
        loadListener.activity.interstitialAd = null;
    }
}
