/*
 * Runs an extreme-category truth-or-dare screen with a two-card swipe deck, a banner ad and an
 * occasional full-screen ad. onCreate splits the ']'-separated truth and dare lists from
 * native-decoded string resources and builds the deck. onResume restores the already-drawn indexes
 * from default shared preferences. drawCard then picks an index not yet drawn, records it, saves
 * it and shows it on a fresh deck. The used-index arrays, their counts and the ']'-joined logs are
 * shared by these methods, and onResume must run before drawCard because it creates the editor and
 * the usedTruths and usedDares arrays.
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

import app.screens.NavClickListener;

import androidx.appcompat.app.AppCompatActivity;

import ui.game.DampedOscillationInterpolator;
import ui.game.ExtremeAdLoadCallback;
import ui.game.ExtremeSwipeListener;

import cards.CardAdapter;
import cards.CardItem;

import swipe.SwipeDirection;
import cardstack.SwipeAnimationSetting;

import java.util.ArrayList;
import java.util.Random;

public class gra_ekstremalne extends AppCompatActivity {
    // reuse if 90% used
    public double UsedMax = 0.9;
    /**
     * Indexed by prompt index; drawCard writes each drawn index's own number as text into its
     * slot, and onResume recreates the array empty.
     */
    public String[] usedTruths;
    public String[] usedDares;
    /**
     * Drawn truth indexes in draw order; the length equals allTruthLen and 999 marks an empty
     * slot, so only the first usedTruthLen slots are meaningful.
     */
    public short[] usedTruthIndexes;
    public short[] usedDareIndexes;
    public int usedTruthLen = 0;
    public int usedDareLen = 0;
    public FirebaseAnalytics mFirebaseAnalytics;
    public SharedPreferences.Editor editor;
    public String usedTruthLen_str = "0";
    public String usedDareLen_str = "0";
    /**
     * ']'-terminated list of drawn dare indexes, such as "3]7]", which savePreferences stores;
     * onResume rebuilds it from the saved data.
     */
    public String usedDaresLog = "Puste";
    public String usedTruthsLog = "Puste";
    /**
     * Compared with initState in onCreate.
     */
    public static final int const_zero = 0;
    public CardStackLayoutManager manager;
    /**
     * Passed to DampedOscillationInterpolator as is and times 100, so 0.11 gives 0.11 and 11.0.
     */
    public double BtnSens = 0.11;
    public Button Prawda_btn;
    public Button Wyzwanie_btn;
    /**
     * Starts at 0 for each new instance, so onCreate builds the intro deck on its first pass.
     */
    public short initState;
    public String preTruths;
    public String preDares;
    public short allTruthLen;
    public short allDareLen;
    public String[] allTruths;
    public String[] allDares;
    public String kategoria = "Ekstremalne";
    public InterstitialAd interstitialAd;

    /**
     * adCount runs 1 to adFreq; the draw that finds it equal to adFreq resets it, so every tenth
     * draw triggers the full-screen ad.
     */
    public short adCount = 1;
    public short adFreq = 10;

    /**
     * Sent as the analytics event name by drawCard.
     */
    public String eventName = "Default";
    public Animation cardAnimFadeIn;

    public AdView mAdView;
    public CardStackView cardStackView;
    public ArrayList<CardItem> cards = new ArrayList<>();
    public CardAdapter adapter;

    static {
        System.loadLibrary("native-lib");
    }

    /**
     * Only "Prawda" and "Wyzwanie" build a new deck; any other value rebinds the previous cards
     * and logs direction "Default".
     */
    public void drawCard(String pd) {
        Bundle bundle = new Bundle();
        String direction="Default";
        if (adCount == adFreq) {
            adCount = 1;

            // With an ad already held it is shown now; otherwise this draw only starts a load with
            // ExtremeAdLoadCallback and shows nothing.
            if (interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, getIDReklamPeln(), adRequest,
                        new ExtremeAdLoadCallback(this));
            }

        } else adCount++;

        if (pd.equals("Prawda")) {
            Random random = new Random();
            // Range is 0 to allTruthLen - 1.
            short rand = (short) random.nextInt(allTruthLen);
            // redraw up to 50 passes while the index is already used
            for (short j = 0; j < 50; j++) {
                // Each match with a used slot draws a new index, and the scan repeats for 50
                // passes; whatever index holds after the last pass is used.
                for (short i = 0; i < allTruthLen; i++) {
                    if (usedTruthIndexes[i] == rand) {
                        rand = (short) random.nextInt(allTruthLen);
                    }
                }
            }

            // With 100 truths the limit is 90.0, so the reset happens once usedTruthLen reaches
            // 91. Since it runs before the store below, usedTruthLen stays under allTruthLen and
            // the write keeps to the array.
            if (usedTruthLen > (allTruthLen * UsedMax)) {
                usedTruthLen = 0;
                usedTruthsLog = "";
                for (short i = 0; i < allTruthLen; i++) {
                    usedTruthIndexes[i] = 999;
                }
            }

            // The list grows as "3]7]".
            usedTruthsLog = usedTruthsLog + rand + "]";

            // The next free slot gets the new index, then the count moves past it.
            usedTruthIndexes[usedTruthLen] = rand;
            usedTruths[rand] = String.valueOf(rand);

            usedTruthLen++;
            // Saved after the increment, so the stored count matches the saved list.
            savePreferences();
            String truth = allTruths[rand];
            // A fresh two-item list: the prompt card, then an empty card behind it in the stack.
            cards = new ArrayList<CardItem>();
            if (isInstalledFromStore() == true) {
                cards.add(new CardItem(pd, truth, kategoria));
            } else {
                // Off-store installs get the download notice in place of the prompt.
                cards.add(new CardItem("", getString(R.string.to_use_download_from_play), kategoria));
            }
            cards.add(new CardItem("", "", kategoria));
            direction = "Truth";

        }

        if (pd.equals("Wyzwanie")) {
            Random random = new Random();
            // Same selection as for truths, over the dare list and its own used-index arrays.
            short rand = (short) random.nextInt(allDareLen);

            // redraw up to 50 passes while the index is already used
            for (short j = 0; j < 50; j++) {
                for (short i = 0; i < allDareLen; i++) {

                    if (usedDareIndexes[i] == rand) {

                        rand = (short) random.nextInt(allDareLen);

                    }
                }
            }

            // With 40 dares the limit is 36.0, so 37 used dares clear the record before this draw
            // is stored.
            if (usedDareLen > (allDareLen * UsedMax)) {

                usedDareLen = 0;

                usedDaresLog = "";

                for (short i = 0; i < allDareLen; i++) {
                    usedDareIndexes[i] = 999;
                }
            }

            usedDaresLog = usedDaresLog + rand + "]";

            usedDareIndexes[usedDareLen] = rand;
            usedDares[rand] = String.valueOf(rand);

            usedDareLen++;
            savePreferences();
            String dare = allDares[rand];

            cards = new ArrayList<CardItem>();

            if (isInstalledFromStore() == true) {
                cards.add(new CardItem(pd, dare, kategoria));
            } else {
                cards.add(new CardItem("", getString(R.string.to_use_download_from_play), kategoria));
            }
            cards.add(new CardItem("", "", kategoria));
            direction="Dare";
        }
