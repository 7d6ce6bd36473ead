/*
 * Full-screen ad callback tied to a MainActivity: once an interstitial is shown, it clears that
 * activity's stored ad and starts loading the next one. Dismissal and failures to show are
 * ignored.
 */
package com.bralevik.truthordare;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdCallback extends FullScreenContentCallback {

    public final MainActivity loadCallback;

    public AdCallback(final MainActivity loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {}

    @Override
    public final void onAdFailedToShowFullScreenContent(@NonNull final AdError adError) {}

    @Override
    public final void onAdShowedFullScreenContent() {
        // Cleared first, so click paths that find null request a new ad instead of reusing this
        // one.
        loadCallback.interstitialAd = null;
        loadCallback.loadInterstitialAd();
    }
}
