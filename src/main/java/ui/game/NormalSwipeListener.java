/*
 * Turns finished swipes on a gra_normalne screen into card draws: right draws with "Wyzwanie" and
 * left with "Prawda"; other directions draw nothing, and the start, move, end, cancel and reset
 * events are ignored.
 */
package ui.game;

import com.bralevik.truthordare.gra.gra_normalne;
import swipe.SwipeDirection;
import swipe.SwipeListener;

public final class NormalSwipeListener implements SwipeListener {
    public final gra_normalne game;

    public NormalSwipeListener(gra_normalne game) {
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
        // eventName must be non-null; a "GameNormal_btnClick" value is kept for the draw, and any
        // other value becomes the swipe name.
        if (!game.eventName.equals("GameNormal_btnClick")) {
            game.eventName = "GameNormal_swipe";
        }

        if (direction == SwipeDirection.Right) {
            gra_normalne.drawCard(game, "Wyzwanie");
        }

        if (direction == SwipeDirection.Left) {
            gra_normalne.drawCard(game, "Prawda");
        }
        // Reset after the draw, so a later draw counts as a swipe unless the button value is set
        // again.
        game.eventName = "GameNormal_swipe";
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
