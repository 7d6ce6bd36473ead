/*
 * Click listener that starts an ACTION_VIEW intent with a market URI built from the activity's own
 * package name, so a store app can open the listing.
 */
package listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens this app's page in the store, for the package that is running.
 */
public final class DownloadButtonListener implements View.OnClickListener {

    public final Activity activity;

    public DownloadButtonListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
