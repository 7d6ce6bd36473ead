/*
 * Stand-in for Firebase Analytics, an analytics service that is not served here: writes each
 * event's name and parameters to the Android log.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {}

    public static FirebaseAnalytics getInstance(final Context context) {
        return INSTANCE;
    }

    public void logEvent(final String name, final Bundle params) {
        final StringBuilder event = new StringBuilder(name);
        for (final String key : params.keySet()) {
            event.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i("FirebaseAnalytics", event.toString());
    }
}
