package com.applovin.exoplayer2.i;

import androidx.annotation.NonNull;

import com.bralevik.truthordare.MainActivity;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * A failed review request: the start goes fullscreen, as every other start does.
 */
public final class n_2 implements OnFailureListener {

    public final MainActivity activity;

    public n_2(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(@NonNull final Exception e) {
        activity.hideSystemUi();
    }
}
