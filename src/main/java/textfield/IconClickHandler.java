/*
 * One-method callback, so a lambda can serve as an icon click handler.
 */
package textfield;

/**
 * Handles a click that FragmentClickListener hands on from a text field's icon.
 */
public interface IconClickHandler {

    void handleClick();
}
