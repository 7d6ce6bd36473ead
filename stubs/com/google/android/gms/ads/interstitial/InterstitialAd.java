/*
 * Stand-in for Google Mobile Ads, an ad service that is not served here: a full-screen ad; a load always succeeds and a show reports the ad shown, then dismissed.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialAd {

    private FullScreenContentCallback callback;

    private InterstitialAd() {}

    /** Hands a new ad to the callback on the main thread. */
    public static void load(final Context context, final String adUnitId, final AdRequest adRequest,
                            final InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    public void setFullScreenContentCallback(final FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(final Activity activity) {
        if (callback == null) return;
        callback.onAdShowedFullScreenContent();
        callback.onAdDismissedFullScreenContent();
    }
}
