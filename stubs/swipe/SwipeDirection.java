/*
 * Stand-in for the card-stack library, which is not served here: the directions a card is swiped
 * off in.
 */
package swipe;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum SwipeDirection {
    Left,
    Right;

    /** The horizontal directions. */
    public static final List<SwipeDirection> HORIZONTAL = Collections.unmodifiableList(Arrays.asList(Left, Right));
}