//        ======================================================================================
        bundle.putString("Direction", direction);
        // eventName keeps the last value set, which is "Default" until a button is clicked.
        mFirebaseAnalytics.logEvent(eventName, bundle);


//        ======================================================================================
        adapter.items = cards;
        adapter.notifyDataSetChanged();

        cardStackView.startAnimation(this.cardAnimFadeIn);
        cardStackView.setVisibility(View.VISIBLE);

    }

    /**
     * Truth swipes the top card left and dare swipes it right, each after a bounce on its own
     * button; other views return before anything is set.
     */
    public void click(View view) {

        eventName="GameExtreme_btnClick";

        // Stays null only on the default branch, which returns before it is used.
        SwipeAnimationSetting setting = null;

        switch (view.getId()) {
            case R.id.btn_truth:
                Animation truthAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
                truthAnim.setInterpolator(new DampedOscillationInterpolator(BtnSens, 100 * BtnSens));

                Prawda_btn.startAnimation(truthAnim);
                setting = new SwipeAnimationSetting(SwipeDirection.Left, 200, new AccelerateInterpolator());
                break;
            case R.id.btn_dare:
                Animation dareAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
                dareAnim.setInterpolator(new DampedOscillationInterpolator(BtnSens, 100 * BtnSens));

                Wyzwanie_btn.startAnimation(dareAnim);

                setting = new SwipeAnimationSetting(SwipeDirection.Right, 200, new AccelerateInterpolator());

                break;
            default:
                return;
        }

        // Stored on the manager just before swipe(), so this click's direction replaces the one
        // from any earlier click.
        manager.settings.swipeAnimationSetting = setting;
        cardStackView.swipe();


    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gra_ekstremalne);

        //        =========================================================================
        Prawda_btn = findViewById(R.id.btn_truth);
        Wyzwanie_btn = findViewById(R.id.btn_dare);

        //        =========================================================================
        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        // Step 1 - Create an AdView and set the ad unit ID on it.
        mAdView = new AdView(this);
        // The banner unit ID comes from the native getIDReklamBa.
        mAdView.setAdUnitId(getIDReklamBa());
        adContainerView.addView(mAdView);

        //        =========================================================================
        AdRequest adRequest = new AdRequest.Builder().build();

        // Size is fitted to the current screen width; see getAdSize.
        AdSize adSize = getAdSize();
        // Step 4 - Set the adaptive ad size on the ad view.
        mAdView.setAdSize(adSize);

        // Step 5 - Start loading the ad in the background.
        mAdView.loadAd(adRequest);
