/*
 * Robolectric tests for the menu activity's ads, review request and installer checks. Work that
 * setup starts finishes only when the main looper is idled, so each test idles before it checks
 * what the callbacks changed.
 */
package com.bralevik.truthordare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anInterstitialIsPreloadedAndReplacedOnceTheNormalGameShowsIt() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // interstitialAd is a public field, read directly so that instances can be compared.
        final InterstitialAd preloaded = main.interstitialAd;
        assertNotNull(preloaded);

        // Opening the normal game uses the preloaded ad, and after idle a different instance has
        // taken its place.
        main.openNormalGame();
        idle();
        assertNotNull(main.interstitialAd);
        assertNotEquals(preloaded, main.interstitialAd);
    }

    @Test
    public void aLaterLaunchAsksForAReviewAndGoesFullscreenWhenThePlayStoreIsMissing() {
        // A false first_launch makes this a later launch, which asks for a review.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("first_launch", false).commit();
        // The activity is only created and started; the flag stays clear until idling lets the
        // review request fail, and the failure listener then hides the system UI.
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        final WindowManager.LayoutParams window = controller.get().getWindow().getAttributes();
        assertEquals(0, window.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        idle();
        assertTrue((controller.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void onlyGooglePlayCountsAsTheStore() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test package counts as official, but without an installer it is not from the store.
        assertTrue(main.isOfficialPackage());
        assertFalse(main.isInstalledFromStore());
        RuntimeEnvironment.getApplication().getPackageManager()
                .setInstallerPackageName("com.bralevik.truthordare", "com.example.otherstore");
        assertFalse(main.isInstalledFromStore());
        RuntimeEnvironment.getApplication().getPackageManager()
                .setInstallerPackageName("com.bralevik.truthordare", "com.android.vending");
        assertTrue(main.isInstalledFromStore());
    }
}
