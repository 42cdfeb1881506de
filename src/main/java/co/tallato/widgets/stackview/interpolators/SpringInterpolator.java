package co.tallato.widgets.stackview.interpolators;

import android.view.animation.Interpolator;

/**
 * Overshoots the end and settles on it like a damped spring: the smaller the amplitude the faster
 * it settles, the higher the frequency the more it swings.
 */
public class SpringInterpolator implements Interpolator {
    private final double amplitude;
    private final double frequency;

    public SpringInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (1 - Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time));
    }
}
