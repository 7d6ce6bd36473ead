/*
 * Handles full-screen events of a gra_normalne interstitial ad; once the ad is shown, it clears
 * the stored ad and requests another, so load and show keep alternating.
 */
package ui.game;

import com.bralevik.truthordare.gra.gra_normalne;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class NormalAdShowCallback extends FullScreenContentCallback {
    public final NormalAdLoadCallback loadCallback;

    public NormalAdShowCallback(NormalAdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {}

    /**
     * Dismissal and show failure do nothing, so an ad that fails to show stays in interstitialAd.
     */
    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {}

    @Override
    public final void onAdShowedFullScreenContent() {
        gra_normalne game = loadCallback.game;
        // Cleared before the new load starts, so the ad that was just shown is not offered again
        // while the next one loads.
        game.interstitialAd = null;
        AdRequest adRequest = new AdRequest.Builder().build();
        NormalAdLoadCallback callback = new NormalAdLoadCallback(game);
        // The game is passed as the context, and the ad unit ID comes from getIDReklamPeln().
        InterstitialAd.load(game, game.getIDReklamPeln(), adRequest, callback);
    }
}
