/*
 * Wires a field's end icon to a SwitchClickListener of kind 2 and sets the icon's visibility from
 * the field's current length.
 */
package textfield;

import android.view.View;
import android.widget.EditText;

import app.screens.SwitchClickListener;

/**
 * A text field's end icon that clears the field; the icon shows only while the field has text.
 */
public final class ClearTextAction {

    public final EditText editText;
    public final View endIcon;

    public ClearTextAction(final EditText editText, final View endIcon) {
        this.editText = editText;
        this.endIcon = endIcon;
        // Kind 2 sends the click back to this object; HelpersTest shows that the click empties the
        // field and hides the icon.
        endIcon.setOnClickListener(new SwitchClickListener(this, 2));
        // Nothing here watches later edits, so the visibility changes only when this method runs.
        refreshIconState();
    }

    public final void refreshIconState() {
        endIcon.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
