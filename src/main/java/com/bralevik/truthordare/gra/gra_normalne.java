/*
 * Runs one truth-or-dare game screen. onCreate loads the truth and dare decks, sets up a banner ad
 * and a horizontally swipeable card stack, and shows an intro card. onResume restores each deck's
 * recently drawn indices from default SharedPreferences. The buttons swipe the top card, and
 * drawCard picks a text not among the recent indices, saves the history and swaps in a fresh card.
 * Per-deck state is an index array whose unused slots hold 999, plus shown and drawn counters and
 * a "]"-separated history string. drawCard needs onResume to have run first, because onResume
 * creates usedTruthTexts, usedDareTexts and prefsEditor.
 */
package com.bralevik.truthordare.gra;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.bralevik.truthordare.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackView;

import androidx.appcompat.app.AppCompatActivity;

import app.screens.SwitchClickListener;

import ui.game.DampedOscillationInterpolator;
import ui.game.NormalAdLoadCallback;
import ui.game.NormalSwipeListener;

import cards.CardAdapter;
import cards.CardItem;

import cardstack.SwipeAnimationSetting;
import swipe.SwipeDirection;

import java.util.ArrayList;
import java.util.Random;

public class gra_normalne extends AppCompatActivity {
    public static final int initialCount;

    static {
        initialCount = 0;
        System.loadLibrary("native-lib");
    }

    public Animation animFadeIn;
    public Button truthButton, dareButton;
    public CardStackView cardStackView;
    public CardStackLayoutManager layoutManager;
    public AdView adView;
    public CardAdapter cardAdapter;
    public ArrayList<CardItem> cardItems;
    public String category = "Normalne";
    public short cardsInitialized;
    /**
     * Recently drawn deck positions, filled from slot 0 up to truthsShown or daresShown; 999 marks
     * an empty slot, which no drawn index can equal in a deck smaller than 999.
     */
    public short[] truthIndices, dareIndices;
    public short truthCount, dareCount;
    /**
     * Share of a deck that may be drawn before its history is cleared: with 20 truths the reset
     * fires once truthsShown exceeds 18.
     */
    public double reuseThreshold = 0.9;
    /**
     * The shown counters count filled index slots and are restored in onResume; the drawn counters
     * count draws in this activity, are zeroed only by the reset in onResume, and gate the check
     * for 6 or more draws in drawCard.
     */
    public int truthsShown = 0, truthsDrawn = 0, daresShown = 0, daresDrawn = 0;
    public double bounceFactor = 0.11;
    public String truths[],dares[], truthsCountText = "0", daresCountText = "0", dareHistory = "Puste", truthHistory = "Puste";
    /**
     * Allocated in onResume to deck size; drawCard stores the drawn index, as text, at that
     * index's own position.
     */
    public String[] usedTruthTexts, usedDareTexts;
    public String savedTruths, savedDares;
    public SharedPreferences.Editor prefsEditor;
    public String eventName = "Default";
    public FirebaseAnalytics analytics;
    public InterstitialAd interstitialAd;
    /**
     * adCounter climbs from 1 on each draw, and the draw that finds it equal to adInterval handles
     * the interstitial and sets it back to 1, so with 10 this happens on every tenth draw.
     */
    public short adCounter = 1;
    public short adInterval = 10;

