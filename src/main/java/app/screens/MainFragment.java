/*
 * Shows the main menu screen: the view is inflated once and kept, and on each start the fragment
 * reads the animation setting, spins the two particle images when it is on, and plays a grow
 * animation on the start game button.
 */
package app.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bralevik.truthordare.R;

public class MainFragment extends Fragment {

    /*
     * Fields
     */

    public Context context;
    /**
     * Set in onCreateView, which the fragment lifecycle runs before onStart, so onStart can look
     * up views in it.
     */
    public View rootView;
    public SharedPreferences prefs;
    public ImageView leftParticles;
    public ImageView rightParticles;

    /*
     * Overridden Methods
     */

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getContext();
        View view = inflater.inflate(R.layout.content_main, container, false);

        rootView = view;
        return view;
    }

    @Override
    public final void onStart() {

        super.onStart();
        // Read again on every start, so a change saved in Settings takes effect on the next start.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        //List of particles
        leftParticles = rootView.findViewById(R.id.particles_1);
        rightParticles = rootView.findViewById(R.id.particles_2);

        //Set animation
        if (prefs.getString(getString(R.string.sp_switch_compat_animation), "True").equals("True")) {
            //If animation is on play animation
            Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate);
            // A missing preference counts as "True", so animation is on by default; any value
            // other than exactly "True" turns it off.
            leftParticles.startAnimation(rotate);

            Animation rotateSlow = AnimationUtils.loadAnimation(context, R.anim.rotate_slow);
            rightParticles.startAnimation(rotateSlow);

        } else {
            //else, turn off animation
            Animation noAnimation = AnimationUtils.loadAnimation(context, R.anim.no_animation);

            // One no_animation instance is started on both images, replacing any rotation still
            // running from an earlier start.
            leftParticles.startAnimation(noAnimation);
            rightParticles.startAnimation(noAnimation);

        }

        //Call start_game animation
        Button startGame = rootView.findViewById(R.id.btn_start_game);
        Animation grow = AnimationUtils.loadAnimation(context, R.anim.grow);
        startGame.startAnimation(grow);

    }
}
