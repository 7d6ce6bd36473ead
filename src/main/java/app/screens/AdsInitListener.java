/*
 * Waits for the ad SDK to finish initializing and then asks the main activity to load an
 * interstitial ad.
 */
package app.screens;

import com.bralevik.truthordare.MainActivity;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener {

    /*
     * Field
     */

    public final MainActivity activity;

    /*
     * Constructor
     */

    public AdsInitListener(final MainActivity activity) {

        this.activity = activity;
    }

    /*
     * Interface Methods
     */

    @Override
    public final void onInitializationComplete(final InitializationStatus initializationStatus) {

        // Ads load only when the activity reports it runs as the official package; otherwise
        // completion does nothing.
        if (activity.isOfficialPackage()) {

            activity.loadInterstitialAd();
        }
    }
}
