/*
 * Launches the Play in-app review flow on the given activity once the review-info request
 * finishes, passing along the ReviewInfo that the task produced.
 */
package app.screens;

import androidx.annotation.NonNull;

import com.bralevik.truthordare.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * Kind 2 completes MainActivity's review request: when it succeeded, the review flow is launched
 * with its ReviewInfo.
 */
public final class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {

    /**
     * Selects the behaviour: onComplete acts only when this is 2, and any other value makes the
     * listener do nothing.
     */
    public final int kind;
    public final MainActivity activity;
    public final ReviewManager manager;

    public ReviewCompleteListener(final int kind, final MainActivity activity, final ReviewManager manager) {
        this.kind = kind;
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public final void onComplete(@NonNull final Task<ReviewInfo> task) {
        if (kind == 2 && task.isSuccessful()) {
            // getResult is read only after isSuccessful, because reading the result of a failed
            // task throws.
            manager.launchReviewFlow(activity, task.getResult());
        }
    }
}
