/*
 * Handles checked-state changes in two ways picked by kind: kind 0 saves the settings animation
 * switch as a "True" or "False" string and logs it to analytics, and any other kind forwards the
 * change to a chip's inner listener. The stored string is what the main screen reads to decide
 * whether its particles rotate.
 */
package app.screens;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.bralevik.truthordare.R;
import com.bralevik.truthordare.Settings;
import com.google.android.material.chip.Chip;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    /*
     * Field
     */

    public final int kind;
    /**
     * A Settings activity for kind 0 and a Chip for any other kind; a wrong type fails the cast on
     * the first change.
     */
    public final KeyEvent.Callback target;

    /*
     * Constructor
     */

    public CheckChangeListener(final KeyEvent.Callback target, final int kind) {

        this.kind = kind;
        this.target = target;
    }

    /*
     * Interface Methods
     */

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

        switch (this.kind) {

            case 0: {

                final Settings settings = (Settings) this.target;
                String status = "";

                final Bundle bundle = new Bundle();

                if (isChecked) {

                    status = "Turned_On";
                    // Switching on saves with apply, which writes in the background, while
                    // switching off below uses commit, which writes before returning.
                    settings.preferencesEditor.putString(settings.getString(R.string.sp_switch_compat_animation), "True");
                    settings.preferencesEditor.apply();

                } else {

                    status = "Turned_Off";
                    settings.preferencesEditor.putString(settings.getString(R.string.sp_switch_compat_animation), "False");
                    settings.preferencesEditor.commit();
                }

                bundle.putString("AnimationState", status);
                settings.analytics.logEvent("Settings_switchAnimatedBG", bundle);

                break;
            }

            default: {

                final Chip chip = (Chip) this.target;
                final CompoundButton.OnCheckedChangeListener listener = chip.onCheckedChangeListenerInternal;

                if (listener != null) {

                    listener.onCheckedChanged(buttonView, isChecked);
                }

                break;
            }
        }
    }
}
