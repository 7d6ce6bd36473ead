/*
 * Handles navigation clicks by kind: kind 0 opens the licenses screen from a Settings activity,
 * and any other kind sends a gra_ekstremalne activity back.
 */
package app.screens;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bralevik.truthordare.Licenses;
import com.bralevik.truthordare.R;
import com.bralevik.truthordare.Settings;
import com.bralevik.truthordare.gra.gra_ekstremalne;

import androidx.appcompat.app.AppCompatActivity;

public final class NavClickListener implements View.OnClickListener {

    /*
     * Field
     */

    public final int kind;
    /**
     * Has to be Settings for kind 0 and gra_ekstremalne otherwise; a mismatch surfaces as
     * ClassCastException on click.
     */
    public final AppCompatActivity target;

    /*
     * Constructor
     */

    public NavClickListener(final AppCompatActivity target, final int kind) {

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

                final Context context = (Settings) this.target;

                // The listener may be shared; only the licenses button starts the Licenses
                // activity, using the Settings activity as the launching context.
                if (v.getId() == R.id.btn_licenses) {

                    context.startActivity(new Intent(context, Licenses.class));
                }

                break;
            }

            default: {

                final gra_ekstremalne activity = (gra_ekstremalne) this.target;

                if (v.getId() == R.id.btn_settings_back) {

                    activity.onBackPressed();
                }

                break;
            }
        }
    }
}
