/*
 * Handles four kinds of click: kinds 0 and 1 send a Settings or gra_normalne activity back when
 * the settings back button is pressed, kind 2 empties a text field, and any other kind switches a
 * text field between masked and plain text. After either text field kind changes its field, the
 * holder's refreshIconState is called so its icon matches the new state.
 */
package app.screens;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.bralevik.truthordare.R;
import com.bralevik.truthordare.Settings;
import com.bralevik.truthordare.gra.gra_normalne;

import textfield.ClearTextAction;
import textfield.PasswordToggleAction;

public final class SwitchClickListener implements View.OnClickListener {

    /*
     * Field
     */

    public final int kind;
    /**
     * Its runtime type must fit the kind: Settings, gra_normalne, ClearTextAction or
     * PasswordToggleAction, or the cast fails.
     */
    public final Object target;

    /*
     * Constructor
     */

    public SwitchClickListener(final Object target, final int kind) {

        this.kind = kind;
        this.target = target;
    }

    /*
     * Interface Methods
     */

    @Override
    public final void onClick(final View v) {

        switch (this.kind) {

            case 0: {

                final Settings activity = (Settings) this.target;

                if (v.getId() == R.id.btn_settings_back) {

                    activity.onBackPressed();
                }

                break;
            }

            case 1: {

                final gra_normalne activity = (gra_normalne) this.target;

                if (v.getId() == R.id.btn_settings_back) {

                    activity.onBackPressed();
                }

                break;
            }

            //Clears the field's text
            case 2: {

                final ClearTextAction holder = (ClearTextAction) this.target;
                final EditText etd = holder.editText;

                // With no attached field nothing happens, not even the icon refresh.
                if (etd != null) {

                    final Editable ed = etd.getText();

                    if (ed != null) {

                        ed.clear();
                    }

                    holder.refreshIconState();
                }

                break;
            }

            //Toggles password visibility, keeping the cursor position
            default: {

                final PasswordToggleAction holder = (PasswordToggleAction) this.target;
                final EditText tv = holder.editText;

                if (tv != null) {

                    // getSelectionEnd returns -1 when the field has no selection, so the restore
                    // below is skipped in that case.
                    final int pos = tv.getSelectionEnd();

                    // A password transformation is removed to show the text; any other or no
                    // transformation is replaced by the password mask.
                    tv.setTransformationMethod(tv.getTransformationMethod()
                            instanceof PasswordTransformationMethod ? null :
                            PasswordTransformationMethod.getInstance());

                    if (pos >= 0) {

                        tv.setSelection(pos);
                    }

                    holder.refreshIconState();
                }

                break;
            }
        }
    }
}
