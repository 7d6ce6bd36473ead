/*
 * Settings screen with an animation switch backed by a string preference, plus back and licenses
 * buttons wired to listeners built from this activity. The public fields hold the analytics
 * instance, the preferences, one editor opened in onCreate and the switch, so code outside this
 * class can reach them. The animation value is stored as a string: a missing value reads as True,
 * and anything other than exactly True leaves the switch unchecked.
 */
package com.bralevik.truthordare;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.SwitchCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.screens.CheckChangeListener;
import app.screens.NavClickListener;
import app.screens.SwitchClickListener;

import androidx.appcompat.app.AppCompatActivity;

public class Settings extends AppCompatActivity {

    public FirebaseAnalytics analytics;
    public SharedPreferences.Editor preferencesEditor;
    public SharedPreferences preferences;
    public SwitchCompat animationSwitch;

    @Override
    public final void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);
        analytics = FirebaseAnalytics.getInstance(this);
        findViewById(R.id.btn_settings_back).setOnClickListener(new SwitchClickListener(this, 0));

        final View openSourceLicenses = findViewById(R.id.btn_licenses);
        openSourceLicenses.setOnClickListener(new NavClickListener(this, 0));

        animationSwitch = findViewById(R.id.switch_animation);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Created once per onCreate and kept in a field, so later writes share this editor instead
        // of opening a new one.
        preferencesEditor = preferences.edit();

        final String animationPref = preferences.getString(getString(R.string.sp_switch_compat_animation), "True");
        animationSwitch.setChecked(animationPref.equals("True"));
        // Attached after setChecked, so restoring the saved state does not fire the listener.
        animationSwitch.setOnCheckedChangeListener(new CheckChangeListener(this, 0));

    }

    @Override
    public final void onStart(){
        super.onStart();
        // Called on every onStart, so returning to this screen hides the bars again.
        hideSystemUi();
    }

    private void hideSystemUi() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