    public native String getIDReklamBa();
    public native String getIDReklamPeln();
    /**
     * All three checks must pass, and && stops at the first failure: the installer name must be
     * non-null, the native validateInstaller must accept it, and the native getPName must equal
     * this package name.
     */
    public final boolean isFromPlayStore() {
        Context context = getApplicationContext();
        return context.getPackageManager().getInstallerPackageName(context.getPackageName()) != null // Vérifie si l'installation provient d'un installateur
                && validateInstaller(context.getPackageManager().getInstallerPackageName(context.getPackageName())) // Valide l'installateur (par exemple, Google Play)
                && getPName().equals(context.getPackageName()); // Vérifie si le nom du package correspond attendu
    }
    public native boolean validateInstaller(String installerPackageName);
    /**
     * The argument selects the deck: "Prawda" draws from truths and "Wyzwanie" from dares, and any
     * other value changes no deck, yet it still logs the event and refreshes the adapter.
     */
    public static void drawCard(gra_normalne game, String gdzieWylosowaneTxt) {

        short i;
        Bundle bundle = new Bundle();
        String direction = "Default";
        Random rand = new Random();

        // If no interstitial is loaded, this draw only starts a load, and the result goes to
        // NormalAdLoadCallback; the counter is reset either way.
        if (game.adCounter == game.adInterval) {
            game.adCounter=1;
            if (game.interstitialAd != null) {
                // Pokaż reklamę pełnoekranową
                game.interstitialAd.show(game);
            } else {
                // Jeśli reklama nie jest załadowana, możesz spróbować ponownie załadować
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(game, game.getIDReklamPeln(), adRequest, new NormalAdLoadCallback(game));
            }
        }
        else {
            game.adCounter++;
        }

        if (gdzieWylosowaneTxt.equals("Prawda")) {
            direction = "Truth";

            short los = (short)rand.nextInt(game.truthCount);

            // Re-roll while the drawn index is among the recently used ones
            for (i = 0; i < 50; i++) {
                for (short k = 0; k < game.truthCount; k++) {
                    if (game.truthIndices[k] == los)
                        los = (short)rand.nextInt(game.truthCount);

                }

            }

            // The check comes after the pick, so once the history is cleared the new index lands
            // in slot 0. With 20 truths the nineteenth stored index triggers it.
            if (game.truthsShown > game.truthCount * game.reuseThreshold) {
                game.truthsShown = 0;
                game.truthHistory = "";
                for (short k = 0; k < game.truthCount; k++)
                    game.truthIndices[k] =999;
            }

            // Builds history such as "3]17]"; saveHistory drops the trailing separator before
            // storing.
            game.truthHistory += String.valueOf(los)+"]";
            game.truthsDrawn++;

            // The reset above keeps truthsShown at or below 0.9 of truthCount, so this slot stays
            // inside the array.
            game.truthIndices[game.truthsShown] = los;
            game.usedTruthTexts[los] = String.valueOf(los);
            game.truthsShown++;
            // Persists both decks on each draw; it relies on prefsEditor, which is set in
            // onResume.
            game.saveHistory();

            String txt;
            // From the sixth truth drawn in this activity, installs failing isFromPlayStore see a
            // fixed resource string instead of the text. The index is still recorded above.
            if(game.truthsDrawn >=6 && !game.isFromPlayStore()) {
                txt = game.getString(R.string.to_use_download_from_play);
            } else {
                txt = game.truths[los];
            }

            // Replaces the whole list: the drawn card followed by a blank card, the same shape as
            // the intro list built in onCreate.
            game.cardItems = new ArrayList<>();
            game.cardItems.add(new CardItem(gdzieWylosowaneTxt, txt, game.category));
            game.cardItems.add(new CardItem("", "", game.category));

        }
        if (gdzieWylosowaneTxt.equals("Wyzwanie")) {
            direction = "Dare";

            short los = (short)rand.nextInt(game.dareCount);

            for (i = 0; i < 50; i++) {
                for (short k = 0; k < game.dareCount; k++) {
                    if (game.dareIndices[k] == los)
                        los = (short)rand.nextInt(game.dareCount);

                }

            }

            if (game.daresShown > game.dareCount * game.reuseThreshold) {
                game.daresShown = 0;
                game.dareHistory = "";
                for (short k = 0; k < game.dareCount; k++)
                    game.dareIndices[k] =999;
            }

            game.dareHistory += String.valueOf(los)+"]";
            game.daresDrawn++;

            game.dareIndices[game.daresShown] = los;
            game.usedDareTexts[los] = String.valueOf(los);
            game.daresShown++;
            game.saveHistory();

            String txt;
            if(game.daresDrawn >= 6 && !game.isFromPlayStore()) {
                txt = game.getString(R.string.to_use_download_from_play);
            } else {
                txt = game.dares[los];
            }
            game.cardItems = new ArrayList<>();
            game.cardItems.add(new CardItem(gdzieWylosowaneTxt, txt, game.category));
            game.cardItems.add(new CardItem("", "", game.category));

        }
        // Direction stays "Default" when the argument matched neither deck; eventName is whatever
        // click last set, or "Default" before any button press.
        bundle.putString("Direction", direction);
        game.analytics.logEvent(game.eventName, bundle);


        // The adapter now shares this list, so the swap plus notifyDataSetChanged redraws the
        // stack with the new card, then fades it in.
        game.cardAdapter.items = game.cardItems; // Nowa kolekcja kart
        game.cardAdapter.notifyDataSetChanged();
        game.cardStackView.startAnimation(game.animFadeIn);
        game.cardStackView.setVisibility(View.VISIBLE);
    }

