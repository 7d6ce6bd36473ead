/*
 * Runs a party-themed truth-or-dare game screen: it loads the truth and dare lists, shows them on
 * a swipeable card stack, and shows banner and interstitial ads. onCreate splits the two lists and
 * marks every used-index slot empty with 999. onResume rebuilds the used indices from saved
 * preferences. The buttons in click swipe the top card left or right, and drawCard picks a random
 * entry that is not yet used where possible, shows it and saves the used log through
 * savePreferences. The used-index arrays, counters and logs are public fields that drawCard, a
 * static method, reads and writes through the passed activity.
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

import app.screens.ActionClickListener;

import ui.game.DampedOscillationInterpolator;
import ui.game.PartyAdLoadCallback;
import ui.game.PartySwipeListener;

import cards.CardAdapter;
import cards.CardItem;

import cardstack.SwipeAnimationSetting;
import swipe.SwipeDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class gra_imprezowe extends AppCompatActivity {

    public Button truthButton, dareButton;
    public static final int ZERO = 0;
    /**
     * initStep starts at ZERO on each new instance, so the intro cards in onCreate are built once
     * per instance.
     */
    public short truthsCount, daresCount, initStep = ZERO;
    /**
     * Slots hold drawn indices in draw order and are filled from slot 0 upward; the value 999
     * marks an empty slot, and code that reads them counts only values below 999.
     */
    public short[] usedTruthIndices, usedDareIndices;
    public String[] truths, dares, usedTruths, usedDares;
    public String previousTruths, previousDares;
    public SharedPreferences.Editor prefsEditor;
    static { System.loadLibrary("native-lib"); }
    /**
     * The used lists reset once the used count passes this share of the list; with 100 truths,
     * they reset when more than 90 are used.
     */
    public double reuseRatio = 0.9;
    public int truthsUsedCount = 0, daresUsedCount = 0;
    public Animation cardFadeInAnimation;
    public InterstitialAd interstitialAd;
    public AdView adView;
    public double animationFactor = 0.11;
    /**
     * The two logs hold drawn indices, each followed by "]", for example "3]17]"; savePreferences
     * stores them without the trailing "]".
     */
    public String previousTruthsAmount = "0", previousDaresAmount = "0", usedDaresLog = "Puste", usedTruthsLog = "Puste";
    public CardStackView cardStackView;
    public CardStackLayoutManager layoutManager;
    public CardAdapter cardAdapter;
    public ArrayList<CardItem> cards = new ArrayList<>();
    public native String PWDek(String key);
    public native String getIDReklamBa();
    public native String getIDReklamPeln();
    public native String getPName();
    public String category = "Imprezowe";
    public String eventName = "Default";
    public FirebaseAnalytics analytics;
    /**
     * Counts draws from 1 up to adInterval; with 1 and 10, every tenth draw triggers the
     * interstitial branch in drawCard.
     */
    public short adCounter = 1;
    public short adInterval = 10;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gra_imprezowe);

        truthButton = findViewById(R.id.btn_truth);
        dareButton = findViewById(R.id.btn_dare);

        // banner
        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getIDReklamBa());
        adContainerView.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Adaptive banner width is given in dp: 1080 pixels at density 3.0 gives 360.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                (int) (outMetrics.widthPixels / outMetrics.density));
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        String all_truths, allDares;

        // Outside the isFromPlayStore check, both lists hold only the download message, which
        // splits into a single entry.
        if (isFromPlayStore()){
            all_truths = PWDek(getString(R.string.all_truths_party_from_strings));
            allDares = PWDek(getString(R.string.all_dares_imprezowe_from_strings));
        } else {
            all_truths = getString(R.string.to_use_download_from_play);
            allDares = getString(R.string.to_use_download_from_play);
        }

        List<String> truthsList;
        List<String> daresList;
        // Entries are separated by "]". The short cast limits the counts to what a short holds.
        truthsList = Arrays.asList(all_truths.split("]"));
        truthsCount = (short) truthsList.size();
        usedTruthIndices = new short[truthsCount];
        truths = new String[truthsCount];

        daresList = Arrays.asList(allDares.split("]"));
        daresCount = (short) daresList.size();
        usedDareIndices = new short[daresCount];
        dares = new String[daresCount];

        // Every slot starts as 999 (empty) so no index reads as used before onResume loads the
        // saved log.
        for (short i = 0; i < truthsCount; i++) {
            usedTruthIndices[i] = 999;
        }

        for (short i = 0; i < daresCount; i++) {
            usedDareIndices[i] = 999;
        }

        // toArray fills the pre-sized array when it has room, so truths keeps the list order and
        // indices match the saved log.
        truths = truthsList.toArray(truths);
        dares = daresList.toArray(dares);

        analytics = FirebaseAnalytics.getInstance(this);

        cardFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.card_fade_in);
        cardStackView = findViewById(R.id.cardStackView);
        PartySwipeListener partySwipeListener = new PartySwipeListener(this);
        layoutManager = new CardStackLayoutManager(this, partySwipeListener);
        // card stack and swipe settings
        layoutManager.settings.stackFrom = 1;
        layoutManager.setMaxDegree(20);
        layoutManager.setSwipeThreshold(0.3f);
        layoutManager.setTranslationInterval(8);
        layoutManager.setScaleInterval(0.95f);
        layoutManager.setVisibleCount(3);
        layoutManager.settings.directions = SwipeDirection.HORIZONTAL;
        layoutManager.settings.canScrollHorizontal = true;
        layoutManager.settings.swipeableMethod = 1;
        layoutManager.settings.returnInterpolator = new OvershootInterpolator();
        layoutManager.settings.canScrollVertical = false;

        // The first card shows the prompt text; the empty second card sits beneath it so the stack
        // always has a card under the top one.
        if (initStep == ZERO){
            initStep++;
            cards = new ArrayList<>();
            cards.add(new CardItem("", getString(R.string.txt_truth_dare), category));
            cards.add(new CardItem("", "", category));
        }

        cardAdapter = new CardAdapter(cards);
        cardStackView.setLayoutManager(layoutManager);
        cardStackView.setAdapter(cardAdapter);
        cardStackView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public final void onResume(){
        super.onResume();
        truthButton.setTextColor(getResources().getColor(R.color.color_btn_truth_party));
        dareButton.setTextColor(getResources().getColor(R.color.color_btn_dare_party));

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = sp.edit();
        String previousTLS=sp.getString(getString(R.string.previous_truths_party), "Brak;");
        String previousDLS=sp.getString(getString(R.string.previous_dares_party), "Brak;");
        // An empty saved value is treated like a missing one. "Brak;" splits into one entry that
        // fails to parse, so the count drops back to 0.
        previousTruths = previousTLS.equals("") ? "Brak;" : previousTLS;
        previousDares = previousDLS.equals("") ? "Brak;" : previousDLS;

        usedTruths = new String[truthsCount];
        usedDares = new String[daresCount];

        if (previousTruths != null) {
            // The saved log is "]"-separated indices with no trailing "]", so the number of pieces
            // is the number of used truths.
            truthsUsedCount = previousTruths.split("]").length;
            // The count is capped by the list length so the loop never writes past the end of
            // usedTruthIndices.
            if (truths.length < truthsUsedCount) { truthsUsedCount = truths.length - 1; }

            for (int i = 0; i < truthsUsedCount; i++) {
                String[] tmpStr = previousTruths.split("]");
                short tmpCInt = 999;
                // An entry that does not parse leaves its slot empty (999) and is not counted.
                try { tmpCInt = Short.parseShort(tmpStr[i]); } catch (Exception s) { truthsUsedCount--; }
                usedTruthIndices[i] = tmpCInt;

                // The log is rebuilt from every slot below 999, so after the loop it lists exactly
                // the parsed indices in slot order.
                usedTruthsLog = "";
                for (short uTI : usedTruthIndices) {
                    if (uTI < 999) {
                        usedTruthsLog = usedTruthsLog + uTI + "]";
                    }
                }
            }
        }

        // Same reset rule as in drawCard: past reuseRatio of the list, every truth becomes
        // drawable again.
        if (truthsUsedCount > truthsCount * reuseRatio) {
            truthsUsedCount = 0;
            usedTruthsLog = "";

            for (short i = 0; i < truthsCount; i++) {
                usedTruthIndices[i] = 999;
            }
        }

        if (previousDares != null) {
            // Dares are restored the same way as truths: one parsed index per slot, with
            // unparsable pieces left as 999 and not counted.
            daresUsedCount = previousDares.split("]").length;
            if (dares.length < daresUsedCount) { daresUsedCount = dares.length - 1; }

            for (int i = 0; i < daresUsedCount; i++) {
                String[] tmpDares = previousDares.split("]");
                short tmpDInt = 999;
                try { tmpDInt = Short.parseShort(tmpDares[i]); } catch (Exception s) { daresUsedCount--; }
                usedDareIndices[i] = tmpDInt;

                usedDaresLog = "";
                for (short uDI : usedDareIndices) {
                    if (uDI < 999) {
                        usedDaresLog = usedDaresLog + uDI + "]";
                    }
                }
            }
        }

        // With 20 dares, more than 18 restored entries clear the whole dare history.
        if (daresUsedCount > daresCount * reuseRatio) {
            daresUsedCount = 0;
            usedDaresLog = "";

            for (short i = 0; i < daresCount; i++) {
                usedDareIndices[i] = 999;
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Keeps the screen awake and hides the status and navigation bars for the whole game; the
        // sticky flag hides the bars again after a swipe reveals them.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        View btn_cofniecie = findViewById(R.id.btn_settings_back);
        // The back button's handling lives in ActionClickListener, which gets this activity and
        // the value 1.
        btn_cofniecie.setOnClickListener(new ActionClickListener(this,1));
    }

    /**
     * Static entry point: every read and write goes through act. drawType "Prawda" draws a truth,
     * "Wyzwanie" a dare, and any other value only counts toward ads and logs "Default".
     */
    public static void drawCard (gra_imprezowe act, String drawType) {
        String tmpdrawType = "Default";
        Bundle params = new Bundle();

        // On the tenth draw, the counter goes back to 1 and a loaded interstitial is shown. If
        // none is loaded yet, one is requested instead and nothing is shown on that draw.
        if (act.adCounter == act.adInterval) {
            act.adCounter = 1;

            if (act.interstitialAd != null) {
                act.interstitialAd.show(act);
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();

                InterstitialAd.load(act, act.getIDReklamPeln(), adRequest,
                        new PartyAdLoadCallback(act));
            }
        } else {
            act.adCounter++;
        }

        if (drawType.equals("Prawda")) {
            Random rand = new Random();
            short drawnTruthIndex = (short)rand.nextInt(act.truthsCount);

            // re-draw while the drawn index is already used
            for (short i = 0; i < 50; i++) {
                // Each of the 50 passes scans every used slot and redraws on a match. A redraw is
                // checked against the slots that follow in the same pass and against all slots in
                // later passes.
                for (short j = 0; j < act.truthsCount; j++) {
                    if (act.usedTruthIndices[j] == drawnTruthIndex) {
                        drawnTruthIndex = (short)rand.nextInt(act.truthsCount);
                    }
                }
            }

            // The reset comes before the store, so usedTruthIndices[truthsUsedCount] stays in
            // range: with 10 truths the count reaches 10 at most and is reset before the next
            // store.
            if (act.truthsUsedCount > (act.truthsCount * act.reuseRatio)) {
                act.truthsUsedCount = 0;
                act.usedTruthsLog = "";

                for (short i = 0; i < act.truthsCount; i++) {
                    act.usedTruthIndices[i] = 999;
                }
            }

            // The log is saved after the index is stored and the count incremented, so the saved
            // amount matches the entries in the saved log.
            act.usedTruthsLog = act.usedTruthsLog + String.valueOf(drawnTruthIndex) + "]";

            act.usedTruthIndices[act.truthsUsedCount] = drawnTruthIndex;
            // usedTruths is indexed by the truth's own index, not by draw order like
            // usedTruthIndices.
            act.usedTruths[drawnTruthIndex] = String.valueOf(drawnTruthIndex);
            act.truthsUsedCount++;
            act.savePreferences();

            String txtValue = act.truths[drawnTruthIndex];
            // A fresh two-card list replaces the adapter's items below: the drawn text on top and
            // a blank card under it, as in onCreate.
            act.cards = new ArrayList<>();
            if (act.isFromPlayStore()) {
                act.cards.add(new CardItem(drawType, txtValue, act.category));
            }
            else{
                act.cards.add(new CardItem("", act.getString(R.string.to_use_download_from_play), act.category));
            }
            act.cards.add(new CardItem("", "", act.category));
            tmpdrawType = "Truth";
        }

        if (drawType.equals("Wyzwanie")) {
            Random rand = new Random();
            // Dares use the same draw, redraw, reset and save steps as truths, with their own
            // counters and log.
            short drawnDareIndex = (short)rand.nextInt(act.daresCount);

            // re-draw while the drawn index is already used
            for (short i = 0; i < 50; i++) {
                for (short j = 0; j < act.daresCount; j++) {
                    if (act.usedDareIndices[j] == drawnDareIndex) {
                        drawnDareIndex = (short)rand.nextInt(act.daresCount);
                    }
                }
            }

            if (act.daresUsedCount > (act.daresCount * act.reuseRatio)) {
                act.daresUsedCount = 0;
                act.usedDaresLog = "";

                for (short i = 0; i < act.daresCount; i++) {
                    act.usedDareIndices[i] = 999;
                }
            }

            act.usedDaresLog = act.usedDaresLog + String.valueOf(drawnDareIndex) + "]";
            act.usedDareIndices[act.daresUsedCount] = drawnDareIndex;
            act.usedDares[drawnDareIndex] = String.valueOf(drawnDareIndex);
            act.daresUsedCount++;
            act.savePreferences();

            String txtValue = act.dares[drawnDareIndex];
            act.cards = new ArrayList<>();
            if (act.isFromPlayStore()) {
                act.cards.add(new CardItem(drawType, txtValue, act.category));
            }
            else{
                act.cards.add(new CardItem("", act.getString(R.string.to_use_download_from_play), act.category));
            }            act.cards.add(new CardItem("", "", act.category));
            tmpdrawType = "Dare";
        }

        // The analytics parameter records "Truth", "Dare" or "Default" under the event name set by
        // click.
        params.putString("Direction", tmpdrawType);
        act.analytics.logEvent(act.eventName, params);
        act.cardAdapter.items = act.cards;
        act.cardAdapter.notifyDataSetChanged();
        // The fade-in runs on the whole stack once the adapter has been told its items changed.
        act.cardStackView.startAnimation(act.cardFadeInAnimation);
        act.cardStackView.setVisibility(View.VISIBLE);
    }

    public void click(View view) {
        Animation myAnim;
        eventName = "GameParty_btnClick";

        // Truth swipes the top card left and dare swipes it right; both use 200 ms with
        // acceleration. Any other view returns before cardStackView.swipe(), so no swipe happens.
        switch (view.getId()) {
            case R.id.btn_truth:
                truthButton.startAnimation(myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce));
                double amp = animationFactor;
                // The bounce interpolator gets amplitude 0.11 and frequency 100 × 0.11 = 11.
                double freq = 100.0 * animationFactor;
                myAnim.setInterpolator(new DampedOscillationInterpolator(amp, freq));
                layoutManager.settings.swipeAnimationSetting = new SwipeAnimationSetting(SwipeDirection.Left, 200, new AccelerateInterpolator());
                break;
            case R.id.btn_dare:
                dareButton.startAnimation(myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce));
                amp = animationFactor;
                freq = 100.0 * animationFactor;
                myAnim.setInterpolator(new DampedOscillationInterpolator(amp, freq));
                layoutManager.settings.swipeAnimationSetting = new SwipeAnimationSetting(SwipeDirection.Right, 200, new AccelerateInterpolator());
                break;
            default:
                return;
        }
        cardStackView.swipe();
    }

    public native boolean validateInstaller(String installer);

    public final boolean isFromPlayStore(){
        Context context = getApplicationContext();
        // True only when an installer name is present, validateInstaller accepts it, and
        // getPName() equals the running package name. The same check decides in drawCard and
        // onCreate whether real text or the download message is shown.
        return ((context.getPackageManager().getInstallerPackageName(context.getPackageName()) != null) && (validateInstaller(context.getPackageManager().getInstallerPackageName(context.getPackageName())) && (getPName().equals(context.getPackageName())))) ? true : false;
    }

    /**
     * Must run after onResume, which creates prefsEditor.
     */
    public final void savePreferences(){
        previousTruthsAmount = String.valueOf(truthsUsedCount);
        // replaceFirst(".$","") drops the last character, the trailing "]": "3]7]" is stored as
        // "3]7". An empty log has nothing to match and is stored empty, which onResume reads back
        // as "Brak;".
        prefsEditor.putString(getString(R.string.previous_truths_party), usedTruthsLog.replaceFirst(".$",""));
        prefsEditor.putString(getString(R.string.previous_amount_truths_party), previousTruthsAmount);
        // commit writes synchronously, so the log and count are on disk before the card is shown.
        prefsEditor.commit();

        previousDaresAmount = String.valueOf(daresUsedCount);
        prefsEditor.putString(getString(R.string.previous_dares_party), usedDaresLog.replaceFirst(".$",""));
        prefsEditor.putString(getString(R.string.previous_amount_dares_party), previousDaresAmount);
        prefsEditor.commit();
    }


}
