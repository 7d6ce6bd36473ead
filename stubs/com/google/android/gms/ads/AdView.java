/*
 * Stand-in for Google Mobile Ads, an ad service that is not served here: a banner, which shows a plain grey placeholder of its size.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public final class AdView extends View {

    private AdSize adSize;

    public AdView(final Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
    }

    public void setAdUnitId(final String adUnitId) {}

    public void setAdSize(final AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void loadAd(final AdRequest adRequest) {}

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(adSize == null ? 0 : Math.round(adSize.widthDp * density),
                adSize == null ? 0 : Math.round(adSize.heightDp * density));
    }
}
