/*
 * getInstance returns a new object on each call and offers no logging methods, unlike Firebase.
 */
package com.google.firebase.analytics;

import android.content.Context;

/**
 * Stand-in for Firebase Analytics (analytics service, not served here): records and sends
 * nothing.
 */
public class FirebaseAnalytics {

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }
}
