/*
 * Turns finished swipes on a gra_ekstremalne screen into card draws: right draws with "Wyzwanie"
 * and left with "Prawda"; other directions draw nothing, and the other swipe events are ignored.
 */
package ui.game;

import com.bralevik.truthordare.gra.gra_ekstremalne;
import swipe.SwipeDirection;
import swipe.SwipeListener;

public final class ExtremeSwipeListener implements SwipeListener {
    public final gra_ekstremalne game;

    public ExtremeSwipeListener(gra_ekstremalne game) {
        this.game = game;
    }

    @Override
    public final void onSwipeStart() {

    }

    @Override
    public final void onSwipeMove() {

    }

    @Override
    public final void onSwipe(SwipeDirection direction) {
        // eventName must be non-null; a "GameExtreme_btnClick" value is kept for the draw, and any
        // other value becomes the swipe name.
        if (!game.eventName.equals("GameExtreme_btnClick")) {
            game.eventName = "GameExtreme_swipe";
        }

        if (direction == SwipeDirection.Right) {
            game.drawCard("Wyzwanie");
        }

        if (direction == SwipeDirection.Left) {
            game.drawCard("Prawda");
        }
        // Reset after the draw, so a later draw counts as a swipe unless the button value is set
        // again.
        game.eventName = "GameExtreme_swipe";
    }

    @Override
    public final void onSwipeEnd() {

    }

    @Override
    public final void onSwipeCancel() {

    }

    @Override
    public final void onSwipeReset() {

    }
}
