/*
 * Robolectric tests for the four game activities: the opening card, drawing truths and dares by
 * button or drag, the history of used truths per mode in preferences, what a store install draws,
 * and when interstitials load and show. The helpers read the top card through the stack's layout
 * manager and advance the looper one second after each action, so animations and posted work can
 * finish.
 */
package com.bralevik.truthordare.gra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bralevik.truthordare.R;
import com.google.android.gms.ads.AdView;
import com.yuyakaido.android.cardstackview.CardStackView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private static String text(final int id) {
        // Resolves an application string resource, used for card texts and decks.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        // Advances the looper clock by a full second rather than only running pending work, so
        // timed card animations complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The text of the top card: the first card of the adapter, which the stack shows in front. */
    private static String topCard(final Activity game, final int textView) {
        final CardStackView stack = game.findViewById(R.id.cardStackView);
        // Position 0 must be laid out, because findViewByPosition returns null otherwise.
        return ((TextView) stack.getLayoutManager().findViewByPosition(0).findViewById(textView)).getText().toString();
    }

    private static void press(final Activity game, final int button) {
        game.findViewById(button).performClick();
        idle();
    }

    /**
     * Makes later activities see a Google Play install; the record lasts for the rest of the test.
     */
    private static void installFromPlay() {
        // Robolectric's ShadowApplicationPackageManager records the installer.
        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName("com.bralevik.truthordare", "com.android.vending");
    }

    /** Starts a game, checks its first screen, draws a truth and a dare and closes it. */
    private static void play(final Class<? extends Activity> gameClass, final String mode, final String event,
                             final List<String> truths, final List<String> dares) {
        final Activity game = Robolectric.buildActivity(gameClass).setup().get();
        // A game opens with the truth-or-dare prompt card on top and two cards in the adapter.
        assertEquals(text(R.string.txt_truth_dare), topCard(game, R.id.card_text));
        assertEquals(2, ((CardStackView) game.findViewById(R.id.cardStackView)).getAdapter().getItemCount());
        // The banner container holds an AdView as its first child, and the window is fullscreen.
        assertTrue(((ViewGroup) game.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        ShadowLog.clear();
        press(game, R.id.btn_truth);
        final String truth = topCard(game, R.id.card_text);
        assertTrue(truth, truths.contains(truth));
        // The history is stored under previous_truths_ plus the mode, and its last entry is the
        // index of the drawn truth in the deck.
        final String savedTruths = prefs().getString("previous_truths_" + mode, null);
        assertTrue(savedTruths, savedTruths.endsWith(String.valueOf(truths.indexOf(truth))));

        press(game, R.id.btn_dare);
        final String dare = topCard(game, R.id.card_text);
        assertTrue(dare, dares.contains(dare));
        // The log was cleared before the truth press, so entry 0 is the truth click and entry 1
        // the dare click.
        assertEquals(event + "_btnClick Direction=Truth", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
        assertEquals(event + "_btnClick Direction=Dare", ShadowLog.getLogsForTag("FirebaseAnalytics").get(1).msg);

        // The back button finishes the game.
        game.findViewById(R.id.btn_settings_back).performClick();
        assertTrue(game.isFinishing());
    }

    private static List<String> demo(final int id) {
        // A deck is one string resource split on ], the same separator that joins the history
        // indexes.
        return Arrays.asList(text(id).split("]"));
    }

    /**
     * A one-card deck: these modes show only this message as truth and as dare.
     */
    private static final List<String> DOWNLOAD = Arrays.asList(text(R.string.to_use_download_from_play));

    @Test
    public void normalGameDrawsFromTheDemoDecks() {
        // Without an install, the normal game draws from the demo decks and logs under GameNormal.
        play(gra_normalne.class, "normal", "GameNormal", demo(R.string.DEMO_TRUTH), demo(R.string.DEMO_DARE));
    }

    @Test
    public void partyGameAsksForTheStoreInstall() {
        // Without an install, party offers only the store message as truth and as dare.
        play(gra_imprezowe.class, "party", "GameParty", DOWNLOAD, DOWNLOAD);
    }

    @Test
    public void extremeGameAsksForTheStoreInstall() {
        play(gra_ekstremalne.class, "extreme", "GameExtreme", DOWNLOAD, DOWNLOAD);
    }

    @Test
    public void dirtyGameAsksForTheStoreInstall() {
        play(gra_niegrzeczne.class, "dirty", "GameDirty", DOWNLOAD, DOWNLOAD);
    }

    @Test
    public void aDragPastTheThresholdDrawsAndAShortOneSpringsBack() {
        final Activity game = Robolectric.buildActivity(gra_normalne.class).setup().get();
        final View stack = game.findViewById(R.id.cardStackView);
        drag(stack, -stack.getWidth() * 0.1f);
        assertEquals(text(R.string.txt_truth_dare), topCard(game, R.id.card_text));
        // A drag of a tenth of the width leaves the prompt on top, with the card back at
        // translation 0.
        assertEquals(0f, ((CardStackView) stack).getLayoutManager().findViewByPosition(0).getTranslationX(), 0);
        drag(stack, -stack.getWidth() * 0.5f);
        // A leftward drag of half the width draws a truth, and a rightward one draws a dare.
        assertEquals("Prawda", topCard(game, R.id.card_type));
        drag(stack, stack.getWidth() * 0.5f);
        assertEquals("Wyzwanie", topCard(game, R.id.card_type));
    }

    private static void drag(final View view, final float dx) {
        final long time = SystemClock.uptimeMillis();
        final float x = view.getWidth() / 2f;
        final float y = view.getHeight() / 2f;
        // Down, move and up come at 0, 50 and 100 ms along the vertical middle, and the single
        // move carries the whole offset.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle();
    }

    @Test
    public void truthsDoNotRepeatUntilNinetyPercentAreUsedAndTheDemoEndsAtTheSixth() {
        final Activity game = Robolectric.buildActivity(gra_normalne.class).setup().get();
        // The five presses draw from the demo deck, and the sixth shows the store message instead.
        for (int draw = 1; draw <= 5; draw++) {
            press(game, R.id.btn_truth);
            assertTrue(demo(R.string.DEMO_TRUTH).contains(topCard(game, R.id.card_text)));
        }
        press(game, R.id.btn_truth);
        assertEquals(DOWNLOAD.get(0), topCard(game, R.id.card_text));
        // The empty history's placeholder marks no index as used; six draws give six different ones.
        final String[] used = prefs().getString("previous_truths_normal", "").split("]");
        assertEquals(6, new HashSet<>(Arrays.asList(used)).size());

        press(game, R.id.btn_truth);
        press(game, R.id.btn_truth);
        press(game, R.id.btn_truth);
        // All eight used: the ninth draw starts the history again.
        assertEquals(1, prefs().getString("previous_truths_normal", "").split("]").length);
    }

    @Test
    public void theSavedHistoryIsRestoredWhenTheGameResumes() {
        // Seeds a history holding indexes 3 and 5 before the game starts, so the game must read it
        // when it starts.
        prefs().edit().putString("previous_truths_normal", "3]5").commit();
        final Activity game = Robolectric.buildActivity(gra_normalne.class).setup().get();
        press(game, R.id.btn_truth);
        final String saved = prefs().getString("previous_truths_normal", "");
        // The new index is appended after the seeded history, joined by ].
        assertTrue(saved, saved.matches("3]5][0124567]"));
    }

    @Test
    public void aStoreInstallDrawsFromTheDecodedDecks() {
        // With the Google Play installer, each game's first truth and dare show the text of their
        // deck's string resource, with type Prawda or Wyzwanie.
        installFromPlay();
        final Object[][] games = {
                {gra_normalne.class, R.string.all_truths_from_strings, R.string.all_dares_from_strings},
                {gra_imprezowe.class, R.string.all_truths_party_from_strings, R.string.all_dares_imprezowe_from_strings},
                {gra_ekstremalne.class, R.string.all_truths_extreme_from_strings, R.string.all_dares_extreme_from_strings},
                {gra_niegrzeczne.class, R.string.all_truths_dirty_from_strings, R.string.all_dares_dirty_from_strings}};
        for (final Object[] row : games) {
            // The cast is unchecked; row[0] holds the game class.
            final Activity game = Robolectric.buildActivity((Class<? extends Activity>) row[0]).setup().get();
            press(game, R.id.btn_truth);
            assertEquals("Prawda", topCard(game, R.id.card_type));
            assertEquals(text((Integer) row[1]), topCard(game, R.id.card_text));
            press(game, R.id.btn_dare);
            assertEquals("Wyzwanie", topCard(game, R.id.card_type));
            assertEquals(text((Integer) row[2]), topCard(game, R.id.card_text));
        }
    }

    @Test
    public void everyGameLoadsAnInterstitialAtTheTenthDrawAndShowsItAtTheTwentieth() throws Exception {
        for (final Class<? extends Activity> gameClass : Arrays.asList(
                gra_normalne.class, gra_imprezowe.class, gra_ekstremalne.class, gra_niegrzeczne.class)) {
            final Activity game = Robolectric.buildActivity(gameClass).setup().get();
            // Nine draws leave interstitialAd null, and the tenth loads one.
            for (int draw = 1; draw <= 9; draw++) press(game, R.id.btn_truth);
            // Read by reflection, because each game class has its own public field named
            // interstitialAd.
            assertNull(gameClass.getField("interstitialAd").get(game));
            press(game, R.id.btn_truth);
            final Object loaded = gameClass.getField("interstitialAd").get(game);
            assertNotNull(gameClass.getName(), loaded);
            for (int draw = 11; draw <= 20; draw++) press(game, R.id.btn_truth);
            // Shown at the twentieth draw, then replaced by a new load.
            final Object next = gameClass.getField("interstitialAd").get(game);
            assertNotNull(next);
            // After the twentieth draw the field holds a different instance from the one loaded at
            // the tenth.
            assertNotEquals(gameClass.getName(), loaded, next);
        }
    }
}
