/*
 * Stand-in for the card-stack library, which is not served here: how CardStackView.swipe() swipes
 * the top card.
 */
package cardstack;

import android.view.animation.Interpolator;

import swipe.SwipeDirection;

public final class SwipeAnimationSetting {

    public final SwipeDirection direction;
    /** In milliseconds. */
    public final int duration;
    public final Interpolator interpolator;

    public SwipeAnimationSetting(final SwipeDirection direction, final int duration, final Interpolator interpolator) {
        this.direction = direction;
        this.duration = duration;
        this.interpolator = interpolator;
    }
}
