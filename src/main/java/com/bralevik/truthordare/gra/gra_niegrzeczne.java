/*
 * Runs the "Niegrzeczne" truth-or-dare screen: a card stack where the truth and dare buttons swipe
 * the top card away and drawCard replaces it with a random entry from the chosen list. onCreate
 * builds the truth and dare lists and their index buffers. onResume creates the history arrays and
 * the preferences editor, then restores which entries were already drawn. drawCard and saveState
 * rely on all of that being in place, so they may only run after both callbacks. A banner ad is
 * loaded once in onCreate, and every tenth draw shows or requests a full-screen ad.
 */
package com.bralevik.truthordare.gra;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.bralevik.truthordare.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackView;

import app.screens.FragmentClickListener;

import androidx.appcompat.app.AppCompatActivity;

import ui.game.DampedOscillationInterpolator;
import ui.game.DirtyAdLoadCallback;
import ui.game.DirtySwipeListener;

import cards.CardAdapter;
import cards.CardItem;

import java.util.ArrayList;
import java.util.Random;

import cardstack.SwipeAnimationSetting;
import swipe.SwipeDirection;

public class gra_niegrzeczne extends AppCompatActivity {

    public CardStackLayoutManager manager;
    public CardAdapter adapter;
    public CardStackView cardStackView;
    public Animation cardFadeAnim;
    public static final int initialIndex = 0;
    public short initialized;
    public String category = "Niegrzeczne";
    public String[] truths;
    public String[] dares;
    public Button btnTruth;
    public Button btnDare;
    /**
     * Fraction of a list that may be drawn before the drawn-number history is wiped; with 20
     * entries the wipe happens once the counter passes 18.
     */
    public double mRatioNearby = 0.9;
    /**
     * Numbers of the entries already drawn, filled from slot 0 upward; 999 marks an empty slot, so
     * this only works while a list has fewer than 999 entries.
     */
    public short[] mTruthIndexes;
    public short[] mDareIndexes;
    /**
     * Indexed by entry number rather than by draw order; drawCard writes to it, so it must first
     * be allocated in onResume.
     */
    public String[] mHistoryOfTruths;
    public String[] mHistoryOfDares;
    public short amountOfTruths;
    public short amountOfDares;
    public int currentTruthsIndex = 0;
    public int currentDaresIndex = 0;
    public double factor = 0.11;
    public String amountOfTruthsGiven = "0";
    public String amountOfDaresGiven = "0";
    public String previousDares = "Puste";
    /**
     * Drawn numbers joined with a trailing "]" after each, such as "3]7]"; saveState persists this
     * string.
     */
    public String previousTruths = "Puste";
    public ArrayList<CardItem> mEntities = new ArrayList<>();
    public FirebaseAnalytics mFirebaseAnalytics;
    public String eventName = "Default";
    public String prevousTruthsDirty;
    public String prevousDaresDirty;
    public AdView mAdView;
    /**
     * Counts draws toward the full-screen ad; together with adInterval = 10 it makes every tenth
     * draw trigger the ad.
     */
    public short adCounter = 1;
    public short adInterval = 10;
    public InterstitialAd interstitialAd;
    public SharedPreferences.Editor mPreferencesEditor;

    static {
        // Runs when the class loads, before any of the native methods below can be called.
        System.loadLibrary("native-lib");
    }

    public native String getIDReklamPeln();

    public native String getIDReklamBa();

    public native String getPName();

    public native String PWDek(String paramString);

    public native boolean validateInstaller(String paramString);

    /**
     * Handles both buttons: it bounces the pressed button, then swipes the top card left for a
     * truth or right for a dare.
     */
    public void click(View v) {
        eventName = "GameDirty_btnClick";
        Animation btnScale;
        SwipeAnimationSetting setting;

        switch (v.getId()) {
            case R.id.btn_truth:
                btnScale = AnimationUtils.loadAnimation(this, R.anim.bounce);
                // With factor 0.11 the interpolator gets 0.11 and 11.0.
                btnScale.setInterpolator(new DampedOscillationInterpolator(factor, 100 * factor));
                btnTruth.startAnimation(btnScale);

                setting = new SwipeAnimationSetting(SwipeDirection.Left, 200, new AccelerateInterpolator());
                // The setting must be stored on the manager before swipe(), because swipe() takes
                // its direction from the manager's settings.
                manager.settings.swipeAnimationSetting = setting;
                cardStackView.swipe();
                break;

            case R.id.btn_dare:
                btnScale = AnimationUtils.loadAnimation(this, R.anim.bounce);
                btnScale.setInterpolator(new DampedOscillationInterpolator(factor, 100 * factor));
                btnDare.startAnimation(btnScale);

                setting = new SwipeAnimationSetting(SwipeDirection.Right, 200, new AccelerateInterpolator());
                manager.settings.swipeAnimationSetting = setting;
                cardStackView.swipe();
                break;
        }
    }

