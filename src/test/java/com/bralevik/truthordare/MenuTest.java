/*
 * Robolectric tests for the menu screens: the first start, the background animations, moving
 * between the menu and the mode list, which game each mode opens depending on the installer, the
 * settings switch and its logging, the licences toolbar and the screen for installs outside the
 * store. Preferences and the recorded installer are per-test state that the activities read, and
 * fragment changes show only after idle runs the main looper.
 */
package com.bralevik.truthordare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bralevik.truthordare.gra.gra_ekstremalne;
import com.bralevik.truthordare.gra.gra_imprezowe;
import com.bralevik.truthordare.gra.gra_niegrzeczne;
import com.bralevik.truthordare.gra.gra_normalne;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.screens.MainFragment;
import app.screens.ModeSelectFragment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * The default preferences hold first_launch and the animation flag.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        // Fragment transactions are posted to the main looper, so the new fragment can be found
        // only after this runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(final MainActivity main) {
        // The fragment now in the container, which the menu switches between the menu and the mode
        // list.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** 0 also when the view's animation has ended. */
    private static long animationLength(final Activity activity, final int view) {
        final View animated = activity.findViewById(view);
        return animated.getAnimation() == null ? 0 : animated.getAnimation().getDuration();
    }

    @Test
    public void theFirstStartShowsTheMenuAndClearsTheFirstLaunchFlag() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof MainFragment);
        // Setting up a fresh activity writes first_launch as false, and the analytics log records
        // a non-store install because no installer is set.
        assertFalse(prefs().getBoolean("first_launch", true));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.equals("MainActivity_isFromStore isFromStore=No")));
        // On a first start the window is already fullscreen right after setup, without any looper
        // idle.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void theParticlesFollowTheAnimationSettingAndTheStartButtonAlwaysGrows() {
        final MainActivity animated = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no stored setting both particle layers animate, for 10 and 20 seconds, and the
        // start button for 800 ms.
        assertEquals(10000, animationLength(animated, R.id.particles_1));
        assertEquals(20000, animationLength(animated, R.id.particles_2));
        assertEquals(800, animationLength(animated, R.id.btn_start_game));

        // The setting is stored as the string False, not as a boolean, and commit makes it visible
        // before the next activity reads it.
        prefs().edit().putString("switch_compat_animation", "False").commit();
        final MainActivity still = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, animationLength(still, R.id.particles_1));
        assertEquals(0, animationLength(still, R.id.particles_2));
        // Only the particles follow the setting; the start button animates either way.
        assertEquals(800, animationLength(still, R.id.btn_start_game));
    }

    @Test
    public void theStartButtonOpensTheModesAndBothBacksReturnToTheMenu() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_start_game).performClick();
        idle();
        assertTrue(shown(main) instanceof ModeSelectFragment);
        // The mode list's own back button returns to the menu.
        main.findViewById(R.id.btn_settings_back).performClick();
        idle();
        assertTrue(shown(main) instanceof MainFragment);

        main.findViewById(R.id.btn_start_game).performClick();
        idle();
        // The system back also returns to the menu and leaves the activity running.
        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(shown(main) instanceof MainFragment);
        assertFalse(main.isFinishing());
    }

    /** Opens the modes and presses each mode button; gives the game each one starts. */
    private static void assertModesOpen(final Class<?> party, final Class<?> extreme, final Class<?> dirty) {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_start_game).performClick();
        idle();
        // Buttons and games are paired by index, and the normal button always expects
        // gra_normalne.
        final int[] buttons = {R.id.btn_normal, R.id.btn_party, R.id.btn_extreme, R.id.btn_dirty};
        final Class<?>[] games = {gra_normalne.class, party, extreme, dirty};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // Each click records one start, and getNextStartedActivity removes it from the record,
            // so the four checks see the four starts in order.
            assertEquals(games[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void outsideTheStoreEveryModeOpensTheNormalGame() {
        // No installer is recorded, so all four buttons start gra_normalne.
        assertModesOpen(gra_normalne.class, gra_normalne.class, gra_normalne.class);
    }

    @Test
    public void fromTheStoreEachModeOpensItsGame() {
        // Recording the Google Play installer for the app's package makes each mode start its own
        // game class.
        RuntimeEnvironment.getApplication().getPackageManager()
                .setInstallerPackageName("com.bralevik.truthordare", "com.android.vending");
        assertModesOpen(gra_imprezowe.class, gra_ekstremalne.class, gra_niegrzeczne.class);
    }

    @Test
    public void settingsStoreTheAnimationSwitchAndOpenTheLicences() {
        final ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = menu.get();
        main.findViewById(R.id.btn_settings).performClick();
        // The menu is paused and stopped as it would be behind Settings, so the later restart
        // shows the effect of the stored setting.
        menu.pause().stop();
        final Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.class.getName(), open.getComponent().getClassName());

        final Settings settings = Robolectric.buildActivity(Settings.class, open).setup().get();
        final SwitchCompat animation = settings.findViewById(R.id.switch_animation);
        // With no stored value, the switch starts checked.
        assertTrue(animation.isChecked());
        // Clears earlier log lines, so the first two analytics entries come from the two clicks
        // below.
        ShadowLog.clear();
        animation.performClick();
        assertEquals("False", prefs().getString("switch_compat_animation", null));
        animation.performClick();
        assertEquals("True", prefs().getString("switch_compat_animation", null));
        assertEquals("Settings_switchAnimatedBG AnimationState=Turned_Off",
                ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
        assertEquals("Settings_switchAnimatedBG AnimationState=Turned_On",
                ShadowLog.getLogsForTag("FirebaseAnalytics").get(1).msg);

        // A third click stores False again; restarting the menu then gives still particles, and a
        // new Settings opens unchecked.
        animation.performClick();
        menu.restart().start().resume();
        assertEquals(0, animationLength(main, R.id.particles_1));
        // Built without an intent, so its switch state comes only from the stored preference.
        final Settings stored = Robolectric.buildActivity(Settings.class).setup().get();
        assertFalse(((SwitchCompat) stored.findViewById(R.id.switch_animation)).isChecked());

        settings.findViewById(R.id.btn_licenses).performClick();
        assertEquals(Licenses.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Settings' back button finishes the activity.
        settings.findViewById(R.id.btn_settings_back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theLicencesToolbarIsTheActionBarAndItsUpArrowCloses() {
        final Licenses licenses = Robolectric.buildActivity(Licenses.class).setup().get();
        final Toolbar toolbar = licenses.findViewById(R.id.open_source_toolbar);
        // The toolbar serves as the support action bar, with the licences title and the
        // switch_compat colour.
        assertEquals(licenses.getString(R.string.licenses), licenses.getSupportActionBar().getTitle());
        assertEquals(ContextCompat.getColor(licenses, R.color.switch_compat),
                ((ColorDrawable) toolbar.getBackground()).getColor());
        assertTrue((licenses.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Clicks every toolbar child that has a content description, which covers the up
        // navigation button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i).getContentDescription() != null) toolbar.getChildAt(i).performClick();
        }
        assertTrue(licenses.isFinishing());
    }

    @Test
    public void notFromPlayOpensTheStorePageAndBackOnlyHidesTheTask() {
        final NotFromPlay screen = Robolectric.buildActivity(NotFromPlay.class).setup().get();
        // The store screen keeps the screen on.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        screen.findViewById(R.id.pobierz_button).performClick();
        final Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The intent's data is the market URI for the app's own package.
        assertEquals("market://details?id=com.bralevik.truthordare", store.getDataString());

        // Back only moves the task to the back; the activity keeps running.
        screen.onBackPressed();
        assertTrue(shadowOf(screen).isTaskMovedToBack());
        assertFalse(screen.isFinishing());
    }
}
