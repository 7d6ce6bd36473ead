/*
 * Stand-in for Google Mobile Ads, an ad service that is not served here: the outcome of initialisation.
 */
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
