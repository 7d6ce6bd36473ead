/*
 * Routes a click to back navigation on one of two activities, chosen by the kind code given at
 * construction.
 */
package app.screens;

import android.view.View;

import com.bralevik.truthordare.Licenses;
import com.bralevik.truthordare.R;
import com.bralevik.truthordare.gra.gra_imprezowe;

import androidx.appcompat.app.AppCompatActivity;

public final class ActionClickListener implements View.OnClickListener {

    /*
     * Field
     */

    public final int kind;
    /**
     * Must be a Licenses activity when kind is 0 and a gra_imprezowe activity otherwise, or the
     * cast in onClick throws ClassCastException.
     */
    public final AppCompatActivity target;

    /*
     * Constructor
     */

    public ActionClickListener(final AppCompatActivity target, final int kind) {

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

                final Licenses activity = (Licenses) this.target;

                activity.onBackPressed();

                break;
            }

            default: {

                final gra_imprezowe activity = (gra_imprezowe) this.target;

                // Other buttons sharing this listener are ignored; only the settings back button
                // goes back.
                if (v.getId() == R.id.btn_settings_back) {

                    activity.onBackPressed();
                }

                break;
            }
        }
    }
}
