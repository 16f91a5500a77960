// Stand-in for Firebase Analytics, which no registry here serves and which is not rebuilt:
// only the two members that the app calls; logEvent writes the event to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        // Only logs here; real Firebase Analytics records the event for upload.
        Log.i("FirebaseAnalytics", name + " " + params);
    }
}
