package app.main.ads;

import android.view.animation.Interpolator;

/**
 * Damped spring that overshoots and settles at 1. Smaller amplitude damps faster; frequency sets
 * how often it wobbles.
 */
public class SpringInterpolator implements Interpolator {

    public double amplitude;
    public double frequency;

    public SpringInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
    }
}