//        ==========================================================
        String allTruths;
        if (isInstalledFromStore() == true) {
            // The result of the native PWDek is split on ']' below, one prompt per piece.
            allTruths = PWDek(getString(R.string.all_truths_extreme_from_strings));//ekstremalnePytania
        } else {
            // Off-store installs get a single placeholder prompt, so allTruthLen is 1 unless the
            // text holds ']'.
            allTruths = getString(R.string.to_use_download_from_play);
        }

        String[] allTruth = allTruths.split("]");
        allTruthLen = (short) allTruth.length;
        // Sized to match the prompt list, one slot per prompt.
        usedTruthIndexes = new short[allTruthLen];
        this.allTruths = new String[allTruthLen];
        String allDares;
        if (isInstalledFromStore() == true) {
            allDares = PWDek(getString(R.string.all_dares_extreme_from_strings));//ekstremalneWyzwania
        } else {
            allDares = getString(R.string.to_use_download_from_play);
        }
        String[] allDare = allDares.split("]");
        allDareLen = (short) allDare.length;

        usedDareIndexes = new short[allDareLen];
        this.allDares = new String[allDareLen];
//        =========================================================================

        for (short i = 0; i < allTruthLen; i++) {
            // 999 marks an empty slot; drawCard and onResume reset to it and skip values of 999 or
            // more when rebuilding the logs.
            usedTruthIndexes[i] = 999;
        }
        for (short i = 0; i < allDareLen; i++) {
            usedDareIndexes[i] = 999;
        }
        this.allTruths = allTruth;
        this.allDares = allDare;