    /**
     * Only the two deck buttons react. Each bounces and then sets a swipe direction before
     * swiping, so the listener given to layoutManager in onCreate sees a left swipe for truth and
     * a right swipe for dare.
     */
    public void click(View view) {
        eventName = "GameNormal_btnClick";
        switch (view.getId()) {
            case R.id.btn_truth:
                Animation truthButtonAnim = AnimationUtils.loadAnimation(gra_normalne.this, R.anim.bounce);
                // With bounceFactor 0.11 the interpolator receives 0.11 and 11.0.
                DampedOscillationInterpolator truthInterpolator = new DampedOscillationInterpolator(bounceFactor, 100 * bounceFactor);
                truthButtonAnim.setInterpolator(truthInterpolator);
                truthButton.startAnimation(truthButtonAnim);
                // Truth uses Left and dare uses Right. The setting must be assigned to
                // layoutManager.settings.swipeAnimationSetting before swipe() is called.
                SwipeAnimationSetting proSwipeAnimationSettingLeft = new SwipeAnimationSetting(SwipeDirection.Left, 200, new AccelerateInterpolator());
                layoutManager.settings.swipeAnimationSetting = proSwipeAnimationSettingLeft;
                // Swipes the top card using the setting assigned just above; a 200 ms duration
                // with acceleration.
                cardStackView.swipe();
                break;
            case R.id.btn_dare:
                Animation dareButtonAnim = AnimationUtils.loadAnimation(gra_normalne.this, R.anim.bounce);
                DampedOscillationInterpolator dareInterpolator = new DampedOscillationInterpolator(bounceFactor, 100 * bounceFactor);
                dareButtonAnim.setInterpolator(dareInterpolator);
                dareButton.startAnimation(dareButtonAnim);
                SwipeAnimationSetting proSwipeAnimationSettingRight = new SwipeAnimationSetting(SwipeDirection.Right, 200, new AccelerateInterpolator());
                layoutManager.settings.swipeAnimationSetting = proSwipeAnimationSettingRight;
                cardStackView.swipe();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gra_normalne);

        truthButton = findViewById(R.id.btn_truth);
        dareButton = findViewById(R.id.btn_dare);
        FrameLayout banner = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        // The banner ad unit id comes from the native method, so native-lib must already be
        // loaded.
        adView.setAdUnitId(getIDReklamBa());
        banner.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        // Get full screen width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The adaptive banner wants width in dp, so pixels are divided by density: 1080 px at
        // density 2.75 gives 392 dp after truncation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (widthPixels / density));

        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        // Play Store installs get the full deck, decoded by native PWDek from the string resource;
        // other installs get the demo resource.
        String allTruths = isFromPlayStore() ? PWDek(getString(R.string.all_truths_from_strings)) : getString(R.string.DEMO_TRUTH);
        // "]" is also the separator used in the saved history, so deck positions and history
        // entries share one format.
        String[] truthsList = allTruths.split("]");
        truthCount = (short)truthsList.length;
        truthIndices = new short[truthCount];
        truths = new String[truthCount];

        String allDares = isFromPlayStore() ? PWDek(getString(R.string.all_dares_from_strings)) : getString(R.string.DEMO_DARE);
        String[] daresList = allDares.split("]");
        dareCount = (short) daresList.length;
        dareIndices = new short[dareCount];
        dares = new String[dareCount];

        // Marks every slot empty so the re-roll loops in drawCard start with no exclusions.
        for (short i = 0; i < truthCount; i++) {
            truthIndices[i] = 999;
        }

        for (short i = 0; i < dareCount; i++) {
            dareIndices[i] = 999;
        }

        // The split arrays replace the ones just allocated; only their lengths were needed for the
        // index arrays.
        truths = truthsList;
        dares = daresList;
        analytics = FirebaseAnalytics.getInstance(gra_normalne.this);

        animFadeIn = AnimationUtils.loadAnimation(this, R.anim.card_fade_in);
        cardStackView = findViewById(R.id.cardStackView);
        // The listener gets this activity, so it can reach the fields above when a swipe ends.
        NormalSwipeListener normalSwipeListener = new NormalSwipeListener(this);
        layoutManager = new CardStackLayoutManager(this, normalSwipeListener);
        layoutManager.settings.stackFrom = 1;
        layoutManager.setMaxDegree(20);
        layoutManager.setSwipeThreshold(0.3f);
        layoutManager.setTranslationInterval(8);
        layoutManager.setScaleInterval(0.95f);
        layoutManager.setVisibleCount(3);
        layoutManager.settings.directions = SwipeDirection.HORIZONTAL;
        layoutManager.settings.canScrollHorizontal = true;
        layoutManager.settings.swipeableMethod = 1;
        OvershootInterpolator overshootInterpolator = new OvershootInterpolator();
        layoutManager.settings.returnInterpolator = overshootInterpolator;
        layoutManager.settings.canScrollVertical = false;

        // The field starts at 0, so a newly created activity shows the intro text card with a
        // blank card under it.
        if (cardsInitialized == 0) {
            cardsInitialized ++;
            cardItems = new ArrayList<>();
            cardItems.add(new CardItem("", getString(R.string.txt_truth_dare), category));
            cardItems.add(new CardItem("", "", category));
        }

        cardAdapter = new  CardAdapter(cardItems);
        cardStackView.setLayoutManager(layoutManager);
        cardStackView.setAdapter(cardAdapter);
        cardStackView.setItemAnimator(new DefaultItemAnimator());



    }

