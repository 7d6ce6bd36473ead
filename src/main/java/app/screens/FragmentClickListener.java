/*
 * Dispatches a click by kind: kind 0 pops the activity's fragment back stack from a mode select
 * fragment, kind 1 sends a gra_niegrzeczne activity back, and any other kind hands the click to an
 * icon click handler.
 */
package app.screens;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.bralevik.truthordare.R;
import com.bralevik.truthordare.gra.gra_niegrzeczne;

import textfield.IconClickHandler;

public final class FragmentClickListener implements View.OnClickListener {

    /*
     * Field
     */

    public final int kind;
    /**
     * Typed as Object because the three kinds take unrelated targets; its runtime type must match
     * the kind or the cast throws.
     */
    public final Object target;

    /*
     * Constructor
     */

    public FragmentClickListener(final Object target, final int kind) {

        this.kind = kind;
        this.target = target;
    }

    /*
     * Interface Methods
     */

    @Override
    public final void onClick(final View v) {

        switch (this.kind) {

            //Pops the back stack
            case 0: {

                final Fragment fragment = (ModeSelectFragment) this.target;
                fragment.requireActivity().getSupportFragmentManager().popBackStack();

                break;

            }

            case 1: {

                final gra_niegrzeczne activity = (gra_niegrzeczne) this.target;

                // Clicks from any view other than the settings back button do nothing.
                if (v.getId() == R.id.btn_settings_back) {

                    activity.onBackPressed();
                }

                break;
            }

            default: {

                final IconClickHandler holder = (IconClickHandler) this.target;
                holder.handleClick();

                break;
            }
        }
    }
}