//        =========================================================================
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //        =========================================================================

        cardAnimFadeIn = AnimationUtils.loadAnimation(this, R.anim.card_fade_in);
        cardStackView = findViewById(R.id.cardStackView);
        // The swipe listener receives this activity.
        manager = new CardStackLayoutManager(this, new ExtremeSwipeListener(gra_ekstremalne.this));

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
        // Intro deck: a card with the truth-or-dare text and an empty card behind it.
        if (initState == const_zero) {
            initState++;

            cards = new ArrayList<>();
            cards.add(new CardItem("", getString(R.string.txt_truth_dare), kategoria));
            cards.add(new CardItem("", "", kategoria));

        }
        // drawCard later replaces adapter.items on this same adapter.
        adapter = new CardAdapter(cards);
        cardStackView.setLayoutManager(manager);
        cardStackView.setAdapter(adapter);
        cardStackView.setItemAnimator(new DefaultItemAnimator());



    }

    /**
     * Width in dp is pixels over density, e.g. 1080 px at density 2.625 gives 411 dp after
     * truncation.
     */
    private AdSize getAdSize() {
        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Step 3 - Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Runs on each return to the screen, so the used lists are re-read from preferences every
     * time, and the editor that savePreferences needs is created here.
     */
    @Override
    public final void onResume() {
        super.onResume();

        Prawda_btn.setTextColor(getResources().getColor(R.color.color_btn_truth_extreme));
        Wyzwanie_btn.setTextColor(getResources().getColor(R.color.color_btn_dare_extreme));

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = mPrefs.edit();

        // "Brak;" is the fallback when nothing is saved; an empty saved value is mapped to it
        // below.
        preTruths = mPrefs.getString(getString(R.string.previous_truths_extreme), "Brak;");
        preDares = mPrefs.getString(getString(R.string.previous_dares_extreme), "Brak;");

        // Initialize to no value if no previous data was found


        if (preTruths.equals("")) {
            preTruths = "Brak;";
        }
        if (preDares.equals("")) {
            preDares = "Brak;";
        }

        //======================================================================================
        usedTruths = new String[allTruthLen];
        usedDares = new String[allDareLen];

        //======================================================================================
        //Read the previous pytania (truths)

        if (preTruths != null) {
            // With the default "Brak;", the split yields one entry that fails to parse. Its slot is
            // then left empty (999) and usedTruthLen is 0.
            String[] split_list = preTruths.split("]");
            // Starts as the number of saved pieces; failed parses lower it below.
            usedTruthLen = split_list.length;


            // More saved pieces than prompts caps the count one below the list size, e.g. 60 saved
            // with 50 prompts gives 49.
            if (allTruths.length < usedTruthLen) {
                usedTruthLen = allTruths.length - 1;
            }

            // The bound is usedTruthLen itself, so each failed piece also ends the loop one piece
            // sooner. For "3]x]7" the count goes 3, then 2 at "x", and "7" is never read.
            for (int i = 0; i < usedTruthLen; i++) {

                split_list = preTruths.split("]");

                short rand;
                try {
                    // String to short conversion with exceed check
                    rand = Short.parseShort((split_list[i]));
                } catch (Exception e) {
                    // If exception was thrown leave the slot empty and do not count it
                    rand = 999;
                    usedTruthLen--;
                }
                usedTruthIndexes[i] = rand;
                // The log is rebuilt from every slot below 999 on each pass, so after the loop it
                // lists all the indexes parsed.
                usedTruthsLog = "";
                for (short us : usedTruthIndexes) {
                    if (us < 999) {
                        usedTruthsLog += us + "]";
                    }
                }
            }
        }
        // Same 90% reset as drawCard, applied to the restored count.
        if (usedTruthLen > (allTruthLen * UsedMax)) {
            usedTruthLen = 0;
            usedTruthsLog = "";
            for (short i = 0; i < allTruthLen; i++) {
                usedTruthIndexes[i] = 999;
            }
        }
//        ========================================

        //Read the previous wyzwania (dares)
        if (preDares != null) {
            // Dares are restored the same way as truths, with the same cap and parse handling.
            String[] split_list = preDares.split("]");
            usedDareLen = split_list.length;


            if (allDares.length < usedDareLen) {
                usedDareLen = allDares.length - 1;
            }

            for (int i = 0; i < usedDareLen; i++) {

                split_list = preDares.split("]");

                short rand;
                try {
                    // String to short conversion with exceed check
                    rand = Short.parseShort((split_list[i]));
                } catch (Exception e) {
                    // If exception was thrown leave the slot empty and do not count it
                    rand = 999;
                    usedDareLen--;
                }
                usedDareIndexes[i] = rand;
                usedDaresLog = "";
                for (short us : usedDareIndexes) {
                    if (us < 999) {
                        usedDaresLog += us + "]";
                    }
                }
            }
        }
        // Same reset for dares: with 40 dares, 37 restored clears them.
        if (usedDareLen > (allDareLen * UsedMax)) {
            usedDareLen = 0;
            usedDaresLog = "";
            for (short i = 0; i < allDareLen; i++) {
                usedDareIndexes[i] = 999;
            }
        }

    }



    @Override
    public final void onStart() {
        super.onStart();
        // Applied on each start, so fullscreen, hidden navigation and the screen-on flag return
        // after the activity comes back.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        View backBtn = findViewById(R.id.btn_settings_back);
        // The back button gets NavClickListener with this activity and 1.
        backBtn.setOnClickListener(new NavClickListener(gra_ekstremalne.this,1));
    }

    /**
     * Uses the editor created in onResume, so it needs onResume to have run first.
     */
    public final void savePreferences() {
        usedTruthLen_str = String.valueOf(usedTruthLen);

        // The regex drops the last character, so "3]7]" is stored as "3]7", and onResume's split
        // on ']' gives "3" and "7".
        editor.putString(getString(R.string.previous_truths_extreme), usedTruthsLog.replaceFirst(".$", ""));
        editor.putString(getString(R.string.previous_amount_truths_extreme), usedTruthLen_str);
        // The truths are applied first; the dare values follow and are written by the commit at
        // the end.
        editor.apply();

        usedDareLen_str = String.valueOf(usedDareLen);

        editor.putString(getString(R.string.previous_dares_extreme), usedDaresLog.replaceFirst(".$", ""));
        editor.putString(getString(R.string.previous_amount_dares_extreme), usedDareLen_str);

        // Commit all the changes into preferences file
        editor.commit();
    }

    /**
     * Native check on the installer package name, used only by isInstalledFromStore.
     */
    public native boolean validateInstaller(String in);

    /**
     * True only when an installer name exists, validateInstaller accepts it, and the native
     * getPName equals this app's package name; otherwise prompts are replaced by the download
     * notice.
     */
    public final boolean isInstalledFromStore() {
        boolean valid = false;
        Context context = getApplicationContext();
        if (context.getPackageManager().getInstallerPackageName(context.getPackageName()) != null
                && validateInstaller(context.getPackageManager().getInstallerPackageName(context.getPackageName()))
                && getPName().equals(context.getPackageName())) {
            valid = true;
        }
        return valid;
    }

    /**
     * Native; onCreate splits its result on ']' into the prompt list.
     */
    public native String PWDek(String ex);

    public native String getPName();

    /**
     * Native; drawCard uses it as the full-screen ad unit ID.
     */
    public native String getIDReklamPeln();

    /**
     * Native; onCreate uses it as the banner ad unit ID.
     */
    public native String getIDReklamBa();

}
