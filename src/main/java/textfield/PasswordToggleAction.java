/*
 * Connects a field's end icon to a SwitchClickListener of kind 3 and reflects the field's
 * transformation method in the icon's activated state.
 */
package textfield;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import app.screens.SwitchClickListener;

/**
 * A text field's end icon that shows or hides the password; the icon is activated while the text
 * shows.
 */
public final class PasswordToggleAction {

    public final EditText editText;
    public final View endIcon;

    public PasswordToggleAction(final EditText editText, final View endIcon) {
        this.editText = editText;
        this.endIcon = endIcon;
        endIcon.setOnClickListener(new SwitchClickListener(this, 3));
        refreshIconState();
    }

    public final void refreshIconState() {
        // Activated means the text is not masked: a null transformation, which HelpersTest sees
        // after the first toggle, also counts as visible text.
        endIcon.setActivated(!(editText.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
