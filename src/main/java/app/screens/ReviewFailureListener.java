/*
 * Handles a failed review request by putting the activity into its fullscreen mode.
 */
package app.screens;

import androidx.annotation.NonNull;

import com.bralevik.truthordare.MainActivity;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * A failed review request: the start goes fullscreen, as every other start does.
 */
public final class ReviewFailureListener implements OnFailureListener {

    public final MainActivity activity;

    public ReviewFailureListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(@NonNull final Exception e) {
        // The exception is ignored; hiding the system UI is the only effect.
        activity.hideSystemUi();
    }
}
