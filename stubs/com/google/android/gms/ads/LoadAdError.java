/*
 * Stand-in for Google Mobile Ads, an ad service that is not served here: an error of an ad load.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
