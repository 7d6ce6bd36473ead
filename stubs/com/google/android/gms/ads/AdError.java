/*
 * Stand-in for Google Mobile Ads, an ad service that is not served here: an error of an ad.
 */
package com.google.android.gms.ads;

public class AdError {
}