    /**
     * Gives code outside this class, which only holds a reference to the activity, a way to call
     * the private drawCard.
     */
    public static void drawCard(gra_niegrzeczne game, String type) {
        game.drawCard(type);
    }

    // Rysuj nową kartę
    private void drawCard(String type) {
        // Collects the "Direction" parameter that is logged to analytics at the end of the draw.
        Bundle params = new Bundle();

        // Sprawdź, czy nadszedł czas na reklamę pełnoekranową
        if (adCounter == adInterval) {
            // Traced from adCounter = 1, draws 1 to 9 raise it to 10, and draw 10 matches, resets
            // it and handles the ad; the same happens again on draws 20, 30 and so on.
            adCounter = 1;
            // Jesli reklama została wstępnie załadowana przez system, to wyświetl
            if (interstitialAd != null) {
                interstitialAd.show(gra_niegrzeczne.this);
            } else { // Jeśli nie, to zaczytuj jeszcze raz
                // Spytaj Google o reklamę
                AdRequest adRequest = new AdRequest.Builder().build();
                // The ad requested here is not shown on this draw.
                InterstitialAd.load(this, getIDReklamPeln(), adRequest, new DirtyAdLoadCallback(this));
            }
        } else {
            adCounter += 1;
        }

        // Stays "Default" if type is neither "Prawda" nor "Wyzwanie"; in that case the current
        // card list is shown again unchanged.
        params.putString("Direction", "Default");

        // Zmienna zawiera numer, który wylosował program
        short randomNumber;

        // Draw a truth
        if (type.equals("Prawda")) {
            Random random = new Random();
            randomNumber = (short) (random.nextInt(amountOfTruths));

            // Upewnij się, że losowa liczba nie istnieje w podsumowaniu wylosowanych numerów
            for (short x = 0; x < 50; x++) {
                // Each pass redraws whenever the number matches a stored index. A redraw can hit
                // an entry checked earlier in the same pass, so up to 50 passes are made.
                for (short i = 0; i < amountOfTruths; i++) {
                    if (mTruthIndexes[i] == randomNumber)
                        randomNumber = (short) (random.nextInt(amountOfTruths));
                }
            }

            // Reset bazy danych, jeśli została przekroczona
            if (currentTruthsIndex > amountOfTruths * mRatioNearby) {
                // The wipe comes after the number is picked but before it is stored, so the new
                // pick becomes the first entry of the fresh history. With 20 truths the counter
                // can reach at most 19, which is still a valid slot.
                currentTruthsIndex = 0;
                previousTruths = "";
                for (short i = 0; i < amountOfTruths; i++) {
                    mTruthIndexes[i] = 999;
                }
            }

            previousTruths += String.valueOf(randomNumber) + "]";
            // currentTruthsIndex also serves as the write position in mTruthIndexes.
            mTruthIndexes[currentTruthsIndex] = randomNumber;
            mHistoryOfTruths[randomNumber] = String.valueOf(randomNumber);
            currentTruthsIndex += 1;
            // Saved after the index is stored and advanced, so the count matches the saved list.
            saveState();

            params.putString("Direction", "Truth");

            String truth = truths[randomNumber];
            // The stack is always rebuilt as two items: the drawn card on top and an empty card
            // beneath it.
            mEntities = new ArrayList<>();
            // Check whether the app was installed from the store
            if (isInstalledFromStore()) {
                mEntities.add(new CardItem(type, truth, category));
            } else {
                // If the store check fails, the card shows the download-from-store message instead
                // of the drawn text.
                mEntities.add(new CardItem("", getString(R.string.to_use_download_from_play), category));
            }
            mEntities.add(new CardItem("", "", category));
        }

        // Draw a dare
        if (type.equals("Wyzwanie")) {
            Random random = new Random();
            // Mirrors the truth branch using the dare list, dare buffer and dare counter.
            randomNumber = (short) (random.nextInt(amountOfDares));

            // Upewnij się, że losowa liczba nie istnieje w podsumowaniu wylosowanych numerów
            for (short x = 0; x < 50; x++) {
                // Same retry scheme as for truths: up to 50 passes, redrawing whenever the number
                // is already stored.
                for (short i = 0; i < amountOfDares; i++) {
                    if (mDareIndexes[i] == randomNumber)
                        randomNumber = (short) (random.nextInt(amountOfDares));
                }
            }

            // Reset bazy danych, jeśli została przekroczona
            if (currentDaresIndex > amountOfDares * mRatioNearby) {
                // Same wipe rule as for truths: once more than 90% of the dares have been drawn,
                // the history starts over.
                currentDaresIndex = 0;
                previousDares = "";
                for (short i = 0; i < amountOfDares; i++) {
                    mDareIndexes[i] = 999;
                }
            }

            // The dare number is appended to the history string and stored before saveState
            // persists both lists.
            previousDares += String.valueOf(randomNumber) + "]";

            mDareIndexes[currentDaresIndex] = randomNumber;
            mHistoryOfDares[randomNumber] = String.valueOf(randomNumber);
            currentDaresIndex += 1;
            saveState();

            params.putString("Direction", "Dare");

            String dare = dares[randomNumber];
            mEntities = new ArrayList<>();
            // Check whether the app was installed from the store
            if (isInstalledFromStore()) {
                mEntities.add(new CardItem(type, dare, category));
            } else {
                mEntities.add(new CardItem("", getString(R.string.to_use_download_from_play), category));
            }
            mEntities.add(new CardItem("", "", category));

        }

        // eventName is only set in click, so until a button has been pressed the event is logged
        // as "Default".
        mFirebaseAnalytics.logEvent(eventName, params);
        // Add item to cardStackView
        adapter.items = mEntities;
        // The adapter is given a new list object, and the whole list is then refreshed.
        adapter.notifyDataSetChanged();
        cardStackView.startAnimation(cardFadeAnim);
        cardStackView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Usuń górny pasek
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView, or the window has already been
        // configured.
        setContentView(R.layout.activity_gra_niegrzeczne);

        btnTruth = findViewById(R.id.btn_truth);
        btnDare = findViewById(R.id.btn_dare);

        ViewGroup adContainer = findViewById(R.id.ad_view_container);
        mAdView = new AdView(this);
        // The banner ad unit id comes from the native getIDReklamBa.
        mAdView.setAdUnitId(getIDReklamBa());
        adContainer.addView(mAdView);

        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner size depends on the screen width; see getAdSize.
        AdSize adSize = getAdSize();
        mAdView.setAdSize(adSize);
        mAdView.loadAd(adRequest);

        // Load truths and dares to list
        String all_truths_strings;
        String all_dares_strings;
        // Check whether the app was installed from the store
        if (isInstalledFromStore()) {
            all_truths_strings = getString(R.string.all_truths_dirty_from_strings);
            // The resource string goes through the native PWDek before it is split.
            all_truths_strings = PWDek(all_truths_strings);
            all_dares_strings = getString(R.string.all_dares_dirty_from_strings);
            all_dares_strings = PWDek(all_dares_strings);
        } else {
            // When the store check fails, each list is built from the download message, which
            // usually gives a single entry.
            all_truths_strings = getString(R.string.to_use_download_from_play);
            all_dares_strings = getString(R.string.to_use_download_from_play);
        }
        // Entries are separated by "]"; the number of pieces sets the list length and the size of
        // the index buffer.
        String[] truths_tmp = all_truths_strings.split("]");
        amountOfTruths = (short) truths_tmp.length;
        mTruthIndexes = new short[amountOfTruths];
        truths = new String[amountOfTruths];
        String[] dares_tmp = all_dares_strings.split("]");
        amountOfDares = (short) dares_tmp.length;
        mDareIndexes = new short[amountOfDares];
        dares = new String[amountOfDares];

        for (short i = 0; i < amountOfTruths; i++) {
            // Every slot starts as the 999 empty marker, so no entry counts as drawn yet.
            mTruthIndexes[i] = 999;
        }
        for (short i = 0; i < amountOfDares; i++) {
            mDareIndexes[i] = 999;
        }

        // The arrays allocated above are replaced by the split results, which have the same
        // lengths.
        truths = truths_tmp;
        dares = dares_tmp;

        /// Firebase event logger
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Animations
        cardFadeAnim = AnimationUtils.loadAnimation(this, R.anim.card_fade_in);

        // UI Cards
        cardStackView = findViewById(R.id.cardStackView);
        manager = new CardStackLayoutManager(this, new DirtySwipeListener(this));
        // The card stack is set to horizontal swipes only, with three cards visible and an
        // overshoot on return when a swipe falls below the 0.3 threshold.
        manager.settings.stackFrom = 1;
        manager.setMaxDegree(20);
        manager.setSwipeThreshold(0.3f);
        manager.setTranslationInterval(8);
        manager.setScaleInterval(0.95f);
        manager.setVisibleCount(3);
        manager.settings.directions = SwipeDirection.HORIZONTAL;
        manager.settings.canScrollHorizontal = true;
        manager.settings.swipeableMethod = 1;
        manager.settings.returnInterpolator = new OvershootInterpolator();
        manager.settings.canScrollVertical = false;

        // Show first card
        if (initialized == 0) {
            // A new activity instance starts with initialized at 0, so onCreate always shows the
            // intro card with an empty card under it.
            initialized += 1;
            mEntities = new ArrayList<>();
            mEntities.add(new CardItem("", getString(R.string.txt_truth_dare), category));
            mEntities.add(new CardItem("", "", category));
        }

        adapter = new CardAdapter(mEntities);
        cardStackView.setLayoutManager(manager);
        cardStackView.setAdapter(adapter);
        cardStackView.setItemAnimator(new DefaultItemAnimator());

        // btn Back
        View btnBack = findViewById(R.id.btn_settings_back);

        // The back control gets a FragmentClickListener created with this activity and 1.
        btnBack.setOnClickListener(new FragmentClickListener(this, 1));
    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent width; for example, 1080 px at density 3.0 gives
        // 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Text colours are set again each time the screen resumes.
        btnTruth.setTextColor(getResources().getColor(R.color.color_btn_truth_dirty));
        btnDare.setTextColor(getResources().getColor(R.color.color_btn_dare_dirty));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // This editor is kept for saveState, so saving only works once onResume has run.
        mPreferencesEditor = preferences.edit();

        // Pobierz zapisany stan rozgrywki
        prevousTruthsDirty = preferences.getString(getString(R.string.previous_truths_dirty), "Brak;");
        // Saved history is a "]"-joined list of numbers; "Brak;" is the fallback when nothing is
        // stored.
        prevousDaresDirty = preferences.getString(getString(R.string.previous_dares_dirty), "Brak;");

        // Ustaw domyślny stan rozgrywki, jeśli zapis jest pusty
        if (prevousTruthsDirty.equals("")) {
            prevousTruthsDirty = "Brak;";
        }
        if (prevousDaresDirty.equals("")) {
            prevousDaresDirty = "Brak;";
        }

        // Recreated empty on every resume, sized from the lists built in onCreate.
        mHistoryOfTruths = new String[amountOfTruths];
        mHistoryOfDares = new String[amountOfDares];

        // Załaduj historię prawd do wcześniejszego stanu jeśli to możliwe
        // (czyli liczba wczytanych numerów nie może przekroczyć amountOfTruths)
        if (prevousTruthsDirty != null) {
            // The saved string "3]7]12" gives 3 entries, so 3 slots are restored.
            int countedTruths = prevousTruthsDirty.split("]").length;
            if (truths.length < countedTruths) {
                // If the saved history lists more entries than there are truths, it is cut to one
                // fewer than the list length, which keeps the restore inside the buffer.
                countedTruths = truths.length - 1;
            }
            currentTruthsIndex = countedTruths;
            // Each failed parse lowers currentTruthsIndex, which is also the loop bound, so later
            // saved entries may not be read.
            for (short i = 0; i < currentTruthsIndex; i++) {
                String[] previous = prevousTruthsDirty.split("]");
                short number = 999;
                try {
                    // An entry that does not parse, such as the default "Brak;", leaves number at
                    // 999. Its slot then stays empty and it is not counted.
                    number = Short.parseShort(previous[i]);
                } catch (Exception e) {
                    currentTruthsIndex--;
                }

                // Zapisz wczytaną historię do bufora
                mTruthIndexes[i] = number;

                // Pobierz historię liczb wcześniej wczytanych
                previousTruths = "";
                // Rebuilt from every non-empty slot on each pass, so only the result of the last
                // pass counts; it matches what saveState will write.
                for (short x : mTruthIndexes) {
                    if (x < 999) {
                        previousTruths += x + "]";
                    }
                }
            }
        }

        // Zresetuj historię, jeśli przekroczono limit
        if (currentTruthsIndex > amountOfTruths * mRatioNearby) {
            // Same 90% rule as in drawCard, applied to the restored count so a nearly used-up
            // history starts over on resume.
            currentTruthsIndex = 0;
            previousTruths = "";
            for (short i = 0; i < amountOfTruths; i++) {
                mTruthIndexes[i] = 999;
            }
        }

        // Załaduj historię wyzwań do wcześniejszego stanu jeśli to możliwe
        // (czyli liczba wczytanych numerów nie może przekroczyć amountOfDares)
        if (prevousDaresDirty != null) {
            // Restores dares the same way as truths: count the "]"-separated entries, cap the
            // count, and parse each one into the buffer.
            int countedDares = prevousDaresDirty.split("]").length;
            if (dares.length < countedDares) {
                countedDares = dares.length - 1;
            }
            currentDaresIndex = countedDares;
            for (short i = 0; i < currentDaresIndex; i++) {
                String[] previous = prevousDaresDirty.split("]");
                short number = 999;
                try {
                    number = Short.parseShort(previous[i]);
                } catch (Exception e) {
                    // An unparsable entry, such as the default "Brak;", leaves 999 in its slot and
                    // is not counted.
                    currentDaresIndex--;
                }

                // Zapisz wczytaną historię do bufora
                mDareIndexes[i] = number;

                // Pobierz historię liczb wcześniej wczytanych
                previousDares = "";
                // The dare history string is rebuilt from the non-empty slots, in slot order.
                for (short x : mDareIndexes) {
                    if (x < 999) {
                        previousDares += x + "]";
                    }
                }
            }
        }

        // Zresetuj historię, jeśli przekroczono limit
        if (currentDaresIndex > amountOfDares * mRatioNearby) {
            // A restored dare count above 90% of the list wipes the dare history.
            currentDaresIndex = 0;
            previousDares = "";
            for (short i = 0; i < amountOfDares; i++) {
                mDareIndexes[i] = 999;
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Keeps the screen on and hides the status bar and navigation bar, with immersive sticky
        // mode, each time the activity starts.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    //// Ta metoda sprawdza, czy instalator aplikacji jest zaufany
    //// i czy nazwa pakietu zgadza się z zapisaną w bibliotece natywnej
    public final boolean isInstalledFromStore() {
        Context context = getApplicationContext();
        // A null installer name means the app was not installed through a known installer, so the
        // check fails right away.
        if ((context.getPackageManager().getInstallerPackageName(context.getPackageName()) == null)) {
            return false;
        } else return validateInstaller(context.getPackageManager().getInstallerPackageName(context.getPackageName())) && getPName().equals(context.getPackageName());
    }

    public final void saveState() {

        // Zapis osiągniętego stopnia w grze
        amountOfTruthsGiven = String.valueOf(currentTruthsIndex);

        // replaceFirst(".$", "") drops the last character, so "3]7]" is saved as "3]7"; an empty
        // history is saved as "".
        mPreferencesEditor.putString(getString(R.string.previous_truths_dirty), previousTruths.replaceFirst(".$", ""));
        mPreferencesEditor.putString(getString(R.string.previous_amount_truths_dirty), amountOfTruthsGiven);

        // commit writes synchronously, so the truth state is on disk before the dare state is
        // written.
        mPreferencesEditor.commit();

        amountOfDaresGiven = String.valueOf(currentDaresIndex);

        mPreferencesEditor.putString(getString(R.string.previous_dares_dirty), previousDares.replaceFirst(".$", ""));
        // The dare count and trimmed dare history are saved under their own keys, and the second
        // commit writes them.
        mPreferencesEditor.putString(getString(R.string.previous_amount_dares_dirty), amountOfDaresGiven);

        mPreferencesEditor.commit();
    }
}
