/*
 * Receives the outcome of an interstitial ad load for a gra_normalne game: a loaded ad is stored
 * in interstitialAd, and a failed load clears that field.
 */
package ui.game;

import com.bralevik.truthordare.gra.gra_normalne;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class NormalAdLoadCallback extends InterstitialAdLoadCallback {
    public final gra_normalne game;

    public NormalAdLoadCallback(gra_normalne game) {
        this.game = game;
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        game.interstitialAd = interstitialAd;
        // The show callback keeps a link back to this object so it can reach the same game when it
        // starts the next load.
        interstitialAd.setFullScreenContentCallback(new NormalAdShowCallback(this));
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        game.interstitialAd = null;
    }
}