    @Override
    public final void onResume(){
        super.onResume();

        truthButton.setTextColor(getResources().getColor(R.color.color_btn_truth_normal));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A new editor is taken on each resume; saveHistory writes through this one.
        prefsEditor = preferences.edit();
        savedTruths = preferences.getString(getString(R.string.previous_truths_normal), "Brak;");
        savedDares = preferences.getString(getString(R.string.previous_dares_normal), "Brak;");

        short i;

        // An empty stored string is handled like a missing key, so "Brak;" is the single value for
        // no history.
        savedTruths = (savedTruths.equals("")) ? "Brak;" : savedTruths;
        savedDares = (savedDares.equals("")) ? "Brak;" : savedDares;

        usedTruthTexts = new String[truthCount];
        usedDareTexts = new String[dareCount];

        // Restores the saved indices into the first slots. With "Brak;" the split gives one part,
        // the parse fails, and truthsShown drops from 1 to 0.
        if (savedTruths != null) {
            // rozdzielenie i wylapanie
            String[] parts = this.savedTruths.split("]");
            truthsShown = parts.length;
            // Caps the count when the saved history has at least as many entries as the deck, for
            // example after the deck shrinks.
            if (truths.length < truthsShown) truthsShown = (truths.length - 1);
            for (int g = 0; g < truthsShown; g++) {
                parts = this.savedTruths.split("]");
                short valueToAdd = 999;
                try {
                    // A part that is not a number, such as the "Brak;" placeholder, leaves
                    // valueToAdd at 999, so its slot stays empty and it is not counted.
                    valueToAdd = Short.parseShort(parts[g]);
                } catch (Exception e) {
                    truthsShown--;
                }

                // A failed parse still advances g and writes 999 into that slot, so later valid
                // entries keep their original positions.
                truthIndices[g] = valueToAdd;

                // Rebuilt on every pass from every slot below 999, including slots this loop has
                // not rewritten yet.
                truthHistory = "";
                for (short value : truthIndices) {
                    if (value < 999) {
                        truthHistory += String.valueOf(value) + "]";
                    }
                }
            }
        }

        // The same threshold as in drawCard, but this reset also zeroes truthsDrawn, which
        // restarts the count for the sixth-draw check.
        if (truthsShown > truthCount * reuseThreshold) {
            truthsShown = 0;
            truthsDrawn = 0;
            truthHistory = "";
            for (int k = 0; k < truthCount; k++)
                truthIndices[k] =999;
        }

        // Mirrors the truth restore above for the dare deck and its own preference key.
        if (savedDares != null) {
            // rozdzielenie i wylapanie
            String[] parts = this.savedDares.split("]");
            daresShown = parts.length;
            if (dares.length < daresShown) daresShown = (dares.length - 1);
            for (int g = 0; g < daresShown; g++) {
                parts = this.savedDares.split("]");
                short valueToAdd = 999;
                try {
                    valueToAdd = Short.parseShort(parts[g]);
                } catch (Exception e) {
                    daresShown--;
                }

                dareIndices[g] = valueToAdd;

                dareHistory = "";
                for (short value : dareIndices) {
                    if (value < 999) {
                        dareHistory += String.valueOf(value) + "]";
                    }
                }
            }
        }

        if (daresShown > dareCount * reuseThreshold) {
            daresShown = 0;
            daresDrawn = 0;
            dareHistory = "";
            for (i = 0; i < dareCount; i++)
                dareIndices[i] =999;
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        // Hides the status and navigation bars and keeps the screen on while the game is visible;
        // this runs again on every start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        View setBackBtn = findViewById(R.id.btn_settings_back);
        // The back button is wired here, not in onCreate, so the listener is set on every start.
        setBackBtn.setOnClickListener(new SwitchClickListener(this, 1));
    }

    /**
     * Writes both decks' history and shown count every time, whichever deck was drawn, committing
     * after each deck.
     */
    public final void saveHistory() {
        truthsCountText = String.valueOf(truthsShown);
        // replaceFirst(".$", "") removes only the last character: "3]17]" becomes "3]17", and an
        // empty history stays empty, which onResume then reads as "Brak;".
        prefsEditor.putString(getString(R.string.previous_truths_normal), truthHistory.replaceFirst( ".$", "" ));
        prefsEditor.putString(getString(R.string.previous_amount_truths_normal), truthsCountText);
        // commit writes synchronously before returning, so the history is stored before drawCard
        // moves on to build the card.
        prefsEditor.commit();
        daresCountText = String.valueOf(daresShown);
        prefsEditor.putString(getString(R.string.previous_dares_normal), dareHistory.replaceFirst( ".$", "" ));
        prefsEditor.putString(getString(R.string.previous_amount_dares_normal), daresCountText);
        prefsEditor.commit();
    }

    public native String PWDek(String string);
    public native String getPName();
}
