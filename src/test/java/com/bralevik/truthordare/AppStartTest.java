/*
 * Follows a start the way the launcher does it. The launch intent must name SplashActivity, which
 * starts MainActivity and finishes itself, and the menu then shows its start and settings buttons.
 */
package com.bralevik.truthordare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheMenu() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        final Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Robolectric records started activities instead of running them, so the menu has to be
        // built from this recorded intent.
        final Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.btn_start_game));
        assertNotNull(main.findViewById(R.id.btn_settings));
        // Once the menu is set up, App.getAppContext returns the application context.
        assertEquals(context, App.getAppContext());
    }
}
