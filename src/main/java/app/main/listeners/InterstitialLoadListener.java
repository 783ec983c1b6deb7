package app.main.listeners;

import com.mellavio.hdflowerphotoframe.activity.MainActivity;

/**
 * Stores the loaded interstitial ad on the activity and registers
 * its display callback; clears it when loading fails.
 */
public class InterstitialLoadListener extends c.d.b.a.a.b0.b_2 {
    public final MainActivity activity;

    public InterstitialLoadListener(MainActivity activity){
        this.activity = activity;
    }

    /**
     * Clearing the field means no earlier ad is kept after a failed load.
     */
    @Override
    public void a(c.d.b.a.a.m loadAdError) {
        // when loading causes an error
        activity.interstitialAd = null;
    }

    @Override
    public void b(Object o) {
        // The loaded object must be this ad type; anything else throws ClassCastException.
        c.d.b.a.a.b0.a_2 interstitialAd = (c.d.b.a.a.b0.a_2) o;
        activity.interstitialAd = interstitialAd;
                // The display callback is given this listener.
                interstitialAd.b(new InterstitialDisplayListener(this)
        );
    }
}
