package ui.game;

import com.bralevik.truthordare.gra.gra_ekstremalne;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Attached to each loaded ad. Only showing triggers the next load; dismissal and show failures do
 * nothing.
 */
public final class ExtremeAdShowCallback extends FullScreenContentCallback {
    public final ExtremeAdLoadCallback loadCallback;

    public ExtremeAdShowCallback(ExtremeAdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown: drop the shown ad and load the next one.
        gra_ekstremalne game = loadCallback.game;
        // Clearing the field first means interstitialAd holds only ads not yet shown. A fresh load
        // callback refills it when the next ad loads.
        game.interstitialAd = null;
        AdRequest adRequest = new AdRequest.Builder().build();
        ExtremeAdLoadCallback callback = new ExtremeAdLoadCallback(game);
        InterstitialAd.load(game, game.getIDReklamPeln(), adRequest, callback);
    }
}
