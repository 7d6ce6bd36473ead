/*
 * Stand-in for Google Mobile Ads, an ad service that is not served here: told when a full-screen ad is shown, fails to show or is dismissed.
 */
package com.google.android.gms.ads;

public class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(final AdError adError) {}

    public void onAdShowedFullScreenContent() {}
}
