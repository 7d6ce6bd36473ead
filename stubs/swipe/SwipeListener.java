/*
 * Stand-in for the card-stack library, which is not served here: what the stack tells its game
 * while a card is dragged or swiped.
 */
package swipe;

public interface SwipeListener {

    /** A drag of the top card, or a swipe by CardStackView.swipe(), begins. */
    void onSwipeStart();

    /** The dragged top card moved. */
    void onSwipeMove();

    /** The top card went off in this direction and the stack moved past it. */
    void onSwipe(SwipeDirection direction);

    /** The finger left the dragged card. */
    void onSwipeEnd();

    /** The drag was too short to swipe the card, which goes back to its place. */
    void onSwipeCancel();

    /** The card is back in its place after a cancelled drag. */
    void onSwipeReset();
}
