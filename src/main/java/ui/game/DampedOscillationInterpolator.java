/*
 * Eases from 0 toward 1 while swinging around 1; decay sets how fast the swings shrink, frequency
 * how fast they alternate.
 */
package ui.game;

import android.view.animation.Interpolator;

public final class DampedOscillationInterpolator implements Interpolator {
    public double decay;
    public double frequency;

    public DampedOscillationInterpolator(double decay, double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }

    @Override
    public final float getInterpolation(float input) {
        // Input 0 gives -1·1·1 + 1 = 0.
        return (float)(-1 * Math.pow(Math.E, -input / decay) * Math.cos(frequency * input) + 1);
    }
}
