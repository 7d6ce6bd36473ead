/*
 * Stand-in for Google Mobile Ads, an ad service that is not served here: the size of a banner, in dp.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    /** The height of an anchored adaptive banner here. */
    private static final int ADAPTIVE_HEIGHT_DP = 50;

    final int widthDp;
    final int heightDp;

    private AdSize(final int widthDp, final int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(final Context context, final int widthDp) {
        return new AdSize(widthDp, ADAPTIVE_HEIGHT_DP);
    }
}
