/*
 * Main menu activity: it hosts a fragment container, sends button clicks to game-mode activities
 * or settings, and manages one interstitial ad. Modes other than the normal one open only when
 * isInstalledFromStore and isOfficialPackage both hold; otherwise the normal game opens. The
 * interstitialAd field is shared with AdCallback and the load callback: it is set when a load
 * succeeds, cleared when an ad is shown or a load fails, and a click shows it if present or else
 * requests one. onCreate records the first launch and logs the install source; onStart then either
 * requests an in-app review or hides the system bars.
 */
package com.bralevik.truthordare;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.Task;

import com.bralevik.truthordare.gra.gra_ekstremalne;
import com.bralevik.truthordare.gra.gra_imprezowe;
import com.bralevik.truthordare.gra.gra_niegrzeczne;
import com.bralevik.truthordare.gra.gra_normalne;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.screens.AdsInitListener;
import app.screens.MainFragment;
import app.screens.ModeSelectFragment;
import app.screens.ReviewCompleteListener;
import app.screens.ReviewFailureListener;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class MainActivity extends AppCompatActivity {
    /**
     * Null until a load succeeds, and again after an ad is shown or a load fails; both show calls
     * check it first.
     */
    public InterstitialAd interstitialAd;
    public FirebaseAnalytics analytics;

    static {
        // The native methods below are bound from this library when the class loads, so a missing
        // library fails class initialization before any method runs.
        System.loadLibrary("native-lib");
    }

    public native boolean validateInstaller(String installerPackageName);
    public native String getIDReklamPeln();
    public native String getPName();

    /**
     * Overwritten in onCreate from preferences; true only on the run where the stored flag was
     * missing or true, and onStart uses it to skip the review request.
     */
    public boolean firstLaunch = true;

    /**
     * Shared click handler for the menu buttons, dispatched on view id; any id not listed falls
     * through to Settings, the same as btn_settings.
     */
    public void click(final View button){
        final int id = button.getId();

        if (id == R.id.btn_start_game) {
            // Slide in the mode selection and keep the menu on the back stack
            final FragmentManager fm = getSupportFragmentManager();
            final ModeSelectFragment modeFragment = new ModeSelectFragment();
            final FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_right_to_left, R.anim.exit_right_to_left,
                    R.anim.enter_left_to_right, R.anim.exit_left_to_right);
            transaction.replace(R.id.fragment_container, modeFragment);
            // On the back stack, so Back pops the mode selection and plays the pop animations
            // back to the menu.
            transaction.addToBackStack(null);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        }
        else {
            // Set by every branch that reaches the shared startActivity at the end; branches that
            // start their own activity return early instead.
            final Intent intent;
            if (id == R.id.btn_settings) intent = new Intent(this, Settings.class);
            else if (id == R.id.btn_normal) {
                openNormalGame();
                return;
            }
            else if (id == R.id.btn_party) {
                // Unlike extreme and dirty, the party branch starts its activity itself and then
                // shows or loads the ad; those two fall through to the shared startActivity with
                // no ad.
                if(isInstalledFromStore()){
                    if(isOfficialPackage()){
                        final Intent imprezoweIntent = new Intent(this, gra_imprezowe.class);
                        startActivity(imprezoweIntent);
                    }else{
                        final Intent normalneIntent = new Intent(this,gra_normalne.class);
                        startActivity(normalneIntent);
                    }
                    // With no ad ready nothing is shown on this click; the load only prepares an
                    // ad for a later one.
                    if(interstitialAd != null){
                        interstitialAd.show(this);
                    }else{
                        loadInterstitialAd();
                    }
                }else{
                    openNormalGame();
                }
                return;
            }
            else if (id == R.id.btn_extreme) {
                if(isInstalledFromStore()){
                    if(isOfficialPackage()){
                        intent = new Intent(this, gra_ekstremalne.class);
                    }else{
                        intent = new Intent(this, gra_normalne.class);
                    }
                }else{
                    openNormalGame();
                    return;
                }
            }
            else if (id == R.id.btn_dirty) {
                if(isInstalledFromStore()){
                    if(isOfficialPackage()){
                        intent = new Intent(this, gra_niegrzeczne.class);
                    }else{
                        intent = new Intent(this,gra_normalne.class);
                    }
                }else{
                    openNormalGame();
                    return;
                }
            }
            else{
                intent = new Intent(this, Settings.class);
            }
            startActivity(intent);
        }
    }

    /**
     * Always opens the normal game; the ad is shown or loaded only when isOfficialPackage holds.
     */
    public final void openNormalGame(){
        if(isOfficialPackage()){
            final Intent normalneIntent = new Intent(this,gra_normalne.class);
            startActivity(normalneIntent);
            if (interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                loadInterstitialAd();
            }
        }
        else{
            final Intent normalneIntent = new Intent(this, gra_normalne.class);
            startActivity(normalneIntent);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The default true makes a missing key count as a first launch; the false written below
        // makes every later onCreate read false.
        firstLaunch = preferences.getBoolean(getString(R.string.sp_first_launch), true);
        if(firstLaunch){
            final SharedPreferences.Editor preferencesEditor = preferences.edit();
            preferencesEditor.putBoolean(getString(R.string.sp_first_launch), false);
            // apply writes in the background, which is enough since the field already holds true
            // for this run.
            preferencesEditor.apply();
        }
        // Ad SDK initialization starts before any ad is loaded; AdsInitListener is handed this
        // activity.
        MobileAds.initialize(this, new AdsInitListener(this));
        // Must be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Runs on every onCreate, recreation included, so a new MainFragment replaces any restored
        // fragment; with no back stack entry the menu is the container's root.
        transaction.replace(R.id.fragment_container, new MainFragment());
        transaction.commit();
        analytics = FirebaseAnalytics.getInstance(this);
        final boolean isFromStore = isInstalledFromStore();
        final Bundle installBundle = new Bundle();
        // Logged as the strings Yes or No, from the same check that gates the game modes.
        installBundle.putString("isFromStore", isFromStore ? "Yes" : "No");
        analytics.logEvent("MainActivity_isFromStore", installBundle);
    }

    @Override
    public final void onStart() {
        super.onStart();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A first launch, or a package name that differs from getPName, skips the review and hides
        // the system bars; the review path does not call hideSystemUi here.
        if(!firstLaunch && isOfficialPackage()){
            // Request the in-app review flow; without the Play Store service the task fails at once
            final Context applicationContext = getApplicationContext();
            // Falls back to the activity itself when no application context is returned.
            final Context context = applicationContext == null ? this : applicationContext;
            final ReviewManager manager = ReviewManagerFactory.create(context);
            final Task<ReviewInfo> request = manager.requestReviewFlow();
            final ReviewCompleteListener completeListener = new ReviewCompleteListener(2, this, manager);
            // Both listeners run on the main thread, also when the result came before they were
            // added.
            request.addOnCompleteListener(completeListener);
            final ReviewFailureListener failureListener = new ReviewFailureListener(this);
            request.addOnFailureListener(failureListener);
        }
        else hideSystemUi();
    }

    /**
     * True only when an installer name is recorded, validateInstaller accepts it and the package
     * name equals getPName; the null check comes first, so the native method never gets null.
     */
    public final boolean isInstalledFromStore(){
        final Context context = getApplicationContext();
        final PackageManager packageManager = context.getPackageManager();
        final String installerPackageName = packageManager.getInstallerPackageName(context.getPackageName());
        return installerPackageName != null && validateInstaller(packageManager.getInstallerPackageName(context.getPackageName())) && getPName().equals(context.getPackageName());
    }

    /**
     * Compares getPName with the runtime package name, so a build installed under another package
     * name yields false.
     */
    public final boolean isOfficialPackage(){
        final Context context = getApplicationContext();
        return getPName().equals(context.getPackageName());
    }

    public final void hideSystemUi() {
        // FLAG_FULLSCREEN hides the status bar; sticky immersive with hidden navigation lets a
        // swipe reveal the bars briefly before they hide again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public final void loadInterstitialAd() {
        final AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from getIDReklamPeln; the result arrives later on the callback, so
        // the field keeps its old value until then.
        InterstitialAd.load(this, getIDReklamPeln(), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public final void onAdLoaded(@NonNull final InterstitialAd ad) {
                interstitialAd = ad;
                // From here on, showing this ad clears the field and starts the next load through
                // AdCallback.
                interstitialAd.setFullScreenContentCallback(new AdCallback(MainActivity.this));
            }
            @Override
            public final void onAdFailedToLoad(@NonNull final LoadAdError loadAdError) {
                // A failure leaves no ad; the next click that finds null requests one again.
                interstitialAd = null;
            }
        });
    }
}
