/*
 * Stand-in for the Firebase Analytics service, which is not served here: it has only the members
 * that the app calls, and logs each event to the Android log instead of sending it.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }

    /**
     * The context is ignored here, unlike in Firebase.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + " " + params);
    }
}
